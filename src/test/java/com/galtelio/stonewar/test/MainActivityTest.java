/*
 * Robolectric tests of how MainActivity starts. A launch from the launcher shows a privacy dialog
 * that cannot be cancelled. Agreeing stores isFirstStart=false in the base preferences, so later
 * launches show no dialog, while refusing kills the process and stores nothing. A launch where the
 * activity is not the task root finishes without a dialog, and an empty WeChat app id is answered
 * with a toast.
 */
package com.galtelio.stonewar.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** MainActivity as the launcher starts it. */
    static ActivityController<MainActivity> launch() {
        // The other test classes use this too, so every test starts MainActivity with the same
        // launcher intent; calling setup() on the result runs create, start and resume.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    private static SharedPreferences base() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("base", Context.MODE_PRIVATE);
    }

    private static AlertDialog privacyDialog() {
        // getLatestDialog returns the last dialog shown in this test, and the cast fails if that
        // dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户隐私指引", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    @Test
    public void firstLaunchAsksForConsentAndAgreeingSkipsTheDialogLater() {
        MainActivity activity = launch().setup().get();
        // Launching stores the activity in the static mContext.
        assertSame(activity, MainActivity.mContext);

        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The effects of the click may be posted to the main looper, so the looper is idled before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(base().getBoolean("isFirstStart", true));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // reset clears the record of dialogs already shown, so the null below proves that the
        // second launch showed none.
        ShadowDialog.reset();
        launch().setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingKillsTheProcessAndStoresNothing() {
        launch().setup();

        privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(base().contains("isFirstStart"));
    }

    @Test
    public void launcherRelaunchOntoAnotherTaskRootFinishes() {
        ActivityController<MainActivity> controller = launch();
        // This must be set before create(), because finishing is decided while onCreate runs.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        // Android's ActivityThread throws SuperNotCalledException when onCreate leaves this false.
        assertTrue(ReflectionHelpers.getField(controller.get(), "mCalled"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyWeChatAppIdIsToldWithAToast() {
        launch().setup().get().initWeiXin("");
        assertEquals("app_id 不能为空", ShadowToast.getTextOfLatestToast());
    }
}

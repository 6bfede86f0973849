/*
 * Runs the app under Robolectric as a plain JVM test. Robolectric's log goes to standard output,
 * MainActivity is launched as the launcher would launch it, and the dialog it shows is printed
 * with its title, its message and its two button labels.
 */
package com.galtelio.stonewar.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program (README): MainActivity launched under Robolectric as the launcher starts it,
 * printing its log and the dialog that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        MainActivityTest.launch().setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is null when MainActivity shows none, for example when it is not the task
        // root.
        if (dialog != null) {
            System.out.println("== " + shadowOf(dialog).getTitle() + " ==\n" + shadowOf(dialog).getMessage());
            System.out.println("[" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
        }
    }
}

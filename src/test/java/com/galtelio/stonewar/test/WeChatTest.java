/*
 * Robolectric tests that fake an installed WeChat and then drive MainActivity's WeChat login, QR
 * login and pay. Requests are read back as the activity starts sent to com.tencent.mm, or through
 * a fake content provider. Answers are built with the SDK's own MMessageActV2 and given to the
 * entry activities. What reaches Unity is read from the log that UnityPlayer.UnitySendMessage
 * writes under the Unity tag.
 */
package com.galtelio.stonewar.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.galtelio.stonewar.test.wxapi.WXEntryActivity;
import com.galtelio.stonewar.test.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

/** The test plays WeChat: an installed com.tencent.mm that takes requests and answers them. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    private MainActivity activity;

    @Before
    public void installWeChat() throws Exception {
        // The fake package is signed with the SDK's own WX_APP_SIGNATURE value so that it passes
        // as WeChat when the SDK checks the signature.
        String signature = ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(signature)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        activity = MainActivityTest.launch().setup().get();
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // The static api outlives the activity, so it is cleared here to make every test start
        // without one.
        MainActivity.sApi = null;
    }

    /** WeChat's answer, as WeChat starts it in the app. */
    private Intent answer(BaseResp resp, String targetClassName) {
        Bundle bundle = new Bundle();
        // The answer's fields go into the bundle under the SDK's own keys, so handleIntent can
        // rebuild the answer from the intent.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = targetClassName;
        args.content = "weixin://sendresp?appid=" + MainActivity.WEIXIN_APP_ID;
        args.bundle = bundle;
        // send starts an activity in the target package. Robolectric records that start instead of
        // running it, so the intent is read back and returned for buildActivity.
        assertTrue(MMessageActV2.send(activity, args));
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent sentToWeChat() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent;
    }

    private SendAuth.Resp login(int errCode) {
        activity.weiLogin();
        // The login must ask for the snsapi_userinfo scope, which is read from the SDK's extra for
        // it.
        assertEquals("snsapi_userinfo", sentToWeChat().getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "CODE-42";
        // create() runs onCreate, which hands the intent to the api that weiLogin stored and from
        // there to onResp.
        Robolectric.buildActivity(WXEntryActivity.class, answer(resp, null)).create();
        return resp;
    }

    private static boolean unityGot(String message) {
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.contains(message));
    }

    @Test
    public void loginCodeReachesUnity() {
        login(BaseResp.ErrCode.ERR_OK);
        // The log line has the form gameObject.method(message), so the code has reached
        // aj_getusercode on LoadDll.
        assertTrue(unityGot("LoadDll.aj_getusercode(CODE-42)"));
    }

    @Test
    public void cancelledLoginSendsNothing() {
        login(BaseResp.ErrCode.ERR_USER_CANCEL);
        // A cancelled answer fails the ERR_OK check in onResp, so nothing is sent at all.
        assertFalse(unityGot("aj_getusercode"));
    }

    /** WeChat's content provider, which takes the requests that open a web page. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * This is static so the test can read what the provider instance received; it holds the
         * arguments of the last openWebview query.
         */
        static String[] args;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The QR login reaches WeChat through this provider, not as an activity start. Only
            // the openWebview path is recorded, and the cursor returned is always null.
            if (uri.getPath().endsWith("openWebview")) {
                args = selectionArgs;
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void qrCodeLoginAsksWeChatToOpenTheAuthUrl() throws Exception {
        // The provider is registered under the authority the SDK queries, so OpenWebview requests
        // reach WeChatProvider.
        Robolectric.buildContentProvider(WeChatProvider.class).create("com.tencent.mm.sdk.comm.provider");
        activity.initWeiXin(MainActivity.WEIXIN_APP_ID);
        activity.weiSaoMaLogin("https://auth.example/qr?uuid=1");
        assertEquals(MainActivity.WEIXIN_APP_ID, WeChatProvider.args[0]);
        // The auth url arrives as the second argument, URL-encoded in UTF-8, after the app id.
        assertEquals(URLEncoder.encode("https://auth.example/qr?uuid=1", "UTF-8"), WeChatProvider.args[1]);
    }

    @Test
    public void payRequestCarriesTheOrderAndClosesOnWeChatsAnswer() {
        activity.weiPay("prepay-1", "nonce-1", "1700000000", "sign-1");
        Intent request = sentToWeChat();
        assertEquals(MainActivity.WEIXIN_APP_ID, request.getStringExtra("_wxapi_payreq_appid"));
        assertEquals(MainActivity.WEIXIN_PARTNER_ID, request.getStringExtra("_wxapi_payreq_partnerid"));
        assertEquals("prepay-1", request.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("nonce-1", request.getStringExtra("_wxapi_payreq_noncestr"));
        assertEquals("1700000000", request.getStringExtra("_wxapi_payreq_timestamp"));
        assertEquals("Sign=WXPay", request.getStringExtra("_wxapi_payreq_packagevalue"));
        assertEquals("sign-1", request.getStringExtra("_wxapi_payreq_sign"));

        PayResp resp = new PayResp();
        resp.prepayId = "prepay-1";
        // The answer names WXPayEntryActivity under the app's package.
        Intent answer = answer(resp, activity.getPackageName() + ".wxapi.WXPayEntryActivity");
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
        // onCreate handed the PayResp to sApi and then finished, and onResp passes nothing on for
        // a pay answer.
        assertTrue(entry.isFinishing());
    }
}

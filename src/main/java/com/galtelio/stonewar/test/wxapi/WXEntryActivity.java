/*
 * Sends login requests to WeChat and takes in its answers. loginWeixin and loginWeixinSaoMa store
 * the api in the static sApi before sending. When WeChat starts this activity, onCreate passes its
 * intent through that stored api to handleIntent, which calls onResp, and then the activity
 * finishes at once. Only a successful SendAuth answer goes on, as its code, to the callback that
 * loginWeixin stored.
 */
package com.galtelio.stonewar.test.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this activity with its answer to a login request. The answer is handed to the api
 * that sent the request, and the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 微信登录回调，拿到 code
     */
    public interface WeChatCode {
        void getResponse(String weChatCode);
    }

    /** The api that sent the last request; WeChat's answer is read through it. */
    protected static IWXAPI sApi;
    private static WeChatCode sWeChatCode;

    /**
     * 微信登录
     */
    public static void loginWeixin(Context context, IWXAPI api, WeChatCode weChatCode) {
        sApi = api;
        sWeChatCode = weChatCode;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * 二维码登录：让微信打开 authUrl
     */
    public static void loginWeixinSaoMa(Context context, IWXAPI api, String authUrl) {
        sApi = api;
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = authUrl;
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no api stored, the intent is never read and the activity only closes.
        if (sApi != null) {
            sApi.handleIntent(getIntent(), this);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other answers reach no callback, including pay answers and failed or cancelled logins.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            sWeChatCode.getResponse(((SendAuth.Resp) resp).code);
        }
    }
}

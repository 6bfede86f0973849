/*
 * Builds a PayReq from MainActivity's fixed app id and partner id plus the caller's prepay id,
 * nonce, timestamp and sign, and sends it to WeChat. The class inherits everything else: onCreate
 * passes WeChat's answer to sApi and finishes, and onResp passes no PayResp on.
 */
package com.galtelio.stonewar.test.wxapi;

import android.content.Context;

import com.galtelio.stonewar.test.MainActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * WeChat starts this activity with its answer to a pay request. It hands the answer to the api and
 * closes: the true pay result comes from the server.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    /**
     * 微信支付
     */
    public static void payWeixin(Context context, IWXAPI api, String prepayid, String noncestr, String timestamp, String sign) {
        sApi = api;
        PayReq req = new PayReq();
        req.appId = MainActivity.WEIXIN_APP_ID;
        req.partnerId = MainActivity.WEIXIN_PARTNER_ID;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        api.sendReq(req);
    }
}

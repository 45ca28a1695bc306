/*
 * Starts a WeChat payment: the constructor registers the app id with the WeChat API, check reports
 * whether a client that supports payment is installed, and doPay turns a server-supplied JSON
 * string into a PayReq and sends it. doPay reports only local failures to the callback; onSuccess
 * and onCancel are not called anywhere in this class.
 */
package com.quanozo.gsgpay.ui.charge;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：支付结果由微信回调 wxapi.WXPayEntryActivity，再以 PayEventType 发给充值页面
 */
public class WXPay {
    /** 支付参数无法解析或不完整 */
    public static final int ERROR_PAY_PARAM = 1;
    /** 请求未能发给微信 */
    public static final int ERROR_PAY = 2;

    /**
     * Static so other classes can read the last registered id through getAppId; each new WXPay
     * overwrites it.
     */
    static String appId;
    private IWXAPI mWXApi;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int errorCode);

        void onCancel();
    }

    public WXPay(Context context, String wxAppId) {
        appId = wxAppId;
        mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        mWXApi.registerApp(wxAppId);
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * @return 是否已安装支持支付的微信
     */
    public boolean check() {
        // Compares the installed client's API level with the minimum the SDK needs for payment.
        return mWXApi.isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * @param payParam 服务器签好的支付参数 JSON
     */
    public void doPay(String payParam, WXPayResultCallBack callback) {
        JSONObject param;
        // A parse error is turned into null so it takes the same path as a null parse result.
        try {
            param = JSON.parseObject(payParam);
        } catch (JSONException e) {
            param = null;
        }
        if (param == null) {
            callback.onError(ERROR_PAY_PARAM);
            return;
        }
        PayReq req = new PayReq();
        req.appId = param.getString("appid");
        req.partnerId = param.getString("partnerid");
        req.prepayId = param.getString("prepayid");
        req.packageValue = param.getString("package");
        req.nonceStr = param.getString("noncestr");
        req.timeStamp = param.getString("timestamp");
        req.sign = param.getString("sign");
        // checkArgs is the SDK's own validation of the filled request; a failure is reported as a
        // parameter error and nothing is sent.
        if (!req.checkArgs()) {
            callback.onError(ERROR_PAY_PARAM);
        } else if (!mWXApi.sendReq(req)) {
            callback.onError(ERROR_PAY);
        }
    }
}

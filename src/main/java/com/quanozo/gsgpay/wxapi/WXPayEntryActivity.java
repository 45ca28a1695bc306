/*
 * Receives WeChat's reply after a payment, posts its error code as a PayEventType on the default
 * EventBus, and closes itself.
 */
package com.quanozo.gsgpay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanozo.gsgpay.data.PayEventType;
import com.quanozo.gsgpay.ui.charge.WXPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页面：把 errCode（0 成功，-1 失败，-2 取消）作为 PayEventType 发出
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPay.getAppId());
        // An intent the SDK cannot handle produces no callback, so the screen closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when a new reply arrives while the screen is still open.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies other than payment results close the screen without posting.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayEventType(resp.errCode));
        }
        finish();
    }
}

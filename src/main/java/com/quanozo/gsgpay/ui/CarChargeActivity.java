/*
 * Converts a gift card into balance. The user types a card password, and a tap posts it with the
 * stored userId and tocken to the CHARGE_GIFT_CARD endpoint. initView must have filled the shared
 * params map from AppContext before carCharge runs, and onPwdChanged enables the button only while
 * the trimmed input has nine or more characters. A reply with code 0 is broadcast as
 * PayEventType(0) on EventBus and the screen closes; any other code clears the field and shows the
 * server's message. A loading dialog, created once and then reused, is shown for the length of
 * each request.
 */
package com.quanozo.gsgpay.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.PayEventType;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.base.BaseActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 礼品卡转余额
 */
public class CarChargeActivity extends BaseActivity {

    @BindView(R.id.tv_head_title) TextView tv_head_title;
    @BindView(R.id.edit_car_pwd) EditText edit_car_pwd;
    @BindView(R.id.btn_car_charge) Button btn_car_charge;

    private UserInfo userInfo;

    private String cardPwd;

    /**
     * Shared request body: userId and tocken are put once in initView, while cardPwd is replaced
     * on every tap.
     */
    private Map<String, Object> params = new HashMap<>();

    private Context mContext;

    private LoadingDialog mDialog;

    @OnClick(R.id.back)void back(){
        finish();
    }

    @Override
    protected void initData() {
        tv_head_title.setText(getString(R.string.wallet_pay));
    }

    @Override
    protected void initView() {
        mContext=this;
        // Fills the @BindView fields and wires the click and text handlers; those fields are null
        // before this call.
        ButterKnife.bind(this);
        userInfo= AppContext.getUser(this);
        params.put("userId",userInfo.getUserId());
        params.put("tocken",userInfo.getTocken());
    }

    @Override
    public int getContentViewId() {
        return R.layout.car_charge_activity;
    }

    @OnClick(R.id.btn_car_charge)void carCharge(){
        cardPwd=edit_car_pwd.getText().toString();
        // The raw text, spaces included, is sent. Only the button check trims it.
        params.put("cardPwd",cardPwd);

        HttpHelper.post(HttpHelper.API.CHARGE_GIFT_CARD.getApi(),params,new StringCallback(){
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Created on the first request and reused after that, so later taps show the same
                // dialog instance.
                if (mDialog==null){
                    mDialog =new LoadingDialog(mContext);
                }
                mDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (mDialog!=null){
                    mDialog.cancel();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showMessageDialog(getString(R.string.network_error));
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = (JSONObject) JSON.parse(response);

                // fastjson's getIntValue yields 0 for a missing key, so a body without "code" also
                // takes this branch.
                if(jsonObject.getIntValue("code")==0){

                    // Posted before finish so that a PayEventType subscriber such as
                    // ChargeActivity.onPayEventTypeBus receives it and refreshes the balance.
                    EventBus.getDefault().post(new PayEventType(0));

                    finish();
                }else {
                    // Clearing the field fires onPwdChanged with empty text, which disables the
                    // button until a new password is typed.
                    edit_car_pwd.setText("");

                    showMessageDialog(jsonObject.getString("message"));
                }
            }
        });
    }

    @OnTextChanged(value = R.id.edit_car_pwd, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPwdChanged(CharSequence s) {
        String pwd=s.toString().trim();

        // Example: "12345678" has 8 characters and leaves the button disabled, while "123456789"
        // has 9 and enables it. Leading and trailing spaces don't count because of the trim.
        if (pwd.length()<9){
            btn_car_charge.setEnabled(false);
            btn_car_charge.setBackgroundResource(R.drawable.primary_btn_disabled);
        }else {
            btn_car_charge.setEnabled(true);
            btn_car_charge.setBackgroundResource(R.drawable.primary_btn);
        }

    }
}

/*
 * Tops up the user's balance. The user picks one of six preset amounts in a grid and then pays
 * with WXPay or Alipay, or moves to the gift card screen. Both pay paths post the chosen amount
 * times 100, together with userId and tocken from the shared params map, to a sign endpoint, then
 * hand the returned "data" string to the payment SDK. Alipay results come back through
 * alipayHandler, and PayEventType events arrive through onPayEventTypeBus. Either success path
 * calls onChargeSuccess, which fetches fresh user info, saves the new money value with AppContext
 * and posts the updated UserInfo on EventBus. The dialog, params map and selection arrays are
 * shared by all these steps.
 */
package com.quanozo.gsgpay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.PayEventType;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.base.BaseActivity;
import com.quanozo.gsgpay.ui.charge.Alipay;
import com.quanozo.gsgpay.ui.charge.WXPay;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.utils.Log;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.quanozo.gsgpay.widget.grid.GridButtonView;
import com.quanozo.gsgpay.widget.grid.GridChargeAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值
 */
public class ChargeActivity extends BaseActivity {

    @BindView(R.id.tv_head_title) TextView tv_head_title;
    @BindView(R.id.grid_btns) GridButtonView gridButtonView;

    private Context mContext;

    /**
     * Value of msg.what for the Alipay result messages sent to alipayHandler.
     */
    private static final int ALIPAY=1;

    private UserInfo userInfo;

    private GridChargeAdapter chargeAdapter;

    private LoadingDialog mDialog;

    /**
     * Index of the selected preset in moneys and selectStates. It starts at 0 to match the one
     * true entry and currentMoney 50.
     */
    private int currentMoneyId=0;

    /**
     * Chosen amount in whole units. Requests send it times 100, so 50 goes out as "amount" 5000.
     */
    private int currentMoney=50;//充值金额

    /**
     * moneys and selectStates are parallel six-entry arrays indexed by grid position, and exactly
     * one state is true at a time.
     */
    private int[] moneys=new int[]{50,100,300,500,1000,5000};

    private boolean[] selectStates=new boolean[]{true, false, false, false, false, false};

    /**
     * Shared body for every request here. userId and tocken are set in initView, and "amount" is
     * overwritten before each pay request, so it also rides along on the later user-info request.
     */
    private Map<String,Object> params=new HashMap<>();

    @OnClick(R.id.back)void back(){
        finish();
    }

    @OnClick(R.id.wxpay)void wxpay(){
        String wx_app_id="YOUR_WX_APP_ID";
        WXPay wxPay=new WXPay(this,wx_app_id);

        // When check fails, only a toast appears and no sign request is made.
        if (!wxPay.check()){
            Toast.makeText(mContext,getString(R.string.weixin_pay_error),Toast.LENGTH_SHORT).show();

        }else {
            //微信支付
            params.put("amount",currentMoney*100);

            // WXPAY_SIGN returns in "data" the string that is passed on to WXPay.doPay.
            HttpHelper.post(HttpHelper.API.WXPAY_SIGN.getApi(),params,new StringCallback(){
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // Created lazily and shared by all requests on this screen, so overlapping
                    // requests show and cancel the same dialog.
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

                    if(jsonObject.getIntValue("code")==0){
                        // Only onError reacts here. onSuccess and onCancel are empty, so this
                        // callback itself never calls onChargeSuccess.
                        wxPay.doPay(jsonObject.getString("data"), new WXPay.WXPayResultCallBack() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int errorCode) {
                                showMessageDialog(getString(R.string.pay_failure));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    }else {
                        showMessageDialog(jsonObject.getString("message"));
                    }

                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEventTypeBus(PayEventType evt) {
        int resultCode=evt.getPayResultCode();
        switch (resultCode){
            case 0:
                showMessageDialog(getString(R.string.pay_success));
                onChargeSuccess();
                break;
            case -1:
                showMessageDialog(getString(R.string.pay_failure));
                break;
            case -2:
                showMessageDialog(getString(R.string.pay_cancel));
                break;
        }

    }

    @OnClick(R.id.alipay)void alipay(){
        //支付宝
        params.put("amount",currentMoney*100);

        // Same sign-and-pay flow as wxpay against ALIPAY_SIGN, but with no client check first.
        HttpHelper.post(HttpHelper.API.ALIPAY_SIGN.getApi(),params,new StringCallback(){
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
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

                if(jsonObject.getIntValue("code")==0){
                    // Declared final so the anonymous Runnable below can capture it.
                    final String sign=jsonObject.getString("data");

                    // payV2 blocks until the payment ends, so it runs on a new thread. Its result
                    // map is then sent as a message to alipayHandler, which handles it on the
                    // thread that created the activity, where dialogs can be shown.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ChargeActivity.this);
                            Map<String, String> result = alipay.payV2(sign, true);

                            Message msg = new Message();
                            msg.what = ALIPAY;
                            msg.obj = result;
                            alipayHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }else {

                    showMessageDialog(jsonObject.getString("message"));
                }

            }
        });
    }

    /**
     * 支付宝支付回调
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        public void handleMessage(Message msg) {

                // Each message's obj is taken as the result map. Only a resultStatus of "9000"
                // counts as success, and any other value, null included, shows the failure
                // message.
                @SuppressWarnings("unchecked")
                Alipay payResult = new Alipay((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showMessageDialog(getString(R.string.pay_success));
                    onChargeSuccess();
                } else {
                    showMessageDialog(getString(R.string.pay_failure));
                }

        };
    };
    /**
     * The gift card screen reports its success back as PayEventType(0), which onPayEventTypeBus
     * handles.
     */
    @OnClick(R.id.gspay)void gspay(){
        //跳转礼品卡转换余额
        Intent intent=new Intent(this,CarChargeActivity.class);
        startActivity(intent);
    }

    private void onChargeSuccess(){
            // Posts the shared params to GRT_USERINFO. On code 0 the "data" object is parsed as a
            // UserInfo, but only its money is copied into the local userInfo before that object is
            // saved and broadcast.
            HttpHelper.post(HttpHelper.API.GRT_USERINFO.getApi(),params,new StringCallback(){
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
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

                    if(jsonObject.getIntValue("code")==0){
                        //修改用户钱余额

                        UserInfo latestUserInfo=JSON.parseObject(jsonObject.getString("data"),UserInfo.class);
                        // Only money is updated; every other field of the stored user stays as it
                        // was loaded in initView.
                        userInfo.setMoney(latestUserInfo.getMoney());
                        AppContext.setUser(ChargeActivity.this,userInfo);
                        Log.e("ChargeActivity",userInfo.toString());
                        // Posts the same userInfo instance that was just saved, so subscribers
                        // receive the updated money.
                        EventBus.getDefault().post(userInfo);

                    }else {

                        showMessageDialog(jsonObject.getString("message"));
                    }

                }
            });
    }

    @Override
    protected void initData() {
        tv_head_title.setText(getString(R.string.wallet_pay));
        // selectStates is later changed in place by onSelectMoneyClick, which then calls
        // notifyDataSetChanged on this adapter.
        chargeAdapter=new GridChargeAdapter(this,moneys,selectStates);

        gridButtonView.setAdapter(chargeAdapter);
    }

    @Override
    protected void initView() {
        mContext=this;
        ButterKnife.bind(this);
        userInfo=AppContext.getUser(this);
        // Both keys must be in params before any button sends the map.
        params.put("userId",userInfo.getUserId());
        params.put("tocken",userInfo.getTocken());
    }

    @Override
    public int getContentViewId() {
        return R.layout.charge_activity;
    }

    @OnItemClick(R.id.grid_btns)void onSelectMoneyClick(int position){
        // Tapping the already selected preset does nothing. Example: moving from 0 to 2 clears
        // selectStates[0], sets selectStates[2] and makes currentMoney 300. A position outside 0
        // to 5 would throw on the array access.
        if(position!=currentMoneyId){
            selectStates[currentMoneyId]=false;
            currentMoneyId=position;
            selectStates[position]=true;

            chargeAdapter.notifyDataSetChanged();
            currentMoney=moneys[position];
        }

    }
}

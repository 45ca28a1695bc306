/*
 * Shows a pay-password dialog for one prepaid order and reports the outcome to an
 * OnPaySuccessListener as a code plus a JSON string. A full password in the grid enables the pay
 * button. pwdCheck then posts the password, and on code 0 it stores the returned token and chains
 * into payOrder with the prepay id. Both network callbacks hand UI changes to mHandler by message
 * code: 1 for a rejected password, 2 for a failed order and 3 for success. On success,
 * setPayMessage reports code 0 and closes the dialog; closing by the X or the back key reports -2.
 */
package com.quanozo.gsgpay.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.ActionInfo;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.interfaces.OnPaySuccessListener;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.user.CaptchaActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.utils.Log;
import com.jungly.gridpasswordview.GridPasswordView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class PayDialog extends Dialog {
    private ImageView iv_close;
    private LinearLayout ll_pay_pwd;
    private LinearLayout ll_pay_success;
    private TextView tv_pay_state;
    private TextView tv_forget_pay_pwd;
    private GridPasswordView pass_pay;
    private Button btn_pay;

    private Context context;
    private OnPaySuccessListener listener;
    private LoadingDialog mDialog;
    private UserInfo userInfo;

    /**
     * Order id given at construction; payToken comes from a successful password check and payPwd
     * from a completed password grid, and payOrder needs both.
     */
    private String prepayId;
    private String payToken;
    private String payPwd;

    /**
     * Shared by both requests; payOrder overwrites "tocken" with the pay token, and keys it does
     * not set keep the values pwdCheck put.
     */
    private Map<String, Object> params = new HashMap<>();

    private String payMessage;
    /**
     * Reused on every report, so each call overwrites the previous code and message before
     * serialising.
     */
    private HashMap<String, String> respond = new HashMap<>();
    private ActionInfo actionInfo;

    public PayDialog(Context context, int theme, String prepayId) {
        super(context, theme);
        this.context = context;
        this.prepayId = prepayId;
    }

    public void setOnPaySuccessListener(OnPaySuccessListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        ll_pay_pwd = (LinearLayout) findViewById(R.id.ll_pay_pwd);
        ll_pay_success = (LinearLayout) findViewById(R.id.ll_pay_success);
        tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
        tv_forget_pay_pwd = (TextView) findViewById(R.id.tv_forget_pay_pwd);
        pass_pay = (GridPasswordView) findViewById(R.id.pass_pay);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setTextColor(Color.rgb(0x99, 0x99, 0x99));

        setCanceledOnTouchOutside(false);

        userInfo = AppContext.getUser(context);

        // Cancelling is reported and the dialog closed only when a listener is set; without one,
        // tapping the X does nothing.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    setPayMessage(-2, "支付取消");
                    dismiss();
                }
            }
        });

        tv_forget_pay_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaptchaActivity.class);
                // A user with an empty phone gets a toast instead of the captcha screen; reset is
                // opened with type "setPayPass".
                if (userInfo.getUserPhone().isEmpty()) {
                    Toast.makeText(context, context.getString(R.string.bind_phone_prompt), Toast.LENGTH_SHORT).show();
                } else {
                    intent.putExtra("type", "setPayPass");
                    context.startActivity(intent);
                }
            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 支付密码检测
                pwdCheck();
            }
        });

        // The button is enabled only from onMaxLength, so pwdCheck always runs with a full-length
        // payPwd; any further edit disables it again.
        pass_pay.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                setPayEnable(false);
            }

            @Override
            public void onMaxLength(String psw) {
                payPwd = psw;
                setPayEnable(true);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message = msg.getData().getString("message");
            switch (msg.what) {
                case 1:
                    pass_pay.clearPassword();
                    setPayEnable(false);
                    tv_pay_state.setText(message);
                    tv_pay_state.setTextColor(Color.RED);
                    btn_pay.setText(context.getString(R.string.re_submit));
                    break;
                case 2:
                    setPayEnable(true);
                    tv_pay_state.setText(message);
                    tv_pay_state.setTextColor(Color.RED);
                    btn_pay.setText(context.getString(R.string.re_submit));
                    break;
                case 3:
                    ll_pay_pwd.setVisibility(View.GONE);
                    ll_pay_success.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post("refresh");
                    // The success panel stays visible for 1000 ms before setPayMessage reports
                    // code 0 and dismisses.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setPayMessage(0, "支付成功");
                        }
                    }, 1000);   // 1秒后回调
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发送支付数据
     */
    private void setPayMessage(int code, String message) {
        if (listener != null) {
            respond.put("code", "" + code);
            respond.put("message", message);
            actionInfo = new ActionInfo("pay", respond);
            payMessage = JSON.toJSONString(actionInfo);
            listener.onPaySuccess(code, payMessage);
            dismiss();
        }
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so it never falls through to the default cancel; it reports -2
        // only when a listener exists.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                setPayMessage(-2, "支付取消");
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 支付按钮的状态
     */
    private void setPayEnable(boolean isEnable) {
        btn_pay.setEnabled(isEnable);
        if (isEnable) {
            btn_pay.setBackgroundResource(R.drawable.primary_btn);
            btn_pay.setTextColor(Color.WHITE);
        } else {
            btn_pay.setBackgroundResource(R.drawable.primary_btn_disabled);
            btn_pay.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        }
    }

    /**
     * 支付密码检测
     */
    private void pwdCheck() {
        params.put("userId", userInfo.getUserId());
        params.put("tocken", userInfo.getTocken());
        params.put("pwd", payPwd);
        HttpHelper.post(HttpHelper.API.PWD_CHECK.getApi(), params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // One LoadingDialog is created lazily and shared by both requests, shown before
                // each call and cancelled after it.
                if (mDialog == null) {
                    mDialog = new LoadingDialog(context);
                }
                mDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showMessageDialog(context.getString(R.string.network_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply that is not a JSON object makes the cast or getIntValue throw; code 0
                // carries the pay token in "data".
                JSONObject jsonObject = (JSONObject) JSON.parse(response);
                int code = jsonObject.getIntValue("code");
                String message = jsonObject.getString("message");
                if (code == 0) {
                    payToken = jsonObject.getString("data");
                    // 支付密码正确，调用支付接口
                    // Paying stays disabled while the order runs, so it cannot be sent twice.
                    setPayEnable(false);
                    payOrder();
                } else if (code == 301007) {
                    // 密码不正确，给客户提示
                    sendData(1, message);
                } else {
                    sendData(1, message);
                }
            }
        });
    }

    /**
     * 发送数据给Handler
     */
    private void sendData(int what, String message) {
        // obtainMessage reuses a pooled Message; the text travels in a Bundle under "message",
        // which handleMessage reads back.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * The positive button's listener is empty, so the alert only closes and the pay dialog stays
     * as it was.
     */
    private void showMessageDialog(String msgInfo) {
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.kindly_reminder)).setMessage(msgInfo)
                .setPositiveButton(context.getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Uses the token from pwdCheck in place of the session token, so it must run only after a
     * code-0 check.
     */
    private void payOrder() {
        params.put("userId", userInfo.getUserId());
        params.put("tocken", payToken);
        params.put("prepay_id", prepayId);
        HttpHelper.post(HttpHelper.API.PAY_ORDER.getApi(), params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (mDialog == null) {
                    mDialog = new LoadingDialog(context);
                }
                mDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // After a network error, paying is enabled again, so the same password can be
                // resubmitted without retyping it.
                setPayEnable(true);
                showMessageDialog(context.getString(R.string.network_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("PayTest", "下单返回结果：" + response);
                JSONObject jsonObject = (JSONObject) JSON.parse(response);
                int code = jsonObject.getIntValue("code");
                // Code 0 leads to the delayed success report; any other code shows "支付失败" and
                // keeps the entry for a retry.
                if (code == 0) {
                    sendData(3, "");
                } else {
                    sendData(2, "支付失败");
                }
            }
        });
    }
}

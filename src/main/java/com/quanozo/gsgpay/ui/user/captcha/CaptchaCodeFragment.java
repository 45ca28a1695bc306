/*
 * Runs the code-entry page of the captcha flow. It receives the phone number as a String event,
 * shows it masked, and runs a 120-second resend countdown driven by delayed Handler messages. Each
 * typed character is mirrored into four single-character boxes, and submit stays enabled only at
 * exactly four characters. Submitting posts the phone and code for a temporary token; on success
 * it opens PasswdActivity with that token, the host activity's type and the phone. counter and
 * hasTask are shared by the handler, resend() and receivePhone(), so that at most one countdown
 * chain runs at a time.
 */
package com.quanozo.gsgpay.ui.user.captcha;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;
import com.quanozo.gsgpay.ui.user.CaptchaActivity;
import com.quanozo.gsgpay.ui.user.PasswdActivity;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CaptchaCodeFragment extends BackHandledFragment {
    @BindView(R.id.captcha_tip)
    TextView captchaTip;
    @BindView(R.id.resend_captcha)
    Button resendCaptcha;
    @BindView(R.id.code1)
    TextView code1;
    @BindView(R.id.code2)
    TextView code2;
    @BindView(R.id.code3)
    TextView code3;
    @BindView(R.id.code4)
    TextView code4;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.code)
    EditText codeInput;
    /**
     * Latest full text of the code input. It stays null until the first text change.
     */
    private String captchaCode;
    private LoadingDialog mDialog;
    /**
     * Seconds left before resend is allowed. It is reset to 120 by a successful resend, by
     * receivePhone and when the countdown ends.
     */
    private int counter = 120;
    /**
     * True while a countdown message is pending. Starting a second chain would make the display
     * drop two per second.
     */
    private boolean hasTask;
    /**
     * Each message decrements counter, shows it, and schedules the next one a second later. From
     * 120 the button shows 119 after one second and 0 after 120 seconds; the tick after that
     * re-enables resend.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (counter <= 0) {
                    resendCaptcha.setText("重新发送");
                    resendCaptcha.setEnabled(true);
                    resendCaptcha.setBackgroundResource(R.drawable.primary_btn_border);
                    resendCaptcha.setTextColor(Color.rgb(228, 57, 60));
                    counter = 120;
                    hasTask = false;
                } else {
                    resendCaptcha.setText(String.valueOf(--counter));
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };
    private String phone;

    @OnTextChanged(value = R.id.code, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onCodeChanged(CharSequence s) {
        captchaCode = s.toString();
        // Lengths 0 to 3 blank the unused boxes. The default case covers four or more characters,
        // and code4 gets the whole tail: "12345" shows "45".
        switch (captchaCode.length()) {
            case 0:
                code1.setText("");
                code2.setText("");
                code3.setText("");
                code4.setText("");
                break;
            case 1:
                code1.setText(captchaCode.substring(0, 1));
                code2.setText("");
                code3.setText("");
                code4.setText("");
                break;
            case 2:
                code1.setText(captchaCode.substring(0, 1));
                code2.setText(captchaCode.substring(1, 2));
                code3.setText("");
                code4.setText("");
                break;
            case 3:
                code1.setText(captchaCode.substring(0, 1));
                code2.setText(captchaCode.substring(1, 2));
                code3.setText(captchaCode.substring(2, 3));
                code4.setText("");
                break;
            default:
                code1.setText(captchaCode.substring(0, 1));
                code2.setText(captchaCode.substring(1, 2));
                code3.setText(captchaCode.substring(2, 3));
                code4.setText(captchaCode.substring(3));
                break;
        }
        // Only an exact length of four enables submit; five or more characters disable it again.
        if (captchaCode.length() == 4) {
            // 验证4位数字验证码
            submit.setEnabled(true);
            submit.setBackgroundResource(R.drawable.primary_btn);
            submit.setTextColor(getResources().getColor(R.color.white));
        } else {
            submit.setEnabled(false);
            submit.setBackgroundResource(R.drawable.primary_btn_disabled);
            submit.setTextColor(getResources().getColor(R.color.textPrimary));
        }
    }

    @OnClick(R.id.resend_captcha)
    void resend() {
        Map<String, Object> params = new HashMap<>();
        params.put("userPhone", phone);
        // Requests a new code for the stored phone.
        HttpHelper.post(HttpHelper.API.CAPTCHA_CODE.getApi(), params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mDialog = new LoadingDialog(getActivity());
                mDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mDialog.cancel();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Returns early if the fragment is no longer attached, so no toast needs a missing
                // context.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络出现错误～", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (getActivity() == null) return;
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    // 重新计时
                    resendCaptcha.setEnabled(false);
                    resendCaptcha.setBackgroundResource(R.drawable.primary_btn_border_disabled);
                    resendCaptcha.setTextColor(getResources().getColor(R.color.textPrimary));
                    // Resetting counter while a chain is running restarts it from 120 without
                    // scheduling another message.
                    counter = 120; // 重新计时
                    if (!hasTask) {
                        // 没有发送定时任务才发送
                        hasTask = true;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    resendCaptcha.setText("120");
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.submit)
    void submit() {
        // Guards the click as well, in case submit is tapped while the length is not four.
        if (captchaCode.length() != 4) {
            Toast.makeText(getActivity(), "验证码必须是4位数字哦~", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userPhone", phone);
            map.put("code", captchaCode);
            HttpHelper.post(HttpHelper.API.TEMP_TOKEN.getApi(), map, new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    mDialog = new LoadingDialog(getActivity());
                    mDialog.show();
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    mDialog.cancel();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "网络出现错误～", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (getActivity() == null) return;
                    JSONObject jsonObject = JSON.parseObject(response);
                    int code = jsonObject.getIntValue("code");
                    if (code == 0) {
                        Intent intent = new Intent(getActivity(), PasswdActivity.class);
                        intent.putExtra("token", jsonObject.getString("data"));
                        // Assumes the host is CaptchaActivity and forwards its type field as the
                        // PasswdActivity request type.
                        String reqType = ((CaptchaActivity) getActivity()).type;
                        intent.putExtra("type", reqType);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * True after the first Back press has been intercepted. receivePhone resets it for each new
     * number.
     */
    private boolean hadIntercept;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.captcha_code_page, container, false);
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        // 重新发送默认disable
        resendCaptcha.setEnabled(false);
        return view;
    }

    @Subscribe
    public void receivePhone(String phone) {
        this.phone = phone;
        // Masks digits 4-7: for 13800138000 it shows 138****8000; a number shorter than eight
        // characters throws.
        captchaTip.setText("已向手机 " + phone.substring(0, 3) + "****" + phone.substring(7) + " 发送验证码");
        // 重新计时
        counter = 120; // 重新计时
        // A new number re-arms the one-time Back interception.
        hadIntercept = false;
        if (!hasTask) {
            // 没有发送定时任务才发送
            hasTask = true;
            handler.sendEmptyMessageDelayed(1, 1000);
        }
        resendCaptcha.setText("120");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tick, so the handler does not touch the button after the fragment is
        // gone.
        handler.removeMessages(1);
        hasTask = false;
    }

    @Override
    public boolean onBackPressed() {
        // The first press returns to page 0 of the host and consumes the event. The second press
        // returns false so the activity handles Back.
        if(hadIntercept) {
            return false;
        } else {
            ((CaptchaActivity) getActivity()).setSelected(0);
            hadIntercept = true;
            return true;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

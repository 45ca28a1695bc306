/*
 * Collects a phone number, requests a captcha code for it and moves the host CaptchaActivity to
 * its next page. onPhoneChanged keeps the confirm button and the input background in step with the
 * typed text. confirmPhone posts the number over EventBus and sends it to the captcha endpoint,
 * while the StringCallback shows a LoadingDialog between onBefore and onAfter. Views are wired in
 * onCreateView through ButterKnife.bind, so both handlers rely on that having run first.
 */
package com.quanozo.gsgpay.ui.user.captcha;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.quanozo.gsgpay.utils.Validate;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class CaptchaPhoneFragment extends BackHandledFragment {
    @BindView(R.id.phone_input)
    EditText phoneInput;
    @BindView(R.id.captcha_phone)
    Button captchaPhone;
    /**
     * Created anew in onBefore of each request and cancelled in onAfter of the same request.
     */
    private LoadingDialog mDialog;

    /**
     * Sorts the text into three states. Under 11 characters, the button is disabled and the input
     * keeps its normal background. At 11 or more characters that Validate.isPhone accepts, the
     * button is enabled. Anything else disables the button and shows the error background. So 10
     * digits show no error yet, and the error look can only appear from length 11.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.phone_input)
    void onPhoneChanged(CharSequence s) {
        String phone = phoneInput.getText().toString();
        if (phone.length() < 11) {
            captchaPhone.setEnabled(false);
            // View.setBackground exists only from API 16 on, so older devices change just the
            // enabled state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                captchaPhone.setBackground(getResources().getDrawable(R.drawable.primary_btn_disabled));
                phoneInput.setBackground(getResources().getDrawable(R.drawable.input_bg));
            }
        } else if (Validate.isPhone(phone)) {
            captchaPhone.setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                captchaPhone.setBackground(getResources().getDrawable(R.drawable.primary_btn));
                phoneInput.setBackground(getResources().getDrawable(R.drawable.input_bg));
            }
        } else {
            captchaPhone.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                captchaPhone.setBackground(getResources().getDrawable(R.drawable.primary_btn_disabled));
                phoneInput.setBackground(getResources().getDrawable(R.drawable.input_err_bg));
            }
        }
    }

    @OnClick(R.id.captcha_phone)
    void confirmPhone() {
        // Read before the next line empties the field, and the callback below uses this captured
        // copy.
        String phone = phoneInput.getText().toString();
        phoneInput.setText("");
        EventBus.getDefault().post(phone);

        Map<String, Object> params = new HashMap<>();
        params.put("userPhone", phone);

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
                // The reply can arrive after the fragment has left its activity, so both result
                // callbacks return early when getActivity is null.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络出现错误～", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (getActivity() == null) return;
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                // A code of 0 means the server accepted the number, and the host then switches to
                // page 1. Any other code shows the server's message and stays on this page.
                if (code == 0) {
                    phoneInput.setText("");
                    EventBus.getDefault().post(phone);
                    ((CaptchaActivity) getActivity()).setSelected(1);
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.captcha_phone_page, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Always returns false and so does not consume the back press here, unlike FaInfoFragment,
     * which returns true for the press it handles.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}

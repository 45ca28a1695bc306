/*
 * Collects an ID card number in the login flow, checks its birth-date digits locally, then asks
 * the server whether the number is accepted. On each edit the input background is first reset. The
 * after-change handler then enables the confirm button only for 15- or 18-character input whose
 * date passes IDCardValidate. Confirming posts the number through HttpHelper. On success it clears
 * the input, posts a LoginEventData tagged "idcard" on the default EventBus, and moves the
 * LoginActivity to page 2, while the switch link returns to page 0.
 */
package com.quanozo.gsgpay.ui.user.view;

import android.annotation.TargetApi;
import android.content.Context;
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
import com.quanozo.gsgpay.ui.user.LoginActivity;
import com.quanozo.gsgpay.utils.IDCardValidate;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 身份证页面
 */

public class IDCardFragment extends BackHandledFragment {
    @BindView(R.id.idcard_input)
    EditText idCardInput;
    @BindView(R.id.confirm_idcard)
    Button confirmIdCard;

    /**
     * A new dialog is created for each request in onBefore.
     */
    private LoadingDialog mDialog;
    private boolean hadIntercept;

    /**
     * Runs on every edit and, from API 16, resets the input to its normal background, clearing
     * any error background from an earlier check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnTextChanged(value = R.id.idcard_input, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onIdCardChanged(CharSequence s, int start, int before, int count) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            idCardInput.setBackground(getResources().getDrawable(R.drawable.input_bg));
        }
    }

    /**
     * Android calls onTextChanged before afterTextChanged, so the error background set here is not
     * undone by the reset in the other handler.
     */
    @OnTextChanged(value = R.id.idcard_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onIdCardChanged(CharSequence s) {
        String idcard = s.toString();
        // Only these two lengths are checked. Any other length disables the button but leaves the
        // input unmarked.
        if (idcard.length() == 15 || idcard.length() == 18) {
            String date;
            if (idcard.length() == 15) {
                // The 15-character form holds a six-digit YYMMDD at indices 6 to 11, so "19" is
                // prefixed to give 19YYMMDD. The 18-character form already holds eight date digits
                // at indices 6 to 13.
                date = "19" + idcard.substring(6, 12);
            } else {
                date = idcard.substring(6, 14);
            }
            // A failed date check disables the button and, from API 16, shows both the input and
            // the button in their error or disabled look.
            if (!IDCardValidate.isIdCardDate(date)) {
                confirmIdCard.setEnabled(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    idCardInput.setBackground(getResources().getDrawable(R.drawable.input_err_bg));
                    confirmIdCard.setBackground(getResources().getDrawable(R.drawable.primary_btn_disabled));
                }
            } else {
                confirmIdCard.setEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    idCardInput.setBackground(getResources().getDrawable(R.drawable.input_bg));
                    confirmIdCard.setBackground(getResources().getDrawable(R.drawable.primary_btn));
                }
            }
        } else {
            // The input background is left as the first handler reset it, so partial input is
            // never shown as an error.
            confirmIdCard.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                confirmIdCard.setBackground(getResources().getDrawable(R.drawable.primary_btn_disabled));
            }
        }
    }

    /**
     * Selects page index 0 of the host, which must be a LoginActivity for the cast to succeed.
     */
    @OnClick(R.id.switch_phone)
    void switchPhone() {
        ((LoginActivity) getActivity()).setSelected(0);
    }

    @OnClick(R.id.confirm_idcard)
    void confirmIdCard() {
        // Final so that the callback can send the same value on the EventBus after the request
        // succeeds.
        final String idCard = idCardInput.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("userIdCard", idCard);
        HttpHelper.post(HttpHelper.API.ID_CARD_CHECK.getApi(), params, new StringCallback() {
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
                JSONObject resultObj = JSON.parseObject(response);
                int code = resultObj.getIntValue("code");
                if (code == 0) {
                    // Clearing the input fires the text watchers, which disable the button again
                    // because the length drops to 0.
                    idCardInput.setText("");
                    // The event carries the type "idcard" and the entered number before the host
                    // switches to page 2.
                    EventBus.getDefault().post(new LoginEventData("idcard", idCard));
                    ((LoginActivity) getActivity()).setSelected(2);
                } else {
                    // On a non-zero code the server's message is shown and the input is kept for
                    // correction.
                    Toast.makeText(getActivity(), resultObj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_card_page, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }
}

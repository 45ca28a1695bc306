/*
 * Login page step that takes a phone number, checks it with the server once it reaches eleven
 * characters, and moves the login activity on when the check passes. Text changes reach
 * onPhoneChanged through the generated binding. Input under eleven characters resets the field
 * background, input that fails Validate.isPhone gets an error background, and a valid number is
 * posted to the phone check API. A loading dialog covers the request. On code 0 the field is
 * cleared, the number is posted on the default EventBus and the activity selects page 2.
 */
package com.quanozo.gsgpay.ui.user.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quanozo.gsgpay.utils.Validate;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class PhoneFragment extends BackHandledFragment {
    @BindView(R.id.phone_input)
    EditText phoneInput;
    private boolean hadIntercept;

    /**
     * Replaced by a new dialog in onBefore of each request and cancelled in onAfter of that same
     * request.
     */
    private LoadingDialog mDialog;

    public PhoneFragment() {
    }


    @OnTextChanged(value = R.id.phone_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPhoneChanged(final CharSequence s) {
        final String phone = s.toString();
        // No request below eleven characters; for example, "1381234" has length 7 and only gets
        // the normal background.
        if (phone.length() < 11) {
            // setBackground needs API 16, so older devices keep their current background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                phoneInput.setBackground(getResources().getDrawable(R.drawable.input_bg));
            }
        } else if (Validate.isPhone(phone)) {
            Map<String, Object> params = new HashMap<>();
            params.put("userPhone", phone);
            HttpHelper.post(HttpHelper.API.PHONE_CHECK.getApi(), params, new StringCallback() {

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
                    // The fragment may have left its activity before the callback fires, and then
                    // no toast is shown.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "网络出现错误～", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (getActivity() == null) return;
                    JSONObject jsonObject = JSON.parseObject(response);
                    int code = jsonObject.getIntValue("code");
                    // Only code 0 advances the flow; any other code shows the server's message
                    // field as a toast.
                    if (code == 0) {
                        // Clearing the text fires onPhoneChanged again with an empty string. That
                        // call takes the under-eleven branch and only resets the background, so no
                        // second request is sent.
                        phoneInput.setText("");
                        // Subscribers receive the checked number tagged "phone" before the
                        // activity switches to page 2.
                        EventBus.getDefault().post(new LoginEventData("phone", phone));
                        ((LoginActivity)getActivity()).setSelected(2);
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("message"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                phoneInput.setBackground(getResources().getDrawable(R.drawable.input_err_bg));
            }
        }
    }

    /**
     * Clicks on the switch-card view send the login activity to page 1.
     */
    @OnClick(R.id.switch_card)
    void switchCard() {
        ((LoginActivity)getActivity()).setSelected(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_phone_page, container, false);
        // Binding must happen after inflation so phoneInput and the text and click handlers attach
        // to this layout's views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false means this fragment never consumes a back press itself.
        return false;
    }

}

/*
 * Collects a name, an ID card number and a contact phone for a forget-account application and
 * submits them. Three TEXT_CHANGED handlers each keep one flag, and confirmApply turns on only
 * when all three flags hold, while any failing field turns it off at once. A successful reply
 * moves ForgetAccountActivity to page 2 and posts EventData(2), which FaFinishedFragment shows as
 * its tip. A SearchCompanyItem event stores the company id and resets the back-press handling.
 */
package com.quanozo.gsgpay.ui.user.forget;

import android.graphics.Color;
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
import com.quanozo.gsgpay.data.EventData;
import com.quanozo.gsgpay.data.SearchCompanyItem;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;
import com.quanozo.gsgpay.ui.user.ForgetAccountActivity;
import com.quanozo.gsgpay.utils.Validate;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FaInfoFragment extends BackHandledFragment {
    @BindView(R.id.username_input)
            /* package */ EditText usernameInput;
    @BindView(R.id.idcard_input)
            /* package */ EditText idcardInput;
    @BindView(R.id.contact_input)
            /* package */ EditText contactInput;
    @BindView(R.id.confirm_apply)
            /* package */ Button confirmApply;


    private String companyId;
    /**
     * True once a back press has been consumed by stepping back to page 0, so the next press is
     * not consumed here.
     */
    private boolean hadIntercept;
    private LoadingDialog mDialog;


    /**
     * Validity of each input is kept across handlers, because each handler sees only its own
     * field's text.
     */
    private boolean nameFlag = false;
    private boolean idcardFlag = false;
    private boolean contactFlag = false;

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.username_input)
    void onNameChanged(CharSequence s) {
        // Fewer than 2 characters fails, so one character disables the button even when the other
        // two fields are valid. A valid name enables the button only if the other two flags are
        // already true.
        if (s.length() < 2) {
            nameFlag = false;
            confirmApply.setEnabled(false);
            confirmApply.setBackgroundResource(R.drawable.primary_btn_disabled);
            confirmApply.setTextColor(Color.rgb(193, 193, 193));
        } else {
            nameFlag = true;
            if (idcardFlag && contactFlag) {
                confirmApply.setEnabled(true);
                confirmApply.setBackgroundResource(R.drawable.primary_btn);
                confirmApply.setTextColor(Color.WHITE);
            }
        }
    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.idcard_input)
    void onIdCardChanged(CharSequence s) {
        // Only lengths 15 and 18 pass, and the characters themselves are not checked here. So 16
        // or 17 characters disable the button.
        if (s.length() == 15 || s.length() == 18) {
            idcardFlag = true;
            if (nameFlag && contactFlag) {
                confirmApply.setEnabled(true);
                confirmApply.setBackgroundResource(R.drawable.primary_btn);
                confirmApply.setTextColor(Color.WHITE);
            }
        } else {
            idcardFlag = false;
            confirmApply.setEnabled(false);
            confirmApply.setBackgroundResource(R.drawable.primary_btn_disabled);
            confirmApply.setTextColor(Color.rgb(193, 193, 193));
        }
    }

    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.contact_input)
    void onContactChanged(CharSequence s) {
        // Validate.isPhone alone decides, and no length check is made here.
        if (Validate.isPhone(s.toString())) {
            contactFlag = true;
            if (nameFlag && idcardFlag) {
                confirmApply.setEnabled(true);
                confirmApply.setBackgroundResource(R.drawable.primary_btn);
                confirmApply.setTextColor(Color.WHITE);
            }
        } else {
            contactFlag = false;
            confirmApply.setEnabled(false);
            confirmApply.setBackgroundResource(R.drawable.primary_btn_disabled);
            confirmApply.setTextColor(Color.rgb(193, 193, 193));
        }
    }

    @OnClick(R.id.confirm_apply)
    void confirm() {
        // The values are read from the fields at click time, and the flags only gate the button.
        Map<String, Object> param = new HashMap<>();
        param.put("userName", usernameInput.getText().toString());
        param.put("userPhone", contactInput.getText().toString());
        param.put("userIdCard", idcardInput.getText().toString());

        HttpHelper.post(HttpHelper.API.FORGET_APPLY.getApi(), param, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // One dialog is created on the first request and reused for every later one.
                if (mDialog == null) {
                    mDialog = new LoadingDialog(getActivity());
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
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络出现错误～", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply may come after the fragment has left its activity, so the handlers
                // stop when getActivity is null.
                if (getActivity() == null) return;
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                // Code 0 is success, and the page switch and the EventData post go together. Other
                // codes show the server's message and leave the form filled in.
                if (code == 0) {
                    ((ForgetAccountActivity) getActivity()).setSelected(2);
                    EventBus.getDefault().post(new EventData(2));
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fa_user_info_page, container, false);
        // The matching unregister is in onDestroyView, so each created view holds one
        // registration.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        // Starts disabled because all three flags start false and no text handler has run yet.
        confirmApply.setEnabled(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hadIntercept = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void receiveCompany(SearchCompanyItem companyItem) {
        // A company choice also resets hadIntercept, so the next back press steps back to page 0
        // again.
        companyId = companyItem.getCompanyId();
        hadIntercept = false;
    }

    @Override
    public boolean onBackPressed() {
        // The first press after a reset switches to page 0 and returns true, consuming the press.
        // The next press returns false and is left unconsumed. For example, two presses in a row
        // give page 0 and then the back action that follows when this method returns false.
        if (hadIntercept) {
            return false;
        } else {
            ((ForgetAccountActivity) getActivity()).setSelected(0);
            hadIntercept = true;
            return true;
        }
    }
}

/*
 * Password step of login. It sends the password together with the account chosen earlier in
 * LoginActivity, then either opens MainActivity or counts down the failures still allowed. A
 * watcher enables the login button only when the password has six or more characters. login reads
 * loginType and loginAccount from the host and picks the ID card or phone endpoint. On success it
 * caches the parsed UserInfo through AppContext and finishes the activity. onResume and
 * onBackPressed share hadIntercept, so the first back press after resuming goes back a page
 * instead of leaving.
 */
package com.quanozo.gsgpay.ui.user.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.MainActivity;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;
import com.quanozo.gsgpay.ui.user.LoginActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.utils.Log;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 密码登录页面
 */

public class PassFragment extends BackHandledFragment {

    /**
     * Shows how many password attempts are left after a failure.
     */
    @BindView(R.id.pass_tip)
    TextView passTip;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirm_login)
    Button confirmLogin;
    /**
     * 剩余可输错密码的次数，减到0时切换页面
     */
    int passErr = 4;

    @OnTextChanged(value = R.id.password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPassChanged(CharSequence s) {
        // Reads the field rather than s, which holds the same text.
        String pass = password.getText().toString();
        // Example: "12345" disables the button and "123456" enables it.
        if (pass.length() < 6) {
            confirmLogin.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                confirmLogin.setBackground(getResources().getDrawable(R.drawable.primary_btn_disabled));
            }
        } else {
            confirmLogin.setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                confirmLogin.setBackground(getResources().getDrawable(R.drawable.primary_btn));
            }
        }
    }

    @OnClick(R.id.confirm_login)
    void login() {
        String pass = password.getText().toString();
        String type = ((LoginActivity) getActivity()).loginType;
        String account = ((LoginActivity) getActivity()).loginAccount;
        // Both values must be set and non-empty by an earlier page. Otherwise no request is sent.
        if (type == null || account == null || type.length() < 1 || account.length() < 1) {
            Toast.makeText(getActivity(), "获取账号失败～", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pwd", pass);
        String api;
        // Only "idcard" picks the ID card endpoint. Any other type, "phone" included, uses the
        // phone endpoint with the account sent as userPhone.
        if (type.equals("idcard")) {
            api = HttpHelper.API.LOGIN_IDCARD.getApi();
            map.put("userIdCard", account);
        } else {
            api = HttpHelper.API.LOGIN_PHONE.getApi();
            map.put("userPhone", account);
        }
        HttpHelper.post(api, map, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // A new dialog is created for each request.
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
                    // The data string is mapped to UserInfo, and the response timestamp is stored
                    // on it as the last time.
                    UserInfo userInfo = JSON.parseObject(resultObj.getString("data"), UserInfo.class);
                    userInfo.setLastTime(resultObj.getLongValue("timestamp"));
                    AppContext.setUser(getActivity(), userInfo);// 缓存用户信息
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // Finishing the activity means back from MainActivity does not return to this
                    // login page.
                    getActivity().finish();
                } else {
                    // Starting from 4, the first three failures show 3, 2 and 1 attempts left, and
                    // the fourth moves the host to page 3.
                    --passErr;
                    if (passErr == 0) {
                        ((LoginActivity) getActivity()).setSelected(3);
                    } else {
                        // The button stays disabled until the next edit leaves at least six
                        // characters, when the watcher enables it again.
                        confirmLogin.setEnabled(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                            confirmLogin.setBackground(getResources().getDrawable(R.drawable.primary_btn_disabled));
                        }
                        passTip.setText("密码错误，还能再输入" + passErr + "次");
                        passTip.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    }
                }
            }
        });
    }

    /**
     * Created in onBefore and cancelled in onAfter of each request.
     */
    private LoadingDialog mDialog;
    /**
     * True once a back press has been intercepted, so that the next one goes to the host.
     */
    private boolean hadIntercept;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_pass_page, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page re-arms the interception of the first back press.
        hadIntercept = false;
    }
    @Override
    public boolean onBackPressed() {
        Log.i("Pass", "backPress:" + hadIntercept);
        if (hadIntercept) {
            return false;
        } else {
            String type = ((LoginActivity) getActivity()).loginType;
            // Clearing the text runs the watcher, which disables the login button.
            password.setText("");
            // A null or "phone" type goes back to page 0. Any other type goes to page 1.
            if (type == null || type.equals("phone")) {
                ((LoginActivity) getActivity()).setSelected(0);
            } else {
                ((LoginActivity) getActivity()).setSelected(1);
            }
            // The next back press returns false until onResume resets this flag.
            hadIntercept = true;
            return true;
        }
    }
}

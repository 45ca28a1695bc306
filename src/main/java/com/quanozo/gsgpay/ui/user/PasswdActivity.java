/*
 * Collects a new password twice in two grid inputs and enables submit only when the second entry
 * matches the first. It then posts the password, phone and token to an endpoint chosen by the
 * "type" extra. For "reg" and "forget", success is followed by a phone login with the same
 * password: the returned user is stored and the main screen opens, or the login screen opens if
 * that login is refused. For "setPass" and "setPayPass", success goes straight to the main screen.
 * Both nested requests show and cancel their loading dialog through the one mDialog field.
 */
package com.quanozo.gsgpay.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.MainActivity;
import com.quanozo.gsgpay.ui.base.BaseActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.jungly.gridpasswordview.GridPasswordView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class PasswdActivity extends BaseActivity {
    @BindView(R.id.pass_type)
    TextView passType;
    @BindView(R.id.pass_first)
    GridPasswordView firstPass;
    @BindView(R.id.pass_second)
    GridPasswordView secondPass;
    @BindView(R.id.submit)
    Button submit;
    private LoadingDialog mDialog;
    /**
     * One of "reg", "forget", "setPayPass" or "setPass". It selects both the title and the
     * endpoint. A missing extra leaves it null, and switching on a null String throws
     * NullPointerException.
     */
    private String reqType;
    /**
     * Token passed in by the captcha step. It is sent unchanged in the request body.
     */
    private String token;
    private String phone;
    /**
     * Assigned only when the first grid reaches full length. The second grid compares against it.
     */
    private String firstPwd;
    /**
     * Assigned only when both entries match. It is the value posted and then used for the
     * follow-up login.
     */
    private String secondPwd;
    @BindView(R.id.mTitle)
    TextView mTitle;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // 获取请求/返回类型
        Intent intent = this.getIntent();
        reqType = intent.getStringExtra("type");
        token = intent.getStringExtra("token");
        phone = intent.getStringExtra("phone");
        String titleText = null;
        // A type not listed leaves titleText null, so both labels are set to null.
        switch (reqType) {
            case "reg":
                titleText = "设置登录密码";
                break;
            case "forget":
                titleText = "设置登录密码";
                break;
            case "setPayPass":
                titleText = "设置支付密码";
                break;
            case "setPass":
                titleText = "设置登录密码";
                break;
        }
        passType.setText(titleText);
        mTitle.setText(titleText);
    }

    @Override
    public int getContentViewId() {
        return R.layout.passwd_activity;
    }

    @Override
    protected void initData() {
        // The two listeners enforce an order: fill the first grid, then confirm in the second.
        firstPass.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            // An edit here empties the second grid, which disables submit until it matches again.
            public void onChanged(String psw) {
                secondPass.clearPassword();
            }

            @Override
            public void onMaxLength(String psw) {
                firstPwd = psw;
            }
        });

        secondPass.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            // Any keystroke in the second grid disables submit, so a partial or edited
            // confirmation can never be sent.
            public void onChanged(String psw) {
                submit.setText("提交");
                submit.setEnabled(false);
                submit.setBackgroundResource(R.drawable.primary_btn_disabled);
                submit.setTextColor(Color.rgb(153, 153, 153));
            }

            @Override
            public void onMaxLength(String psw) {
                // Filled before the first grid ever reached full length, it counts as a mismatch.
                if (!psw.equals(firstPwd)) {
                    // Only the label changes here; submit stays disabled from the preceding
                    // onChanged call.
                    submit.setText("两次密码不一致");
                } else {
                    secondPwd = psw;
                    submit.setEnabled(true);
                    submit.setText("提交");
                    submit.setBackgroundResource(R.drawable.primary_btn);
                    submit.setTextColor(Color.WHITE);
                }
            }
        });
    }


    /**
     * "setPass" sets the login password with the SMS token, as a reset does.
     */
    @OnClick(R.id.submit)
    void submit() {
        // An unlisted type leaves the uri empty and still posts to it.
        String uri = "";
        switch (reqType) {
            case "reg":
                uri = HttpHelper.API.REGISTER.getApi();
                break;
            case "forget":
            case "setPass":
                uri = HttpHelper.API.FORGET_PASSWD.getApi();
                break;
            case "setPayPass":
                uri = HttpHelper.API.SET_PAY_PASSWD.getApi();
                break;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", phone);
        // The key is spelled exactly as shown, and the server reads it under that name.
        map.put("tocken", token);
        map.put("pwd", secondPwd);
        // onBefore opens the loading dialog and onAfter closes it, so the dialog brackets the
        // request whether it succeeds or fails.
        HttpHelper.post(uri, map, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mDialog = new LoadingDialog(PasswdActivity.this);
                mDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mDialog.cancel();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PasswdActivity.this, "网络出现错误～", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                // Code 0 means success; any other code shows the server's message and keeps the
                // user on this screen.
                if (code == 0) {
                    // Only these two types log in automatically. "setPass" uses the FORGET_PASSWD
                    // endpoint like "forget", but takes the else branch to the main screen without
                    // logging in.
                    if(reqType.equals("reg") || reqType.equals("forget")) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("userPhone", phone);
                        param.put("pwd", secondPwd);
                        // The login reuses the phone and the just-confirmed password, not the
                        // token.
                        HttpHelper.post(HttpHelper.API.LOGIN_PHONE.getApi(), param, new StringCallback() {
                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                // Closes the outer dialog before opening its own; the outer
                                // onAfter then cancels this newer one through the shared field.
                                mDialog.cancel();
                                mDialog = new LoadingDialog(PasswdActivity.this);
                                mDialog.show();
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                mDialog.cancel();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A network failure on login still opens the main screen, with no
                                // user saved.
                                goHome();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                int code = jsonObject.getIntValue("code");
                                if (code == 0) {
                                    UserInfo userInfo = JSON.parseObject(jsonObject.getString("data"), UserInfo.class);
                                    // The response timestamp is stamped onto the user before it is
                                    // saved.
                                    userInfo.setLastTime(jsonObject.getLongValue("timestamp"));
                                    AppContext.setUser(PasswdActivity.this, userInfo);
                                    goHome();
                                } else {
                                    // A non-zero login code sends the user to the login screen
                                    // instead.
                                    goLogin();
                                }
                            }
                        });
                    } else {
                    // 设置支付密码跳主页
                        goHome();
                    }

                } else {
                    Toast.makeText(PasswdActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * finish() removes this screen, so Back from the main screen does not return to password
     * entry.
     */
    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Also calls finish(), for the same reason as goHome.
     */
    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Pops any fragment back stack entry first, and leaves the activity only when that stack
        // is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}

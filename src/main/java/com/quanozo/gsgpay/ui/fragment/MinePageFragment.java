/*
 * Shows the current user's name, phone and avatar and lets them log in, log out or change the
 * avatar. Tapping the avatar while logged out opens LoginActivity; otherwise it starts an image
 * picker, onActivityResult reads the chosen image into bytes, and uploadAvatar posts them as
 * Base64 with the user's id and token. On success the new head URL is saved to the stored user,
 * the page is redrawn and an EventData with flag 1 carries the user to other subscribers. Logging
 * out clears the stored user and posts a UserStateEvent.
 */
package com.quanozo.gsgpay.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.EventData;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.data.UserStateEvent;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.user.LoginActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.widget.avatar.CricleAvatarView;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 我的页面：用户名、账号、头像（点击更换），登录 / 退出登录
 */
public class MinePageFragment extends Fragment {
    /**
     * Request code that ties onActivityResult back to the picker started in selectAvatar.
     */
    private static final int PICK_AVATAR = 1;

    @BindView(R.id.mine_avatar_box)
    CricleAvatarView mineAvatarBox;
    @BindView(R.id.mine_name_box)
    TextView mineNameBox;
    @BindView(R.id.mine_account_box)
    TextView mineAccountBox;
    @BindView(R.id.toggle_login)
    Button toggleLogin;
    private LoadingDialog mDialog;

    @OnClick(R.id.mine_avatar_box)
    void selectAvatar() {
        if (!AppContext.isLogin(getActivity())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // ACTION_GET_CONTENT with the same image type is the fallback when no installed app
        // answers ACTION_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        startActivityForResult(intent, PICK_AVATAR);
    }

    @OnClick(R.id.toggle_login)
    void toggleLogin() {
        if (AppContext.isLogin(getActivity())) {
            // The user is cleared before the event is posted, so subscribers that reread the
            // stored user on UserStateEvent, such as HomePageFragment, see the logged-out state.
            AppContext.setUser(getActivity(), null);
            EventBus.getDefault().post(new UserStateEvent());
            showUser();
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a result without a content URI.
        if (requestCode != PICK_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole image is copied into memory in 8 KB chunks and then Base64-encoded as one
            // string without line breaks, so the request field is about four thirds of the file
            // size, for example 3 MB becomes about 4 MB.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            uploadAvatar(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            Toast.makeText(getActivity(), "读取图片失败～", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadAvatar(String base64) {
        // Reads the stored user again; the picker is only started while logged in, so this expects
        // a non-null user.
        final UserInfo user = AppContext.getUser(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.getUserId());
        params.put("tocken", user.getTocken());
        params.put("userHead", base64);
        HttpHelper.post(HttpHelper.API.UPDATE_AVATAR.getApi(), params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // onBefore and onAfter surround the request, so the dialog created here is the one
                // cancelled in onAfter.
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
                // The response can arrive after the fragment has left its activity; returning then
                // avoids a Toast with a null context.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络出现错误～", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (getActivity() == null) return;
                JSONObject result = JSON.parseObject(response);
                // The reply is JSON with code 0 on success, data holding the new head URL and
                // message holding the text shown on failure.
                if (result.getIntValue("code") == 0) {
                    user.setUserHeadUrl(result.getString("data"));
                    // The updated user is written back before showUser runs, because showUser
                    // reads the user from AppContext rather than from this object.
                    AppContext.setUser(getActivity(), user);
                    showUser();
                    // Flag 1 with the user as data tells EventData subscribers that the avatar
                    // changed.
                    EventBus.getDefault().post(new EventData(1, user));
                } else {
                    Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_page, container, false);
        // Binding fills the @BindView fields and hooks the two @OnClick methods to this page's
        // views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume picks up a login completed in LoginActivity.
        showUser();
    }

    private void showUser() {
        UserInfo user = AppContext.getUser(getActivity());
        if (user == null) {
            mineNameBox.setText("未登录");
            mineAccountBox.setText("");
            toggleLogin.setText("登录");
        } else {
            mineNameBox.setText(user.getUserName());
            mineAccountBox.setText(user.getUserPhone());
            toggleLogin.setText("退出登录");
        }
        // Falls back to the bundled avatar drawable when logged out or when no head URL is stored.
        if (user == null || user.getUserHeadUrl() == null) {
            Glide.with(this).load(R.drawable.avatar).into(mineAvatarBox);
        } else {
            Glide.with(this).load(user.getUserHeadUrl()).into(mineAvatarBox);
        }
    }
}

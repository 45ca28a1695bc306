/*
 * Shows the wallet balance: it reads the stored user on every resume and redraws when a UserInfo
 * or a UserStateEvent arrives on EventBus, staying registered from onCreateView until
 * onDestroyView.
 */
package com.quanozo.gsgpay.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.data.UserStateEvent;
import com.quanozo.gsgpay.utils.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 钱包页：显示余额（money 单位为分），充值成功后随 ChargeActivity 发出的 UserInfo 更新
 */
public class HomePageFragment extends Fragment {
    private TextView homeMoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_page, container, false);
        homeMoney = (TextView) view.findViewById(R.id.home_money);
        // Paired with the unregister in onDestroyView, so events only touch homeMoney while the
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showMoney(AppContext.getUser(getActivity()));
    }

    /**
     * With no threadMode, EventBus delivers on the posting thread, so UserInfo must be posted from
     * the main thread for this view update.
     */
    @Subscribe
    public void onUserInfo(UserInfo userInfo) {
        showMoney(userInfo);
    }

    @Subscribe
    public void onUserState(UserStateEvent event) {
        showMoney(AppContext.getUser(getActivity()));
    }

    private void showMoney(UserInfo user) {
        if (user == null) {
            homeMoney.setText("未登录");
        } else {
            // A null balance shows as 0.00; money is in cents, so 12345 is shown as 123.45.
            long money = user.getMoney() == null ? 0 : user.getMoney();
            homeMoney.setText(String.format("%.2f", money / 100.0));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

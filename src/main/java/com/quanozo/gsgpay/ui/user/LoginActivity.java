/*
 * Serves as the sign-in screen, built as a four-page ViewPager (phone, ID card, password, password
 * error) plus links to other flows. The click handlers start ForgetAccountActivity, or start
 * CaptchaActivity with a "type" extra of "forget" or "reg", which match cases in CaptchaActivity's
 * title switch. A LoginEventData event from EventBus supplies the login type and account, kept in
 * public fields. Back presses defer to the registered fragment, then the fragment back stack, then
 * the default activity behaviour.
 */
package com.quanozo.gsgpay.ui.user;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;
import com.quanozo.gsgpay.ui.base.BackHandledInterface;
import com.quanozo.gsgpay.ui.base.BaseActivity;
import com.quanozo.gsgpay.ui.user.view.IDCardFragment;
import com.quanozo.gsgpay.ui.user.view.LoginEventData;
import com.quanozo.gsgpay.ui.user.view.LoginFragmentAdapter;
import com.quanozo.gsgpay.ui.user.view.PassErrFragment;
import com.quanozo.gsgpay.ui.user.view.PassFragment;
import com.quanozo.gsgpay.ui.user.view.PhoneFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements BackHandledInterface {
    private BackHandledFragment mBackHandedFragment;
    private List<Fragment> mListFragment;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private Fragment phoneFragment;
    private Fragment idCardFragment;
    private Fragment passFragment;
    private Fragment passErrFragment;
    public String loginType;
    public String loginAccount;

    /**
     * Follows the same sequence as onBackPressed but is reached through the bound back view. A
     * fragment returning true from its onBackPressed consumes the press.
     */
    @OnClick(R.id.back)
    void back() {
        if (mBackHandedFragment == null
                || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                LoginActivity.super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Nullable
    @OnClick(R.id.forget_account)
    void forgetAccount() {
        Intent intent = new Intent(LoginActivity.this, ForgetAccountActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.forget_passwd)
    void forgetPasswd() {
        Intent intent = new Intent(LoginActivity.this, CaptchaActivity.class);
        // CaptchaActivity reads this extra to choose its title, and "forget" maps to one of its
        // cases.
        intent.putExtra("type", "forget");
        startActivity(intent);
    }

    @OnClick(R.id.register)
    void register() {
        Intent intent = new Intent(LoginActivity.this, CaptchaActivity.class);
        intent.putExtra("type", "reg");
        startActivity(intent);
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
    }


    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        phoneFragment = new PhoneFragment();
        idCardFragment = new IDCardFragment();
        passFragment = new PassFragment();
        passErrFragment = new PassErrFragment();
        mListFragment = new ArrayList<Fragment>();
        mListFragment.add(phoneFragment);
        mListFragment.add(idCardFragment);
        mListFragment.add(passFragment);
        // The indexes used by setSelected follow this order: 0 phone, 1 ID card, 2 password, 3
        // password error.
        mListFragment.add(passErrFragment);
        mAdapter = new LoginFragmentAdapter(getSupportFragmentManager(), mListFragment);
        mViewPager.setAdapter(mAdapter);
    }

    public void setSelected(int curItem) {
        mViewPager.setCurrentItem(curItem);
    }

    @Override
    public int getContentViewId() {
        return R.layout.login_activity;
    }

    @Subscribe
    public void goPasswd(LoginEventData loginEventData) {
        this.loginType = loginEventData.getType();
        this.loginAccount = loginEventData.getAccount();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        if (mBackHandedFragment == null
                || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }
}

/*
 * Hosts a two-page ViewPager flow, phone entry then code entry, whose title depends on the "type"
 * intent extra. initData reads that extra into the public type field and picks a title. initView
 * builds the page list, and setSelected lets other code move between pages. A phone number posted
 * through EventBus is stored in the phone field. Back presses go first to the fragment registered
 * through setSelectedFragment, then to the fragment back stack, then to the default activity
 * behaviour.
 */
package com.quanozo.gsgpay.ui.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;
import com.quanozo.gsgpay.ui.base.BackHandledInterface;
import com.quanozo.gsgpay.ui.base.BaseActivity;
import com.quanozo.gsgpay.ui.user.captcha.CaptchaCodeFragment;
import com.quanozo.gsgpay.ui.user.captcha.CaptchaFragmentAdapter;
import com.quanozo.gsgpay.ui.user.captcha.CaptchaPhoneFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CaptchaActivity extends BaseActivity implements BackHandledInterface {

    @BindView(R.id.mTitle)
    TextView mTitle;
    /**
     * Set through setSelectedFragment; while it is null, back presses go straight to the back
     * stack.
     */
    private BackHandledFragment mBackHandedFragment;
    private List<Fragment> mListFragment;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private Fragment captchaPhoneFragment;
    private Fragment captchaCodeFragment;
    public String phone;
    public String type;

    /**
     * Makes the same decision as onBackPressed. The registered fragment may consume the press by
     * returning true; otherwise one back-stack entry is popped, or the activity's default back
     * runs when the stack is empty.
     */
    @OnClick(R.id.back)
    void back() {
        if (mBackHandedFragment == null
                || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                CaptchaActivity.super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Falls back to a direct lookup if the ButterKnife binding left mTitle unset.
        if (mTitle == null){
            mTitle = (TextView)findViewById(R.id.mTitle);
        }
        type = intent.getStringExtra("type");
        String titleText = null;
        // type must be present, since switching on a null String throws NullPointerException; a
        // value that matches no case leaves titleText null.
        switch (type) {
            case "reg":
                titleText = "注册";
                break;
            case "forget":
                titleText = "找回密码";
                break;
            case "bindPhone":
                titleText = "绑定手机";
                break;
            case "setPayPass":
                titleText = "设置支付密码";
                break;
            case "setPass":
                titleText = "设置密码";
                break;
        }
        mTitle.setText(titleText);
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        captchaPhoneFragment = new CaptchaPhoneFragment();
        captchaCodeFragment = new CaptchaCodeFragment();
        mListFragment = new ArrayList<Fragment>();
        mListFragment.add(captchaPhoneFragment);
        mListFragment.add(captchaCodeFragment);
        mAdapter = new CaptchaFragmentAdapter(getSupportFragmentManager(), mListFragment);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Indexes follow the list built in initView: 0 is the phone page and 1 is the code page.
     */
    public void setSelected(int curItem) {
        mViewPager.setCurrentItem(curItem);
    }

    @Override
    public int getContentViewId() {
        return R.layout.captcha_activity;
    }

    @Subscribe
    public void receivePhone(String phone) {
        this.phone = phone;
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

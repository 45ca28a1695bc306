/*
 * Runs a four-page account-recovery flow in a ViewPager, ordered as company search, info, finished
 * and failed pages. EventBus events switch the pages. A SearchCompanyItem event, or an EventData
 * event with flag 2, decides whether the user moves to the info page or straight to the finished
 * page. The handlers leave companyId and passTip in public fields. Back handling defers to the
 * registered fragment, then to the fragment back stack, then to the default activity behaviour.
 */
package com.quanozo.gsgpay.ui.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.EventData;
import com.quanozo.gsgpay.data.SearchCompanyItem;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;
import com.quanozo.gsgpay.ui.base.BackHandledInterface;
import com.quanozo.gsgpay.ui.base.BaseActivity;
import com.quanozo.gsgpay.ui.user.forget.FaFailedFragment;
import com.quanozo.gsgpay.ui.user.forget.FaFinishedFragment;
import com.quanozo.gsgpay.ui.user.forget.FaInfoFragment;
import com.quanozo.gsgpay.ui.user.forget.FaSearchCompanyFragment;
import com.quanozo.gsgpay.ui.user.forget.ForgetAccountFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ForgetAccountActivity extends BaseActivity implements BackHandledInterface {

    /**
     * Null until setSelectedFragment is called; after that, the back logic asks this fragment
     * first.
     */
    private BackHandledFragment mBackHandedFragment;
    private List<Fragment> mListFragment;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private Fragment faSearchCompanyFragment;
    private Fragment faInfoFragment;
    private Fragment faFinishedFragment;
    private Fragment faFailedFragment;
    public String companyId;
    public String passTip;

    @OnClick(R.id.back)
    void back() {
        if (mBackHandedFragment == null
                || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                ForgetAccountActivity.super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        faSearchCompanyFragment = new FaSearchCompanyFragment();
        faInfoFragment = new FaInfoFragment();
        faFinishedFragment = new FaFinishedFragment();
        faFailedFragment = new FaFailedFragment();
        // The list order fixes the page indexes that setSelected uses: 0 search, 1 info, 2
        // finished, 3 failed.
        mListFragment = new ArrayList<Fragment>();
        mListFragment.add(faSearchCompanyFragment);
        mListFragment.add(faInfoFragment);
        mListFragment.add(faFinishedFragment);
        mListFragment.add(faFailedFragment);
        mAdapter = new ForgetAccountFragmentAdapter(getSupportFragmentManager(), mListFragment);
        mViewPager.setAdapter(mAdapter);
    }

    public void setSelected(int curItem) {
        mViewPager.setCurrentItem(curItem);
    }

    @Override
    public int getContentViewId() {
        return R.layout.forget_account_activity;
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

    @Subscribe
    public void receiveCompany(SearchCompanyItem companyItem) {
        if (companyItem.getCompanyId() != null) {
            this.passTip = "请联系您的人事部门处理";
            this.companyId = companyItem.getCompanyId();
            setSelected(2);
        } else {
            setSelected(1);
        }
    }

    @Subscribe
    public void receiveEvent (EventData eventData){
        // Only flag 2 is handled: it sets a different passTip and also lands on the finished page,
        // while companyId keeps whatever it held. Other flags are ignored.
        if (eventData.getFlag() == 2){
            passTip = "已收到您的请求，我们会尽快处理";
            setSelected(2);
        }
    }
}

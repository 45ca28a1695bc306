package com.quanozo.gsgpay.ui.user.forget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 找回账号流程的分页适配器，页面按列表顺序排列
 */
public class ForgetAccountFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mListFragment;

    public ForgetAccountFragmentAdapter(FragmentManager fm, List<Fragment> listFragment) {
        super(fm);
        this.mListFragment = listFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return mListFragment.get(position);
    }

    @Override
    public int getCount() {
        return mListFragment.size();
    }
}

/*
 * Account recovery pager adapter that inherits all behaviour from LoginFragmentAdapter, so page i
 * is element i of the supplied fragment list.
 */
package com.quanozo.gsgpay.ui.user.forget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quanozo.gsgpay.ui.user.view.LoginFragmentAdapter;

import java.util.List;

/**
 * 找回账号流程的分页适配器，页面按列表顺序排列
 */
public class ForgetAccountFragmentAdapter extends LoginFragmentAdapter {

    public ForgetAccountFragmentAdapter(FragmentManager fm, List<Fragment> listFragment) {
        super(fm, listFragment);
    }
}

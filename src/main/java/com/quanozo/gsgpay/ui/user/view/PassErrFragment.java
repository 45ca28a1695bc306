/*
 * Shows the page for too many wrong password entries: the view is inflated from
 * login_pass_err_page without attaching it to the container, and the back key is not consumed
 * here.
 */
package com.quanozo.gsgpay.ui.user.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;

/**
 * 密码输错次数过多的页面
 */
public class PassErrFragment extends BackHandledFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_pass_err_page, container, false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}

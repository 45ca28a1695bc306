/*
 * Failure page of the account recovery flow whose only action, the know button, starts
 * MainActivity.
 */
package com.quanozo.gsgpay.ui.user.forget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.ui.MainActivity;

/**
 * 找回账号失败的页面
 */
public class FaFailedFragment extends Fragment {

    @OnClick(R.id.know)
    void know() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fa_failed_page, container, false);
        // Binding after inflation connects the know button to know(); without it the button does
        // nothing.
        ButterKnife.bind(this, view);
        return view;
    }
}

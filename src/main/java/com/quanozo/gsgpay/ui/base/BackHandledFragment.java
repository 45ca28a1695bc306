package com.quanozo.gsgpay.ui.base;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.quanozo.gsgpay.R;

/**
 * 能处理返回键的 Fragment：显示给用户时把自己设为宿主页面的当前 Fragment
 */
public abstract class BackHandledFragment extends Fragment {

    /**
     * @return true 表示已处理返回键
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()) {
            select();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            select();
        }
    }

    private void select() {
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }

    public void showMessageDialog(String msgInfo) {
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.kindly_reminder)).setMessage(msgInfo)
                .setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }
}

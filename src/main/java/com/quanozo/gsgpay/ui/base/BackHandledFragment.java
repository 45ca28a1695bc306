/*
 * Base for fragments that get the first chance at the back key: once visible, either at onStart
 * with a true visibility hint or when a pager sets the hint after it is added, it registers itself
 * with a host that implements BackHandledInterface.
 */
package com.quanozo.gsgpay.ui.base;

import android.support.v4.app.Fragment;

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

    /**
     * Expects the host to be a BaseActivity; another host makes this cast throw.
     */
    public void showMessageDialog(String msgInfo) {
        ((BaseActivity) getActivity()).showMessageDialog(msgInfo);
    }
}

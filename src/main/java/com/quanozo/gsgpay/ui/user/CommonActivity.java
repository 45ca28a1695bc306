/*
 * Hosts one bill or message fragment chosen from the intent and routes the back key through
 * whichever BackHandledFragment last reported itself visible. initView, called from
 * BaseActivity.onCreate, sets the title from the "title" extra, picks the fragment from
 * "actionType" and hands it all intent extras as its arguments.
 */
package com.quanozo.gsgpay.ui.user;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;
import com.quanozo.gsgpay.ui.base.BackHandledInterface;
import com.quanozo.gsgpay.ui.base.BaseActivity;
import com.quanozo.gsgpay.ui.user.bill.BilDetailsFragment;
import com.quanozo.gsgpay.ui.user.bill.BillListFragment;
import com.quanozo.gsgpay.ui.user.message.MessageListFragment;
import com.quanozo.gsgpay.ui.user.message.MessageTypeFragment;

/**
 * 通用页面：标题取 "title"，按 "actionType" 显示账单或消息的 Fragment，并把 intent 的参数交给它
 */
public class CommonActivity extends BaseActivity implements BackHandledInterface {
    private BackHandledFragment mBackHandedFragment;

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @Override
    protected void initView() {
        // Binding connects the back view to back(), so the on-screen arrow and the system key
        // share onBackPressed.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.mTitle)).setText(getIntent().getStringExtra("title"));
        String actionType = getIntent().getStringExtra("actionType");
        Fragment fragment;
        if ("billDetails".equals(actionType)) {
            fragment = new BilDetailsFragment();
        } else if ("messageList".equals(actionType)) {
            fragment = new MessageListFragment();
        } else if ("messageType".equals(actionType)) {
            fragment = new MessageTypeFragment();
        } else {
            fragment = new BillListFragment();
        }
        // The fragment receives every extra, so it reads whatever keys it needs from the same
        // bundle the activity was started with.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.common_container, fragment).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.common_activity;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    /**
     * The selected fragment is asked first; only when none is selected or it declines does the
     * activity pop its own back stack, and with an empty stack the default handling closes the
     * page.
     */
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

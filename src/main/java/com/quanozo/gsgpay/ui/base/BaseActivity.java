/*
 * Base activity that fixes the startup order for every subclass: onCreate sets the layout from
 * getContentViewId, registers with the default EventBus, then calls initView and initData, so both
 * run with the views inflated and events already subscribed. onDestroy unregisters before the
 * superclass teardown.
 */
package com.quanozo.gsgpay.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.EventData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类：设置布局、注册 EventBus，再依次调用 initView 与 initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // EventBus refuses to register a class with no @Subscribe method; onEventMainThread below
        // gives every subclass one.
        EventBus.getDefault().register(this);
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Subclasses that need the saved state override this; the default drops it.
     */
    protected void initView(Bundle saveInstance) {
        initView();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract int getContentViewId();

    public void showMessageDialog(String msgInfo) {
        // The positive button only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(getString(R.string.kindly_reminder)).setMessage(msgInfo)
                .setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData event) {
    }
}

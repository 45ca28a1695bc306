/*
 * Fills the three view fields of MessageListFragment from the inflated layout by id, throwing with
 * the quoted field name if a view is missing or of the wrong type. unbind nulls the fields again
 * so the fragment no longer holds its old views. No click handlers are attached here.
 */
package com.quanozo.gsgpay.ui.user.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.widget.refresh.PullToRefreshView;

public class MessageListFragment_ViewBinding<T extends MessageListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MessageListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshMessageList = Utils.findRequiredViewAsType(source, R.id.refresh_common, "field 'refreshMessageList'", PullToRefreshView.class);
        target.messageListView = Utils.findRequiredViewAsType(source, R.id.list_common_info, "field 'messageListView'", ListView.class);
        target.messageEmpty = Utils.findRequiredViewAsType(source, R.id.ll_common_empty, "field 'messageEmpty'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshMessageList = null;
        target.messageListView = null;
        target.messageEmpty = null;

        this.target = null;
    }
}

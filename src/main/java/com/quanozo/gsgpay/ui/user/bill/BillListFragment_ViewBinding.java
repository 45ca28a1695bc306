/*
 * Connects a BillListFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it and stores it in the fragment's fields, and it sends clicks on the empty panel
 * to errorRefresh. unbind undoes all of this and may be called only once.
 */
package com.quanozo.gsgpay.ui.user.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.widget.refresh.PullToRefreshView;

public class BillListFragment_ViewBinding<T extends BillListFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener, which holds a reference to the fragment.
     */
    private View billListEmptyView;

    @UiThread
    public BillListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing or wrongly typed view throws at bind time, and the quoted field name appears
        // in the message.
        target.refreshBillList = Utils.findRequiredViewAsType(source, R.id.refresh_common, "field 'refreshBillList'", PullToRefreshView.class);
        target.billListView = Utils.findRequiredViewAsType(source, R.id.list_common_info, "field 'billListView'", ListView.class);
        target.commonPrompt = Utils.findRequiredViewAsType(source, R.id.iv_common_prompt, "field 'commonPrompt'", ImageView.class);
        target.notHavePrompt = Utils.findRequiredViewAsType(source, R.id.not_have_prompt, "field 'notHavePrompt'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_common_empty, "field 'billListEmpty' and method 'errorRefresh'");
        target.billListEmpty = Utils.castView(view, R.id.ll_common_empty, "field 'billListEmpty'", LinearLayout.class);
        billListEmptyView = view;
        // Debounced, so a quick second tap that comes before the first is handled is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.errorRefresh();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind again after the bindings are cleared throws IllegalStateException instead
        // of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshBillList = null;
        target.billListView = null;
        target.commonPrompt = null;
        target.notHavePrompt = null;
        target.billListEmpty = null;

        billListEmptyView.setOnClickListener(null);
        billListEmptyView = null;

        this.target = null;
    }
}

/*
 * Binds the bill-detail fragment's views, resolving each ID in the inflated layout and assigning
 * it to the matching field. It also makes the empty view call errorRefresh() when tapped. unbind()
 * reverses all of this so the fragment keeps no view references. Each lookup throws at bind time
 * if an ID is missing or the view has a different type.
 */
package com.quanozo.gsgpay.ui.user.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class BilDetailsFragment_ViewBinding<T extends BilDetailsFragment> implements Unbinder {
  protected T target;

  private View billDetailEmptyView;

  @UiThread
  public BilDetailsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and type-checks; the string names the field in any error.
    target.billState = Utils.findRequiredViewAsType(source, R.id.tv_bill_state, "field 'billState'", TextView.class);
    target.billMoney = Utils.findRequiredViewAsType(source, R.id.tv_bill_money, "field 'billMoney'", TextView.class);
    target.billTarget = Utils.findRequiredViewAsType(source, R.id.tv_bill_target, "field 'billTarget'", TextView.class);
    target.billTime = Utils.findRequiredViewAsType(source, R.id.tv_bill_time, "field 'billTime'", TextView.class);
    target.billType = Utils.findRequiredViewAsType(source, R.id.tv_bill_type, "field 'billType'", TextView.class);
    target.billNumber = Utils.findRequiredViewAsType(source, R.id.tv_bill_number, "field 'billNumber'", TextView.class);
    target.billLayout = Utils.findRequiredViewAsType(source, R.id.bill_layout, "field 'billLayout'", LinearLayout.class);
    // One view is both a field and a click target, so it is looked up untyped first, then cast for
    // the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.ll_common_empty, "field 'billDetailEmpty' and method 'errorRefresh'");
    target.billDetailEmpty = Utils.castView(view, R.id.ll_common_empty, "field 'billDetailEmpty'", LinearLayout.class);
    // Kept only so unbind() can remove its listener.
    billDetailEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.errorRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field lets the fragment outlive its view without holding on to it.
    target.billState = null;
    target.billMoney = null;
    target.billTarget = null;
    target.billTime = null;
    target.billType = null;
    target.billNumber = null;
    target.billLayout = null;
    target.billDetailEmpty = null;

    // The listener captures target, so it is detached before target is cleared.
    billDetailEmptyView.setOnClickListener(null);
    billDetailEmptyView = null;

    this.target = null;
  }
}

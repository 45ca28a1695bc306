/*
 * Fills the three text fields of a bill-list row holder from the row's view, and clears them again
 * in unbind(). No click listeners are bound here.
 */
package com.quanozo.gsgpay.ui.user.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class BillListAdapter$ViewHolder_ViewBinding<T extends BillListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BillListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the ID or the view is not a TextView.
    target.billTitle = Utils.findRequiredViewAsType(source, R.id.tv_bill_title, "field 'billTitle'", TextView.class);
    target.billTime = Utils.findRequiredViewAsType(source, R.id.tv_bill_time, "field 'billTime'", TextView.class);
    target.billMoney = Utils.findRequiredViewAsType(source, R.id.tv_bill_money, "field 'billMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind(), since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the row's views from the holder.
    target.billTitle = null;
    target.billTime = null;
    target.billMoney = null;

    this.target = null;
  }
}

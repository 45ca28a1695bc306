/*
 * Connects ChargeActivity to its layout. The constructor looks up the title and the amount grid
 * and assigns them to the activity's fields. It then attaches an item-click listener that forwards
 * the clicked position to onSelectMoneyClick, plus debounced click listeners that forward the
 * back, wxpay, alipay and gspay views to the matching methods. Each listened-to view is kept in a
 * field so unbind can detach its listener. unbind nulls the activity's fields, removes every
 * listener and clears target, so calling it twice throws.
 */
package com.quanozo.gsgpay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.widget.grid.GridButtonView;

public class ChargeActivity_ViewBinding<T extends ChargeActivity> implements Unbinder {
  protected T target;

  private View gridBtnsView;

  private View backView;

  private View wxpayView;

  private View alipayView;

  private View gspayView;

  @UiThread
  public ChargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_head_title = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tv_head_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.grid_btns, "field 'gridButtonView' and method 'onSelectMoneyClick'");
    target.gridButtonView = Utils.castView(view, R.id.grid_btns, "field 'gridButtonView'", GridButtonView.class);
    gridBtnsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position p2 is forwarded. This item listener has no debouncing, unlike the
        // click listeners below.
        target.onSelectMoneyClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.wxpay, "method 'wxpay'");
    wxpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxpay();
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay, "method 'alipay'");
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.gspay, "method 'gspay'");
    gspayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gspay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_head_title = null;
    target.gridButtonView = null;

    ((AdapterView<?>) gridBtnsView).setOnItemClickListener(null);
    // The grid's item listener was set to null just above, before this reference is dropped.
    gridBtnsView = null;
    backView.setOnClickListener(null);
    backView = null;
    wxpayView.setOnClickListener(null);
    wxpayView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
    gspayView.setOnClickListener(null);
    gspayView = null;

    this.target = null;
  }
}

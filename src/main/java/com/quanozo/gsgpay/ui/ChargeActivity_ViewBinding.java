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

/**
 * Connects the grid and the four buttons to ChargeActivity; the saved views let unbind take off
 * exactly the listeners set here.
 */
public class ChargeActivity_ViewBinding<T extends ChargeActivity> implements Unbinder {
  protected T target;

  private View view2131492970;

  private View view2131493027;

  private View view2131492972;

  private View view2131492973;

  private View view2131492974;

  @UiThread
  public ChargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_head_title = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tv_head_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.grid_btns, "field 'gridButtonView' and method 'onSelectMoneyClick'");
    target.gridButtonView = Utils.castView(view, R.id.grid_btns, "field 'gridButtonView'", GridButtonView.class);
    view2131492970 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the activity uses it as an index into moneys.
        target.onSelectMoneyClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131493027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.wxpay, "method 'wxpay'");
    view2131492972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxpay();
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay, "method 'alipay'");
    view2131492973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.gspay, "method 'gspay'");
    view2131492974 = view;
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
    // Calling unbind twice throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_head_title = null;
    target.gridButtonView = null;

    ((AdapterView<?>) view2131492970).setOnItemClickListener(null);
    view2131492970 = null;
    view2131493027.setOnClickListener(null);
    view2131493027 = null;
    view2131492972.setOnClickListener(null);
    view2131492972 = null;
    view2131492973.setOnClickListener(null);
    view2131492973 = null;
    view2131492974.setOnClickListener(null);
    view2131492974 = null;

    this.target = null;
  }
}

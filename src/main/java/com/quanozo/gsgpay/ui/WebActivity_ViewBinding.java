/*
 * Butter Knife binding for WebActivity: the title and the error layout become fields, a click on
 * the error layout calls reload and a click on back calls back, and unbind removes both listeners
 * and clears the fields.
 */
package com.quanozo.gsgpay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

/**
 * Binds WebActivity's title and error view; back and a tap on the error view go to back() and reload().
 */
public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  protected T target;

  private View reloadView;

  private View backView;

  @UiThread
  public WebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    // The same loading_err view is both the loadingErr field and the click source for reload, so
    // tapping the error layout retries the load.
    view = Utils.findRequiredView(source, R.id.loading_err, "field 'loadingErr' and method 'reload'");
    target.loadingErr = Utils.castView(view, R.id.loading_err, "field 'loadingErr'", LinearLayout.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTitle = null;
    target.loadingErr = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

/*
 * Wires the back view of a ForgetAccountActivity to its back method through a debouncing click
 * listener, keeping the view so unbind can detach the listener. unbind clears the target and
 * throws IllegalStateException if called a second time.
 */
package com.quanozo.gsgpay.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class ForgetAccountActivity_ViewBinding<T extends ForgetAccountActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public ForgetAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists in source.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

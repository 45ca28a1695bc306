/*
 * Connects the view with id back inside source to target.back() through a debounced click
 * listener, and unbind() detaches that listener and drops both references.
 */
package com.quanozo.gsgpay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class ScanerActivity_ViewBinding<T extends ScanerActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public ScanerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id, naming the 'back' method in the message.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind() call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

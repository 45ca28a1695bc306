/*
 * Links the know button of FaFailedFragment to its know method. The constructor finds the required
 * view and sets a debouncing click listener, and unbind removes that listener and clears the
 * references. No fields of the fragment are assigned, only the click route.
 */
package com.quanozo.gsgpay.ui.user.forget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class FaFailedFragment_ViewBinding<T extends FaFailedFragment> implements Unbinder {
  protected T target;

  private View knowView;

  @UiThread
  public FaFailedFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.know, "method 'know'");
    knowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.know();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    knowView.setOnClickListener(null);
    knowView = null;

    this.target = null;
  }
}

/*
 * Binds the back view's clicks to MessageActivity.back() through a debouncing listener, and undoes
 * the binding in unbind().
 */
package com.quanozo.gsgpay.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public MessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing R.id.back makes this throw at bind time instead of failing later on click.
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
    // Calling unbind() again after it has completed throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The listener captures target, so clearing it lets the activity be released.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

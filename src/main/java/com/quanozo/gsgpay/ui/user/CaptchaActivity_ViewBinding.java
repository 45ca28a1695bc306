/*
 * Butter Knife binding for CaptchaActivity: the mTitle text view becomes a field and a click on
 * back calls back through a debouncing listener; unbind removes the listener and clears both
 * references.
 */
package com.quanozo.gsgpay.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

/**
 * Binds CaptchaActivity's title and its back click.
 */
public class CaptchaActivity_ViewBinding<T extends CaptchaActivity> implements Unbinder {
  protected T target;

  /**
   * The back view has no field on the target, so this is the only handle unbind has to remove its
   * listener.
   */
  private View backView;

  @UiThread
  public CaptchaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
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

    target.mTitle = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

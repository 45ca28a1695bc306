/*
 * Binds four views of a LoginActivity (back, forget-account, forget-password and register), each
 * to the same-named target method through a debouncing click listener. The constructor stores each
 * view in its own field so that unbind can later detach the listeners. unbind also drops the
 * target reference and throws IllegalStateException if called again.
 */
package com.quanozo.gsgpay.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View forgetAccountView;

  private View forgetPasswdView;

  private View registerView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local variable is reused for each lookup; the fields, not this local, keep the
    // references that unbind needs.
    View view;
    // findRequiredView throws when the id is absent from source, so the layout must contain all
    // four views.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_account, "method 'forgetAccount'");
    forgetAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_passwd, "method 'forgetPasswd'");
    forgetPasswdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPasswd();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    backView.setOnClickListener(null);
    backView = null;
    forgetAccountView.setOnClickListener(null);
    forgetAccountView = null;
    forgetPasswdView.setOnClickListener(null);
    forgetPasswdView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}

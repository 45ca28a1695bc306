/*
 * Binds PassFragment's password field, tip label and login button to views found under a source
 * view, and wires the password field's after-text events to onPassChanged and debounced button
 * clicks to login. The constructor looks up each required view and stores it on the target. It
 * keeps the two views that carry listeners here, so unbind can detach those listeners later.
 * unbind must run once: it clears the target's fields, removes the watcher and the click listener,
 * and throws on a second call.
 */
package com.quanozo.gsgpay.ui.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class PassFragment_ViewBinding<T extends PassFragment> implements Unbinder {
  protected T target;

  private View passwordView;

  private TextWatcher passwordTextWatcher;

  private View confirmLoginView;

  @UiThread
  public PassFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.password, "field 'password' and method 'onPassChanged'");
    target.password = Utils.castView(view, R.id.password, "field 'password'", EditText.class);
    passwordView = view;
    // Only afterTextChanged forwards anything, so onPassChanged receives the whole field text once
    // per edit, after the change is applied.
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // castParam passes the Editable to onPassChanged as a CharSequence, which is the parameter
        // type that method declares.
        target.onPassChanged(Utils.<CharSequence>castParam(editable, "afterTextChanged", 0, "onPassChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    target.passTip = Utils.findRequiredViewAsType(source, R.id.pass_tip, "field 'passTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_login, "field 'confirmLogin' and method 'login'");
    target.confirmLogin = Utils.castView(view, R.id.confirm_login, "field 'confirmLogin'", Button.class);
    confirmLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call fails here instead of
    // dereferencing null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.password = null;
    target.passTip = null;
    target.confirmLogin = null;

    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;

    confirmLoginView.setOnClickListener(null);
    confirmLoginView = null;

    // Clearing target last makes any later unbind hit the already-cleared check.
    this.target = null;
  }
}

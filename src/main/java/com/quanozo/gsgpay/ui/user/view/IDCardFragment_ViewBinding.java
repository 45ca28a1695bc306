/*
 * Connects IDCardFragment's fields and handlers to the views of its layout, and later removes
 * them. The constructor looks up each required view, assigns the confirm button and the input, and
 * adds click listeners for confirm and the phone switch. It also adds one TextWatcher that feeds
 * both onIdCardChanged overloads. unbind reverses each step and throws if it is called a second
 * time.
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

public class IDCardFragment_ViewBinding<T extends IDCardFragment> implements Unbinder {
  protected T target;

  /**
   * These view and watcher references are kept only so that unbind can detach what was attached
   * here.
   */
  private View confirmIdCardView;
  private View idCardInputView;
  private TextWatcher idCardInputTextWatcher;
  private View switchPhoneView;

  @UiThread
  public IDCardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view serves as the field and as the click target, so it is looked up once and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.confirm_idcard, "field 'confirmIdCard' and method 'confirmIdCard'");
    target.confirmIdCard = Utils.castView(view, R.id.confirm_idcard, "field 'confirmIdCard'", Button.class);
    confirmIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmIdCard();
      }
    });
    // One lookup covers the field and both handlers. A missing id fails with this description.
    view = Utils.findRequiredView(source, R.id.idcard_input, "field 'idCardInput', method 'onIdCardChanged', and method 'onIdCardChanged'");
    target.idCardInput = Utils.castView(view, R.id.idcard_input, "field 'idCardInput'", EditText.class);
    idCardInputView = view;
    // The four-argument overload runs in onTextChanged and the one-argument overload in
    // afterTextChanged, which fixes the reset-then-validate order within each edit.
    idCardInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onIdCardChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // castParam passes the Editable on as the CharSequence that the handler expects.
        target.onIdCardChanged(Utils.<CharSequence>castParam(s, "afterTextChanged", 0, "onIdCardChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(idCardInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.switch_phone, "method 'switchPhone'");
    switchPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.confirmIdCard = null;
    target.idCardInput = null;

    // Listeners are cleared before the references are dropped, so the views stop calling into the
    // fragment.
    confirmIdCardView.setOnClickListener(null);
    confirmIdCardView = null;
    ((TextView) idCardInputView).removeTextChangedListener(idCardInputTextWatcher);
    idCardInputTextWatcher = null;
    idCardInputView = null;
    switchPhoneView.setOnClickListener(null);
    switchPhoneView = null;

    this.target = null;
  }
}

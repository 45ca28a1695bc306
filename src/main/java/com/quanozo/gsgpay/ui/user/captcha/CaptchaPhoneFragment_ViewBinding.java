/*
 * Connects CaptchaPhoneFragment to its layout. The constructor finds the button and the phone
 * field in the source view, stores them in the fragment's fields, and routes clicks to
 * confirmPhone and text changes to onPhoneChanged. unbind undoes each step and clears the
 * references, and it may run only once per binding.
 */
package com.quanozo.gsgpay.ui.user.captcha;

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

/**
 * Holds the fragment from construction until unbind, and null marks the binding as cleared.
 */
public class CaptchaPhoneFragment_ViewBinding<T extends CaptchaPhoneFragment> implements Unbinder {
  protected T target;

  private View captchaPhoneView;

  private View phoneInputView;
  private TextWatcher phoneInputTextWatcher;

  @UiThread
  public CaptchaPhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an IllegalStateException that quotes this description when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.captcha_phone, "field 'captchaPhone' and method 'confirmPhone'");
    target.captchaPhone = Utils.castView(view, R.id.captcha_phone, "field 'captchaPhone'", Button.class);
    captchaPhoneView = view;
    // Butter Knife's debouncing listener collapses quick repeated taps into a single confirmPhone
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_input, "field 'phoneInput' and method 'onPhoneChanged'");
    target.phoneInput = Utils.castView(view, R.id.phone_input, "field 'phoneInput'", EditText.class);
    phoneInputView = view;
    phoneInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Only afterTextChanged is forwarded, so onPhoneChanged reads the field once the edit is
      // complete.
      @Override
      public void afterTextChanged(Editable p0) {
        // castParam passes the Editable through as the CharSequence argument that onPhoneChanged
        // declares.
        target.onPhoneChanged(Utils.castParam(p0, "afterTextChanged", 0, "onPhoneChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(phoneInputTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.captchaPhone = null;
    target.phoneInput = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // handlers that point back at the fragment.
    captchaPhoneView.setOnClickListener(null);
    captchaPhoneView = null;
    ((TextView) phoneInputView).removeTextChangedListener(phoneInputTextWatcher);
    phoneInputTextWatcher = null;
    phoneInputView = null;

    this.target = null;
  }
}

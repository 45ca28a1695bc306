/*
 * Connects PhoneFragment to its layout. The phone input is stored in phoneInput, its after-text
 * events are forwarded to onPhoneChanged, and debounced clicks on the switch-card view call
 * switchCard. The switch-card view is never stored on the fragment; it is kept here only so unbind
 * can remove its click listener. unbind undoes the constructor's wiring, and a second call throws.
 */
package com.quanozo.gsgpay.ui.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class PhoneFragment_ViewBinding<T extends PhoneFragment> implements Unbinder {
  protected T target;

  private View phoneInputView;

  private TextWatcher phoneInputTextWatcher;

  private View switchCardView;

  @UiThread
  public PhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.phone_input, "field 'phoneInput' and method 'onPhoneChanged'");
    target.phoneInput = Utils.castView(view, R.id.phone_input, "field 'phoneInput'", EditText.class);
    phoneInputView = view;
    // The watcher ignores the before and during callbacks, so onPhoneChanged sees the complete
    // text after each edit.
    phoneInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onPhoneChanged(Utils.<CharSequence>castParam(editable, "afterTextChanged", 0, "onPhoneChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(phoneInputTextWatcher);
    // This view is looked up only for its click handler, which is why no field on the target is
    // assigned.
    view = Utils.findRequiredView(source, R.id.switch_card, "method 'switchCard'");
    switchCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks the bindings as already released, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneInput = null;

    ((TextView) phoneInputView).removeTextChangedListener(phoneInputTextWatcher);
    phoneInputTextWatcher = null;
    phoneInputView = null;

    switchCardView.setOnClickListener(null);
    switchCardView = null;

    // Nulling target last lets the check above catch any further unbind call.
    this.target = null;
  }
}

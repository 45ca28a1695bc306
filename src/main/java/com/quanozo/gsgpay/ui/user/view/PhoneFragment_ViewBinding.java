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

/**
 * Binds PhoneFragment's input and the switch_card click; unbind() detaches both listeners and
 * clears the references.
 */
public class PhoneFragment_ViewBinding<T extends PhoneFragment> implements Unbinder {
  protected T target;

  private View view2131558518;

  private TextWatcher view2131558518TextWatcher;

  private View view2131558552;

  @UiThread
  public PhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if phone_input is missing from the layout.
    view = Utils.findRequiredView(source, R.id.phone_input, "field 'phoneInput' and method 'onPhoneChanged'");
    target.phoneInput = Utils.castView(view, R.id.phone_input, "field 'phoneInput'", EditText.class);
    view2131558518 = view;
    view2131558518TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Only the after-change callback forwards, matching the AFTER_TEXT_CHANGED choice on
        // onPhoneChanged.
        target.onPhoneChanged(Utils.<CharSequence>castParam(editable, "afterTextChanged", 0, "onPhoneChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(view2131558518TextWatcher);
    // switch_card has no field in the fragment; only its click listener is kept so unbind can
    // clear it.
    view = Utils.findRequiredView(source, R.id.switch_card, "method 'switchCard'");
    view2131558552 = view;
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
    // Calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneInput = null;

    ((TextView) view2131558518).removeTextChangedListener(view2131558518TextWatcher);
    view2131558518TextWatcher = null;
    view2131558518 = null;

    view2131558552.setOnClickListener(null);
    view2131558552 = null;

    this.target = null;
  }
}

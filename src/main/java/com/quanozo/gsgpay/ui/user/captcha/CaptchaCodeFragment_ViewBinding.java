/*
 * Assigns the eight views of CaptchaCodeFragment into its fields and attaches the fragment's
 * handlers. Debounced clicks on the resend and submit views call resend() and submit(). A
 * TextWatcher on the code input forwards each onTextChanged call to onCodeChanged(). unbind()
 * nulls the fields, detaches the three listeners and clears the target. A second call to unbind()
 * throws.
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

public class CaptchaCodeFragment_ViewBinding<T extends CaptchaCodeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View resendCaptchaView;

  private View codeInputView;

  private View submitView;

  /**
   * Held in a field because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher codeInputTextWatcher;

  @UiThread
  public CaptchaCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.captchaTip = Utils.findRequiredViewAsType(source, R.id.captcha_tip, "field 'captchaTip'", TextView.class);
    // A single lookup serves both the field and the click handler. The description names both for
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.resend_captcha, "field 'resendCaptcha' and method 'resend'");
    target.resendCaptcha = Utils.castView(view, R.id.resend_captcha, "field 'resendCaptcha'", Button.class);
    resendCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resend();
      }
    });
    target.code1 = Utils.findRequiredViewAsType(source, R.id.code1, "field 'code1'", TextView.class);
    target.code2 = Utils.findRequiredViewAsType(source, R.id.code2, "field 'code2'", TextView.class);
    target.code3 = Utils.findRequiredViewAsType(source, R.id.code3, "field 'code3'", TextView.class);
    target.code4 = Utils.findRequiredViewAsType(source, R.id.code4, "field 'code4'", TextView.class);
    // Same pattern as resend: the view is cast into the field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.code, "field 'codeInput' and method 'onCodeChanged'");
    target.codeInput = Utils.castView(view, R.id.code, "field 'codeInput'", EditText.class);
    codeInputView = view;
    // Only onTextChanged forwards anything; the before and after callbacks are left empty.
    codeInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Passes the full current text on every edit, which is why onCodeChanged redraws all four
        // boxes each time.
        target.onCodeChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(codeInputTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.captchaTip = null;
    target.resendCaptcha = null;
    target.code1 = null;
    target.code2 = null;
    target.code3 = null;
    target.code4 = null;
    target.submit = null;
    target.codeInput = null;

    // Clearing the listeners drops the closures that reference the fragment.
    resendCaptchaView.setOnClickListener(null);
    resendCaptchaView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    ((TextView) codeInputView).removeTextChangedListener(codeInputTextWatcher);
    codeInputTextWatcher = null;
    codeInputView = null;

    this.target = null;
  }
}

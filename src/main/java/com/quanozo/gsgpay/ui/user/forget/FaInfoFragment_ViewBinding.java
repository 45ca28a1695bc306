/*
 * Wires FaInfoFragment to its layout. Three EditTexts are stored in the fragment, and each gets a
 * TextWatcher whose onTextChanged calls the matching validation handler. The confirm button's
 * clicks reach confirm through a debouncing listener. unbind nulls the fragment's fields, removes
 * every watcher and the click listener, and clears target. The view and watcher fields are kept so
 * that unbind can find exactly what to remove.
 */
package com.quanozo.gsgpay.ui.user.forget;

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
 * Null after unbind, which makes a second unbind throw.
 */
public class FaInfoFragment_ViewBinding<T extends FaInfoFragment> implements Unbinder {
  protected T target;

  private View usernameInputView;
  private TextWatcher usernameInputTextWatcher;
  private View idcardInputView;
  private TextWatcher idcardInputTextWatcher;
  private View contactInputView;
  private TextWatcher contactInputTextWatcher;

  private View confirmApplyView;

  @UiThread
  public FaInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.username_input, "field 'usernameInput' and method 'onNameChanged'");
    target.usernameInput = Utils.castView(view, R.id.username_input, "field 'usernameInput'", EditText.class);
    usernameInputView = view;
    // Only onTextChanged forwards, so onNameChanged sees the new text during each edit, while
    // beforeTextChanged and afterTextChanged do nothing.
    usernameInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNameChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(usernameInputTextWatcher);
    // Same pattern as the name field: look up the view, cast it into the field, then attach a
    // watcher that forwards onTextChanged to onIdCardChanged.
    view = Utils.findRequiredView(source, R.id.idcard_input, "field 'idcardInput' and method 'onIdCardChanged'");
    target.idcardInput = Utils.castView(view, R.id.idcard_input, "field 'idcardInput'", EditText.class);
    idcardInputView = view;
    idcardInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onIdCardChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(idcardInputTextWatcher);
    // Same pattern again for the contact field, forwarding to onContactChanged.
    view = Utils.findRequiredView(source, R.id.contact_input, "field 'contactInput' and method 'onContactChanged'");
    target.contactInput = Utils.castView(view, R.id.contact_input, "field 'contactInput'", EditText.class);
    contactInputView = view;
    contactInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onContactChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(contactInputTextWatcher);
    // The button is both a field, which the text handlers enable and style, and the click source
    // for confirm.
    view = Utils.findRequiredView(source, R.id.confirm_apply, "field 'confirmApply' and method 'confirm'");
    target.confirmApply = Utils.castView(view, R.id.confirm_apply, "field 'confirmApply'", Button.class);
    confirmApplyView = view;
    // Debouncing keeps a fast double tap from sending two applications.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears each field that the constructor assigned on the fragment.
    target.usernameInput = null;
    target.idcardInput = null;
    target.contactInput = null;
    target.confirmApply = null;

    ((TextView) usernameInputView).removeTextChangedListener(usernameInputTextWatcher);
    // Each watcher is removed from its TextView before both references are dropped, so the
    // EditTexts stop calling into the fragment.
    usernameInputTextWatcher = null;
    usernameInputView = null;
    ((TextView) idcardInputView).removeTextChangedListener(idcardInputTextWatcher);
    idcardInputTextWatcher = null;
    idcardInputView = null;
    ((TextView) contactInputView).removeTextChangedListener(contactInputTextWatcher);
    contactInputTextWatcher = null;
    contactInputView = null;

    confirmApplyView.setOnClickListener(null);
    confirmApplyView = null;

    this.target = null;
  }
}

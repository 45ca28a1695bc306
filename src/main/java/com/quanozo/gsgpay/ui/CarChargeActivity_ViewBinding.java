/*
 * Connects CarChargeActivity to its layout. The constructor looks up the title, password field,
 * charge button and back view by id, and assigns the first three to the activity's fields. It then
 * attaches a text watcher and click listeners that forward to onPwdChanged, carCharge and back.
 * The extra view references and the watcher are kept only so unbind can detach exactly what was
 * attached. unbind nulls the activity's fields, removes the listeners and clears target, so a
 * second call throws.
 */
package com.quanozo.gsgpay.ui;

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

public class CarChargeActivity_ViewBinding<T extends CarChargeActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View btnCarChargeView;

  private View editCarPwdView;

  private TextWatcher editCarPwdTextWatcher;

  @UiThread
  public CarChargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_head_title = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tv_head_title'", TextView.class);
    // A required lookup throws when the id is absent from source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.edit_car_pwd, "field 'edit_car_pwd' and method 'onPwdChanged'");
    target.edit_car_pwd = Utils.castView(view, R.id.edit_car_pwd, "field 'edit_car_pwd'", EditText.class);
    editCarPwdView = view;
    // Only afterTextChanged forwards, so onPwdChanged runs once per edit with the full text after
    // the change.
    editCarPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // castParam converts the Editable to the CharSequence parameter that onPwdChanged
        // declares.
        target.onPwdChanged(Utils.castParam(p0, "afterTextChanged", 0, "onPwdChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(editCarPwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_car_charge, "field 'btn_car_charge' and method 'carCharge'");
    target.btn_car_charge = Utils.castView(view, R.id.btn_car_charge, "field 'btn_car_charge'", Button.class);
    btnCarChargeView = view;
    // The debouncing listener filters rapid repeat taps before calling carCharge.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carCharge();
      }
    });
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
    // Throws if unbind is called a second time, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_head_title = null;
    target.edit_car_pwd = null;
    target.btn_car_charge = null;

    ((TextView) editCarPwdView).removeTextChangedListener(editCarPwdTextWatcher);
    // Removal needs the same watcher instance that was added, which is why it was kept in a field.
    editCarPwdTextWatcher = null;
    editCarPwdView = null;

    btnCarChargeView.setOnClickListener(null);
    btnCarChargeView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last. The null target is what the check at the top uses to reject a second unbind.
    this.target = null;
  }
}

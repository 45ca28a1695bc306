/*
 * Assigns the views of PasswdActivity from the inflated layout into its annotated fields and
 * routes debounced clicks on the submit view to submit(); unbind() reverses both steps.
 */
package com.quanozo.gsgpay.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class PasswdActivity_ViewBinding<T extends PasswdActivity> implements Unbinder {
  protected T target;

  private View submitView;

  @UiThread
  public PasswdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.passType = Utils.findRequiredViewAsType(source, R.id.pass_type, "field 'passType'", TextView.class);
    target.firstPass = Utils.findRequiredViewAsType(source, R.id.pass_first, "field 'firstPass'", GridPasswordView.class);
    target.secondPass = Utils.findRequiredViewAsType(source, R.id.pass_second, "field 'secondPass'", GridPasswordView.class);
    View view;
    // One lookup serves both the submit field and its click handler. The view is kept so unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.passType = null;
    target.firstPass = null;
    target.secondPass = null;
    target.submit = null;

    // Detaching the listener drops the click closure, which holds a reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}

/*
 * Binds FaFinishedFragment to its layout. The constructor looks up pass_tip as a TextView into the
 * fragment's passTip field and routes debounced clicks on know to know(). unbind nulls passTip,
 * drops the click listener and clears the binding.
 */
package com.quanozo.gsgpay.ui.user.forget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class FaFinishedFragment_ViewBinding<T extends FaFinishedFragment> implements Unbinder {
  protected T target;

  private View knowView;

  @UiThread
  public FaFinishedFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call, since this view needs only a field and
    // no listener.
    target.passTip = Utils.findRequiredViewAsType(source, R.id.pass_tip, "field 'passTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.know, "method 'know'");
    knowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.know();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.passTip = null;

    knowView.setOnClickListener(null);
    knowView = null;

    this.target = null;
  }
}

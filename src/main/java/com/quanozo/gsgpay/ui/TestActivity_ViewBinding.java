/*
 * Butter Knife binding for TestActivity: it fills four fields, ties clicks on three views to
 * download, ok and back, and unbind undoes all of it. The clickable views are kept in fields so
 * unbind can remove their listeners; the back view has no field on the target, so backView is its
 * only reference.
 */
package com.quanozo.gsgpay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

/**
 * Binds TestActivity's fields and its back, ok and download clicks.
 */
public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the start_download view.
   */
  private View downloadView;

  private View okView;

  private View backView;

  @UiThread
  public TestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tv_head_title = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tv_head_title'", TextView.class);
    target.address_input = Utils.findRequiredViewAsType(source, R.id.address_input, "field 'address_input'", EditText.class);
    // One lookup serves both the start_download field and the download click handler.
    view = Utils.findRequiredView(source, R.id.start_download, "field 'start_download' and method 'download'");
    target.start_download = Utils.castView(view, R.id.start_download, "field 'start_download'", Button.class);
    downloadView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls download once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'ok'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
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
    // Target is nulled at the end, so a second unbind throws here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.start_download = null;
    target.progressBar = null;
    target.tv_head_title = null;
    target.address_input = null;
    target.btn_ok = null;

    // Listeners are removed before the references are dropped, since each anonymous listener
    // captures the target and would keep the activity reachable from its view.
    downloadView.setOnClickListener(null);
    downloadView = null;
    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

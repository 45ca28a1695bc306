/*
 * Butter Knife binding for MainActivity: the constructor finds two required views in the source
 * view and assigns them to the target's fields, and unbind clears them again. Each lookup throws
 * when the id is missing or the view has another type, so the layout must contain both.
 */
package com.quanozo.gsgpay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Binds the tab bar's avatar image and the not-logged-in icon of MainActivity.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tabAvatar = Utils.findRequiredViewAsType(source, R.id.tab_avatar, "field 'tabAvatar'", ImageView.class);
    target.noLoginAvatar = Utils.findRequiredViewAsType(source, R.id.no_login_avatar, "field 'noLoginAvatar'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first call nulls target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabAvatar = null;
    target.noLoginAvatar = null;

    this.target = null;
  }
}

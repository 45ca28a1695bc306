/*
 * Connects a MinePageFragment instance to the views under a given root. The constructor looks up
 * four required views and stores them in the target's fields. It also wires the avatar view to the
 * target's selectAvatar method and the login-toggle view to its toggleLogin method. unbind
 * reverses this by clearing the target's fields and detaching both listeners, and it may be called
 * only once per binding.
 */
package com.quanozo.gsgpay.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.widget.avatar.CricleAvatarView;

public class MinePageFragment_ViewBinding<T extends MinePageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener set on the avatar view.
   */
  private View mineAvatarBoxView;

  private View toggleLoginView;

  @UiThread
  public MinePageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.mine_avatar_box, "field 'mineAvatarBox' and method 'selectAvatar'");
    target.mineAvatarBox = Utils.castView(view, R.id.mine_avatar_box, "field 'mineAvatarBox'", CricleAvatarView.class);
    mineAvatarBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAvatar();
      }
    });
    target.mineNameBox = Utils.findRequiredViewAsType(source, R.id.mine_name_box, "field 'mineNameBox'", TextView.class);
    target.mineAccountBox = Utils.findRequiredViewAsType(source, R.id.mine_account_box, "field 'mineAccountBox'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toggle_login, "field 'toggleLogin' and method 'toggleLogin'");
    target.toggleLogin = Utils.castView(view, R.id.toggle_login, "field 'toggleLogin'", Button.class);
    toggleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mineAvatarBox = null;
    target.mineNameBox = null;
    target.mineAccountBox = null;
    target.toggleLogin = null;

    mineAvatarBoxView.setOnClickListener(null);
    mineAvatarBoxView = null;
    toggleLoginView.setOnClickListener(null);
    toggleLoginView = null;

    this.target = null;
  }
}

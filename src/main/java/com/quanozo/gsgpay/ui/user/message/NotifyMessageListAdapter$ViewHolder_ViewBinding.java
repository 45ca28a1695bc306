/*
 * Fills the six view fields of a NotifyMessageListAdapter.ViewHolder from a message row by id, and
 * unbind sets them and the target to null. Each lookup throws if its id is missing from the row or
 * the view has another type. The row layout must therefore contain all six ids with these classes.
 */
package com.quanozo.gsgpay.ui.user.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class NotifyMessageListAdapter$ViewHolder_ViewBinding<T extends NotifyMessageListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NotifyMessageListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.messageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'messageTime'", TextView.class);
    // messageDetails is the area that gets the click listener that opens a message's page.
    target.messageDetails = Utils.findRequiredViewAsType(source, R.id.ll_message_details, "field 'messageDetails'", LinearLayout.class);
    target.messageState = Utils.findRequiredViewAsType(source, R.id.tv_message_state, "field 'messageState'", TextView.class);
    target.messageNext = Utils.findRequiredViewAsType(source, R.id.iv_message_next, "field 'messageNext'", ImageView.class);
    target.messageCover = Utils.findRequiredViewAsType(source, R.id.iv_message_cover, "field 'messageCover'", ImageView.class);
    target.messageDescribe = Utils.findRequiredViewAsType(source, R.id.tv_message_describe, "field 'messageDescribe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, a repeated unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageTime = null;
    target.messageDetails = null;
    target.messageState = null;
    target.messageNext = null;
    target.messageCover = null;
    target.messageDescribe = null;

    this.target = null;
  }
}

/*
 * Binds the four views of a message-category row to a MessageTypeAdapter.ViewHolder, and unbind
 * releases them again. The constructor finds each view by id and stores it in the holder's field.
 * unbind sets those fields and the target to null, so it can succeed only once.
 */
package com.quanozo.gsgpay.ui.user.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class MessageTypeAdapter$ViewHolder_ViewBinding<T extends MessageTypeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MessageTypeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is of another
    // class. The quoted field name appears in that error.
    target.messageIcon = Utils.findRequiredViewAsType(source, R.id.iv_message_type, "field 'messageIcon'", ImageView.class);
    target.messageNotRead = Utils.findRequiredViewAsType(source, R.id.tv_message_not_read, "field 'messageNotRead'", TextView.class);
    target.messageType = Utils.findRequiredViewAsType(source, R.id.tv_message_type, "field 'messageType'", TextView.class);
    target.messageState = Utils.findRequiredViewAsType(source, R.id.tv_message_state, "field 'messageState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is gone, so any later call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageIcon = null;
    target.messageNotRead = null;
    target.messageType = null;
    target.messageState = null;

    this.target = null;
  }
}

/*
 * Fills the four text fields of a MessageListAdapter.ViewHolder from one inflated row. It fails at
 * once if any id is missing or is not a TextView, and unbind clears the fields again. The
 * ViewHolder's constructor reaches it through ButterKnife.bind.
 */
package com.quanozo.gsgpay.ui.user.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class MessageListAdapter$ViewHolder_ViewBinding<T extends MessageListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MessageListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.messageState = Utils.findRequiredViewAsType(source, R.id.tv_message_state, "field 'messageState'", TextView.class);
        target.messageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'messageTime'", TextView.class);
        target.messageMoney = Utils.findRequiredViewAsType(source, R.id.tv_message_money, "field 'messageMoney'", TextView.class);
        target.messageTarget = Utils.findRequiredViewAsType(source, R.id.tv_message_target, "field 'messageTarget'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind again after the bindings are cleared throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.messageState = null;
        target.messageTime = null;
        target.messageMoney = null;
        target.messageTarget = null;

        this.target = null;
    }
}

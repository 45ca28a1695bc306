/*
 * Looks up the refresh container, list and empty-state layout of MessageTypeFragment's page by id
 * and stores them in the fragment's fields; unbind sets them back to null. onCreateView uses these
 * fields right after binding, so all three ids must exist in the inflated layout.
 */
package com.quanozo.gsgpay.ui.user.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.widget.refresh.PullToRefreshView;

public class MessageTypeFragment_ViewBinding<T extends MessageTypeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageTypeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshMessageType = Utils.findRequiredViewAsType(source, R.id.refresh_common, "field 'refreshMessageType'", PullToRefreshView.class);
    target.messageTypeListView = Utils.findRequiredViewAsType(source, R.id.list_common_info, "field 'messageTypeListView'", ListView.class);
    target.messageEmpty = Utils.findRequiredViewAsType(source, R.id.ll_common_empty, "field 'messageEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshMessageType = null;
    target.messageTypeListView = null;
    target.messageEmpty = null;

    this.target = null;
  }
}

/*
 * Connects FaSearchCompanyFragment's annotated fields and handlers to the views of its layout, and
 * later removes those connections. The constructor looks up each required view by id and assigns
 * the three fields. It adds a TextWatcher that forwards only beforeTextChanged to onBeforeChanged,
 * and sets click listeners that call search, work and cancelApply. unbind undoes every step and
 * may run only once.
 */
package com.quanozo.gsgpay.ui.user.forget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanozo.gsgpay.R;

public class FaSearchCompanyFragment_ViewBinding<T extends FaSearchCompanyFragment> implements Unbinder {
  /**
   * Null after unbind, which is how a second call is detected.
   */
  protected T target;

  /**
   * These view and watcher references are kept only so that unbind can detach exactly the
   * listeners added here.
   */
  private View searchInputView;
  private TextWatcher searchInputTextWatcher;
  private View searchView;
  private View workApplyView;
  private View cancelApplayView;

  @UiThread
  public FaSearchCompanyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.companyListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'companyListView'", CompanyListView.class);
    // If the id is missing from the layout, the lookup fails with this description, which names
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.search_input, "field 'searchInput' and method 'onBeforeChanged'");
    target.searchInput = Utils.castView(view, R.id.search_input, "field 'searchInput'", EditText.class);
    searchInputView = view;
    // The other two callbacks are empty, so only the moment before a change reaches the fragment.
    searchInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        target.onBeforeChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchInputTextWatcher);
    target.searchEmpty = Utils.findRequiredViewAsType(source, R.id.search_empty, "field 'searchEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    searchView = view;
    // ButterKnife's debouncing listener ignores further taps until the current one has been
    // handled, so a quick double tap runs search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.work_apply, "method 'work'");
    workApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.work();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_applay, "method 'cancelApply'");
    cancelApplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the fragment from holding views after its layout is released.
    target.companyListView = null;
    target.searchInput = null;
    target.searchEmpty = null;

    ((TextView) searchInputView).removeTextChangedListener(searchInputTextWatcher);
    searchInputTextWatcher = null;
    searchInputView = null;
    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the fragment.
    searchView.setOnClickListener(null);
    searchView = null;
    workApplyView.setOnClickListener(null);
    workApplyView = null;
    cancelApplayView.setOnClickListener(null);
    cancelApplayView = null;

    this.target = null;
  }
}

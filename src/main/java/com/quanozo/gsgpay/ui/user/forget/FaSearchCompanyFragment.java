/*
 * Searches companies by keyword during account recovery and shows the matches in a list. Tapping
 * search posts the keyword through HttpHelper. The callback shows a loading dialog, then fills the
 * adapter or reveals the empty-state view. The keyword and loading fields stop a repeat or
 * overlapping search from being sent. Any edit to the box hides the empty-state view again, and
 * the remaining buttons hand control to the hosting ForgetAccountActivity or open MainActivity.
 */
package com.quanozo.gsgpay.ui.user.forget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.SearchCompanyItem;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.MainActivity;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;
import com.quanozo.gsgpay.ui.user.ForgetAccountActivity;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 企业找回页面，企业搜索
 */

public class FaSearchCompanyFragment extends BackHandledFragment {
    @BindView(R.id.listView)
    CompanyListView companyListView;
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.search_empty)
    LinearLayout searchEmpty;

    /**
     * Created in onCreateView, so search must not run before the view exists.
     */
    private CompanyAdapter adapter;
    /**
     * Last keyword sent. A repeat of it is ignored until the box is emptied, which resets it to
     * null.
     */
    private String keyword;
    /**
     * True from sending a request until onAfter. While set, further taps on search are dropped,
     * not queued.
     */
    private boolean loading;
    /**
     * Created on the first request and reused for later ones.
     */
    private LoadingDialog mDialog;

    /**
     * Hiding on BEFORE_TEXT_CHANGED means any edit removes the empty-state view left by an earlier
     * empty or failed search.
     */
    @OnTextChanged(value = R.id.search_input, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    void onBeforeChanged() {
        searchEmpty.setVisibility(View.GONE);
    }

    @OnClick(R.id.search)
    void search() {
        CharSequence keywords = searchInput.getText();
        // An empty search box clears the list without sending a request or showing the empty-state
        // view, and forgets the keyword so the same search can be sent again.
        if (keywords.length() < 1) {
            adapter.setData(null);
            keyword = null;
            return;
        }
        String key = keywords.toString();
        // Example: searching "abc" twice in a row sends one request, while changing it to "abd"
        // sends another.
        if (key.equals(keyword) || loading) return;
        loading = true;
        keyword = key;
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        HttpHelper.post(HttpHelper.API.SEARCH_COMPANY.getApi(), params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (mDialog == null) mDialog = new LoadingDialog(getActivity());
                mDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Reset here so that a later search is possible after both success and error.
                loading = false;
                if (mDialog != null) mDialog.cancel();
            }

            @Override
            public void onError(Call call, Exception e, int id) {adapter.setData(null);
                // The list is cleared first, so it empties even when the fragment has been
                // detached and no toast can be shown.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络出现错误～", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (getActivity() == null) return;
                JSONObject result = (JSONObject) JSON.parse(response);
                if (result.getIntValue("code") == 0) {
                    // A code of 0 with data equal to "{}" means no match. It is an object rather
                    // than an array, so it must be caught before getJSONArray.
                    if (result.getString("data").equals("{}")) {
                        adapter.setData(null);
                        searchEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // The array is serialized back to text so fastjson can map each element to
                        // a SearchCompanyItem.
                        String str = result.getJSONArray("data").toJSONString();
                        List<SearchCompanyItem> resultList = null;
                        try {
                            resultList = JSON.parseArray(str, SearchCompanyItem.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A parse failure leaves resultList null and is shown the same way as an
                        // empty result.
                        if (resultList == null) {
                            adapter.setData(null);
                            searchEmpty.setVisibility(View.VISIBLE);
                        } else {
                            adapter.setData(resultList);
                        }
                    }
                } else {
                    // A non-zero code clears the list, shows the empty state and toasts the
                    // server's message.
                    adapter.setData(null);
                    searchEmpty.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Selects page index 1 of the host, which must be a ForgetAccountActivity for the cast to
     * succeed.
     */
    @OnClick(R.id.work_apply)
    void work() {
        ((ForgetAccountActivity) getActivity()).setSelected(1);
    }

    @OnClick(R.id.cancel_applay)
    void cancelApply() {
        // Opens MainActivity without finishing the current activity.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fa_company_list_page, container, false);
        ButterKnife.bind(this, view);
        adapter = new CompanyAdapter(getContext());
        companyListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }
}

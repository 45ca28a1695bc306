/*
 * Shows the bills of the user from AppContext as a paged list from the FLOW_LIST endpoint, with
 * pull-down to reload and pull-up to fetch the next page. onCreateView builds the shared request
 * map, resets paging and makes the first call. onHeaderRefresh and onFooterRefresh adjust
 * pageIndex and call billList again, and its callback appends each page to allItems before handing
 * the whole list to the adapter. One empty panel shows both the no-bills state and a network
 * error, and isError decides whether tapping it retries. Tapping a row opens that bill's details
 * in CommonActivity by flowId.
 */
package com.quanozo.gsgpay.ui.user.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;
import com.quanozo.gsgpay.ui.user.CommonActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.quanozo.gsgpay.widget.refresh.PullToRefreshView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class BillListFragment extends BackHandledFragment implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    @BindView(R.id.list_common_info)
    ListView billListView;

    @BindView(R.id.refresh_common)
    protected PullToRefreshView refreshBillList;
    @BindView(R.id.ll_common_empty)
    LinearLayout billListEmpty;

    @BindView(R.id.iv_common_prompt)
    ImageView commonPrompt;

    @BindView(R.id.not_have_prompt)
    TextView notHavePrompt;

    private BillListAdapter adapter;

    /**
     * Every page fetched since the last reload, in arrival order. Row positions index into it
     * directly, so it has to match what the adapter shows.
     */
    List<BillInfo> allItems = null;

    private LoadingDialog mDialog;

    private UserInfo userInfo;

    /**
     * 1-based page number sent as pageIndex. It is reset to 1 on each new view and each pull-down,
     * and each pull-up adds one while isLastPage is false: two pull-ups after a reload request
     * page 3.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Copied from the response's lastPage flag on each non-empty page. While it is true, pull-up
     * requests nothing.
     */
    private boolean isLastPage = false;

    /**
     * Request body reused for every call. userId is put once in onCreateView before the first
     * billList call, while pageIndex and pageSize are overwritten before each post.
     */
    Map<String, Object> param = new HashMap<String, Object>();

    /**
     * Set by a failed request and cleared once a page parses; only then does a tap on the empty
     * panel retry.
     */
    private boolean isError = false;

    @OnClick(R.id.ll_common_empty)
    void errorRefresh() {
        // The same panel also shows the no-bills state, and without this check a tap there would
        // send the request again.
        if (isError) {
            refreshBillList.setVisibility(View.VISIBLE);
            billListEmpty.setVisibility(View.GONE);
            // Retries the current pageIndex with refreshTag false, so the LoadingDialog appears.
            billList(false);
        }
    }

    /**
     * @param refreshTag true当刷新时
     */
    private void billList(final boolean refreshTag) {
        // refreshTag only decides whether the LoadingDialog is shown. onResponse treats every
        // caller the same, which is why onHeaderRefresh clears allItems itself before calling.
        param.put("pageIndex", pageIndex);
        param.put("pageSize", pageSize);

        HttpHelper.post(HttpHelper.API.FLOW_LIST.getApi(), param, new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (!refreshTag) {
                    // The dialog is created on first use and reused for later requests.
                    if (mDialog == null) {
                        mDialog = new LoadingDialog(getActivity());
                    }
                    mDialog.show();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (!refreshTag) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                }

                // Both pull states are ended after every request, because the callback does not
                // know which gesture started it.
                refreshBillList.onHeaderRefreshComplete();
                refreshBillList.onFooterRefreshComplete();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                isError = true;
                refreshBillList.setVisibility(View.GONE);
                billListEmpty.setVisibility(View.VISIBLE);
                commonPrompt.setImageResource(R.drawable.ic_network_error);
            }

            @Override
            public void onResponse(String response, int id) {
                // The response can arrive after the fragment has left its activity, and getString
                // below would then throw, so the result is dropped.
                if (getActivity() == null) return;
                JSONObject jsonObject = (JSONObject) JSON.parse(response);
                if (jsonObject.getIntValue("code") == 0) {
                    // An empty page is detected from the raw text of data. It shows the no-bills
                    // state only when nothing is loaded yet, so an empty later page leaves the
                    // earlier rows in place.
                    if (jsonObject.getString("data").equals("[]")) {
                        if (allItems.size() == 0) {
                            adapter.setData(null);
                            billListEmpty.setVisibility(View.VISIBLE);
                            notHavePrompt.setText(getString(R.string.not_have_bill));
                            commonPrompt.setImageResource(R.drawable.ic_not_data);
                        }
                    } else {
                        String data = jsonObject.getJSONArray("data").toJSONString();
                        // lastPage drives both the widget's more flag and the guard in
                        // onFooterRefresh.
                        isLastPage = jsonObject.getBoolean("lastPage");
                        refreshBillList.setIsMore(!isLastPage);
                        try {
                            List<BillInfo> items = JSON.parseArray(data, BillInfo.class);
                            isError = false;
                            if (items != null && items.size() > 0) {
                                // Pages accumulate: after pages 1 and 2 of 10 rows each, allItems
                                // holds 20 rows and the adapter is given all 20.
                                allItems.addAll(items);
                            }
                            if (allItems.size() > 0) {
                                adapter.setData(allItems);
                                billListEmpty.setVisibility(View.GONE);
                            } else {
                                adapter.setData(null);
                                billListEmpty.setVisibility(View.VISIBLE);
                                notHavePrompt.setText(getString(R.string.not_have_bill));
                                commonPrompt.setImageResource(R.drawable.ic_not_data);
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves allItems, isError and the screen as they
                            // were.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-zero code is handled like an empty result: the no-bills state appears
                    // only if nothing is listed yet.
                    if (allItems.size() == 0) {
                        adapter.setData(null);
                        billListEmpty.setVisibility(View.VISIBLE);
                        notHavePrompt.setText(getString(R.string.not_have_bill));
                        commonPrompt.setImageResource(R.drawable.ic_not_data);
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_list_page, container, false);
        ButterKnife.bind(this, view);
        refreshBillList.setOnFooterRefreshListener(this);
        refreshBillList.setOnHeaderRefreshListener(this);

        adapter = new BillListAdapter(getContext());
        billListView.setAdapter(adapter);
        billListView.setOnItemClickListener(this);

        // The fragment can outlive its view, so rows from an earlier view are dropped here.
        allItems = new ArrayList<>();
        // A new view starts again from the first page.
        pageIndex = 1;

        userInfo = AppContext.getUser(getActivity());

        param.put("userId", userInfo.getUserId());

        // The first load shows the LoadingDialog.
        billList(false);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes allItems directly, and allItems holds the rows in the order they were
        // given to the adapter.
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("title", "账单详情");
        intent.putExtra("actionType", "billDetails");
        intent.putExtra("flowId", allItems.get(position).getFlowId());

        startActivity(intent);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Once the last page is known, nothing is requested.
        if (!isLastPage) {
            pageIndex++;
            billList(true);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to page 1 and clearing allItems before the call makes the response rebuild the
        // list instead of appending to the old rows.
        pageIndex = 1;
        allItems.clear();
        billList(true);
    }
}

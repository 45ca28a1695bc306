/*
 * Shows one category of messages, chosen by the title argument, as a paged list from MSG_LIST.
 * "NOTICE" uses NotifyMessageListAdapter; any other title counts as wallet messages, which use
 * MessageListAdapter and whose rows open bill details. messageList posts the shared request map,
 * the loading flag keeps one request in flight at a time, and each response appends to allItems
 * before the whole list goes to the active adapter. Pull-down reloads page 1 and pull-up asks for
 * the next page.
 */
package com.quanozo.gsgpay.ui.user.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;
import com.quanozo.gsgpay.ui.user.CommonActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.utils.Log;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.quanozo.gsgpay.widget.refresh.PullToRefreshView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 功能：消息列表
 */

public class MessageListFragment extends BackHandledFragment implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    @BindView(R.id.list_common_info)
    ListView messageListView;

    @BindView(R.id.refresh_common)
    protected PullToRefreshView refreshMessageList;

    @BindView(R.id.ll_common_empty)
    LinearLayout messageEmpty;

    /**
     * Serves both as the category sent to the server and as the switch between the two adapters.
     */
    private String title;

    private UserInfo userInfo;

    private MessageListAdapter adapter;
    /**
     * Only one adapter is attached to the list. isWalletMessage says which one, and every data
     * update goes through that same branch.
     */
    private NotifyMessageListAdapter notifyAdapter;

    Map<String, Object> param = new HashMap<String, Object>();


    private LoadingDialog mDialog;


    //是否为钱包消息
    private boolean isWalletMessage = false;

    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Set while a request is in flight and cleared in onAfter; calls made in the meantime return
     * without posting.
     */
    private boolean loading;

    //分页加载所有数据
    List<MessageListInfo> allItems = null;

    /**
     * @param refreshTag true当刷新时
     * @param isLoadMore 是否是加载更多时
     */
    private void messageList(final boolean refreshTag, boolean isLoadMore) {
        if (loading) {
            return;
        }
        loading = true;
        // All five keys are written before each post, so the map carries the current page and
        // category.
        param.put("userId", userInfo.getUserId());
        param.put("category", title);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", pageSize);
        param.put("minTimeStamp", "");
        HttpHelper.post(HttpHelper.API.MSG_LIST.getApi(), param, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (!refreshTag) {
                    if (mDialog == null) {
                        mDialog = new LoadingDialog(getActivity());
                    }
                    mDialog.show();
                }
            }

            @Override public void onAfter(int id) {
                super.onAfter(id);
                // This is the only place loading is reset; it runs after both success and failure,
                // and without it no further request would be sent.
                loading = false;
                if (!refreshTag) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                }
                refreshMessageList.onHeaderRefreshComplete();
                refreshMessageList.onFooterRefreshComplete();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Dropped once the fragment is detached, because getString would then throw.
                if (getActivity() == null) return;
                if (isWalletMessage) {
                    // Clears only the visible rows; allItems keeps what was already loaded.
                    adapter.setData(null);
                } else {
                    notifyAdapter.setData(null);
                }
                showMessageDialog(getString(R.string.network_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("MessageListFragment", "通知列表" + response);
                JSONObject jsonObject = (JSONObject) JSON.parse(response);
                if (jsonObject.getIntValue("code") == 0) {
                    String data = jsonObject.getJSONArray("data").toJSONString();
                    List<MessageListInfo> items = null;
                    try {
                        // On pull-down, allItems is cleared only after the new page has arrived,
                        // so the old rows stay on screen during the request.
                        if (refreshTag) {
                            allItems.clear();
                        }
                        items = JSON.parseArray(data, MessageListInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // items stays null when parsing throws above.
                    if (items == null) {
                        if (isWalletMessage) {
                            adapter.setData(null);
                        } else {
                            notifyAdapter.setData(null);
                        }
                        messageEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // For example, page 1 with 20 rows and then page 2 with 15 rows gives 35
                        // rows, and the active adapter is given all 35.
                        allItems.addAll(items);
                        messageEmpty.setVisibility(View.GONE);
                        if (isWalletMessage) {
                            adapter.setData(allItems);
                        } else {
                            notifyAdapter.setData(allItems);
                        }
                    }
                } else {
                    if (isWalletMessage) {
                        adapter.setData(null);
                    } else {
                        notifyAdapter.setData(null);
                    }
                    messageEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_list_page, container, false);
        ButterKnife.bind(this, view);

        refreshMessageList.setOnFooterRefreshListener(this);
        refreshMessageList.setOnHeaderRefreshListener(this);
        userInfo = AppContext.getUser(getActivity());

        adapter = new MessageListAdapter(getContext());
        notifyAdapter = new NotifyMessageListAdapter(getContext());
        messageListView.setOnItemClickListener(this);

        allItems = new ArrayList<>();

        // The fragment needs a "title" argument; without one, getArguments() or equals fails with
        // a NullPointerException.
        title = getArguments().getString("title");
        if (title.equals("NOTICE")) {
            isWalletMessage = false;
            messageListView.setAdapter(notifyAdapter);
        } else {
            isWalletMessage = true;
            messageListView.setAdapter(adapter);
        }

        // The first load shows the LoadingDialog.
        messageList(false, false);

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
        // Notice rows have no action. Wallet rows carry their bill's flowId in extras and are
        // looked up by position in allItems.
        if (isWalletMessage) {
            Intent intent = new Intent(getActivity(), CommonActivity.class);
            intent.putExtra("title", "账单详情");
            intent.putExtra("actionType", "billDetails");
            intent.putExtra("flowId", allItems.get(position).getExtras().getFlowId());
            startActivity(intent);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up passes refreshTag false, so it shows the LoadingDialog and appends instead of
        // clearing.
        pageIndex++;
        messageList(false, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Back to page 1. Because refreshTag is true, allItems is cleared in onResponse.
        pageIndex = 1;
        messageList(true, false);
    }

}

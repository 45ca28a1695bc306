/*
 * Shows the current user's message categories in a pull-to-refresh list and opens a category's
 * messages when it is tapped. onCreateView binds the views, wires up the adapter and listeners,
 * reads the user and starts the first load with a loading dialog; pulling the header reloads
 * without the dialog. Loaded entries are collected in allItems and passed to the adapter. The
 * empty layout appears when the server reports a nonzero code or returns no entries. Tapping a
 * category with unread messages first sends a mark-read request and opens the list when that
 * request ends, whether it succeeds or fails. Both requests share the loading flag, so neither
 * starts while the other is pending.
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

public class MessageTypeFragment extends BackHandledFragment implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener {

    // 下拉刷新
    @BindView(R.id.refresh_common)
    protected PullToRefreshView refreshMessageType;
    // 消息类型
    @BindView(R.id.list_common_info)
    ListView messageTypeListView;
    // 消息为空时提示布局
    @BindView(R.id.ll_common_empty)
    LinearLayout messageEmpty;
    // 等待框
    private LoadingDialog mDialog;
    // 标记是否请求中
    private boolean loading;
    // 消息类型列表适配器
    private MessageTypeAdapter adapter;
    // 存储所有元素
    List<MessageInfo> allItems = null;
    // 当前用户
    private UserInfo userInfo;

    /**
     * When isRefresh is true, the call comes from a header pull: no dialog is shown, and allItems
     * is cleared before the new entries are added. When it is false, the dialog is shown. The
     * method returns at once while any request of this fragment is in flight.
     */
    private void messageType(final boolean isRefresh) {
        if (loading) return;
        loading = true;
        Map<String, Object> params = new HashMap<>();
        // userInfo must already be set; onCreateView assigns it before the first call.
        params.put("userId", userInfo.getUserId());
        HttpHelper.post(HttpHelper.API.CATEGORY_SUMMARY.getApi(), params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (!isRefresh) {
                    if (mDialog == null) {
                        mDialog = new LoadingDialog(getActivity());
                    }
                    mDialog.show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the rows are cleared. The message dialog is skipped once
                // the fragment is detached, because getString needs an attached context.
                adapter.setData(null);
                if (getActivity() == null) return;
                showMessageDialog(getString(R.string.network_error));

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("MessageTypeFragment", "获取的消息结果" + response);
                // The body is read as a JSON object: an integer code where 0 means success, plus a
                // data array.
                JSONObject resultObj = (JSONObject) JSON.parse(response);
                if (resultObj.getIntValue("code") == 0) {
                    // An empty array is detected from its text before any parsing, and it clears
                    // the rows and shows the empty layout.
                    if(resultObj.getString("data").equals("[]")){
                        adapter.setData(null);
                        messageEmpty.setVisibility(View.VISIBLE);
                        return;
                    }
                    String datas = resultObj.getJSONArray("data")
                            .toJSONString();
                    List<MessageInfo> datasList = null;
                    try {
                        if (isRefresh) {
                            // On a refresh the old entries are dropped so the new ones replace
                            // them instead of being appended.
                            allItems.clear();
                        }
                        datasList = JSON.parseArray(datas, MessageInfo.class);
                        Log.e("MessageTypeFragment", datasList.toString() + "---》");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If parsing fails, datasList stays null and the empty layout is shown.
                    if (datasList == null) {
                        adapter.setData(null);
                        messageEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // allItems keeps the entries in the order the adapter shows them, which is
                        // why onItemClick can index allItems by list position.
                        allItems.addAll(datasList);
                        messageEmpty.setVisibility(View.GONE);
                        adapter.setData(allItems);
                    }

                } else {
                    // A nonzero code is handled like an empty result.
                    adapter.setData(null);
                    messageEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The flag is cleared here, after success or failure alike, so the next load or
                // mark-read request can run.
                loading = false;
                if (!isRefresh) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                }
                // Ends the header's refresh state after either kind of load.
                refreshMessageType.onHeaderRefreshComplete();
            }

        });
    }

    /**
     * Asks the server to mark every message of the category as read, then opens that category's
     * message list. The list opens from onResponse and from onError alike, and the response body
     * is only logged. Like messageType, it does nothing while loading is set.
     */
    private void makeReadCategory(final String category) {
        if (loading) return;
        loading = true;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("category", category);
        HttpHelper.post(HttpHelper.API.MAKE_READ_CATEGORY.getApi(), params, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (mDialog == null) {
                    mDialog = new LoadingDialog(getActivity());
                }
                mDialog.show();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The activity check comes first because a detached fragment has no activity to
                // build the Intent with or start it from.
                if (getActivity() == null) return;
                // These are the same title and actionType "messageList" extras that onItemClick
                // sends for a category with nothing unread, so both paths open the same screen.
                Intent intent = new Intent(getActivity(), CommonActivity.class);
                intent.putExtra("title", category);
                intent.putExtra("actionType", "messageList");
                startActivity(intent);
            }

            @Override
            public void onResponse(String response, int id) {
                if (getActivity() == null) return;
                Log.e("MessageTypeFragment", "获取的设置已读消息结果" + response);
                Intent intent = new Intent(getActivity(), CommonActivity.class);
                intent.putExtra("title", category);
                intent.putExtra("actionType", "messageList");
                startActivity(intent);

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loading = false;
                if (mDialog != null) {
                    mDialog.cancel();
                }

            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_type_page,
                container, false);
        ButterKnife.bind(this, view);

        refreshMessageType.setOnHeaderRefreshListener(this);
        adapter = new MessageTypeAdapter(getContext());
        messageTypeListView.setAdapter(adapter);
        messageTypeListView.setOnItemClickListener(this);
        // allItems and userInfo must be set before messageType(false): it reads userInfo at once
        // and later fills allItems.
        allItems = new ArrayList<>();
        userInfo = AppContext.getUser(getActivity());
        messageType(false);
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

        // The position indexes allItems, which matches the adapter's rows after a load that
        // returned entries.
        MessageInfo model = allItems.get(position);
        // Only categories with a positive unread count go through the mark-read request; the rest
        // open directly.
        if (model.getUnRead() > 0) {
            makeReadCategory(model.getCategory());
        } else {
            Intent intent = new Intent(getActivity(), CommonActivity.class);
            intent.putExtra("title", model.getCategory());
            intent.putExtra("actionType", "messageList");
            startActivity(intent);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Passing true skips the dialog and rebuilds allItems from scratch.
        messageType(true);
    }
}

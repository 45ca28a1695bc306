/*
 * Shows the details of one bill, identified by the flowId string the fragment receives in its
 * arguments. onCreateView binds the views, reads the ID, and posts it to the flow-detail API. A
 * loading dialog is shown before the request and cancelled after it. A successful reply fills the
 * text fields; an error, a non-zero code or missing data hides them and shows an empty view.
 * Tapping the empty view sends the same request again.
 */
package com.quanozo.gsgpay.ui.user.bill;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.net.HttpHelper;
import com.quanozo.gsgpay.ui.base.BackHandledFragment;
import com.quanozo.gsgpay.utils.DateUtils;
import com.quanozo.gsgpay.widget.dialog.LoadingDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class BilDetailsFragment extends BackHandledFragment {
    @BindView(R.id.tv_bill_state)
    TextView billState;
    @BindView(R.id.tv_bill_money)
    TextView billMoney;
    @BindView(R.id.tv_bill_target)
    TextView billTarget;
    @BindView(R.id.tv_bill_time)
    TextView billTime;
    @BindView(R.id.tv_bill_type)
    TextView billType;
    @BindView(R.id.tv_bill_number)
    TextView billNumber;
    @BindView(R.id.bill_layout)
    LinearLayout billLayout;
    @BindView(R.id.ll_common_empty)
    LinearLayout billDetailEmpty;

    /**
     * Replaced in onCreateView before the first request is made.
     */
    private String flowId = "";

    /**
     * Reused for every request; put overwrites the single flowId entry, so retries send an
     * identical body.
     */
    Map<String, Object> param = new HashMap<>();

    /**
     * Created on the first request and reused for later retries.
     */
    private LoadingDialog mDialog;
    @OnClick(R.id.ll_common_empty)
    void errorRefresh() {
        billDetails();
    }

    private void billDetails() {
        param.put("flowId",flowId);
        HttpHelper.post(HttpHelper.API.FLOW_DETAIL.getApi(), param, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (mDialog == null) {
                    mDialog = new LoadingDialog(getActivity());
                }
                mDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter cancels the dialog whatever the outcome, so it does not stay on screen
                // after an error.
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or parse failures show the empty view, which is also the retry button.
                billLayout.setVisibility(View.GONE);
                billDetailEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                // Casts the parsed value to JSONObject, so the response body is expected to be a
                // JSON object.
                JSONObject json = (JSONObject) JSON.parse(response);
                // Any other code than 0 shows the empty view, as a failure does.
                if (json.getIntValue("code") == 0) {
                    String data = json.getString("data");
                    BillInfo billInfo = JSON.parseObject(data,BillInfo.class);

                    // A null or absent data field parses to null and falls through to the empty
                    // view.
                    if(billInfo!=null){
                        billLayout.setVisibility(View.VISIBLE);
                        billDetailEmpty.setVisibility(View.GONE);
                        // amount is divided by 100 for display. For example, -1250 shows as
                        // "-12.5", and 300 shows as "+3.0", because a positive double gets an
                        // explicit plus sign.
                        double amount = billInfo.getAmount()/100.0;
                        if (amount < 0){
                            billMoney.setText(amount+"");
                        } else {
                            billMoney.setText("+"+amount);
                        }
                        billTarget.setText(billInfo.getMchName());
                        // createtime is turned into a string before being handed to
                        // DateUtils.timeFormat.
                        billTime.setText(DateUtils.timeFormat(billInfo.getCreatetime()+""));
                        billType.setText(billInfo.getType());
                        billNumber.setText(billInfo.getOutTradeNo());
                    } else {
                        billLayout.setVisibility(View.GONE);
                        billDetailEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    billLayout.setVisibility(View.GONE);
                    billDetailEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fa_bill_details, container, false);
        ButterKnife.bind(this, view);
        // The arguments bundle must be present; the returned ID is sent as-is even when it is
        // null.
        flowId = getArguments().getString("flowId");
        billDetails();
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
}

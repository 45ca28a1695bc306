/*
 * Shows the final page of the forget-account flow, with a tip that depends on how the user got
 * here. On creation it copies passTip from ForgetAccountActivity if that is set, then listens on
 * EventBus. A SearchCompanyItem sets one message and an EventData sets another, and each
 * overwrites the last. The know button opens MainActivity.
 */
package com.quanozo.gsgpay.ui.user.forget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.EventData;
import com.quanozo.gsgpay.data.SearchCompanyItem;
import com.quanozo.gsgpay.ui.MainActivity;
import com.quanozo.gsgpay.ui.user.ForgetAccountActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FaFinishedFragment extends Fragment {
    @BindView(R.id.pass_tip)
    TextView passTip;
    private boolean isCreated = false;

    @OnClick(R.id.know)
    void know() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fa_finished_page, container, false);
        ButterKnife.bind(this, view);
        // The page is made only when the pager moves to it, after the event that moved it.
        String tip = ((ForgetAccountActivity) getActivity()).passTip;
        if (tip != null) passTip.setText(tip);
        // Registered only after the views are bound, so a delivered event can write into passTip.
        // The unregister in onDestroyView pairs one registration with each created view.
        EventBus.getDefault().register(this);
        isCreated = true;
        return view;
    }

    /**
     * Any SearchCompanyItem post replaces the tip, whatever the item holds.
     */
    @Subscribe
    public void receiveCompany(SearchCompanyItem companyItem) {
        passTip.setText("请联系您的人事部门处理");
    }

    /**
     * Fires for any EventData, such as the EventData(2) that FaInfoFragment posts after a
     * successful application.
     */
    @Subscribe
    public void receiveEvent(EventData eventData) {
        passTip.setText("已收到您的请求，我们会尽快处理");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view keeps later events from writing into a passTip
        // whose view is gone.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Backs the company search list: setData replaces the results and refreshes the list, getView
 * shows each company name in a recycled row, and tapping a row posts that SearchCompanyItem on the
 * default EventBus for whichever screen is subscribed.
 */
package com.quanozo.gsgpay.ui.user.forget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.SearchCompanyItem;
import com.quanozo.gsgpay.utils.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业搜索结果；点击一行即发出该企业
 */
public class CompanyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter; setData copies the elements in, so later changes to the caller's list
     * show only after another setData call.
     */
    private List<SearchCompanyItem> datas = new ArrayList<>();

    public CompanyAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param data 为 null 时清空列表
     */
    public void setData(List<SearchCompanyItem> data) {
        datas.clear();
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SearchCompanyItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fa_search_company_item, parent, false);
        }
        final SearchCompanyItem item = getItem(position);
        TextView companyName = BaseViewHolder.get(convertView, R.id.company_name);
        companyName.setText(item.getCompanyName());
        // A new listener is set on every bind because a recycled row would otherwise still post
        // the item it showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(item);
            }
        });
        return convertView;
    }
}

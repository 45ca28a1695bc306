/*
 * Lists bills in a ListView. The list is replaced with setData or extended with addData, and each
 * change triggers a redraw. getView reuses recycled rows through a tagged ViewHolder and shows
 * each bill's type, formatted time and signed amount. Expenses and income get different colors.
 */
package com.quanozo.gsgpay.ui.user.bill;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends ArrayAdapter<BillInfo> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * A null value means no rows; getCount and getItem both check for it.
     */
    private ArrayList<BillInfo> datas;


    public BillListAdapter(Context context) {
        // Rows are inflated in getView from fa_bill_list_item, not from the layout passed here.
        super(context, R.layout.fa_search_company_item);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setData(List<BillInfo> datas) {
        // An empty list is stored as null. A non-empty one is copied, so later edits to the
        // caller's list do not change the rows.
        if (datas == null || datas.size() == 0) {
            this.datas = null;
        } else {
            this.datas = new ArrayList<>(datas);
        }

        notifyDataSetChanged();
    }

    public void addData(List<BillInfo> datas) {
        // Creates the list if setData had cleared it, then appends after any existing rows.
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas.addAll(datas);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public BillInfo getItem(int position) {
        // position must lie within the current list.
        return datas == null ? null : datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        BillInfo model = getItem(position);

        // A recycled row already carries its holder in its tag, so only new rows are inflated and
        // bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fa_bill_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.billTitle.setText(model.getType());
        holder.billTime.setText(DateUtils.timeFormat(model.getCreatetime() + ""));
        // For example, -500 shows "-5.0" in the primary text color, while 250 shows "+2.5" in the
        // app color.
        double amount = model.getAmount() / 100.0;

        if (amount < 0) {
            holder.billMoney.setTextColor(ContextCompat.getColor(context, R.color.textPrimary));
            holder.billMoney.setText(amount + "");
        } else {
            holder.billMoney.setTextColor(ContextCompat.getColor(context, R.color.gspay));
            holder.billMoney.setText("+" + amount);
        }
        return convertView;
    }

    /**
     * Static, so it holds only view references and none to the adapter.
     */
    static class ViewHolder {
        @BindView(R.id.tv_bill_title)
        TextView billTitle;
        @BindView(R.id.tv_bill_time)
        TextView billTime;
        @BindView(R.id.tv_bill_money)
        TextView billMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

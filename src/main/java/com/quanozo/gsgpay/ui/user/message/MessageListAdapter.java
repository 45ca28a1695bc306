/*
 * Renders wallet message rows from a private list that takes the place of the ArrayAdapter's own
 * storage. getCount and getItem read only datas, and setData or addData replace or extend it and
 * then refresh the list. Each row shows the title, the formatted creation time, the content and a
 * signed amount, and its views are cached in a ViewHolder tag so recycled rows can reuse them.
 */
package com.quanozo.gsgpay.ui.user.message;

import android.content.Context;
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

public class MessageListAdapter extends ArrayAdapter<MessageListInfo> {
    /**
     * Null stands for no rows, and getCount then reports 0.
     */
    private ArrayList<MessageListInfo> datas;
    private LayoutInflater inflater;
    private Context context;

    public MessageListAdapter(Context context) {
        super(context, R.layout.fa_message_list_item);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setData(List<MessageListInfo> datas) {
        if (datas == null || datas.size() == 0) {
            this.datas = null;
        } else {
            // Copied, so later changes to the caller's list appear only after another setData
            // call. MessageListFragment calls setData again after each append.
            this.datas = new ArrayList<>(datas);
        }
        notifyDataSetChanged();
    }

    public void addData(List<MessageListInfo> data) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        // Appends in place, where setData replaces the whole list.
        datas.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MessageListInfo getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageListInfo model = getItem(position);
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.fa_message_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.messageState.setText(model.getTitle());
        // createDate must be a numeric string, because Long.parseLong throws NumberFormatException
        // otherwise.
        holder.messageTime.setText(DateUtils.getFormatTime(Long.parseLong(model.getCreateDate())));
        holder.messageTarget.setText(model.getContent());
        // The amount is in cents, signed like the bill list: spending is negative.
        double amount = model.getExtras().getAmount() / 100.0;
        // For example, 1250 becomes 12.5 and shows "+12.5", -300 shows "-3.0", and 0 counts as
        // positive and shows "+0.0".
        if (amount < 0) {
            holder.messageMoney.setText(amount + "");
        } else {
            holder.messageMoney.setText("+" + amount);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_message_state)
        TextView messageState;
        @BindView(R.id.tv_message_time)
        TextView messageTime;
        @BindView(R.id.tv_message_money)
        TextView messageMoney;
        @BindView(R.id.tv_message_target)
        TextView messageTarget;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

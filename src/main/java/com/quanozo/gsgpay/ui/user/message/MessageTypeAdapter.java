/*
 * Feeds a ListView with message categories. Each row shows an unread badge, the category name and
 * the title of its latest message. setData replaces the rows with a copy of the given list, and
 * addData appends to them; both redraw the list. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag, so the id lookups run once for each inflated row.
 */
package com.quanozo.gsgpay.ui.user.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanozo.gsgpay.R;

import java.util.ArrayList;
import java.util.List;

public class MessageTypeAdapter extends ArrayAdapter<MessageInfo> {

    /**
     * Null, not empty, means no rows; getCount reports 0 and getItem returns null in that case.
     */
    private ArrayList<MessageInfo> datas;
    private LayoutInflater inflater;
    private Context context;

    public MessageTypeAdapter(Context context) {
        super(context, R.layout.fa_message_type_item);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setData(List<MessageInfo> data) {

        // A null or empty input clears the rows, and any other input is copied, so later edits to
        // the caller's list show only after another setData.
        if (data != null && data.size() != 0) {
            this.datas = new ArrayList<>(data);
        } else {
            this.datas = null;
        }
        notifyDataSetChanged();
    }

    public void addData(List<MessageInfo> data) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageInfo model = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is stored as the tag so a recycled convertView can skip the id lookups in
            // the else branch.
            convertView = inflater.inflate(R.layout.fa_message_type_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any positive unread count shows the badge, and zero or less hides it. Both cases are set
        // because a recycled row may still show the previous item's badge.
        if(model.getUnRead() > 0 ){
            viewHolder.messageNotRead.setVisibility(View.VISIBLE);
        }else{
            viewHolder.messageNotRead.setVisibility(View.GONE);
        }
        viewHolder.messageType.setText(model.getCategory());
        viewHolder.messageState.setText(model.getLastMsg().getTitle());
        return convertView;
    }

    static class ViewHolder {

        // 消息类型图标
        @BindView(R.id.iv_message_type)
        ImageView messageIcon;
        // 消息未读提示
        @BindView(R.id.tv_message_not_read)
        TextView messageNotRead;
        // 消息类型
        @BindView(R.id.tv_message_type)
        TextView messageType;
        // 消息类型所处状态
        @BindView(R.id.tv_message_state)
        TextView messageState;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Feeds a ListView with the messages of one category. Each row shows a title, a formatted creation
 * time, an optional cover image and the content. setData and addData manage the rows, with null
 * standing for no rows. In getView, a message with a page address shows an arrow and makes the
 * details area open WebActivity with that address and title; a cover is loaded with Glide only
 * when one is given. Rows are recycled through a ViewHolder in the view tag, so each branch sets
 * visibility in both directions.
 */
package com.quanozo.gsgpay.ui.user.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.ui.WebActivity;
import com.quanozo.gsgpay.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NotifyMessageListAdapter extends ArrayAdapter<MessageListInfo> {

    private ArrayList<MessageListInfo> datas;
    private LayoutInflater inflater;
    private Context context;

    public NotifyMessageListAdapter(Context context) {
        super(context, R.layout.fa_notify_message_list_item);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setData(List<MessageListInfo> data) {

        // A null or empty list leaves datas null, so getCount reports 0 rows.
        if (data != null && data.size() != 0) {
            this.datas = new ArrayList<>(data);
        } else {
            this.datas = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows, and first creates the list if setData left it null.
     */
    public void addData(List<MessageListInfo> data) {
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
    public MessageListInfo getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageListInfo model = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fa_notify_message_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.messageState.setText(model.getTitle());
        // createDate must be the text of a whole number: "1500" parses, but "15.0", empty text or
        // null make Long.parseLong throw NumberFormatException.
        viewHolder.messageTime.setText(DateUtils.getFormatTime(Long.parseLong(model.getCreateDate())));
        if(!TextUtils.isEmpty(model.getPageUrl())){
            viewHolder.messageNext.setVisibility(View.VISIBLE);
            // The listener captures this position's model, and it is replaced each time the row is
            // bound to another item with a page address.
            viewHolder.messageDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebActivity.class);
                    String source = model.getPageUrl();
                    intent.putExtra("source", source);
                    intent.putExtra("title", model.getTitle());
                    context.startActivity(intent);
                }
            });
        }else{
            viewHolder.messageNext.setVisibility(View.GONE);
            // recycled rows must not keep the previous item's link
            viewHolder.messageDetails.setOnClickListener(null);
        }
        // getExtras must not return null here, because getCover is called on its result directly.
        if(!TextUtils.isEmpty(model.getExtras().getCover())){
            viewHolder.messageCover.setVisibility(View.VISIBLE);
            Glide.with(context).load(model.getExtras().getCover()).into(viewHolder.messageCover);
        }else{
            viewHolder.messageCover.setVisibility(View.GONE);
        }
        viewHolder.messageDescribe.setText(model.getContent());
        return convertView;
    }

    static class ViewHolder {
        // 消息时间
        @BindView(R.id.tv_message_time)
        TextView messageTime;
        // 消息详情布局
        @BindView(R.id.ll_message_details)
        LinearLayout messageDetails;
        // 消息状态
        @BindView(R.id.tv_message_state)
        TextView messageState;
        // 查看详情图标
        @BindView(R.id.iv_message_next)
        ImageView messageNext;
        // 消息封面图片
        @BindView(R.id.iv_message_cover)
        ImageView messageCover;
        // 消息描述
        @BindView(R.id.tv_message_describe)
        TextView messageDescribe;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Adapter for a list of message rows, each showing a summary, an update time and an unread marker.
 * setData replaces the held list and asks the list view to redraw. getView reuses a recycled row
 * when one is given and rebinds every field.
 */
package com.beltenor.incallwatch.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltenor.base.bean.MessageContentBean;
import com.beltenor.incallwatch.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter{
    private List<MessageContentBean> mMsgInfo = new ArrayList<>();

    /**
     * Null input is ignored and keeps the current rows; an empty list clears them.
     */
    public void setData(List<MessageContentBean> data) {
        if (data == null) {
            return;
        }
        mMsgInfo.clear();
        mMsgInfo.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMsgInfo.size();
    }

    @Override
    public MessageContentBean getItem(int position) {
        return mMsgInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, null);
        }
        TextView tv_msg_info = convertView.findViewById(R.id.tv_msg_info);
        tv_msg_info.setText(getItem(position).getSummary());
        // 获取焦点
        tv_msg_info.setSelected(true);
        // Selecting the text view is what lets TextView run a marquee if the layout sets one.
        tv_msg_info.setFocusable(true);
        tv_msg_info.setFocusableInTouchMode(true);
        TextView tv_msg_time = convertView.findViewById(R.id.tv_msg_time);
        tv_msg_time.setText(getItem(position).getUpdatedAt());
        tv_msg_time.setSelected(true);
        tv_msg_time.setFocusable(true);
        tv_msg_time.setFocusableInTouchMode(true);
        ImageView iv_msg_status = convertView.findViewById(R.id.iv_msg_status);
        // Only the exact string "0.0" shows the red dot shape; "0" or any other text clears the
        // image, and setting resource 0 also removes a dot left on a recycled row.
        if (getItem(position).getReadStatus().equals("0.0")) {
            iv_msg_status.setImageResource(R.drawable.shape_message_red);
        } else {
            iv_msg_status.setImageResource(0);
        }
        return convertView;
    }
}

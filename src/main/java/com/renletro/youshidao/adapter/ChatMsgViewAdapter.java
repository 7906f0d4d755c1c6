/*
 * Binds private messages to one of two row layouts according to getMsgType(). The matching view
 * types make ListView hand a recycled row only to a position on the same side. setList replaces
 * the list without notifying, so the caller has to call notifyDataSetChanged. Each bind fills the
 * name, a formatted time, the highlighted content and the avatar.
 */
package com.renletro.youshidao.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.ChatMsg;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.SociaxUIUtils;
import com.renletro.youshidao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信对话列表：对方发来的消息（getMsgType() 为 true）在左，自己发的在右
 */
public class ChatMsgViewAdapter extends BaseAdapter {

    private static final int IMVT_COM_MSG = 0;
    private static final int IMVT_TO_MSG = 1;

    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getCount is 0 before setList is first called.
     */
    private List<ChatMsg> list = new ArrayList<ChatMsg>();

    public ChatMsgViewAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<ChatMsg> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChatMsg getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // This has to agree with the layout that getView inflates. A recycled convertView keeps
        // its layout, so a mismatch would bind a message into the other side's row.
        return list.get(position).getMsgType() ? IMVT_COM_MSG : IMVT_TO_MSG;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, IMVT_COM_MSG and IMVT_TO_MSG; every value that getItemViewType returns has to
        // be below this count.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsg msg = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false gives the row the XML layout parameters without attaching
            // it; ListView adds it itself.
            convertView = mInflater.inflate(msg.getMsgType() ? R.layout.owner_chat_item_left
                    : R.layout.owner_chat_item_right, parent, false);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.chat_head);
            holder.name = (TextView) convertView.findViewById(R.id.chat_name);
            holder.time = (TextView) convertView.findViewById(R.id.chat_time);
            holder.content = (TextView) convertView.findViewById(R.id.chat_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(msg.getName());
        // Appending "000" multiplies the value by 1000 in text form, e.g. "1500000000" becomes
        // "1500000000000", before stampToDate formats it.
        holder.time.setText(TimeUtils.stampToDate(msg.getTime() + "000", TimeUtils.TIME));
        // A new builder is made on every bind, so spans from an earlier message on a recycled row
        // are not carried over; the highlighted builder becomes the text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(msg.getContent());
        SociaxUIUtils.highlightContent(mContext, ssb);
        holder.content.setText(ssb);
        ImageLoaderUtils.displayImage(holder.head, msg.getHead());
        return convertView;
    }

    private static class ViewHolder {
        ImageView head;
        TextView name, time, content;
    }
}

/*
 * Binds each GroupMember to a photo and name cell, looking both views up with findViewById on
 * every bind instead of caching them. A null list given to the constructor becomes an empty list,
 * so getCount returns 0 instead of failing. No method in this class replaces the list afterwards.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.GroupMember;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 小组详情里横向的成员头像条 (members or applicants).
 */
public class GroupMemberHorizontalListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GroupMember> mListData;

    public GroupMemberHorizontalListAdapter(Context context, ArrayList<GroupMember> pData) {
        this.mContext = context;
        this.mListData = pData == null ? new ArrayList<GroupMember>() : pData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A null parent means the root layout parameters in the item XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_member_hor_list_item, null);
        }
        GroupMember member = mListData.get(position);
        // The image is requested on every bind, so a recycled cell is given the current member's
        // face URL.
        ImageLoaderUtils.displayImage((ImageView) convertView.findViewById(R.id.group_member_photo),
                member.getUserface());
        ((TextView) convertView.findViewById(R.id.group_member_name)).setText(member.getUname());
        return convertView;
    }
}

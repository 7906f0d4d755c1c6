/*
 * Shows group members with avatar, name and an admin label, keeping the three views in a
 * ViewHolder stored as the row tag. Both the constructor and setData turn a null list into an
 * empty one, so getCount and getView always have a list to read.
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
 * 小组成员管理列表: avatar, name and an admin mark per member.
 */
public class GroupMemberListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GroupMember> mListData;

    public GroupMemberListAdapter(Context context, ArrayList<GroupMember> pData) {
        this.mContext = context;
        this.mListData = pData == null ? new ArrayList<GroupMember>() : pData;
    }

    public void setData(ArrayList<GroupMember> data) {
        // No refresh is triggered here; the list keeps showing the old rows until the caller calls
        // notifyDataSetChanged.
        this.mListData = data == null ? new ArrayList<GroupMember>() : data;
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
        ViewHolder holder;
        if (convertView == null) {
            // A null parent means the root layout parameters in group_member_list_item are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_member_list_item, null);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.group_member_photo);
            holder.name = (TextView) convertView.findViewById(R.id.group_member_name);
            holder.admin = (TextView) convertView.findViewById(R.id.group_member_admin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupMember member = mListData.get(position);
        holder.name.setText(member.getUname());
        ImageLoaderUtils.displayImage(holder.photo, member.getUserface());
        // An is_admin value of 0 hides the label and any other value shows it. Visibility is set
        // both ways so a recycled row does not keep an earlier member's label.
        holder.admin.setVisibility(member.getIs_admin() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class ViewHolder {
        ImageView photo;
        TextView name;
        TextView admin;
    }
}

/*
 * Binds a list of Group objects to rows showing the logo, name, member count and post count, and
 * reuses row views through a ViewHolder. The fragment feeds it with setData for a fresh load and
 * addData for later pages. The more button forwards the row's group to the Context when that
 * Context implements GroupMoreInterface. Tapping the row itself opens GroupTopciListActivity with
 * the group's ids and name in a Bundle.
 */
package com.renletro.youshidao.moudle.more.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Group;
import com.renletro.youshidao.listener.GroupMoreInterface;
import com.renletro.youshidao.moudle.more.GroupTopciListActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * ListView 适配器
 */
public class OwnerGroupAdapter extends BaseAdapter {
    /**
     * Stays null until getCount or setData first sets it. setData replaces the reference, so
     * afterwards the adapter holds the caller's own list.
     */
    private ArrayList<Group> mListData;

    private LayoutInflater mInflater;
    private Context mContext;

    public OwnerGroupAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // Creating the list lazily lets getCount return 0 before any data has been set.
        if (mListData == null)
            mListData = new ArrayList<Group>();
        return mListData.size();
    }

    public Object getItem(int position) {
        return mListData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.owner_group_list, null);
            viewHolder = new ViewHolder();
            viewHolder.groupIcon = (ImageView) convertView.findViewById(R.id.group_img);
            viewHolder.more = (RelativeLayout) convertView.findViewById(R.id.more);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
            viewHolder.threadCount = (TextView) convertView.findViewById(R.id.thread_count);
            // Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the more-button listener keeps the group bound in this call, even
        // after the view is recycled for another row.
        final Group coGroup = (Group) getItem(position);
        viewHolder.name.setText("" + coGroup.getName());
        viewHolder.memberCount.setText("成员:" + coGroup.getMemberCount());
        viewHolder.threadCount.setText("帖子:" + coGroup.getThreadCount());
        String url = coGroup.getGroup_logo_url();
        ImageLoaderUtils.displayImage(viewHolder.groupIcon, url);
        viewHolder.more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a Context that does not implement GroupMoreInterface, the more button does
                // nothing.
                if (mContext instanceof GroupMoreInterface) {
                    ((GroupMoreInterface) mContext).more(coGroup);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reads the group again by position at click time rather than keeping the one from
                // bind time.
                Group coGroup = (Group) getItem(position);
                Intent intent = new Intent(mContext, GroupTopciListActivity.class);
                Bundle bundle = new Bundle();
                // Every value is turned into a String with "" +, so a null field arrives as the
                // text "null".
                bundle.putString("UID", "" + coGroup.getUid());
                bundle.putString("GROUPID", "" + coGroup.getId());
                bundle.putString("GROUPCATEGORYID", "" + coGroup.getCid0());
                bundle.putString("GROUPNAME", "" + coGroup.getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public void setData(ArrayList<Group> data) {
        // Empties the old list before switching to the new one, so any outside holder of the old
        // list sees it cleared.
        mListData.clear();
        mListData = data;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<Group> data) {
        // Appends the next page to the end of the current list. Because of setData, that list may
        // be the one the fragment passed in.
        mListData.addAll(data);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView groupIcon;
        TextView name, memberCount, threadCount;
        RelativeLayout more;
    }

}

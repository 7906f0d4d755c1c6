/*
 * Shows groups in a list, one row per group with its logo, name, intro, member count and post
 * count. Rows are recycled through a ViewHolder kept in the view tag. setData swaps the backing
 * list and refreshes the view.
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
import com.renletro.youshidao.bean.Group;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**每个小组的适配器*/
public class GroupFragmentListAdapter extends BaseAdapter {
    // group适配器
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Group> mListData;
    private String groupCategoryName;

    public GroupFragmentListAdapter(Context context, ArrayList<Group> pData, String groupCategoryName) {
        this.mContext = context;
        this.mListData = pData;
        this.groupCategoryName = groupCategoryName;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor is replaced by an empty one on the first count,
        // which gives zero rows.
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.groupIcon = (ImageView) convertView.findViewById(R.id.group_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.intro = (TextView) convertView.findViewById(R.id.intro);
            viewHolder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
            viewHolder.threadCount = (TextView) convertView.findViewById(R.id.thread_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Group coGroup = (Group) getItem(position);
        // The empty-string prefix turns a null name or intro into the text "null" instead of
        // passing null to setText.
        viewHolder.name.setText(""+coGroup.getName());
        viewHolder.intro.setText(""+coGroup.getIntro());
        // Counts get Chinese labels: for example, a member count of 12 shows as 成员:12.
        viewHolder.memberCount.setText("成员:"+coGroup.getMemberCount());
        viewHolder.threadCount.setText("帖子:"+coGroup.getThreadCount());

        final String url = coGroup.getGroup_logo_url();
        // The logo is requested on every bind, so a recycled row is pointed at this group's URL.
        ImageLoaderUtils.displayImage(viewHolder.groupIcon, url);

        return convertView;
    }

    /**
     * Cached in each row's tag so that findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        ImageView groupIcon;
        TextView name;
        TextView intro;
        TextView memberCount;
        TextView threadCount;
    }

    /**
     * The old list is cleared before the reference is swapped, unless the same list is passed again. Because the list is shared, the
     * caller's previous list is emptied too.
     */
    public void setData(ArrayList<Group> data) {
        if (this.mListData != data) {
            this.mListData.clear();
        }
        this.mListData = data;
        // Notifies after the swap so the list view reads the count and the rows again.
        notifyDataSetChanged();
    }

}

/*
 * Binds offline courses to an AdapterView with the same row layout as the RecyclerView version,
 * caching the row's views in a ViewHolder stored as the row tag. getView reuses a passed-in row
 * when it gets one and always refills title, price, time range and image from the course at that
 * position. The list is shared with the caller by reference. setData swaps it without notifying,
 * so the caller must call notifyDataSetChanged afterwards.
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
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.TimeUtils;

import java.util.ArrayList;

public class OfflineCourseListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;//得到一个LayoutInflater用来导入布局
    /**
     * The same object the caller passed to the constructor; it is not copied.
     */
    private ArrayList<OfflineCourse> mListData;
    private Context mContext;

    public OfflineCourseListAdapter(Context context, ArrayList<OfflineCourse> pData) {
        this.mContext = context;
        this.mListData = pData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView still need a non-null list.
        return mListData != null ? mListData.size() : 0;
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
            convertView = mInflater.inflate(R.layout.offline_recycler_view_item, null);
            //使用自定义的ViewHolder保存界面控件对象以便反复使用
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.offline_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.offline_title);
            viewHolder.price = (TextView) convertView.findViewById(R.id.offline_price);
            viewHolder.time = (TextView) convertView.findViewById(R.id.offline_time);
            viewHolder.address = (TextView) convertView.findViewById(R.id.offline_address);
            viewHolder.zixun = (TextView) convertView.findViewById(R.id.offline_zixun);
            viewHolder.yuyue = (TextView) convertView.findViewById(R.id.offline_yuyue);
            // Stores the holder on the row so the else branch can take it back instead of
            // repeating the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OfflineCourse content = mListData.get(position);
        // Same price rule as the RecyclerView adapter: "0" shows the green free label, "12.5"
        // shows "¥12.5", and non-numeric text throws.
        double price = Double.parseDouble(content.getCourse_price());//价格
        viewHolder.title.setText("" + content.getCourse_name());
        if (price == 0) {
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.green));
            viewHolder.price.setText("免费");
        } else {
            viewHolder.price.setText("¥" + price);
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.home_price_color));
        }
        // "000" turns each stamp into a thousand-times-larger string before formatting, and the
        // range is shown as start~end.
        viewHolder.time.setText(TimeUtils.stampToDate(content.getListingtime() + "000", TimeUtils.TIME3) + "~" + TimeUtils.stampToDate(content.getUctime() + "000", TimeUtils.TIME3));
        viewHolder.address.setText("" + content.getTeach_areas());
        ImageLoaderUtils.displayImage(viewHolder.img, content.getImageurl());
        return convertView;
    }

    /**
     * Clears the old list first, which is the object the caller handed in, so that caller's list
     * is emptied too. The new list is then held by reference, and no redraw is triggered here.
     */
    public void setData(ArrayList<OfflineCourse> data) {
        mListData.clear();
        mListData = null;
        mListData = data;
    }

    private class ViewHolder {
        TextView title, price, time, address, zixun, yuyue;
        ImageView img;
    }
}

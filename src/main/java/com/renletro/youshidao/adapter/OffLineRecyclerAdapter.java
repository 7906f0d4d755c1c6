/*
 * Shows offline courses in a RecyclerView, with one offline_recycler_view_item row for each
 * OfflineCourse held in listDatas. Callers fill the list with setDatas, which replaces it and
 * redraws everything, or with addAll, which appends and announces only the new range.
 * onCreateViewHolder makes the adapter itself the row click listener, and onBindViewHolder fills
 * the row and stores its position as the view tag. onClick reads that tag back and passes it to
 * the OnItemClickListener. The two action buttons in each row instead call back into the
 * OfflineListActivity that must be the adapter's context.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.moudle.offline.OfflineListActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.TimeUtils;

import java.util.ArrayList;

/**
 * Recycler 线下课程适配器
 */
public class OffLineRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Used for colour resources and cast to OfflineListActivity by the row button handlers, so it
     * must be that activity or those clicks throw ClassCastException.
     */
    Context context;
    private ArrayList<OfflineCourse> listDatas = new ArrayList<>();
    private OffLineRecyclerAdapter.OnItemClickListener mOnItemClickListener = null;

    public OffLineRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends after the current end. ArrayList.addAll returns false for an empty list, so nothing
     * is announced then. With 10 rows and 5 new ones it calls notifyItemRangeInserted(10, 5).
     */
    public void addAll(ArrayList<OfflineCourse> list) {
        int lastIndex = this.listDatas.size();
        if (this.listDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach it until this is called again.
     */
    public void setDatas(ArrayList<OfflineCourse> list) {
        listDatas.clear();
        listDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offline_recycler_view_item, parent, false);
        RecyclerView.ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OffLineRecyclerAdapter.ViewHolder vh = (OffLineRecyclerAdapter.ViewHolder) holder;
        final OfflineCourse content = listDatas.get(position);
        // The price arrives as text, and a value that is not a number throws NumberFormatException
        // here. "99" becomes 99.0 and shows as "¥99.0", while any zero such as "0.00" shows the
        // green free label.
        double price = Double.parseDouble(content.getCourse_price());//价格
        vh.title.setText("" + content.getCourse_name());
        if (price == 0) {
            vh.price.setTextColor(context.getResources().getColor(R.color.green));
            vh.price.setText("免费");
        } else {
            vh.price.setText("¥" + price);
            vh.price.setTextColor(context.getResources().getColor(R.color.home_price_color));
        }
        // Appending "000" multiplies each stamp by 1000 as text, e.g. 1500000000 becomes
        // "1500000000000". Both stamps are then formatted with TIME3 and joined as start~end.
        vh.time.setText(TimeUtils.stampToDate(content.getListingtime() + "000", TimeUtils.TIME3) + "~" + TimeUtils.stampToDate(content.getUctime() + "000", TimeUtils.TIME3));
        vh.address.setText("" + content.getTeach_areas());
        ImageLoaderUtils.displayImage(vh.img, content.getImageurl());
        // Both buttons pass the course captured at bind time, so a recycled row reports the course
        // it currently shows.
        vh.zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //咨询
                OfflineListActivity pActivity = (OfflineListActivity) context;
                pActivity.ListItemChildClick(v, content);
            }
        });
        vh.yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //预约
                OfflineListActivity pActivity = (OfflineListActivity) context;
                pActivity.ListItemChildClick(v, content);
            }
        });

        // Set on every bind so the tag follows the position after recycling; onClick casts it back
        // to int.
        vh.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int tag);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, price, time, address, zixun, yuyue;
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.offline_img);
            title = (TextView) itemView.findViewById(R.id.offline_title);
            price = (TextView) itemView.findViewById(R.id.offline_price);
            time = (TextView) itemView.findViewById(R.id.offline_time);
            address = (TextView) itemView.findViewById(R.id.offline_address);
            zixun = (TextView) itemView.findViewById(R.id.offline_zixun);
            yuyue = (TextView) itemView.findViewById(R.id.offline_yuyue);
        }
    }
}

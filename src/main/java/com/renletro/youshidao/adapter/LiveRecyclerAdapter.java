/*
 * RecyclerView adapter for live courses. Each card shows the cover, title, price, sign-up count
 * and a state label derived from begin and end timestamps. Data arrives through setDatas, which
 * replaces the list, or addAll, which appends. The adapter registers itself as the click listener
 * of every card. Each card's position is stored in its tag during binding, and onClick reads that
 * tag and forwards it to the OnItemClickListener, so clicks do nothing until
 * setOnItemClickListener is called.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.widget.RoundAngleImageView;

import java.util.ArrayList;

public class LiveRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Owned by the adapter: callers' lists are copied into it, never kept by reference.
     */
    private ArrayList<Courses> listDatas = new ArrayList<>();
    Context context;
    private LayoutInflater mLayoutInflater;

    public LiveRecyclerAdapter(Context context){
        this.context=context;
        this.mLayoutInflater=LayoutInflater.from(context);
    }

    /**
     * Appending 5 courses to 10 existing ones notifies an insert of 5 items at index 10. An empty
     * list makes addAll return false, so nothing is notified.
     */
    public void addAll(ArrayList<Courses> list) {
        int lastIndex = this.listDatas.size();
        if (this.listDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    /**
     * A full replacement, so the whole view is refreshed instead of a range.
     */
    public void setDatas(ArrayList<Courses> list) {
        this.listDatas.clear();
        this.listDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_recycler_view_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // One shared listener serves all cards; the card's position comes from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewholder = (ViewHolder)holder;
        final Courses content = listDatas.get(position);
        double price = content.getPrice();
        viewholder.title.setText("" + content.getVideo_title());
        // Same price display as the home grid: exactly 0 shows "免费" in green, anything else shows
        // "¥" followed by the double.
        if (price == 0) {
            viewholder.price.setTextColor(context.getResources().getColor(R.color.green));
            viewholder.price.setText("免费");
        } else {
            viewholder.price.setText("¥" + price);
            viewholder.price.setTextColor(context.getResources().getColor(R.color.home_price_color));
        }

        // Begin and end times are second timestamps held as strings. Appending "000" turns them
        // into milliseconds for stampToDate, so "1500000000" becomes "1500000000000". A value
        // equal to the string "null" skips that comparison. This check runs with the current time
        // first and the end time second.
        if(!"null".equals(content.getEndTime())&&TimeUtils.compireTime2(TimeUtils.getCurrentTime(TimeUtils.TIME4), TimeUtils.stampToDate(content.getEndTime()+"000",TimeUtils.TIME4))){
            viewholder.state.setBackgroundResource(R.mipmap.over);
            viewholder.state.setText("已结束");
        }else if(!"null".equals(content.getBeginTime())&&TimeUtils.compireTime2(TimeUtils.stampToDate(content.getBeginTime()+"000",TimeUtils.TIME4), TimeUtils.getCurrentTime(TimeUtils.TIME4))){
            viewholder.state.setBackgroundResource(R.mipmap.readyto);
            viewholder.state.setText("准备中");
        }else if(!"null".equals(content.getBeginTime())&&!"null".equals(content.getEndTime())){
            viewholder.state.setBackgroundResource(R.mipmap.living);
            viewholder.state.setText("直播中");
        }else {
            viewholder.state.setBackgroundResource(R.mipmap.readyto);
            viewholder.state.setText("没有直播");
        }
        viewholder.count.setText(content.getVideo_order_count()+"人报名");
        ImageLoaderUtils.displayImage(viewholder.image,content.getCover());

        // The position is written on every bind, so a recycled view always reports the item it
        // currently shows.
        holder.itemView.setTag(position);


    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(Integer) v.getTag());
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View view , int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * Looks up the card's views once per created holder; they are reused on every bind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView image;
        TextView title;
        TextView price;
        TextView count;
        TextView state;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (RoundAngleImageView) itemView.findViewById(R.id.img_head);
            title = (TextView) itemView.findViewById(R.id.home_page_grid_name);
            price = (TextView) itemView.findViewById(R.id.home_page_grid_price);
            count = (TextView) itemView.findViewById(R.id.home_page_learn_count);
            state = (TextView) itemView.findViewById(R.id.live_state);
        }
    }
}

/*
 * Feeds member course cards to a RecyclerView: setDatas replaces the whole list on first load and
 * addAll appends a page for load-more, each with the matching change notification. Every item view
 * gets the adapter itself as click listener; onBindViewHolder stores the bound position in the
 * view's tag, and onClick reads that tag to tell the registered OnItemClickListener which row was
 * tapped.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.MemberCourse;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.widget.RoundAngleImageView;

import java.util.ArrayList;

public class MemberCourseRecylerAdapter extends RecyclerView.Adapter implements
        View.OnClickListener {
    private Context context;
    private ArrayList<MemberCourse> listDatas = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener = null;

    public MemberCourseRecylerAdapter(Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    //加载更多使用
    public void addAll(ArrayList<MemberCourse> list) {
        // Example: with 10 items and 5 appended, lastIndex is 10 and rows 10 to 14 are announced
        // as inserted. addAll returns false for an empty list, so nothing is announced then.
        int lastIndex = this.listDatas.size();
        if (this.listDatas.addAll(list))
            notifyItemRangeInserted(lastIndex, list.size());

    }

    //第一次进入使用
    public void setDatas(ArrayList<MemberCourse> list) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // object do not reach the adapter.
        this.listDatas.clear();
        this.listDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_course_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // One listener instance serves every row; rows are told apart by the position tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        MemberCourse content = listDatas.get(position);
        double price = content.getPrice();

        // Concatenating with "" turns a null title into the text "null" rather than passing null
        // to setText.
        vh.title.setText("" + content.getVideo_title());
        // Only an exact 0 shows "免费"; any other value is printed as a double, e.g. 9.9 as "¥9.9"
        // and 10 as "¥10.0".
        if (price == 0) {
            vh.price.setTextColor(context.getResources().getColor(R.color.green));
            vh.price.setText("免费");
        } else {
            vh.price.setText("¥" + price);
            vh.price.setTextColor(context.getResources().getColor(R.color.green));
        }
        vh.count.setText(content.getBuy_count() + "人报名");
        ImageLoaderUtils.displayImage(vh.image, content.getImg_url());
        // Refreshed on every bind so the tag follows the row a recycled view now shows; appending
        // at the end leaves earlier positions unchanged, so their tags stay correct.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until setOnItemClickListener has been called.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView image;
        TextView title, price, count;

        public ViewHolder(View itemView) {
            super(itemView);
            this.image = (RoundAngleImageView) itemView.findViewById(R.id.img_head);
            this.title = (TextView) itemView.findViewById(R.id.home_page_grid_name);
            this.price = (TextView) itemView.findViewById(R.id.home_page_grid_price);
            this.count = (TextView) itemView.findViewById(R.id.home_page_learn_count);
        }
    }
}

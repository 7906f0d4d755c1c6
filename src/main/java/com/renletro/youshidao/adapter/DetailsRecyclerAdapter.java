/*
 * Feeds a RecyclerView with coin-detail records, one row per record, showing the time, the note
 * and a signed, colored amount. Data comes in through addAll, which appends and notifies only the
 * new range, or through setDatas, which replaces everything. The adapter is itself the click
 * listener of every row. onBindViewHolder stores the row position in the view's tag, and onClick
 * reads it back to call the registered OnItemClickListener.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Details;
import com.renletro.youshidao.utils.TimeUtils;

import java.util.ArrayList;

/**用于显示点币详情的适配器*/
public class DetailsRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Elements are copied into this adapter-owned list; the caller's list object is never kept.
     */
    private ArrayList<Details> listDatas = new ArrayList<>();
    Context context;

    public DetailsRecyclerAdapter(Context context) {
        this.context = context;
    }

    //添加多个对象
    public void addAll(ArrayList<Details> lists) {
        // The old size is where the inserted range starts: with 10 rows and 5 new ones, this
        // notifies positions 10 to 14. addAll returns false for an empty input, so then no
        // notification is sent.
        int lastIndex = this.listDatas.size();
        if (this.listDatas.addAll(lists)) {
            notifyItemRangeInserted(lastIndex, lists.size());
        }
    }

    //重新为适配器设置数据
    public void setDatas(ArrayList<Details> lists){
        this.listDatas.clear();
        this.listDatas.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_recycler_view_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // All rows share this one listener, so onClick can tell them apart only by the position
        // tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    // 返回对应下标的某个数据项
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        Details content = this.listDatas.get(position);
            // The stored time is in seconds. Appending three zeros turns it into milliseconds as
            // text before formatting, e.g. 12 becomes "12000".
            viewHolder.time.setText(TimeUtils.stampToDate(content.getCtime() + "000", TimeUtils.TIME8));
            viewHolder.name.setText("" + content.getNote());
            // getType must not be null. Spending and frozen entries show a minus sign in black,
            // top-ups and frozen deductions a plus sign in the income color, and any other type
            // shows the bare number in black.
            if (content.getType().equals( "消费") || content.getType().equals("冻结") ) {
                viewHolder.expenses.setTextColor( context.getResources().getColor( R.color.black ) );//支出的字体颜色
                viewHolder.expenses.setText("-" + content.getNum());
            }else if (content.getType().equals("充值") || content.getType().equals("冻结扣除") ){
                viewHolder.expenses.setText("+" + content.getNum());
                viewHolder.expenses.setTextColor( context.getResources().getColor( R.color.details_money_add ) );//收入的字体颜色
            }else {
                viewHolder.expenses.setText("" + content.getNum());
                viewHolder.expenses.setTextColor( context.getResources().getColor( R.color.black ) );
            }
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return this.listDatas.size();
    }

    /***
     *
     * RecyclerView item的事件监听接口
     *
     */
    public static interface OnItemClickListener {
        void onItemClick(View view , int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null){
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView time;
        TextView expenses;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            expenses = (TextView)itemView.findViewById(R.id.expenses);
        }
    }
}

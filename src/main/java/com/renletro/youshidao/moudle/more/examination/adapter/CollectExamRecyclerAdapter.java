/*
 * Shows a list of collected exam entries in a RecyclerView, where each row gets the paper content
 * rendered from HTML and a formatted time. The adapter registers itself as the click listener of
 * every row view. Each bound row carries its position as a tag, and onClick reads that tag back
 * and passes it to the listener set through setOnItemClickListener. Rows appear only after
 * notifyDataSetChanged(list) supplies data; until then the list is empty.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.CollectExam;
import com.renletro.youshidao.utils.TimeUtils;

import java.util.ArrayList;

public class CollectExamRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<CollectExam> listDatas = new ArrayList<CollectExam>();

    private OnItemClickListener mOnItemClickListener = null;

    Context context;

    public CollectExamRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is stored by reference and all rows are refreshed. The argument must not be
     * null, because getItemCount calls size() on it.
     */
    public void notifyDataSetChanged(ArrayList<CollectExam> listDatas) {
        this.listDatas = listDatas;
        super.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_exam_swip, parent, false);
        ViewHolder vh = new ViewHolder(view);

        //将试图的点击事件注册到 onItemClick中去。
        view.setOnClickListener(this);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CollectExam exam = listDatas.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(Html.fromHtml(exam.getPaper_info().getContent()));
        // Appending "000" to ctime as text scales it by 1000 for stampToDate. For example, 1234
        // becomes "1234000".
        viewHolder.time.setText(TimeUtils.stampToDate(exam.getCtime() + "000", TimeUtils.TIME8));
        // The tag holds the position at bind time. onClick casts it back to int, so every row must
        // be bound before it can be clicked.
        viewHolder.itemView.setTag(position);//携带
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener has been set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, time;


        public ViewHolder(View itemView) {
            super(itemView);
            // The title text lives in the view with id position.
            title = (TextView) itemView.findViewById(R.id.position);
            time = (TextView) itemView.findViewById(R.id.time);

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

}

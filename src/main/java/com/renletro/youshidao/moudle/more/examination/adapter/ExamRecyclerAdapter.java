/*
 * Lists exam records in a RecyclerView. Each row shows the paper title, the update time and a
 * status area chosen from progress and status. type is fixed at construction and decides whether a
 * finished record shows its wrong-answer count (type 3) or its score. Data arrives only through
 * notifyDataSetChanged(list), which stores the list by reference and refreshes all rows.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Exam;
import com.renletro.youshidao.utils.TimeUtils;

import java.util.ArrayList;

public class ExamRecyclerAdapter extends RecyclerView.Adapter {

    private ArrayList<Exam> listDatas = new ArrayList<Exam>();

    Context context;

    /**
     * Display mode from the caller. Only the value 3 is treated specially, in onBindViewHolder.
     */
    int type;

    public ExamRecyclerAdapter(Context context,int type) {
        this.context = context;
        this.type = type;
    }

    public void notifyDataSetChanged(ArrayList<Exam> listDatas) {
        this.listDatas = listDatas;
        super.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_swip, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Exam exam = listDatas.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(Html.fromHtml(exam.getPaper_info().getExams_paper_title()));
        // Progress below 100 hides the result text and shows the undown image. Progress of 100 or
        // more does the reverse.
        if (exam.getProgress() < 100) {
            viewHolder.price.setVisibility(View.GONE);
            viewHolder.undown.setVisibility(View.VISIBLE);
        } else {
            viewHolder.price.setVisibility(View.VISIBLE);
            viewHolder.undown.setVisibility(View.GONE);

            // Status 0 shows that grading is in progress, and status 1 shows the result. For any
            // other status no text is set here, so the view keeps the text it had before.
            if (exam.getStatus() == 0)
                viewHolder.price.setText("正在阅卷");
            else if (exam.getStatus() == 1) {
                // For example, type 3 with a wrong count of 4 shows "错题数：4". Any other type with a
                // score of 85 shows "85分".
                if (type == 3)
                    viewHolder.price.setText("错题数：" + exam.getWrong_count());
                else
                    viewHolder.price.setText(exam.getScore() + "分");
            }
        }

        // update_time is scaled by 1000 by appending "000" before formatting.
        viewHolder.time.setText(TimeUtils.stampToDate(exam.getUpdate_time() + "000", TimeUtils.TIME8));

        viewHolder.itemView.setTag(position);//携带
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price, time;
        public ImageView undown;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.position);
            price = (TextView) itemView.findViewById(R.id.price);
            time = (TextView) itemView.findViewById(R.id.time);
            undown = (ImageView) itemView.findViewById(R.id.undown);
        }
    }

}

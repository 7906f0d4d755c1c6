/*
 * Shows a ranking list. Each row has the rank, an avatar loaded by ImageLoaderUtils, the user
 * name, the answering time and the score. The answering time is a count of seconds, which
 * onBindViewHolder formats into hours, minutes and seconds with prime marks. Rows are supplied
 * through notifyDataSetChanged(list), which stores the list by reference and refreshes everything.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.ExamRankUser;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class ExamUserRankRecyclerAdapter extends RecyclerView.Adapter {

    private ArrayList<ExamRankUser> listDatas = new ArrayList<ExamRankUser>();

    Context context;

    public ExamUserRankRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void notifyDataSetChanged(ArrayList<ExamRankUser> listDatas) {
        this.listDatas = listDatas;
        super.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_rank, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExamRankUser exam = listDatas.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.exam_rank.setText(exam.getRank_nomber());
        ImageLoaderUtils.displayImage(viewHolder.exam_photo, exam.getUserface());
        viewHolder.exam_name.setText(exam.getUsername());

        // The arithmetic below treats this value as whole seconds.
        int totalTime = exam.getAnser_time();
        String time = "";
        // There are three ranges. 3600 and above gives h:m′s″. 60 to 3599 gives m′s″. Below 60
        // gives s″. For example, 3725 gives hour 1, minute 125/60 = 2 and second 5, shown as
        // "1:2′5″". 125 gives "2′5″", and 45 gives "45″". Parts are not zero-padded, and a
        // negative value falls into the last branch, so -5 shows "-5″".
        if (totalTime >= 3600) {
            int hour = totalTime / 3600;
            int minute = (totalTime % 3600) / 60;
            int second = totalTime % 60;
            time = hour + ":" + minute + "′" + second + "″";
        } else if (totalTime < 3600 && totalTime >= 60) {
            int minute = totalTime / 60;
            int second = totalTime % 60;
            time = minute + "′" + second + "″";
        } else if (totalTime < 60) {
            time = totalTime + "″";
        }
        viewHolder.exam_time.setText(time);
        viewHolder.exam_score.setText(exam.getScore());
        viewHolder.itemView.setTag(position);//携带
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView exam_rank, exam_name, exam_time, exam_score;
        public ImageView exam_photo;

        public ViewHolder(View itemView) {
            super(itemView);
            exam_rank = (TextView) itemView.findViewById(R.id.exam_rank);
            exam_name = (TextView) itemView.findViewById(R.id.exam_name);
            exam_time = (TextView) itemView.findViewById(R.id.exam_time);
            exam_score = (TextView) itemView.findViewById(R.id.exam_score);
            exam_photo = (ImageView) itemView.findViewById(R.id.exam_photo);
        }
    }


}

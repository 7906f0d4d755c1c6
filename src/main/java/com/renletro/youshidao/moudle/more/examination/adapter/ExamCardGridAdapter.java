/*
 * Draws one numbered cell per question in an answer-card grid. A cell is blue when the question
 * has an answer and gray otherwise. For essays and completion questions, a question counts as
 * answered when any option has non-empty content. For every other type, it counts as answered when
 * any option is selected.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.content.Context;
import android.view.View;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.bean.exam.AnswerOptionsItem;
import com.renletro.youshidao.moudle.more.examination.bean.exam.Pager;
import com.renletro.youshidao.moudle.more.examination.view_holder.ExamCardGridHolder;
import com.renletro.youshidao.my.MyBaseAdapter;
import com.renletro.youshidao.my.MyHolder;

import java.util.ArrayList;

public class ExamCardGridAdapter extends MyBaseAdapter {
    public ExamCardGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected void initView(final int position, View view, MyHolder holder) {
        ExamCardGridHolder olHolder = (ExamCardGridHolder) holder;
        Pager bean = (Pager) getItem(position);
        // Numbers are 1-based, so position 0 shows "1".
        olHolder.num.setText("" + (position + 1));

        ArrayList<AnswerOptionsItem> list = bean.getAnswer_options();
        // Options are scanned in order, and the method returns at the first answered one, leaving
        // the cell blue. If no option is answered, every pass sets gray, so gray is what remains.
        // If the option list is empty, no background is set here at all.
        for (int i = 0; i < list.size(); i++) {
            switch (bean.getType_info().getQuestion_type_key()) {
                case "essays":
                case "completion":
                    if (list.get(i).getContent() != null && !list.get(i).getContent().isEmpty()) {
                        olHolder.num.setBackgroundResource(R.drawable.exam_card_grid_blue);
                        return;
                    } else {
                        olHolder.num.setBackgroundResource(R.drawable.exam_card_grid_gray);
                    }
                    break;
                default:
                    if (list.get(i).isSelector()) {
                        olHolder.num.setBackgroundResource(R.drawable.exam_card_grid_blue);
                        return;
                    } else {
                        olHolder.num.setBackgroundResource(R.drawable.exam_card_grid_gray);
                    }
                    break;
            }
        }
    }

    @Override
    protected MyHolder createView(int position) {
        ExamCardGridHolder holder = new ExamCardGridHolder();
        View view = View.inflate(mContext, R.layout.exam_card_grid_item, null);
        holder.setView(view);
        return holder;
    }
}

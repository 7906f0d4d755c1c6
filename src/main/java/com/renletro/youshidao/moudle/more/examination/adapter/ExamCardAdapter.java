/*
 * Builds the answer-card list. Each row is one question type, showing its title and a nested grid
 * of that type's questions, which is filled through the holder's grid adapter. A tap in the nested
 * grid is reported to ExamCardSelectListener as the pair (row position, grid position), so the
 * receiver can find the question by type index and by index within the type. MyBaseAdapter calls
 * createView to make rows and initView to fill them.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.listener.ExamCardSelectListener;
import com.renletro.youshidao.moudle.more.examination.bean.exam.Options_type;
import com.renletro.youshidao.moudle.more.examination.view_holder.ExamCardHolder;
import com.renletro.youshidao.my.MyBaseAdapter;
import com.renletro.youshidao.my.MyHolder;

public class ExamCardAdapter extends MyBaseAdapter {

    private ExamCardSelectListener listener;

    public ExamCardAdapter(Context context) {
        super(context);
    }

    public void setListener(ExamCardSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView(final int position, View view, MyHolder holder) {
        Options_type bean = (Options_type) getItem(position);
        ExamCardHolder olHolder = (ExamCardHolder) holder;
        olHolder.question_type.setText(bean.getType_info().getQuestion_type_title());
        olHolder.adapter.setData(bean.getOptions_questions_data());
        olHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int gridPosition, long id) {
                // The listener is read at click time, so setListener can be called after rows are
                // already bound.
                if (listener != null) {
                    listener.selectListener(position, gridPosition);
                }
            }
        });
    }

    @Override
    protected MyHolder createView(int position) {
        ExamCardHolder holder = new ExamCardHolder(mContext);
        View view = View.inflate(mContext, R.layout.exam_card_item, null);
        holder.setView(view);
        return holder;
    }
}

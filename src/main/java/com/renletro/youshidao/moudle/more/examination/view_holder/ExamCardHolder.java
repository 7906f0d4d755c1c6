/*
 * Holder for an exam-card section: a type label over a grid. Each holder creates and attaches its
 * own ExamCardGridAdapter when the row view is set.
 */
package com.renletro.youshidao.moudle.more.examination.view_holder;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.adapter.ExamCardGridAdapter;
import com.renletro.youshidao.my.MyHolder;

public class ExamCardHolder extends MyHolder {
    public TextView           question_type;
    public GridView           grid;
    public ExamCardGridAdapter adapter;

    public ExamCardHolder(Context context) {
        super();
        // The context must be stored here, because setView builds the grid adapter from mContext.
        mContext = context;
    }

    @Override
    public void setView(View v) {
        super.setView(v);
        question_type = (TextView) v.findViewById(R.id.question_type);
        grid = (GridView) v.findViewById(R.id.grid);
        adapter = new ExamCardGridAdapter(mContext);
        grid.setAdapter(adapter);
    }
}

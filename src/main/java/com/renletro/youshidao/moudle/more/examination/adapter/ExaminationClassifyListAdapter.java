/*
 * Fills the exam classification list through MBaseAdapter's two hooks. initView inflates a row and
 * stores its name TextView in an ExaminationClassifyListViewHolder. showData then writes the
 * bean's title into that TextView. The bean passed to showData must be a TestClassify, because it
 * is cast without a check.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.bean.TestClassify;
import com.renletro.youshidao.moudle.more.examination.view_holder.ExaminationClassifyListViewHolder;
import com.renletro.youshidao.moudle.more.examination.view_holder.MBaseViewHolder;
import com.renletro.youshidao.my.MyBean;

/**
 * 考试分类列表
 */

public class ExaminationClassifyListAdapter extends MBaseAdapter {


    public ExaminationClassifyListAdapter(MBaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected MBaseViewHolder initView(View view) {
        // A fresh row layout is inflated from the activity for every holder created.
        View itemView = View.inflate(mActivity, R.layout.item_select_classify_pop, null);
        ExaminationClassifyListViewHolder holder = new ExaminationClassifyListViewHolder(itemView, mActivity);
        holder.tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
        return holder;
    }

    @Override
    protected void showData(MBaseViewHolder holder, MyBean bean, int position) {
        ExaminationClassifyListViewHolder mHolder = (ExaminationClassifyListViewHolder) holder;
        mHolder.tv_item_name.setText(((TestClassify) bean).getTitle());
    }
}

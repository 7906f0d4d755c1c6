/*
 * Row holder for a grid item in the subject-category question bank. It registers no listener, and
 * its click handler is empty.
 */
package com.renletro.youshidao.moudle.more.examination.view_holder;

import android.view.View;

import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;

/**
 * 考试——详细的科目分类题库的item处理类
 */
public class ItemGridViewHolder extends MBaseViewHolder {

    public ItemGridViewHolder(View view, MBaseFragmentActivity activity) {
        super(view, activity);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initListener() {

    }

}

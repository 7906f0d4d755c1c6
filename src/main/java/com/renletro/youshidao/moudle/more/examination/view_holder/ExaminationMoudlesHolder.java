/*
 * Row holder for a subject in the practice question bank. The whole row view is clickable, and a
 * tap opens MoreOnlineTestActivity with the row's bean attached. The launch goes through the base
 * class, which does nothing when no activity is set.
 */
package com.renletro.youshidao.moudle.more.examination.view_holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.activity.MoreOnlineTestActivity;

/**
 * 试题库—练习--科目列表的item处理类
 */
public class ExaminationMoudlesHolder extends MBaseViewHolder {

    public TextView  title;//item_题目
    public TextView  description;//item_描述
    public ImageView icon;

    public ExaminationMoudlesHolder(View view, MBaseFragmentActivity activity) {
        super(view, activity);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), MoreOnlineTestActivity.class);
        // The receiving activity reads the bean under the key "bean".
        intent.putExtra("bean", getBean());
        startActivity(intent);
    }

    @Override
    public void initListener() {
        view.setOnClickListener(this);
    }

}

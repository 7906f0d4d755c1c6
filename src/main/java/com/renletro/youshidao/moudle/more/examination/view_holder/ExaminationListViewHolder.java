/*
 * Row holder for one exam in the exam list. The views are public fields assigned by the code that
 * builds the holder. A tap on the apply view hands the row's current bean to the owning fragment
 * to apply or cancel.
 */
package com.renletro.youshidao.moudle.more.examination.view_holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.bean.MExamBean;
import com.renletro.youshidao.moudle.more.examination.fragment.ExaminationListFragmentFragment;

/**
 * 考试列表的item处理类
 */
public class ExaminationListViewHolder extends MBaseViewHolder {

	public TextView tv_item_title;
	public TextView tv_item_zuoda;
	public TextView question_number;
	public TextView test_apply;//报名
	public LinearLayout test_time;
	public ExaminationListFragmentFragment fragment;

	public ExaminationListViewHolder(View view, MBaseFragmentActivity activity, ExaminationListFragmentFragment fragment) {
		super(view, activity);
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id, and only the apply view does anything.
		switch (v.getId()) {
			case R.id.test_apply:
				// Skipped when no fragment was supplied. The bound bean must be an MExamBean for
				// the cast to succeed.
				if (fragment != null)
					fragment.applyOrUnapply((MExamBean) getBean());
				break;

			default:
				break;
		}
	}

	@Override
	public void initListener() {
		// test_apply must be assigned before this is called.
		test_apply.setOnClickListener(this);
	}

}

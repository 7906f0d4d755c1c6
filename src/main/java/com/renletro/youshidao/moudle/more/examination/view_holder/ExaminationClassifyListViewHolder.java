/*
 * Row holder for an entry in the subject-category question bank. It registers no listener and
 * ignores clicks, so the row only carries its public name label.
 */
package com.renletro.youshidao.moudle.more.examination.view_holder;

import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;

/**
 * 考试——详细的科目分类题库的item处理类
 */
public class ExaminationClassifyListViewHolder extends MBaseViewHolder {

	/**
	 * Not looked up in this class, so whoever builds the holder must assign it.
	 */
	public TextView tv_item_name;

	public ExaminationClassifyListViewHolder(View view, MBaseFragmentActivity activity) {
		super(view, activity);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initListener() {

	}

}

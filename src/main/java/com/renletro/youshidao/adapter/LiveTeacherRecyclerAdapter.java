package com.renletro.youshidao.adapter;

import android.content.Context;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.LiveTeacher;

/**
 * 讲师筛选列表: one name a row; a row click is reported with its position.
 */
public class LiveTeacherRecyclerAdapter extends TextRecyclerAdapter<LiveTeacher> {

	public LiveTeacherRecyclerAdapter(Context context) {
		super(context, R.layout.filter_name_list_item, R.id.filter_name);
	}

	@Override
	protected CharSequence getText(LiveTeacher item) {
		return item.getName();
	}
}

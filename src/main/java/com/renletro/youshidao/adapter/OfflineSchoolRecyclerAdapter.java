package com.renletro.youshidao.adapter;

import android.content.Context;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.OfflineSchool;

/**
 * 校区筛选列表: one name a row; a row click is reported with its position.
 */
public class OfflineSchoolRecyclerAdapter extends TextRecyclerAdapter<OfflineSchool> {

	public OfflineSchoolRecyclerAdapter(Context context) {
		super(context, R.layout.filter_name_list_item, R.id.filter_name);
	}

	@Override
	protected CharSequence getText(OfflineSchool item) {
		return item.getTitle();
	}
}

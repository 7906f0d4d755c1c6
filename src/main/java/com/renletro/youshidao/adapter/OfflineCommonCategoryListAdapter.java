package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renletro.youshidao.bean.CommonCategory;

import java.util.ArrayList;

/**
 * One column of the three-level category popup (dialog_category_window): the category list of
 * CategoryListAdapter, with rows in the column's background colour.
 */
public class OfflineCommonCategoryListAdapter extends CategoryListAdapter {

	private int bgColor;

	public OfflineCommonCategoryListAdapter(Context context, int type, ArrayList<CommonCategory> listDatas, boolean isShowIcon, int colorRes) {
		super(context, type, listDatas, isShowIcon);
		this.bgColor = context.getResources().getColor(colorRes);
	}

	/**
	 * A new list starts with no row selected.
	 */
	public void setListDatas(ArrayList<CommonCategory> listDatas) {
		setList(listDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setBackgroundColor(bgColor);
		return view;
	}
}

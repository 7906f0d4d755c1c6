/*
 * Adapter positions and list indexes differ by skip(), which is worked out again on each call from
 * the current first element. getItem and getView add it to the position; getItemId returns the
 * adapter position unchanged. select holds a list index, so getView compares position + skip()
 * with it to pick the highlight colour. The same class serves three bean types, and type alone
 * decides which cast getView uses.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.ArticleLibCategory;
import com.renletro.youshidao.bean.BeanContent;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.bean.MallCategory;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 一级分类列表：type 0 为 MallCategory，1 为 ArticleLibCategory，其余为 CommonCategory（可显示图标）。
 * 选中的一行文字为蓝色。isShowIcon 为 true 时（ClassifyFragment）不显示排在第一的“全部”，
 * 位置与 setSelect 仍按原列表计（ClassifyFragment 点击时把位置加 1）。
 */
public class CategoryListAdapter extends BaseAdapter {

	protected Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list object is stored, so later changes to it show once notifyDataSetChanged
	 * runs.
	 */
	private ArrayList<? extends BeanContent> listDatas;
	private int type;
	private boolean isShowIcon;
	/**
	 * -1 matches no index, so no row is blue until setSelect is called.
	 */
	private int select = -1;

	public CategoryListAdapter(Context context, int type, ArrayList<? extends BeanContent> listDatas, boolean isShowIcon) {
		this.mContext = context;
		this.type = type;
		this.listDatas = listDatas;
		this.isShowIcon = isShowIcon;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * position is a list index: with "全部" hidden, setSelect(2) makes the second visible row
	 * (adapter position 1) blue.
	 */
	public void setSelect(int position) {
		select = position;
		notifyDataSetChanged();
	}

	/**
	 * A new list starts with no row selected.
	 */
	protected void setList(ArrayList<? extends BeanContent> listDatas) {
		this.listDatas = listDatas;
		select = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: a five-item list starting with "全部", with isShowIcon true, gives a count of 4;
		// an empty list gives 0, because skip() is 0 for it.
		return listDatas == null ? 0 : listDatas.size() - skip();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position + skip());
	}

	/** 1 when the leading "全部" row is hidden. */
	private int skip() {
		// The && chain stops before get(0) on a null or empty list, and the instanceof test keeps
		// the cast from failing on MallCategory or ArticleLibCategory lists.
		return isShowIcon && listDatas != null && !listDatas.isEmpty() && listDatas.get(0) instanceof CommonCategory
				&& "全部".equals(((CommonCategory) listDatas.get(0)).getTitle()) ? 1 : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the root layout parameters set in the item XML.
			convertView = mInflater.inflate(R.layout.offline_category_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.category_icon);
			holder.name = (TextView) convertView.findViewById(R.id.category_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BeanContent bean = listDatas.get(position + skip());
		// The icon is hidden on every bind because a recycled row may still show an icon from an
		// earlier row; only the CommonCategory branch with isShowIcon makes it visible again.
		holder.icon.setVisibility(View.GONE);
		// A bean whose class does not match type throws ClassCastException at the cast.
		if (type == 0) {
			holder.name.setText(((MallCategory) bean).getTitle());
		} else if (type == 1) {
			holder.name.setText(((ArticleLibCategory) bean).getTitle());
		} else {
			CommonCategory category = (CommonCategory) bean;
			holder.name.setText(category.getTitle());
			if (isShowIcon) {
				holder.icon.setVisibility(View.VISIBLE);
				ImageLoaderUtils.displayImage(holder.icon, category.getIcon());
			}
		}
		// The colour is set on every bind, both ways, so a recycled row never keeps the blue of an
		// earlier selected row.
		holder.name.setTextColor(mContext.getResources().getColor(
				position + skip() == select ? R.color.blue : R.color.list_item_title));
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView name;
	}
}

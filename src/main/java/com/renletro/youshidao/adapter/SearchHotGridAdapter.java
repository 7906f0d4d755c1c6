/*
 * Binds a list of HotSearch items to grid cells: each cell's hot_name text shows the keyword's
 * sk_name, coloured by its is_color flag, and a cell the grid hands back is reused instead of
 * inflated again.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.HotSearch;

import java.util.ArrayList;

/**
 * Hot search keywords grid. A keyword whose is_color is "1" is shown in red.
 */
public class SearchHotGridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HotSearch> datas;

	public SearchHotGridAdapter(Context context, ArrayList<HotSearch> datas) {
		this.mContext = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_hot_grid_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.hot_name);
		HotSearch hot = datas.get(position);
		name.setText(hot.getSk_name());
		// Only the exact string "1" picks red; null, "0" or any other value falls back to
		// list_item_title. The colour is set on every bind because a reused cell may still be red
		// from an earlier keyword.
		name.setTextColor(mContext.getResources().getColor(
				"1".equals(hot.getIs_color()) ? R.color.red : R.color.list_item_title));
		return convertView;
	}
}

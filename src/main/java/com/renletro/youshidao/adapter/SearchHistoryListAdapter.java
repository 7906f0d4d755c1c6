/*
 * Shows each keyword in a single TextView per row, reusing inflated rows and setting the text on
 * every bind. setDatas replaces the list without refreshing, so the caller has to call
 * notifyDataSetChanged. A null list yields no rows.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;

import java.util.ArrayList;

/**
 * Search history keywords. The caller's list is kept, not copied, so notifyDataSetChanged shows
 * the caller's later changes.
 */
public class SearchHistoryListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> datas;

	public SearchHistoryListAdapter(Context context, ArrayList<String> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	public void setDatas(ArrayList<String> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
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
			// A null parent means the root layout parameters in search_history_list_item are not
			// applied.
			convertView = mInflater.inflate(R.layout.search_history_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.history_name);
		name.setText(datas.get(position));
		return convertView;
	}
}

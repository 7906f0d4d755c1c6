/*
 * Feeds a list of sort labels to a list view, one sort_name text per row, reusing any row the list
 * hands back.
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
 * Rows of the sort popup (dialog_search_sort_window): one label each.
 */
public class SearchSortListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> sortDatas;

	public SearchSortListAdapter(Context context, ArrayList<String> sortDatas) {
		this.sortDatas = sortDatas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null label list is treated as empty.
		return sortDatas == null ? 0 : sortDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Reads straight from the list, so the position must be below getCount().
		return sortDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_sort_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.sort_name);
		// The text is set on every call, so a reused row always shows the label for its current
		// position.
		name.setText(sortDatas.get(position));
		return convertView;
	}
}

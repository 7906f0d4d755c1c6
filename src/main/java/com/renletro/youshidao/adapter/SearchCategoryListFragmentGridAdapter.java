/*
 * Fills the nested sub-category grid. getCount pads the cell count up to a multiple of 3, and
 * padding cells show blank text. While collapsed with 10 or more entries, the count stops at 9 and
 * cell 8 reads "更多". Tapping that cell sets all, and after the grid rebinds every entry is shown.
 * Taps on real entries report their id and title to the GridOnClickListener, and taps on padding
 * cells do nothing.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.listener.GridOnClickListener;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

public class SearchCategoryListFragmentGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private GridOnClickListener gcl;
	private ArrayList<CommonCategory> commonListDatas;
	/**
	 * Starts false and becomes true once "更多" is tapped. Nothing here sets it back.
	 */
	private boolean all;

	public SearchCategoryListFragmentGridAdapter(Context context,
			ArrayList<CommonCategory> commonListDatas,
			GridOnClickListener gcl) {
		this.commonListDatas = commonListDatas;
		mInflater = LayoutInflater.from(context);
		this.gcl = gcl;
		all = false;
	}

	@Override
	public int getCount() {
		// pad to a multiple of 3; show at most 9 cells until expanded
		int count = commonListDatas.size();
		if(all){
			if(count %3 == 0){
				
			}
			else count = (count/3+1)*3;
		}
		else{
			if(count<10){
				if(count%3==0){
					
				}
				else count = (count/3+1)*3;
			}
			else count = 9;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return commonListDatas.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.search_category_fragment_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.search_third_category_name);
			viewHolder.itemLay = (LinearLayout)convertView.findViewById(R.id.search_mall_grid_item_lay);
			// The inflated text size in pixels is saved, so a cell shrunk for a long title can be
			// restored when it is recycled.
			viewHolder.defaultTextSize = viewHolder.name.getTextSize();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Under 10 entries there is no "更多" cell. Positions past the end are padding and show
		// blank.
		if(commonListDatas.size()<10){
			if(position>=commonListDatas.size()){
				viewHolder.name.setText("");
			}
			else{
				viewHolder.name.setText(""+ commonListDatas.get(position).getTitle());
			}
		}
		else if(position == 8){
							
			if(all){
				viewHolder.name.setText(""+ commonListDatas.get(position).getTitle());
			}
			else{
				viewHolder.name.setText("更多");
			}			
		}
		else{
			if(position>=commonListDatas.size()){
				viewHolder.name.setText("");
			}
			else{
				viewHolder.name.setText(""+ commonListDatas.get(position).getTitle());
			}			
		}
		
		// Titles with more than 7 characters as counted by Utils.getChineseCount drop to 11sp. The
		// position check keeps padding cells out of the list lookup.
		if(position < commonListDatas.size() && Utils.getChineseCount(commonListDatas.get(position).getTitle())>7){
			viewHolder.name.setTextSize(11);
		}
		else{
			viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cells 0–7 never hold "更多", so they report their entry whenever one exists.
				if(position<8){
					if(position<commonListDatas.size()){
						gcl.gridOnClick(commonListDatas.get(position).getId(),				
								commonListDatas.get(position).getTitle());			
					}
				}
				else{
					// From cell 8 on, a cell is a real entry if the grid is expanded or the list
					// is short. Otherwise it is the "更多" cell.
					if(all || commonListDatas.size()<10){
						if(position<commonListDatas.size()){
							gcl.gridOnClick(commonListDatas.get(position).getId(),				
								commonListDatas.get(position).getTitle());			
						}
					}
					else{
						// Expands the grid: the view is told to rebind and all becomes true, so
						// getCount then gives the full padded count.
						notifyDataSetChanged();
						all = true;
					}
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		LinearLayout itemLay;
		float defaultTextSize;
	}
}

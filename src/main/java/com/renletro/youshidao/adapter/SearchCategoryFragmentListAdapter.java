/*
 * Shows a two-level category list. Each row shows a top-level title. A row with second-level
 * categories gets a nested non-scrolling grid that starts hidden, and tapping the row header shows
 * or hides it. A row without sub-categories reports its own id and title to the
 * GridOnClickListener. The same listener goes to every nested
 * SearchCategoryListFragmentGridAdapter, so picks at both levels arrive in one place. The arrow's
 * tag holds each row's state, with true meaning collapsed.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.listener.GridOnClickListener;
import com.renletro.youshidao.widget.GridViewNoScroll;

import java.util.ArrayList;

public class SearchCategoryFragmentListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<CommonCategory> commonListDatas;
	/**
	 * Shared with every nested grid adapter, so a pick from either level reaches the same
	 * callback.
	 */
	private GridOnClickListener gcl;

	public SearchCategoryFragmentListAdapter(Context context,
			ArrayList<CommonCategory> commonListDatas,
			GridOnClickListener gcl) {
		mContext = context;
		this.commonListDatas = commonListDatas;
		mInflater = LayoutInflater.from(mContext);
		this.gcl = gcl;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return commonListDatas ==null ? 0:commonListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return commonListDatas.get(position);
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
					R.layout.search_category_fragment_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.search_fragment_category_name);
			viewHolder.arrow = (ImageView) convertView.findViewById(R.id.search_fragment_category_arrow);
			viewHolder.grid = (GridViewNoScroll) convertView
					.findViewById(R.id.search_category_grid);
			viewHolder.search_fragment_category_rl = (RelativeLayout)convertView.findViewById(R.id.search_fragment_category_rl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name
				.setText(""
						+ commonListDatas.get(position).getTitle());

		// A new grid adapter is built on every bind, for the sub-categories of the row now shown.
		final ArrayList<CommonCategory> commonSecondListDatas =       commonListDatas.get(position).getSecondCategory();
		if(commonSecondListDatas!=null&&commonSecondListDatas.size()>0){
			viewHolder.arrow.setImageResource(R.mipmap.arrow_downd);
			viewHolder.arrow.setVisibility(View.VISIBLE);
			
			final SearchCategoryListFragmentGridAdapter commonSecondListFragmentGridAdapter = 
					new SearchCategoryListFragmentGridAdapter(mContext, commonSecondListDatas,gcl);
			
			viewHolder.grid.setAdapter(commonSecondListFragmentGridAdapter);	
		}
		else{
			viewHolder.arrow.setVisibility(View.GONE);
		}
		// Every bind resets the row to collapsed: the tag is true and the grid is hidden. A
		// recycled row never keeps another row's open state, and a row that scrolls away comes
		// back collapsed.
		viewHolder.arrow.setTag(true);
		viewHolder.grid.setVisibility(View.GONE);
		
		// The grid is captured in a final local so the listener toggles this row's grid.
		final GridViewNoScroll grid = viewHolder.grid;
		viewHolder.search_fragment_category_rl.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {				
				if(commonSecondListDatas!=null && commonSecondListDatas.size()>0){
					// expand or collapse the sub-category grid
					final ImageView arrow = (ImageView)v.findViewById(R.id.search_fragment_category_arrow);
					// A tag of true (collapsed) expands the grid and points the arrow up. false
					// collapses it again.
					final boolean isDown = (boolean)arrow.getTag();				
					if(isDown){
						arrow.setTag(false);
						grid.setVisibility(View.VISIBLE);
						arrow.setImageResource(R.mipmap.arrow_upd);	
					}
					else{
						grid.setVisibility(View.GONE);
						arrow.setTag(true);
						arrow.setImageResource(R.mipmap.arrow_downd);
					}
				}
				else{
					// A category without sub-categories is itself the choice, so a tap reports it
					// directly.
					gcl.gridOnClick(commonListDatas.get(position).getId(),
							commonListDatas.get(position).getTitle());
				}							
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView intro;
		TextView name;
		GridViewNoScroll grid;
		RelativeLayout search_fragment_category_rl;
		ImageView arrow;
	}
}

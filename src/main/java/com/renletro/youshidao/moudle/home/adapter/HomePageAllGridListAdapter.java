/*
 * Grid adapter for the home-page category shortcuts. It shows up to nine categories and, when
 * there are more than nine, a tenth cell labelled 更多 that opens ClassifyActivity. Tapping a
 * category opens CommonSearchNewActivity with search type "1" plus the category's id and title.
 * Inflated cells are reused through a ViewHolder kept in the view tag.
 */
package com.renletro.youshidao.moudle.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.CommonSearchNewActivity;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.moudle.home.activity.ClassifyActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.widget.CustomShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class HomePageAllGridListAdapter extends BaseAdapter {

	private List<CommonCategory> gridData;
	private Context mContext;
	private LayoutInflater mInflater;

	public HomePageAllGridListAdapter(Context context, List<CommonCategory> gridData) {
		this.mContext = context;
		this.gridData = gridData;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setDatas(ArrayList<CommonCategory> datas) {
		gridData = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (gridData == null) {
			return 0;
		} else {
			// Up to nine categories show one cell each. Ten or more collapse to exactly ten cells,
			// the last being 更多. For example, 15 categories give 10 cells, and so do exactly 10
			// categories, because position 9 is always taken by 更多.
			return gridData.size() > 9 ? 10 : gridData.size();
		}
	}

	@Override
	public CommonCategory getItem(int index) {
		return gridData.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_page_all_horizontal_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (CustomShapeImageView) convertView.findViewById(R.id.horizon_all_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.horizon_all_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Position 9 exists only when there are more than nine categories, so the category at
		// index 9 and any after it are reached only through ClassifyActivity. Each branch sets its
		// own click listener, so a recycled cell never keeps the other branch's action.
		if (position == 9) {
			viewHolder.name.setText("更多");
			viewHolder.image.setImageResource(R.mipmap.home_more);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mContext.startActivity(new Intent(mContext, ClassifyActivity.class));
				}
			});
		} else {
			// content is final so the listener captures this cell's category rather than reading
			// by position when the cell is tapped.
			final CommonCategory content = getItem(position);
			viewHolder.name.setText("" + content.getTitle());
			ImageLoaderUtils.displayImage(viewHolder.image, content.getIcon());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent searchIntent = new Intent(mContext, CommonSearchNewActivity.class);
					searchIntent.putExtra("TOSEARCHTYPE", "1");
					searchIntent.putExtra("Id", content.getId());
					searchIntent.putExtra("Name", content.getTitle());
					mContext.startActivity(searchIntent);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		CustomShapeImageView image;
		TextView name;
	}
}

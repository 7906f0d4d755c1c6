/*
 * Binds a list of Courses to grid cells, each showing a cover image, a type badge, a title, a
 * price and a learner count. The caller hands in the list through setList and then drives the
 * adapter through the standard BaseAdapter calls. getView reuses cells through a ViewHolder stored
 * in the view's tag. Tapping a cell opens a course-detail or live-detail screen, picked by the
 * same type value that picks the badge, and passes the Courses object along.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.widget.RoundAngleImageView;

import java.util.ArrayList;

public class HomePageGridListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Stays null until setList is called; getCount swaps null for an empty list.
	 */
	private ArrayList<Courses> gridData;

	public HomePageGridListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only replaces the reference and does not refresh the grid, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setList(ArrayList<Courses> gridData) {
		this.gridData = gridData;
	}

	@Override
	public int getCount() {
		// Lazily creating the list lets the grid render zero cells before any data arrives,
		// instead of failing on size().
		if (gridData == null) {
			gridData = new ArrayList<Courses>();
		}
		return gridData.size();
	}

	@Override
	public Courses getItem(int position) {
		return gridData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Courses content = getItem(position);
		ViewHolder viewHolder;
		// A recycled cell already holds its looked-up views in its tag, so findViewById runs only
		// when a cell is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_page_gridview_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.image = (RoundAngleImageView) convertView
					.findViewById(R.id.img_head);
			viewHolder.course_type = (ImageView) convertView
					.findViewById(R.id.course_type);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.home_page_grid_name);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.home_page_grid_price);
			viewHolder.count = (TextView) convertView
					.findViewById(R.id.home_page_learn_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the exact string "1" counts as a regular course; every other value gets the live
		// badge, matching the branch in the click handler.
		if (content.getType().equals("1")) {
			viewHolder.course_type.setImageResource(R.drawable.course_ident);
		} else {
			viewHolder.course_type
					.setImageResource(R.drawable.course_ident_live);
		}
		double price = content.getPrice();
		viewHolder.title.setText("" + content.getVideo_title());
		// A price of exactly 0 shows "免费" in green. Otherwise the double is appended as is, so 9.9
		// shows "¥9.9" and 10 shows "¥10.0".
		if (price == 0) {
			viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.green));
			viewHolder.price.setText("免费");
		} else {
			viewHolder.price.setText( "¥" + price);
			viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.home_price_color));
		}
		viewHolder.count.setText(content.getVideo_order_count()+"人学习");

		ImageLoaderUtils.displayImage(viewHolder.image,content.getCover());
		
		
		// The listener is replaced on every bind, so a recycled cell always opens the item it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("");
				Intent intent;
				if(content.getType().equals("1")){
					 intent = new Intent(mContext,CoursesDetailsActivity.class);
				}else {
					intent = new Intent(mContext,ZhiBoDetailsActivity.class);
				}
				// putExtra with an object compiles only because Courses is Serializable or
				// Parcelable; the detail screen reads it under the key "data".
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("data", content);
				mContext.startActivity(intent); 
			}
		});
		return convertView;

	}
	private class ViewHolder {
		RoundAngleImageView image;
		TextView title;
		TextView price;
		TextView count;
		ImageView course_type;
	}
}

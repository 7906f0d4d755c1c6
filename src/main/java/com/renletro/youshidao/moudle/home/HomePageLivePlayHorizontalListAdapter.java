/*
 * Feeds a horizontal strip of live courses. Each cell shows the first section's start date, the
 * sign-up count, the title, the teacher and a cover image. Tapping a cell opens
 * ZhiBoDetailsActivity with that course serialized under "data". Inflated cells are reused through
 * a ViewHolder kept in the view tag, and setList swaps the backing list and refreshes the view.
 */
package com.renletro.youshidao.moudle.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.moudle.zhibo.bean.SectionBean;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.widget.RoundAngleImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageLivePlayHorizontalListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public Context context;
	private ArrayList<Courses> list;

	public HomePageLivePlayHorizontalListAdapter(Context context, ArrayList<Courses> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(ArrayList<Courses> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * A null list is replaced here by an empty one, so the adapter view sees zero items and never
	 * calls getItem on a null list.
	 */
	@Override
	public int getCount() {
		if (list == null) {
			list = new ArrayList<Courses>();
		}
		return list.size();
	}

	@Override
	public Courses getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_page_liveplay_horizontal_list_item, null);
			viewHolder.live_time = (TextView) convertView.findViewById(R.id.live_time);
            viewHolder.image = (RoundAngleImageView) convertView.findViewById(R.id.home_live_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.home_live_title);
            viewHolder.teacher = (TextView) convertView.findViewById(R.id.home_live_teacher);
            viewHolder.home_live_study_number = (TextView) convertView.findViewById(R.id.home_live_study_number);
            convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A fresh one-element list captures the course for this bind. The click listener reads the
		// course from this list, and each rebind of a recycled cell installs a new listener with
		// its own course.
		final ArrayList<Courses> list = new ArrayList<>();
		list.add(getItem(position));
		// getSections() must not return null. Only the first section's start date is shown, cast
		// to SectionBean. With no sections the text is cleared, so a recycled cell does not keep
		// an earlier course's date.
		if(getItem(position).getSections().size()>0) {
			viewHolder.live_time.setText("" + ((SectionBean) getItem(position).getSections().get(0)).getStartDate());
		} else {
			viewHolder.live_time.setText("");
		}
        // For example, an order count of 12 displays as "12人报名".
        viewHolder.home_live_study_number.setText(list.get(0).getVideo_order_count()+"人报名");
		viewHolder.title.setText(list.get(0).getVideo_title());
		viewHolder.teacher.setText(getItem(position).getTeacher_name());
		ImageLoaderUtils.displayImage(viewHolder.image, list.get(0).getImg_url());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(context, ZhiBoDetailsActivity.class);
				Bundle bundle = new Bundle();

				// The cast to Serializable is checked at tap time, so Courses has to implement
				// Serializable or this line throws ClassCastException.
				bundle.putSerializable("data", (Serializable) list.get(0));

				intent.putExtras(bundle);
				// With CLEAR_TOP, if a ZhiBoDetailsActivity is already in the task, the activities
				// above it are finished and that instance receives the intent, so it is not
				// stacked again.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView live_time;
		RoundAngleImageView image;
		TextView title;
		TextView teacher;
		TextView home_live_study_number;
	}
}

/*
 * Grid adapter that lists lecturers with a head image and a name. Tapping a cell opens
 * LecturerDetailsActivity with the Lecturer object as the "teacher" extra. A null list yields zero
 * cells, and setDatas swaps the list reference and refreshes the view. Inflated cells are reused
 * through a ViewHolder kept in the view tag.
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
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.moudle.lecturer.LecturerDetailsActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.widget.CustomShapeImageView;

import java.util.List;

public class HomePageTeacherGridListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Lecturer> teacherData;
	private LayoutInflater mInflater;

	public HomePageTeacherGridListAdapter(Context context, List<Lecturer> teacherdata) {
		this.mContext = context;
		this.teacherData = teacherdata;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setDatas(List<Lecturer> teacherdata) {
		this.teacherData = teacherdata;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (teacherData == null) {
			return 0;
		} else {
			return teacherData.size();
		}
	}

	@Override
	public Object getItem(int index) {
		return teacherData.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_page_teach_horizontal_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (CustomShapeImageView) convertView.findViewById(R.id.horizon_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.horizon_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getItem returns Object, so the cast is needed. The final local lets the listener capture
		// this cell's lecturer.
		final Lecturer content = (Lecturer) getItem(position);
		ImageLoaderUtils.displayImage(viewHolder.image, content.getHead_img());
		viewHolder.name.setText("" + content.getName());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, LecturerDetailsActivity.class);
				// Passing an object through putExtra compiles only if Lecturer is Serializable or
				// Parcelable, and the receiving activity gets a copy of it, not this instance.
				intent.putExtra("teacher", content);
				// With CLEAR_TOP, an existing LecturerDetailsActivity in the task is brought
				// forward with the activities above it finished, instead of another one being
				// stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		CustomShapeImageView image;
		TextView name;

		TextView intro;
	}
}

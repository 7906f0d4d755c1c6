/*
 * Backs the lecturer article list. getCount caps how many rows exist, while getItem and getView
 * index the list by the same position. So in preview mode only the first articles are ever bound.
 * Each row reuses a ViewHolder for the image, title and a date from formatTime. setData replaces
 * the list and refreshes.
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
import com.renletro.youshidao.moudle.lecturer.EssayBean;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A lecturer's articles. With isAll false (the intro tab) only the first PREVIEW_COUNT are shown;
 * the article tab passes true and shows them all.
 */
public class EssayAdapter extends BaseAdapter {

	private static final int PREVIEW_COUNT = 3;
	private LayoutInflater mInflater;
	private ArrayList<EssayBean> datas;
	private boolean isAll;

	public EssayAdapter(Context context, ArrayList<EssayBean> datas, boolean isAll) {
		this.datas = datas;
		this.isAll = isAll;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<EssayBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		}
		// Example: 7 articles give 3 rows when isAll is false and 7 when it is true; 2 articles
		// give 2 either way.
		return isAll ? datas.size() : Math.min(PREVIEW_COUNT, datas.size());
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
		ViewHolder holder;
		if (convertView == null) {
			// A null parent means the root layout parameters in essay_list_item are not applied.
			convertView = mInflater.inflate(R.layout.essay_list_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.essay_image);
			holder.title = (TextView) convertView.findViewById(R.id.essay_title);
			holder.time = (TextView) convertView.findViewById(R.id.essay_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EssayBean essay = datas.get(position);
		holder.title.setText(essay.getArtTitle());
		holder.time.setText(formatTime(essay.getCtime()));
		ImageLoaderUtils.displayImage(holder.image, essay.getImage());
		return convertView;
	}

	/**
	 * ctime in seconds is shown as a date; anything else is shown as it came.
	 */
	private String formatTime(String ctime) {
		try {
			// The parsed number is multiplied by 1000 for Date's milliseconds. A new
			// SimpleDateFormat on each call uses the default time zone. A null or non-numeric
			// ctime makes parseLong throw, which is caught below.
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(ctime) * 1000));
		} catch (Exception e) {
			// A null ctime becomes ""; any other unparsable text, such as an already formatted
			// date, is shown unchanged.
			return ctime == null ? "" : ctime;
		}
	}

	private class ViewHolder {
		ImageView image;
		TextView title, time;
	}
}

/*
 * Lists course questions and answers. Each row shows the question title, a description rendered
 * from HTML with inline images, the asker's name, the time, an avatar and the answer count. Data
 * arrives through a constructor or through setData, and setData does not refresh the view.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.CourseQa;
import com.renletro.youshidao.moudle.qa.URLImageParser;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class QaCourseAdapter extends BaseAdapter{
	private ArrayList<CourseQa> qa_list = null;
	private Context mContext = null;

	/**
	 * Starts with an empty list, so getCount returns 0 and setData always has a non-null list to
	 * clear.
	 */
	public QaCourseAdapter(Context context) {
		mContext = context;
		this.qa_list = new ArrayList<CourseQa>();
    }
	
	/**
	 * Keeps the caller's list object itself, so a later setData with a different list empties it.
	 */
	public QaCourseAdapter(Context context,ArrayList<CourseQa> data) {
		mContext = context;
		this.qa_list = data;
	}
	
	/**
	 * Empties the previous list object, unless it is the one passed in, before swapping in the new
	 * one, so every other holder of it sees it empty. No refresh is triggered, so callers call
	 * notifyDataSetChanged themselves.
	 */
	public void setData(ArrayList<CourseQa> data){
		if (this.qa_list != data) {
			this.qa_list.clear();
		}
		this.qa_list = null;
		this.qa_list = data;
	}
	
	private class ListItemView { // 自定义控件集合
		public ImageView image_head;
		public TextView title;
		public TextView description;
		public TextView name;
		public TextView time;
		public TextView reply;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取list_item布局文件的视图
			convertView = LayoutInflater.from(mContext).inflate(R.layout.qa_course_list, null);
			// 获取控件对象
			listItemView.image_head = (ImageView) convertView.findViewById(R.id.img_head);
			listItemView.title = (TextView) convertView.findViewById(R.id.title);
			listItemView.description = (TextView) convertView.findViewById(R.id.content);
			listItemView.name = (TextView) convertView.findViewById(R.id.name);
			listItemView.time = (TextView) convertView.findViewById(R.id.time);
			listItemView.reply = (TextView) convertView.findViewById(R.id.reply);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		CourseQa item =  qa_list.get(position);
		// A null entry leaves the row showing whatever its recycled view last held.
		if(item!=null){
			listItemView.title.setText(item.getQst_title());
			// Each img tag in the description is resolved through a URLImageParser tied to this
			// row's description TextView. The tag handler is null, so unknown tags get no custom
			// handling.
			listItemView.description.setText(Html.fromHtml(item.getQst_description(), new URLImageParser(mContext, listItemView.description), null));
			listItemView.time.setText(item.getCtime());
			listItemView.name.setText(item.getUname());
			
		    String url = item.getUserface();
		    ImageLoaderUtils.displayImage(listItemView.image_head, url);
		    // The answer count is followed by the suffix "人回答", so a count of 4 shows as "4人回答".
		    listItemView.reply.setText(item.getQst_comment_count() + "人回答");
		}
		return convertView;
	}
	
	@Override
	public int getCount() {
		return qa_list.size();
	}

	@Override
	public CourseQa getItem(int position) {
		return qa_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The question's own id is used as the row id, not the position.
		return qa_list.get(position).getId();
	}

}

/*
 * Feeds a list view with course rows: it holds a list of Courses, reports its size and items to
 * the list, and fills one reused row layout per position with the title, pay-model text, a type
 * icon and a cover image. Callers replace the list with setData or append to it with addData, and
 * each of these calls triggers a redraw.
 */
package com.renletro.youshidao.moudle.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursesListAdapter extends BaseAdapter{

	
	private Context mContext;
	
	/**
	 * Starts empty so getCount works before any data arrives; the context-only and JSONArray
	 * constructors leave it as this empty list, so addData can append to it.
	 */
	protected ArrayList<Courses> coursesData = new ArrayList<Courses>();
	
	protected ArrayList<JSONObject> jsonObject;
	
	/**
	 * Holds the views of whichever row is being bound; getView reassigns it on every call, so it
	 * only refers to the current row.
	 */
	protected ListItemView listItem;
	protected JSONArray jsonData;
	
	
	public CoursesListAdapter(Context context){
		
		mContext = context;
	}
	public CoursesListAdapter(Context context, ArrayList<Courses> data){
		mContext = context;
		coursesData = data;
	}
	
	public CoursesListAdapter(Context context, JSONArray data){
		mContext = context;
		jsonData = data;
	}
	public final class ListItemView {
		public ImageView image_head;
		public TextView logistics;
		public TextView title;
		public LinearLayout more;
		
		
		public TextView course_apply_num;//报名人数
		public TextView course_pay_model;//付费模式
		public TextView course_price;//价格
		public ImageView course_type;//课程类型
	}
	
	public void setData(ArrayList<Courses> data){
		
		coursesData = null;
		// Keeps the caller's list object itself, not a copy, so later changes the caller makes to
		// it show up at the next redraw.
		coursesData = data;
		this.notifyDataSetChanged();
	}
	
	public void addData(ArrayList<Courses> data){
		coursesData.addAll(data);
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views are looked up once, and the holder is stored as the
		// row's tag so recycled rows skip the findViewById calls.
		if(convertView == null){
			
			listItem = new ListItemView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.courses_list_item_new, null);
			
			listItem.image_head = (ImageView) convertView
					.findViewById(R.id.course_cover);
			listItem.course_type =  (ImageView) convertView
					.findViewById(R.id.course_type);
			listItem.title = (TextView) convertView.findViewById(R.id.course_title);
			listItem.course_pay_model = (TextView) convertView.findViewById(R.id.course_pay_model);
			listItem.course_apply_num = (TextView) convertView.findViewById(R.id.course_apply_num);
			listItem.course_price = (TextView) convertView.findViewById(R.id.course_price);
			
			convertView.setTag(listItem);
		}else {
			listItem = (ListItemView)convertView.getTag();
		}
		
		Courses jsonData  = getItem(position);
		
		listItem.title.setText(jsonData.getVideo_title());
		listItem.course_pay_model.setText(jsonData.getNowBuyModelStr());
		// A type of "1" gets the course_ident icon, and any other type value gets the live icon.
		if (jsonData.getType().equals("1")) {
			listItem.course_type.setImageResource(R.drawable.course_ident);
		}else {
			listItem.course_type.setImageResource(R.drawable.course_ident_live);
		}
		String imgUrl = jsonData.getImg_url();
		ImageLoaderUtils.displayImage(listItem.image_head, imgUrl);
		
		return convertView;
	}

	@Override
	public int getCount() {
		
		return coursesData.size();
	}

	@Override
	public Courses getItem(int position) {
		return coursesData.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Ids are just positions, so the same id can point to a different course after setData
		// replaces the list.
		return position;
	}

}

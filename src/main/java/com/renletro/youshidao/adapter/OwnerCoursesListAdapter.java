/*
 * Overrides CoursesListAdapter's getView to draw course rows. Each row shows the title, a price
 * that is either "免费" in one colour or a ¥ amount in another, the enrolment and section counts, a
 * type badge, the purchase mode and a cover image. A logistics link appears only for rows with a
 * real order number and opens OrdersLocationActivity. Tapping a row opens CoursesDetailsActivity
 * or ZhiBoDetailsActivity with the course as a serialized extra. The screen is chosen by setType's
 * value when one is set, otherwise by the course's own type. setShowMore toggles the "more" area
 * on every row.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.course.CoursesListAdapter;
import com.renletro.youshidao.moudle.owner.orders.OrdersLocationActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class OwnerCoursesListAdapter extends CoursesListAdapter{

	/**
	 * Kept here so this class can inflate rows and start activities itself.
	 */
	private Context mContext;
	/**
	 * Never filled in this class; rows come from the superclass's getItem.
	 */
	private ArrayList<Courses> list =new ArrayList<Courses>();
	private String type = null;
	public OwnerCoursesListAdapter(Context context) {
		super(context);
		mContext=context;
	}
	public OwnerCoursesListAdapter(Context context,ArrayList<Courses> data) {
		super(context,data);
		mContext=context;
	}
	/**
	 * Read on each getView, so the list must be redrawn after it changes.
	 */
	private boolean isShowMore = true;
	public void setShowMore(boolean isShowMore){
		this.isShowMore = isShowMore;
	}
	public void setType(String type){
		// When set, decides the screen for every row: "1" opens CoursesDetailsActivity, "2"
		// ZhiBoDetailsActivity, any other value nothing. Null falls back to each item's type.
		this.type = type;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView holder;
		if (convertView == null) {
				convertView =LayoutInflater.from(mContext).inflate(R.layout.courses_list_item_new, null);
				holder = new ListItemView();
				holder.more = (LinearLayout)convertView.findViewById(R.id.more);
				holder.image_head = (ImageView) convertView.findViewById(R.id.course_cover);
				holder.course_type=(ImageView) convertView.findViewById(R.id.course_type);
				holder.logistics=(TextView) convertView.findViewById(R.id.logistics);
				holder.title = (TextView) convertView.findViewById(R.id.course_title);
				holder.course_pay_model=(TextView) convertView.findViewById(R.id.course_pay_model);
				holder.course_apply_num = (TextView) convertView.findViewById(R.id.course_apply_num);
				holder.course_price = (TextView) convertView.findViewById(R.id.course_price);
				convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		System.out.println("mContext="+mContext.getClass().toString()+"/n"+mContext.getClass().getSimpleName());
		final Courses item = getItem(position);
		holder.title.setText(item.getVideo_title());
		double pricedouble=item.getPrice();
		// Exact-zero comparison: only 0.0 shows "免费"; 0.01 shows "¥0.01".
		if(pricedouble==0){
			holder.course_price.setTextColor(mContext.getResources().getColor(R.color.free));
			holder.course_price.setText("免费");
		}else{
			holder.course_price.setTextColor(mContext.getResources().getColor(R.color.price));
			holder.course_price.setText("¥" + pricedouble);
		}
		// An order number counts only when non-null and, once trimmed, not empty, not "0" and not
		// the text "null".
		if(item.getOrder_number()!=null&&!item.getOrder_number().trim().equals("0")&&
				!item.getOrder_number().trim().equals("null")&&!item.getOrder_number().trim().isEmpty()){
			holder.logistics.setVisibility(View.VISIBLE);
		}else{
			holder.logistics.setVisibility(View.GONE);
		}
		// Set on every bind, even when hidden, so a recycled view always opens this row's order
		// number.
		holder.logistics.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(mContext, OrdersLocationActivity.class);
				i.putExtra("order_number", item.getOrder_number());
				mContext.startActivity(i);
			}
		});
		holder.course_apply_num.setText(item.getVideo_order_count()+"人在学·共"+item.getSection_count()+"节");
		// getType() must be non-null here; "1" gets the course_ident badge and any other value
		// gets course_ident_live.
		if(item.getType().equals("1")){
			holder.course_type.setImageResource(R.drawable.course_ident);
		}else{
			holder.course_type.setImageResource(R.drawable.course_ident_live);
		}
		holder.course_pay_model.setText(item.getNowBuyModelStr());
		String url=item.getImg_url();
		ImageLoaderUtils.displayImage(holder.image_head,url);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				if(type == null){
					if(item.getType().equals("1")){
						intent=new Intent(mContext,CoursesDetailsActivity.class);
					}else if (item.getType().equals("2")) {
						intent=new Intent(mContext,ZhiBoDetailsActivity.class);
					}
				}else{
					if(type.equals("1")){
						intent=new Intent(mContext,CoursesDetailsActivity.class);
					}else if (type.equals("2")) {
						intent=new Intent(mContext,ZhiBoDetailsActivity.class);
					}
				}
				// A type other than "1" or "2" leaves intent null, so the tap does nothing.
				if(intent == null){
					return;
				}
				Bundle bundle=new Bundle();
				bundle.putSerializable("data", item);
				intent.putExtras(bundle);
				// NEW_TASK lets startActivity work when mContext is not an Activity;
				// EXCLUDE_FROM_RECENTS keeps the new task out of the recents list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(intent);
			}
			
		});
		if(isShowMore){
			holder.more.setVisibility(View.VISIBLE);
		}else{
			holder.more.setVisibility(View.GONE);
		}
		return convertView;
	}
}

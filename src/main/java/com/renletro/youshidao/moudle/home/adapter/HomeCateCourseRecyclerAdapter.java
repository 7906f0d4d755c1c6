/*
 * RecyclerView adapter for a course list. addAll appends a page of courses and setDatas replaces
 * the whole list. Each row shows the title, the pay model and the price; type "1" also shows
 * learner and section counts, and type "2" shows learners and a start time. Clicks are handled by
 * the adapter itself: onBindViewHolder stores the row position in the row's tag, and onClick
 * forwards that position to the registered listener.
 */
package com.renletro.youshidao.moudle.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.LiveRecyclerAdapter;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.TimeUtils;

import java.util.ArrayList;

public class HomeCateCourseRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener{
	private Context mContext;
	private ArrayList<Courses> listDatas = new ArrayList<Courses>();
	private LayoutInflater mLayoutInflater;

	private LiveRecyclerAdapter.OnItemClickListener mOnItemClickListener = null;

	public HomeCateCourseRecyclerAdapter(Context mContext) {
		this.mContext = mContext;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	// 加载更多时，将数据添加进集合，并刷新
	public void addAll(ArrayList<Courses> datas) {
		// lastIndex is taken before appending, so the insert notice starts at the first new row.
		// For example, 10 existing rows plus 5 new ones notifies start 10 with count 5. addAll
		// returns false for an empty page, so no notice is sent then.
		int lastIndex = listDatas.size();
		if (listDatas.addAll(datas)) {
			notifyItemRangeInserted(lastIndex, datas.size());
		}
	}

	/**
	 * The incoming items are copied into the adapter's own list, so later changes to the caller's
	 * list do not reach the adapter.
	 */
	public void setDatas(ArrayList<Courses> datas) {
		listDatas.clear();
		listDatas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.courses_list_item_new, parent, false);
		ViewHolder vh = new ViewHolder(view);
		// One listener, the adapter, serves every row. It depends on the position tag that
		// onBindViewHolder sets.
		view.setOnClickListener(this);
		return vh;
	}

	public Object getItem(int index) {
		return listDatas.get(index);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		ViewHolder viewHolder = (ViewHolder) holder;
		Courses content = listDatas.get(position);
		viewHolder.title.setText(content.getVideo_title());
		viewHolder.course_pay_model.setText(content.getNowBuyModelStr());
		double pricedouble = content.getPrice();
		// The comparison is exact, so only a price of exactly 0 shows 免费. Any other price prints
		// the double as it is, so 99 shows as "¥99.0".
		if (pricedouble == 0) {
			viewHolder.course_price.setTextColor(mContext.getResources().getColor(R.color.free));
			viewHolder.course_price.setText("免费");
		} else {
			viewHolder.course_price.setTextColor(mContext.getResources().getColor(R.color.price));
			viewHolder.course_price.setText("¥" + pricedouble);
		}
		// getType() must not be null, because equals is called on its result.
		if (content.getType().equals("1")) {
			viewHolder.course_apply_num.setText(content.getVideo_order_count() + "人在学·共"+content.getSection_count()+"节");
		} else if (content.getType().equals("2")) {//直播课程
			
			String timeStr;
			// startDate holds seconds as text, and appending "000" turns it into milliseconds
			// before parsing. For example, "1500000000" becomes "1500000000000". A blank value,
			// "null" or "0" falls back to the numeric starttime, which is also multiplied by 1000.
			// A starttime of 0 shows 暂未开始.
			String startTime = content.getStartDate();
			if (startTime != null && !startTime.trim().isEmpty()
					&& !startTime.trim().equals("null")
					&& !startTime.trim().equals("0")) {
				timeStr = TimeUtils.MyFormatTime4(TimeUtils.stringToLong(startTime+"000"))+"开课";
			} else if (content.getStarttime() == 0) {
				timeStr = "暂未开始";
			} else {
				timeStr = TimeUtils.MyFormatTime4(content.getStarttime() * 1000L) +"开课";
			}
			
			viewHolder.course_apply_num.setText(content.getVideo_order_count() + "人在学· " + timeStr);
		}
		// Every type other than "1", not only "2", gets the live badge.
		if (content.getType().equals("1")) {
			viewHolder.course_type.setImageResource(R.drawable.course_ident);

		} else {
			viewHolder.course_type.setImageResource(R.drawable.course_ident_live);
		}
		String url = content.getImg_url();
		ImageLoaderUtils.displayImage(viewHolder.image_head,url);
		// This tag is refreshed on every bind, so onClick reports the row's current position.
		viewHolder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		return listDatas.size();
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView image_head;
		public ImageView course_type;
		public TextView title;
		public TextView course_pay_model;
		public TextView course_price;
		public TextView course_apply_num;

		public ViewHolder(View itemView) {
			super(itemView);
			image_head = (ImageView) itemView.findViewById(R.id.course_cover);
			course_type = (ImageView) itemView.findViewById(R.id.course_type);
			title = (TextView) itemView.findViewById(R.id.course_title);
			course_pay_model = (TextView) itemView.findViewById(R.id.course_pay_model);
			course_apply_num = (TextView) itemView.findViewById(R.id.course_apply_num);
			course_price = (TextView) itemView.findViewById(R.id.course_price);
		}
	}

	/**
	 * The tag is an Integer and the cast unboxes it. If no listener is registered, clicks are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			//注意这里使用getTag方法获取position
			mOnItemClickListener.onItemClick(v,(int)v.getTag());
		}
	}

		public static interface OnItemClickListener {
			void onItemClick(View view , int position);
		}

		public void setOnItemClickListener(LiveRecyclerAdapter.OnItemClickListener listener){
			this.mOnItemClickListener = listener;
		}

}

/*
 * Holds the dot image, time and text views for one row of a logistics location list, built on
 * MBaseViewHolder.
 */
package com.renletro.youshidao.moudle.owner.orders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.view_holder.MBaseViewHolder;

public class LogisticsLocationHolder extends MBaseViewHolder {
	
	/**
	 * These public views are not assigned in this class.
	 */
	public ImageView circle;
	public TextView time;
	public TextView content;
	
	/**
	 * HolderView
	 * @param convertView
	 * @param activity
	 */
	public LogisticsLocationHolder(View convertView, MBaseFragmentActivity activity) {
		super(convertView, activity);
	}

	/**
	 * Both overrides are empty, so this holder adds no click handling or listeners.
	 */
	@Override
	public void onClick(View view) {
	}
	
	@Override
	public void initListener(){
	}


}

/*
 * Supplies banner pages to a looping RollPagerView through LoopPagerAdapter. Each page is a new
 * ImageView that loads the banner image and decides its target when tapped. A banner URL of the
 * form "video=<id>" opens a course detail, and "live=<id>" opens a live detail. Any other URL, or
 * one whose id fails to parse, opens WebActivity with the URL.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renletro.youshidao.activity.WebActivity;
import com.renletro.youshidao.bean.AdvertBean;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.widget.banner.LoopPagerAdapter;
import com.renletro.youshidao.widget.banner.RollPagerView;

import java.util.ArrayList;


public class LoopAdapter extends LoopPagerAdapter {
	private ArrayList<AdvertBean> home_advert =new ArrayList<AdvertBean>();
	
	private Context context;

	public LoopAdapter(Context context, RollPagerView viewPager) {
		super(viewPager);
		this.context = context;
	}

	/**
	 * A null list is ignored, so the banners shown before stay in place.
	 */
	public void setData(ArrayList<AdvertBean> home_advert) {
		if (home_advert == null) {
			return;
		}
		this.home_advert = home_advert;
		notifyDataSetChanged();
	}

	@Override
	public View getView(ViewGroup container, final int position) {
		// A new ImageView is built for every page request instead of being reused.
		ImageView view = new ImageView(container.getContext());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = home_advert.get(position).getBannerurl();
				try {
					String[] array = url.split("=");
					if (array != null && array.length > 1) {
						switch (array[0]) {
							case "video": {
								Courses course = new Courses();
								course.setVideo_title("");
								// A non-numeric id throws here; the catch below then sends the tap
								// to WebActivity.
								course.setId(Integer.parseInt(array[1]));
								Intent courseIntent = new Intent(context, CoursesDetailsActivity.class);
								courseIntent.putExtra("data", course);
								context.startActivity(courseIntent);
								return;
							}
							case "live": {
								Courses zhibo = new Courses();
								zhibo.setVideo_title("");
								zhibo.setLiveId(Integer.parseInt(array[1]));
								Intent zhiboIntent = new Intent(context, ZhiBoDetailsActivity.class);
								zhiboIntent.putExtra("data", zhibo);
								context.startActivity(zhiboIntent);
								return;
							}
							default:
								break;
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("title", "详情");
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		});
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// -1 is MATCH_PARENT for both width and height, so the image fills the page and
		// CENTER_CROP trims the overflow.
		view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		ImageLoaderUtils.displayImage(view, home_advert.get(position).getBanner());
		return view;
	}

	@Override
	public int getRealCount() {
		// A null list is replaced by an empty one, so the pager reports zero banners.
		if (home_advert == null) {
			home_advert = new ArrayList<>();
		}
		return home_advert.size();
	}

}

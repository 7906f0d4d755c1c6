/*
 * Full-screen, swipeable viewer for a list of image paths or URLs. onCreate builds a ViewPager
 * whose adapter creates one ImageView per entry, jumps to the requested start page, and keeps an
 * "n/total" label in step through the page-change listener.
 */
package com.renletro.youshidao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 查看图片：extra "PHOTOLIST"（网址或本地路径）逐张左右滑动，从 "image_index" 那张开始；点图片关闭
 */
public class ActivityShowWowImage extends Activity {

	private ArrayList<String> photoList;
	private TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_wow_image);
		photoList = getIntent().getStringArrayListExtra("PHOTOLIST");
		// A missing list becomes empty so that getCount and the label never dereference null.
		if (photoList == null) {
			photoList = new ArrayList<String>();
		}
		indexText = (TextView) findViewById(R.id.wow_image_index);
		ViewPager pager = (ViewPager) findViewById(R.id.wow_image_pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		// Jumps without animation. showIndex is then called directly because no page change is
		// reported when the pager already sits on the start page, for example when starting at 0.
		pager.setCurrentItem(index, false);
		showIndex(pager.getCurrentItem());
	}

	private void showIndex(int position) {
		// Numbering is one-based for display: position 0 of 5 images shows 1/5.
		indexText.setText((position + 1) + "/" + photoList.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself, which destroyItem later removes from
			// the container.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ActivityShowWowImage.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String path = photoList.get(position);
			// 选图页给的是本地路径
			ImageLoaderUtils.displayImage(image, path.startsWith("/") ? "file://" + path : path);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

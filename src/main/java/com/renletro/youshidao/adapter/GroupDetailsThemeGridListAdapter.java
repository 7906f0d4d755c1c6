/*
 * Fills a grid with images from a list of URL strings, one cell per URL. Tapping a cell opens the
 * image viewer activity with the tapped index and the whole list, so the viewer can page through
 * all the images.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.ActivityShowWowImage;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**Grid适配器:用于显示图片*/
public class GroupDetailsThemeGridListAdapter extends BaseAdapter {

	private ArrayList<String> list;
	private Context context;
	protected ImageLoader imageLoader;

	public GroupDetailsThemeGridListAdapter(ArrayList<String> lists, Context context) {
		// The list is kept by reference, not copied, and the same object is later passed whole to
		// the viewer.
		this.list = lists;
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {

		Holder hold = null;
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.group_details_grid_list_item, null);
			hold = new Holder();
			hold.img = (ImageView) contentView.findViewById(R.id.theme_attach_img);
			contentView.setTag(hold);
		} else {
			hold = (Holder) contentView.getTag();
		}
		String url = list.get(position);
		ImageLoaderUtils.displayImage(hold.img, url);
		// The listener is set on every bind because a recycled cell must open the position it
		// shows now, not the one it was created for.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBrower(position);
			}
		});
		return contentView;
	}

	/**
	 * 点击图片跳转
	 *
	 * @param position
	 */
	private void imageBrower(int position) {
		Intent intent = new Intent(context, ActivityShowWowImage.class);
		// The index counts from 0 within the same list that is sent alongside it.
		intent.putExtra("image_index", position);
		intent.putStringArrayListExtra("PHOTOLIST", list);
		context.startActivity(intent);
	}

	class Holder {
		public ImageView img;

	}

}

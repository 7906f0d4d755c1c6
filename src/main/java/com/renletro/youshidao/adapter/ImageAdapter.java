/*
 * Shows a list of image URLs, one ImageView per row, loaded through ImageLoaderUtils. Tapping an
 * image opens BigNetImageActivity and passes the same URL under "url".
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.BigNetImageActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

	private ArrayList<String> list_img;
	private Context mContext;

	public ImageAdapter(Context mContext, ArrayList<String> list_img) {
		this.mContext = mContext;
		this.list_img = list_img;
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the view renders zero rows instead of
		// failing.
		if (list_img == null) {
			list_img = new ArrayList<String>();
		}
		return list_img.size();
	}

	@Override
	public String getItem(int i) {
		return list_img.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ImageView iv = null;
		if (view == null) {
			view = View.inflate(mContext, R.layout.img, null);
			iv = (ImageView) view.findViewById(R.id.iv);

			// The tag holds the ImageView itself rather than a holder object, because each row has
			// only that one view.
			view.setTag(iv);
		} else {
			iv = (ImageView) view.getTag();
		}
		ImageLoaderUtils.displayImage(iv, getItem(i));
		// The listener is re-attached on every bind, so the captured index always matches the
		// image shown.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BigNetImageActivity.class);
				intent.putExtra("url", getItem(i));
				mContext.startActivity(intent);
			}
		});
		return view;
	}

}

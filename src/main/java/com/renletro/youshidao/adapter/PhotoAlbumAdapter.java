/*
 * Shows photo albums as rows with a cover image and a title. Tapping a row opens
 * LecturerAlbumActivity and passes the row's PhotoAlbumBean under the "pab" extra. With all set to
 * false, getCount caps the list at three rows, so only a preview of the first albums is shown.
 * setData swaps in a new list and refreshes the view.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.lecturer.LecturerAlbumActivity;
import com.renletro.youshidao.moudle.lecturer.PhotoAlbumBean;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class PhotoAlbumAdapter extends BaseAdapter {
	private ArrayList<PhotoAlbumBean> datas = new ArrayList<>();
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * When true, every album is counted. When false, at most three are counted.
	 */
	private boolean all;

	public PhotoAlbumAdapter(Context adapterContext,
			ArrayList<PhotoAlbumBean> datas, boolean all) {
		mContext = adapterContext;
		this.datas = datas;
		this.all = all;
		mInflater = LayoutInflater.from(mContext);
	}
	public void setData(ArrayList<PhotoAlbumBean> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: with 5 albums and all false the count is 3, and with 2 albums it is 2. Either
		// way getView only ever asks for positions below the list size.
		if (all) {
			return datas.size();
		} else if (datas.size() < 3) {
			return datas.size();
		} else {
			return 3;
		}
	}

	@Override
	public PhotoAlbumBean getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		try {
			// Album ids are strings. A value that fails to parse prints a stack trace and gives
			// row id 0.
			return Long.parseLong(datas.get(i).getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		viewHolder vh;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_album, null);
			vh = new viewHolder();
			vh.title = (TextView) view.findViewById(R.id.title);
			vh.img = (ImageView) view.findViewById(R.id.img);
			// The holder is stored on the row view, so a recycled row skips the findViewById
			// lookups.
			view.setTag(vh);
		} else {
			vh = (viewHolder) view.getTag();
		}

		final PhotoAlbumBean album = getItem(i);

		ImageLoaderUtils.displayImage(vh.img, album.getCover());
		vh.title.setText(album.getTitle());

		// The listener is set again on every bind and captures this bind's album, so a recycled
		// row opens the album it now shows.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,
						LecturerAlbumActivity.class);
				intent.putExtra("pab", album);
				mContext.startActivity(intent);
			}
		});
		return view;
	}

	class viewHolder {
		TextView title;
		ImageView img;
	}

}

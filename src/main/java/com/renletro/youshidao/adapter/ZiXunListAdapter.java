/*
 * Shows a list of news items with a title, date, description and images. Items with fewer than
 * three images show one image. Items with three or more show a GridView backed by ImgAdapter.
 * Tapping a row opens InfoDetailsActivity with the item's id and cover image. setData swaps the
 * list without refreshing, so the caller must call notifyDataSetChanged.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.ZiXun;
import com.renletro.youshidao.moudle.more.info.InfoDetailsActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class ZiXunListAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mInflater;
	
	private ArrayList<ZiXun> mListData;
	
	public ZiXunListAdapter(Context context, ArrayList<ZiXun> pData) {
		this.mContext = context;
		this.mListData = pData;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The row is inflated with no parent, and the holder is kept on its tag for reuse.
			convertView = View.inflate(mContext, R.layout.item_info_list_one, null);
			viewHolder.tv_item_title= (TextView) convertView.findViewById(R.id.tv_item_title);
			viewHolder.tv_item_time= (TextView) convertView.findViewById(R.id.tv_item_time);
			viewHolder.img_gv = (GridView) convertView.findViewById(R.id.img_gv);
			viewHolder.tv_item_content= (TextView) convertView.findViewById(R.id.tv_item_content);
			viewHolder.image_d= (ImageView) convertView.findViewById(R.id.image_d);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The image count is taken here, before setImg_array below, so this bind's layout choice
		// uses the array as received. Examples: null or empty gives 0 and the cover, 2 gives the
		// first array image, 3 gives the grid.
		int photoNum = mListData.get(position).getImg_array() == null ? 0 : mListData.get(position).getImg_array().size();
		viewHolder.tv_item_title.setText(mListData.get(position).getTitle());
		viewHolder.tv_item_time.setText(mListData.get(position).getDateline());
		viewHolder.tv_item_content.setText(mListData.get(position).getDesc());
		// Items with no images get the bean's setImg_array() called. This bind's photoNum has
		// already been taken.
		if(mListData.get(position).getImg_array()==null||mListData.get(position).getImg_array().size()==0) {
			mListData.get(position).setImg_array();
		}
		if(photoNum<3){
			viewHolder.img_gv.setVisibility(View.GONE);
			viewHolder.image_d.setVisibility(View.VISIBLE);
			if(photoNum==0){
				ImageLoaderUtils.displayImage(viewHolder.image_d,mListData.get(position).getImage());
			} else{
				ImageLoaderUtils.displayImage(viewHolder.image_d,mListData.get(position).getImg_array().get(0));
			}
		}else{
			viewHolder.image_d.setVisibility(View.GONE);
			viewHolder.img_gv.setVisibility(View.VISIBLE);
			// A new ImgAdapter is built on every bind, for the images of the item now shown.
			viewHolder.img_gv.setAdapter(new ImgAdapter(mContext,mListData.get(position).getImg_array()));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no context there is nothing to start the activity from, so the tap is
				// ignored.
				if(mContext == null) return;
				Intent intent = new Intent(mContext,InfoDetailsActivity.class);
				// The detail screen receives the item id under "id" and the cover image under
				// "img".
				intent.putExtra("id", mListData.get(position).getId());
				intent.putExtra("img", mListData.get(position).getImage());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	


	private class ViewHolder {
		TextView tv_item_title,tv_item_time,tv_item_content;
		GridView img_gv;
		ImageView image_d;
	}

	/**
	 * The old list object is emptied before it is replaced, so the caller must pass a different
	 * list.
	 */
	public void setData(ArrayList<ZiXun> data) {
		mListData.clear();
		mListData = data;
	}
}

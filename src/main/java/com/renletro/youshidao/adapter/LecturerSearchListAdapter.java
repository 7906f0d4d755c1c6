/*
 * Renders Lecturer records as list rows showing a head image, a name, an intro and a video count.
 * The data list is fixed at construction; the one-argument constructor leaves it null, so the list
 * shows nothing. getView follows the ViewHolder pattern, keeping the row's views in its tag.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class LecturerSearchListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Lecturer> list;

	public LecturerSearchListAdapter(Context context) {
		mContext = context;
	}
	public LecturerSearchListAdapter(Context context,ArrayList<Lecturer> data) {
		mContext = context;
		list = data;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, which happens when the context-only constructor was
		// used.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated without a parent, so layout params from the item's root are not
			// applied against the list.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lecturer_list_item, null);
			holder.head=(ImageView)convertView.findViewById(R.id.list_item_img);
			holder.name=(TextView)convertView.findViewById(R.id.list_item_title);
			holder.courses=(TextView)convertView.findViewById(R.id.courses_num);
			holder.description=(TextView)convertView.findViewById(R.id.list_item_txt);
			
			convertView.setTag(holder);
		}else{
			// A reused row keeps its old text until the setText calls below overwrite all three
			// fields.
			holder=(ViewHolder)convertView.getTag();
		}
		Lecturer item = list.get(position);
		holder.name.setText(item.getName());
		holder.description.setText(item.getIntro());
		// Appending "" makes the value a String, so setText(CharSequence) is used rather than the
		// int overload that would look up a resource id.
		holder.courses.setText(item.getVideo_count()+"");
		
		String url = item.getHead_img();
		ImageLoaderUtils.displayImage(holder.head, url);
		
		return convertView;
	}
	public class ViewHolder {
		// 当前行用户头像
		ImageView head;
		TextView name;
		TextView courses;
		TextView description;
	}
}

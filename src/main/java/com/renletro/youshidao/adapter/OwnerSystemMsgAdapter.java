package com.renletro.youshidao.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.SystemMsg;
import com.renletro.youshidao.utils.URLImageGetter;

import java.util.ArrayList;
import java.util.List;

public class OwnerSystemMsgAdapter extends BaseAdapter {
	private List<SystemMsg> list = new ArrayList<SystemMsg>();
	private LayoutInflater mInflater;
	private Context mContext;

	public OwnerSystemMsgAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<SystemMsg> data) {
		list.clear();
		list = data;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SystemMsg getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemMsg msg = list.get(position);
		SystemMsgViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.owner_system_msg_item,
					null);
			holder = new SystemMsgViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.msg_time);
			holder.msg_content = (TextView) convertView
					.findViewById(R.id.msg_content);
			holder.new_img = (ImageView) convertView
					.findViewById(R.id.new_img);
			convertView.setTag(holder);
		} else {
			holder = (SystemMsgViewHolder) convertView.getTag();
		}
		holder.time.setText(msg.getTime());
		holder.msg_content.setText(Html.fromHtml(msg.getContents(),
				new URLImageGetter(mContext, holder.msg_content, new Handler()),
				null));
		if(!msg.isIs_read()){
			holder.new_img.setImageResource(R.mipmap.xitongxiaoxi);
		}
		return convertView;
	}

	public class SystemMsgViewHolder {
		public TextView time;
		public TextView msg_content;
		public ImageView new_img;
	}
}

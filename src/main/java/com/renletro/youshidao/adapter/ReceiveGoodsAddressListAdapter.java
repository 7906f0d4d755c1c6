/*
 * Shows delivery addresses with the name, phone, full address and a default marker. Each row has
 * three actions, and each sends the row's address back through a ListItemClickInterface with a
 * string code: "0" for the default label, "1" for modify and "2" for delete. The host decides what
 * each code does. setData replaces the list without refreshing, so the caller must call
 * notifyDataSetChanged.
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
import com.renletro.youshidao.bean.ReceiveGoodsAddress;
import com.renletro.youshidao.listener.ListItemClickInterface;

import java.util.ArrayList;

public class ReceiveGoodsAddressListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private ArrayList<ReceiveGoodsAddress> mListData;
	
	/**
	 * Receives the clicked address and an action code, "0", "1" or "2".
	 */
	private ListItemClickInterface interfaces;

	public ReceiveGoodsAddressListAdapter(Context context,
			ArrayList<ReceiveGoodsAddress> pData,ListItemClickInterface interfaces) {
		this.mContext = context;
		this.mListData = pData;
		mInflater = LayoutInflater.from(context);
		this.interfaces = interfaces;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public ReceiveGoodsAddress getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the row id, not an address id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.receive_goods_address_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.receive_name = (TextView) convertView
					.findViewById(R.id.receive_name);
			viewHolder.receive_phone = (TextView) convertView
					.findViewById(R.id.receive_phone);
			viewHolder.receive_address = (TextView) convertView
					.findViewById(R.id.receive_address);
			viewHolder.receive_defult_address=(TextView)convertView.findViewById(R.id.receive_defult_address);
			viewHolder.receive_defult_img=(ImageView)convertView.findViewById(R.id.receive_defult_img);
			viewHolder.receive_address_modifycation=(TextView)convertView.findViewById(R.id.receive_address_modifycation);
		    viewHolder.receive_address_delete=(TextView)convertView.findViewById(R.id.receive_address_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			}
		final ReceiveGoodsAddress receiveGoodsAddress = getItem(position);
		// Prefixing "" makes a null name or phone show as the text "null" instead of throwing.
		viewHolder.receive_name.setText("" + receiveGoodsAddress.getName());
		viewHolder.receive_phone.setText("" + receiveGoodsAddress.getPhone());
		// The address parts are joined with no separators, province then city then area then
		// street.
		viewHolder.receive_address.setText(receiveGoodsAddress.getProvince()+
				receiveGoodsAddress.getCity()+receiveGoodsAddress.getArea()+
				receiveGoodsAddress.getAddress());
		String s = "" + receiveGoodsAddress.getIs_default();
		// is_default is compared as a string. "1" shows the selected icon and a red "默认地址" label.
		// "0" shows the plain icon and a "设为默认" prompt. Any other value leaves the icon and label
		// from the view's previous row.
		if(receiveGoodsAddress.getIs_default().equals("1")){
			viewHolder.receive_defult_img.setBackgroundResource(R.mipmap.r_serverselect_sel);
			viewHolder.receive_defult_address.setText("默认地址");
			viewHolder.receive_defult_address.setTextColor(mContext.getResources().getColor(R.color.red));
		}else if(receiveGoodsAddress.getIs_default().equals("0")){
			viewHolder.receive_defult_img.setBackgroundResource(R.mipmap.r_serverselect);
			viewHolder.receive_defult_address.setText("设为默认");
			viewHolder.receive_defult_address.setTextColor(mContext.getResources().getColor(R.color.list_item_title));
		}
		// The listeners are set again on every bind and capture this bind's address, so a recycled
		// row reports the entry it now shows.
		viewHolder.receive_defult_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Code "0" comes from tapping the default label.
				interfaces.receiveGoodsCallback(receiveGoodsAddress, "0");
			}
		});

		viewHolder.receive_address_modifycation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code "1" comes from the modify button.
				interfaces.receiveGoodsCallback(receiveGoodsAddress, "1");
			}
		});
		viewHolder.receive_address_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code "2" comes from the delete button.
				interfaces.receiveGoodsCallback(receiveGoodsAddress, "2");
				}
		});
		return convertView;
	}
	private class ViewHolder {
		TextView receive_name, receive_phone, receive_address,receive_defult_address,
		receive_address_modifycation,receive_address_delete;
		ImageView receive_defult_img;
	}

	/**
	 * The current list object is emptied before it is replaced. The caller must therefore pass a
	 * different list object, and then call notifyDataSetChanged.
	 */
	public void setData(ArrayList<ReceiveGoodsAddress> data) {
		mListData.clear();
		mListData = null;
		mListData = data;
	}

}

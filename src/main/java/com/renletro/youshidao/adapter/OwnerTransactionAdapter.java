/*
 * Backs a ListView of the user's payment records, reusing row views through a tag-stored holder.
 * Every row is labelled "支付" and shows its time and the price as a negative points amount. Its
 * title comes from the linked object chosen by order type. setList swaps in the caller's list and
 * refreshes the view.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.orders.bean.OrdersBean;
import com.renletro.youshidao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OwnerTransactionAdapter extends BaseAdapter {
	private List<OrdersBean> list = new ArrayList<OrdersBean>();
	private LayoutInflater mInflater;
	private Context mContext;

	public OwnerTransactionAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void setList(List<OrdersBean> list) {
		// Skips the clear when the same list is passed back, so that list keeps its data. A
		// different old list is cleared, then replaced by reference.
		if (this.list != list) {
			this.list.clear();
		}
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public OrdersBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the order's source id, not its position.
		return list.get(position).getSource_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrdersBean tr = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_transaction_list_item,
					null);
			holder = new ViewHolder();
			holder.action_type = (TextView) convertView
					.findViewById(R.id.action_type);
			holder.time = (TextView) convertView
					.findViewById(R.id.transaction_time);
			holder.title = (TextView) convertView
					.findViewById(R.id.transaction_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.transaction_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.action_type.setText("支付");
		// ctime is multiplied by 1000 before formatting, so it is read as seconds; "1500000000"
		// becomes 1500000000000 ms.
		holder.time.setText(TimeUtils.MyFormatTime3(TimeUtils.stringToLong(tr
				.getCtime()) * 1000));
		// A price of 20 shows "-20积分".
		holder.price.setText("-" + tr.getPrice() + "积分");
		String title = "";
		// Order type 1 takes the title from getLib(), type 2 from getMall(), and any other type
		// leaves it empty. The object for the matching type must be non-null.
		switch (tr.getOrder_type()) {
		case 1:
			title = tr.getLib().getTitle();
			break;
		case 2:
			title = tr.getMall().getTitle();
			break;
		}
		holder.title.setText(title);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView action_type;
		TextView price;
		TextView time;
		TextView title;
	}
}

/*
 * Fetches and shows the shipping information for an order. initData reads either an order object
 * or an order number from the intent, and loadData builds the matching request URL and starts the
 * network call. The handler then fills the number and name fields and the step list from the
 * reply. Every message the handler gets closes the progress dialog, whatever its result.
 */
package com.renletro.youshidao.moudle.owner.orders;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.owner.orders.adapter.LogisticsLocationAdapter;
import com.renletro.youshidao.moudle.owner.orders.bean.LogisticsBean;
import com.renletro.youshidao.moudle.owner.orders.bean.OrdersBean;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 物流信息
 */
public class OrdersLocationActivity extends MBaseFragmentActivity {
	private TextView number, name, phone;
	private ListView list;
	private OrdersBean order;
	private String order_number;
	private LogisticsBean lb;
	private LogisticsLocationAdapter adapter;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// request succeeded
				case 274:
					JSONObject jsonObject = (JSONObject) msg.obj;
					// The payload sits under the data key; if that key is absent, optJSONObject
					// returns null and LogisticsBean receives that null.
					jsonObject=jsonObject.optJSONObject("data");
					lb=new LogisticsBean(jsonObject);
					number.setText(lb.getNu());
					name.setText(lb.getCom());
					// Uses the adapter that initView bound to the ListView, so initView must have
					// run before a reply arrives.
					adapter.setmList(lb.getData());
					break;
				// request failed
				case 275:
					// A failure with no message object shows no toast, but the dialog is still
					// closed below.
					if (msg.obj != null)
						ToastUtils.show(mContext, msg.obj.toString());
					break;
			}
			dimissProgressDialog();
		}
	};

	@Override
	public void initView() {
		initCenterTitleToolbar(this, true, getActivityName());
		number = (TextView) findViewById(R.id.number);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		list=(ListView)findViewById(R.id.list);
		list.setAdapter(adapter=new LogisticsLocationAdapter(this));
	}

	@Override
	protected String getActivityName() {
		return "物流信息";
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void initData() {
		order=(OrdersBean) getIntent().getSerializableExtra("order");
		order_number=getIntent().getStringExtra("order_number");
		// Either extra is enough; with neither, the screen shows a notice and closes without
		// making a request.
		if(order==null&&order_number==null) {
			ToastUtils.show(mContext,"暂无物流信息");
			exit();
		}else
			loadData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.actiity_orders_location;
	}

	private void loadData() {
		showProgressDialog("获取物流信息中", true);
		String url;
		if (order==null){
			url= "https://www.school-app.example/index.php?app=api&mod=Order&act=getLogisticsByNumber"
					+ Utils.getTokenString(mContext);
			// order is null here, so initData has ensured that order_number is not null before it
			// is encoded.
			url+="&order_number="+encodeParam(order_number);
		}
		else{
			url= "https://www.school-app.example/index.php?app=api&mod=Order&act=getOrderLogistics"
					+ Utils.getTokenString(mContext);
			// Order type 4 is sent as order_type 2, and every other type as 1.
			url+="&order_type="+(order.getOrder_type()==4?2:1);
			url+="&order_id="+ order.getOrder_id();
		}
		Log.i("info", "物流信息 = "+ url.replace(Utils.getTokenString(mContext), ""));
		NetDataHelper.getJSON_1(mContext, handler, url, false);
	}

	/**
	 * Escapes the value for the query string; Java always supports UTF-8, so the catch branch is
	 * not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Shows one type of coupon or card in a refreshable list, either the user's own unused items or
 * those a school offers, and lets the user claim or use an item. The values url, type and isMy are
 * set in the constructor and also saved in the arguments, so onCreateView can rebuild them. Each
 * fetch goes through NetDataHelper to CouponHandler, which parses the JSON array into data and
 * hands that same list to MyAdapter. Claim and use actions reply to handler, handler2 or handler3,
 * and on success each of them fetches url again.
 */
package com.renletro.youshidao.moudle.owner.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.CommonSearchNewActivity;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ValidFragment is suppressed because the class takes values through a constructor. When the
 * system recreates it through the empty constructor, only the arguments Bundle survives, so url
 * stays null until onCreateView rebuilds it.
 */
@SuppressLint("ValidFragment")
public class CouponTypeFragment extends MyFragment_v4 implements OnRefreshListener {
	/**
	 * Full list request, token included; null means the instance came from the empty constructor.
	 */
	private String url;
	private Context mContext;
	private LoadDataListView listview;
	/**
	 * After the first setData the adapter holds this same list, so clearing it here also empties
	 * what the list view shows.
	 */
	private ArrayList<CouponBean> data;
	private MyAdapter adapter;
	private boolean refreshFoot;
	/**
	 * Assigned only in onCreateView, and only to false; while it is false, onLoadMore just hides
	 * the footer, so the list has a single page.
	 */
	private boolean isLoadData;
	private TextView kc_wu;
	private CouponHandler couponHandler;
	/**
	 * Chooses the row layout in showView (1 money-off coupon, 2 discount, 3 VIP card, 4 and 5
	 * course card) and is also sent as the type query parameter.
	 */
	private int type;
	private boolean isMy;

	public CouponTypeFragment() {
	}

	/**
	 * 
	 * @param type 优惠卷类型    
	 * @param context
	 * @param school_id
	 * @param isMy  true 我的优惠券    false 学院优惠券
	 */
	public CouponTypeFragment(int type, Context context,  boolean isMy, String school_id) {
		this.isMy = isMy;
		this.type = type;
		mContext=context;
		// The user's own list asks only for status=0 items, while the school list filters by
		// school_id instead; for example, type 2 with isMy true ends in &type=2&status=0.
		if(isMy){
			 url = "https://www.edu-platform.example/index.php?app=api&mod=Coupon&act=getMyCouponList"
					+ Utils.getTokenString(mContext)
					+ "&type=" + type+"&status=0";
		}else{
			 url = "https://www.edu-platform.example/index.php?app=api&mod=School&act=getCouponList"
					+ Utils.getTokenString(mContext)
					+ "&type=" + type+"&school_id="+school_id;
		}
		Bundle args = new Bundle(); // kept for a restore; the URL itself holds the token
		args.putInt("type", type);
		args.putBoolean("isMy", isMy);
		args.putString("school_id", school_id);
		setArguments(args);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	protected void refresh() {
		super.refresh();
		// The list is cleared and redrawn before the refetch so old rows are not shown while the
		// request runs; CouponHandler later replaces data with a new list.
		if (data != null && data.size() > 0) {
			data.clear();
			adapter.notifyDataSetChanged();
		}
		NetDataHelper.getJSON_1(mContext, couponHandler, url, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The temporary instance only runs the URL-building constructor, with getActivity() as its
		// context; its four fields are copied here and the instance is then dropped.
		if (url == null) { // made again by the system: build the URL from the arguments
			Bundle args = getArguments();
			CouponTypeFragment given = new CouponTypeFragment(args.getInt("type"), getActivity(), args.getBoolean("isMy"), args.getString("school_id"));
			type = given.type;
			isMy = given.isMy;
			mContext = given.mContext;
			url = given.url;
		}
		main = inflater.inflate(
				R.layout.refresh_list, null);
		setSwipeRefreshLayout(main);
		// The handler, list and adapter are created before the first request below, so the
		// response has somewhere to land.
		couponHandler = new CouponHandler();
		data = new ArrayList<CouponBean>();
		refreshFoot = true;
		isLoadData = false;

		listview = (LoadDataListView) main.findViewById(R.id.listview);
		kc_wu = (TextView) main.findViewById(R.id.kc_wu);

		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(this);
		// First load; the reply goes to CouponHandler, which was bound to the main thread's looper
		// when it was created above.
		NetDataHelper.getJSON_1(mContext, couponHandler, url, false);
		
		return main;
	}


	@Override
	public void onLoadMore() {
		if (!isLoadData) {
			listview.footerHiden();
		}
	}

	// 领取优惠券结果
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Receives the result of getCoupon. On success the whole list is reloaded so the
			// claimed coupon shows its new state; on failure, msg.obj holds the text shown in the
			// toast.
			switch (msg.what) {
			case 274: // 请求成功
				if (data != null && data.size() > 0) {
					data.clear();
					adapter.notifyDataSetChanged();
				}
				NetDataHelper.getJSON_1(mContext, couponHandler, url, false);
				ToastUtils.show(mContext, "领取成功！");
				break;
			case 275: // 请求失败
				ToastUtils.show(mContext, msg.obj.toString());
				break;
			default:
				break;
			}
		}
		
	};
	// 使用课程卡结果
	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Result of courseCardGetCourse, handled the same way as the claim result.
			switch (msg.what) {
			case 274: // 请求成功
				if (data != null && data.size() > 0) {
					data.clear();
					adapter.notifyDataSetChanged();
				}
				NetDataHelper.getJSON_1(mContext, couponHandler, url, false);
				ToastUtils.show(mContext, "领取成功！");
				break;
			case 275: // 请求失败
				ToastUtils.show(mContext, msg.obj.toString());
				break;
			default:
				break;
			}
		}
			
	};
	// 使用会员卡结果
	@SuppressLint("HandlerLeak")
	private Handler handler3 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Result of useVipCard: the same reload on success, with its own success text.
			switch (msg.what) {
			case 274: // 请求成功
				if (data != null && data.size() > 0) {
					data.clear();
					adapter.notifyDataSetChanged();
				}
				NetDataHelper.getJSON_1(mContext, couponHandler, url, false);
				ToastUtils.show(mContext, "会员卡使用成功！");
				break;
			case 275: // 请求失败
				ToastUtils.show(mContext, msg.obj.toString());
				break;
			default:
				break;
			}
		}
		
	};

	/**
	 * Binds the rows. Its data starts null and getCount puts an empty list in its place, so the
	 * list view can be attached before the first response.
	 */
	class MyAdapter extends BaseAdapter{
		private ArrayList<CouponBean> data;
		
		public void setData(ArrayList<CouponBean> data) {
			this.data = data;
			notifyDataSetChanged();
		}
		/**
		 * Appends in place; setData or getCount must have run first, since data starts null.
		 */
		public void addData(ArrayList<CouponBean> data){
			this.data.addAll(data);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			if(data == null){
				data = new ArrayList<CouponBean>();
			}
			return data.size();
		}

		@Override
		public CouponBean getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Rows are recycled. A new row inflates coupon_item and keeps its holder as the tag; a
			// reused row gets the holder back from that tag, and showView rewrites the widgets for
			// the new item.
			if (convertView == null) {
				vh = new ViewHolder();
				vh.setHolder();
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			return vh.showView(getItem(position));
		}

		
		/**
		 * Claims a coupon by its code, with the reply going to handler; every type uses this when
		 * the list is not the user's own.
		 */
		private void getCoupon(String code) {
			String url = "https://www.edu-platform.example/index.php?app=api&mod=Coupon&act=grantCoupon"
					+ Utils.getTokenString(mContext)
					+ "&code=" + code;

			NetDataHelper.getJSONObject_C1(mContext, handler, url);
		}


		// 使用课程卡领取课程
		private void courseCardGetCourse(String id) {

			// Uses an owned course card by its coupon_id; the reply goes to handler2.
			String url = "https://www.edu-platform.example/index.php?app=api&mod=Coupon&act=useCourseCard"
					+ Utils.getTokenString(mContext)
					+ "&coupon_id=" + id;

			NetDataHelper.getJSONObject_C1(mContext, handler2, url);
		}
		
		private void useVipCard(String id){
			// Uses an owned VIP card by its coupon_id; the reply goes to handler3.
			String url = "https://www.edu-platform.example/index.php?app=api&mod=Coupon&act=useVipCard"
					+ Utils.getTokenString(mContext)
					+ "&coupon_id=" + id;
			NetDataHelper.getJSONObject_C1(mContext, handler3, url);
		}

		class ViewHolder{
			/**
			 * 使用按钮
			 */
			RelativeLayout use;
			/** 优惠卷面值*/
			TextView coupon_tv, coupon_tv2;
			
			/** 优惠卷面值符号: 元、折、天*/
			TextView symbol, coupon_symbol;
			
			/** 背景*/
			ImageView couponline;

			/** 类型*/
			TextView coupon_type;
			
			/** 满多少可用*/
			TextView condition;
			
			/** 限制范围*/
			TextView astrict;
			
			/** 有效期*/
			TextView start_or_end; 
			
			/** 	申请按钮   立即使用  立即领取*/
			TextView use_tv;
			
			/** 条目根视图*/
			View convertView;
			private void setHolder(){
				convertView = View.inflate(mContext, R.layout.coupon_item, null);
				convertView.setTag(this);
				findViewById();
			}
			private void findViewById() {
				/**使用按钮*/
				use = (RelativeLayout) convertView.findViewById(R.id.use);
				/** 优惠卷面值*/
				coupon_tv = (TextView) convertView.findViewById(R.id.coupon_tv);
				coupon_tv2= (TextView) convertView.findViewById(R.id.coupon_tv2);
				
				/** 优惠卷面值符号: 元、折、天*/
				symbol = (TextView) convertView.findViewById(R.id.symbol);
				coupon_symbol = (TextView) convertView.findViewById(R.id.coupon_symbol);
				
				/** 背景*/
				couponline = (ImageView) convertView.findViewById(R.id.couponline);
				
				/** 类型*/
				coupon_type=(TextView) convertView.findViewById(R.id.coupon_type);
				
				/** 满多少可用*/
				condition = (TextView) convertView.findViewById(R.id.condition);
				
				/** 限制范围*/
				astrict = (TextView) convertView.findViewById(R.id.astrict);
				
				/** 有效期*/
				start_or_end = (TextView) convertView.findViewById(R.id.start_or_end);
				
				/**	申请按钮   立即使用  立即领取*/
				use_tv = (TextView) convertView.findViewById(R.id.use_tv);
				
			}
			public View showView(final CouponBean coupon) {
				// Switches on the fragment's type, not on a field of the item, so every row in one
				// list uses the same layout.
				switch (type) {
				case 1: // 优惠券
					// A whole price drops its decimal part: 20.0 equals its int cast and prints as
					// 20, while 19.5 does not and prints as 19.5.
					coupon_tv.setText((coupon.getPrice() == (int)coupon.getPrice())?("" + (int)coupon.getPrice()):("" + coupon.getPrice())+"");
					coupon_tv.setVisibility(View.VISIBLE);
					coupon_tv2.setVisibility(View.GONE);
					coupon_type.setText("优惠券");
					coupon_type.setBackgroundResource(R.drawable.coupon_item_coupon_bg_shape);
					use.setBackgroundResource(R.drawable.coupon_item_bd_shape_coupon);
					symbol.setVisibility(View.VISIBLE);
					coupon_symbol.setVisibility(View.GONE);
					condition.setText("满" + coupon.getMaxprice() + "元可用！");
					use_tv.setText(isMy?"立即使用":"立即领取");
					// Here the listener sits on the use container; the other types attach theirs
					// to use_tv. Own coupons open CommonSearchNewActivity with TOSEARCHTYPE 1, and
					// school coupons are claimed by their code.
					use.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(isMy){
								Intent intent = new Intent(mContext, CommonSearchNewActivity.class);
								intent.putExtra("TOSEARCHTYPE", "1");
								mContext.startActivity(intent);
							}else{
								getCoupon(coupon.getCode());
							}
						}
					});
					couponline.setBackgroundResource(R.mipmap.coupon);
					break;
				case 2: // 打折券
					// Same whole-number formatting as the price: a discount of 8.0 shows as 8 next
					// to the 折 symbol.
					coupon_tv.setText((coupon.getDiscount() == (int)coupon.getDiscount())?("" + (int)coupon.getDiscount()):("" + coupon.getDiscount())+"");
					coupon_type.setText("打折券");
					coupon_tv.setVisibility(View.VISIBLE);
					coupon_tv2.setVisibility(View.GONE);
					coupon_type.setBackgroundResource(R.drawable.coupon_item_discount_bg_shape);
					use.setBackgroundResource(R.drawable.coupon_item_bd_shape_discount);
					symbol.setVisibility(View.GONE);
					coupon_symbol.setVisibility(View.VISIBLE);
					coupon_symbol.setText("折");
					condition.setText("满" + coupon.getMaxprice() + "元可用！");
					use_tv.setText(isMy?"立即使用":"立即领取");
					use_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(isMy){
								Intent intent = new Intent(mContext, CommonSearchNewActivity.class);
								intent.putExtra("TOSEARCHTYPE", "1");
								mContext.startActivity(intent);
							}else{
								getCoupon(coupon.getCode());
							}
						}
					});
					couponline.setBackgroundResource(R.mipmap.diacount);
					break;
				case 3: // 会员卡
					coupon_tv.setVisibility(View.VISIBLE);
					coupon_tv2.setVisibility(View.GONE);
					coupon_tv.setText(coupon.getVip_date());
					coupon_type.setText("会员卡");
					coupon_type.setBackgroundResource(R.drawable.coupon_item_vip_bg_shape);
					use.setBackgroundResource(R.drawable.coupon_item_bd_shape_vip);
					symbol.setVisibility(View.GONE);
					coupon_symbol.setVisibility(View.VISIBLE);
					coupon_symbol.setText("天");
					if(coupon.getVip_title() != null){
						condition.setText(coupon.getVip_title());
					}
					astrict.setText("");
					start_or_end.setText("有效期："+TimeUtils.MyFormatTime4(coupon.getStime()*1000L)+" - "+TimeUtils.MyFormatTime4(coupon.getEtime()*1000L));
					couponline.setBackgroundResource(R.mipmap.member);
					use_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Own VIP cards are used at once by coupon_id; school ones are claimed
							// by code, as with the other types.
							if(isMy){
								useVipCard(""+coupon.getCoupon_id());
							}else{
								getCoupon(coupon.getCode());
							}
						}
					});
					break;
				// Types 4 and 5 share the course-card layout, which shows the course title in
				// coupon_tv2 instead of an amount.
				case 4: // 课程卡
				case 5: // 课程卡
					coupon_tv2.setVisibility(View.VISIBLE);
					coupon_tv.setVisibility(View.GONE);
					coupon_tv2.setText(coupon.getVideo_title());
					coupon_type.setText("课程卡");
					coupon_type.setBackgroundResource(R.drawable.coupon_item_course_bg_shape);
					use.setBackgroundResource(R.drawable.coupon_item_bd_shape_course);
					symbol.setVisibility(View.GONE);
					coupon_symbol.setVisibility(View.GONE);
					
					astrict.setText("");
					condition.setText("仅限指定课程使用");
					use_tv.setText(isMy?"立即使用":"立即领取");
					use_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(isMy){
								courseCardGetCourse(""+coupon.getCoupon_id());
							}else{
								getCoupon(coupon.getCode());
							}
						}
					});
					couponline.setBackgroundResource(R.mipmap.coursecard);
					break;
				default:
					break;
				} 
				// Runs after every branch, default included. stime and etime are multiplied by
				// 1000L, so the product is a long: 1,700,000,000 seconds becomes 1,700,000,000,000
				// milliseconds without int overflow. For type 3 this replaces the line set inside
				// that branch.
				start_or_end.setText(TimeUtils.MyFormatTime4(coupon.getStime()*1000L)+" - "+TimeUtils.MyFormatTime4(coupon.getEtime()*1000L));
				return convertView;
			}
			
		}
	}

	/**
	 * Applies list responses. Code 274 carries a JSONArray that becomes a new data list; if an
	 * entry fails to parse, the loop stops and the items read so far are kept.
	 */
	public class CouponHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 274: // 请求成功
				System.out.println("info,jsonObj  =  rl " + msg.toString());
				try {
					JSONArray array = (JSONArray) msg.obj;
					data = new ArrayList<CouponBean>();
					for(int i = 0; i  < array.length(); i++){
						data.add(new CouponBean(array.getJSONObject(i)));
					}

					if (data.size() > 0) {
						kc_wu.setVisibility(View.GONE);
					} else {
						kc_wu.setVisibility(View.VISIBLE);
					}


				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				listview.footerHiden();
				
				setSlide(false);
				break;

			case 275: // 请求失败
				kc_wu.setVisibility(View.VISIBLE);
				System.out.println("GroupHandler;ERROR " + msg.obj + " msg.what ="
						+ msg.what);
				break;

			case 276: // 请求完成
				// On completion the empty label is made visible whatever the number of items.
				setSlide(false);
				listview.footerHiden();
				kc_wu.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Runs for every message code; on 275, 276 or any other code it rebinds the current
			// list, so the adapter and the fragment keep pointing at the same list object.
			adapter.setData(data);
		}
	}
	
	
}

/*
 * Lists a course's coupons in one tab of BuyCouponAvtivity, either available or unavailable
 * depending on position. onCreateView builds the views and sends the request; the reply reaches
 * ListMallHandler, which sets the tab title through the activity and passes the array to
 * updateMallGoodsList to fill the adapter. couponBean holds the current choice, and the sure
 * button returns it to the caller as the activity result.
 */
package com.renletro.youshidao.moudle.owner.orders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.BuyCouponAdapter;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.renletro.youshidao.moudle.more.mall.LoadingFooter;
import com.renletro.youshidao.moudle.more.mall.RecyclerViewStateUtils;
import com.renletro.youshidao.moudle.owner.coupon.CouponBean;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class BuyCouponFragment extends MyFragment_v4 {
	private static final String TAG = "BuyCouponFragment";
	private static final String LOAD_NEW = "load_new";
	private static final String LOAD_MORE = "load_more";
	private Handler listHandler;
	private String LoadType = "";
	private Courses course;
	private ArrayList<CouponBean> listDatas ;
	private RecyclerView mRecyclerView = null;
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	private BuyCouponAdapter mDataAdapter = null;
    private boolean isOne=true;
	private int count ; //每页数量
	private TextView tv_wu;
	private int position;//0为可用优惠券，1为不可用优惠券
	private RadioButton sure;
	CouponBean couponBean;
	public BuyCouponFragment()
	{
	}
	
	/**
	 * Stores position and course in the arguments as well as the fields, because onCreateView
	 * reads them back from there; that also covers an instance made with the empty constructor.
	 */
	public BuyCouponFragment(int position,Courses course)
	{
		this.position=position;
		this.course=course;
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putSerializable("course", course);
		setArguments(args);
		
	}
	
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		position = getArguments().getInt("position");
		course = (Courses) getArguments().getSerializable("course");
		main = inflater.inflate(R.layout.fragment_list_o, null);
		listHandler = new ListMallHandler();
		tv_wu=(TextView) main.findViewById(R.id.tv_wu);
		count = 10;
		listDatas = new ArrayList<>();
		LoadType = LOAD_NEW;
		loadListCouponData();//像服务器请求数据
		sure=(RadioButton) main.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				((BuyCouponAvtivity)mContext).setResult(Activity.RESULT_OK, new Intent().putExtra("couponBean", couponBean));
				((BuyCouponAvtivity)mContext).finish();
			}
		});
		mRecyclerView = (RecyclerView) main.findViewById(R.id.list);
		mDataAdapter = new BuyCouponAdapter(getActivity(),position);
		mDataAdapter.addAll(listDatas);
		mDataAdapter.setSelectedItem(0,false);
		mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
		mDataAdapter.setOnItemClickListener(new BuyCouponAdapter.OnItemClickListener() {
			public void onItemClick(View view, int position) {
				//先判断有没有设置准备不点击的Item
				if(mDataAdapter.getIsSelectDouble())
				{	
				if (mDataAdapter.getPresiousPosition()!=position) {
					ToastUtils.show(mContext, "请取消选择的"+mDataAdapter.getTypeTxt());
					return;
				}
				else {
				mDataAdapter.setSelectedItem(position,true);
				couponBean=null;
				
			}}	
			else {
				mDataAdapter.setSelectedItem(position,false);
				couponBean=(CouponBean) mDataAdapter.getItem(position);
			}
				mDataAdapter.notifyDataSetChanged();
			}
		});
		mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
		final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setNestedScrollingEnabled(true);
		return main;
	}
	
	private void loadListCouponData() {

		String url =null;
		if(course==null)
		{
			return;
		}
		Log.i("info", "courses getType= " + course.getType());
		// Type "1" uses the video endpoint with id. Type "2" uses the live endpoint with live_id,
		// falling back to id when getLiveId() is 0. Any other type leaves url null, so no request
		// is sent.
		if(course.getType().equals("1")){
			url ="https://www.edu-portal.example/index.php?app=api&mod=Video&act=getCanUseCouponList" + Utils.getTokenString(mContext);
			url += "&id=" + course.getId();  // 视频课程ID号
		}else if(course.getType().equals("2")){
			url ="https://www.edu-portal.example/index.php?app=api&mod=Live&act=getCanUseCouponList" + Utils.getTokenString(mContext);
			url += "&live_id=" + (course.getLiveId()==0?course.getId():course.getLiveId());  // 直播课程ID号
		}
		// The unavailable tab uses the same endpoint, with the extra canot=1 parameter.
		if(position==1 && url!=null)
		{
			url += "&canot=1";
		}
		if(url==null)
		{
			return;
		}
		NetDataHelper.getJSON_1(mContext, listHandler, url,false);//从网络获取数据
	}
	
	private void updateMallGoodsList(JSONArray listArray) {
		
		// Only the first reply clears listDatas; later replies append to it.
		if(isOne)
		{
			listDatas.clear();
			isOne=false;
		}
		try {
			ArrayList<CouponBean> lists=new ArrayList<>();
			// Only the available tab toggles the sure button and the empty text. An empty array
			// hides the button and shows the empty text.
			if (position==0) {
				if (listArray.length()==0) {
					sure.setVisibility(View.GONE);
					tv_wu.setVisibility(View.VISIBLE);
				}
				else {
					tv_wu.setVisibility(View.GONE);
					sure.setVisibility(View.VISIBLE);
				}
					
			}
			for(int i=0; i<listArray.length(); i++) {
				CouponBean list = new CouponBean(listArray.getJSONObject(i));
				listDatas.add(list);
				lists.add(list);
			}
			if(LoadType.equals(LOAD_MORE))
			{
				System.out.println("加载更多"+listDatas.size());
				addItems(lists);
			}
			else if (LoadType.equals(LOAD_NEW)) {
				System.out.println("重新加载数据"+listDatas.size()+lists.size());
				mDataAdapter.setDatas(lists);
			}
			// Preselects the first item, so pressing sure without tapping anything returns it.
			couponBean=(CouponBean) mDataAdapter.getItem(0);
			RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void addItems(ArrayList<CouponBean> list) {
		mDataAdapter.addAll(list);
	}

	private void notifyDataSetChanged() {
		mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
	}
	
	public class ListMallHandler extends Handler {
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// The cast requires this fragment to be hosted by BuyCouponAvtivity.
			BuyCouponAvtivity avtivity=(BuyCouponAvtivity) mContext;
			switch(msg.what) {
			
			case 274: // 成功
				//msg是服务端返回给我们的数据
					System.out.println("返回结果 SUCCESS"+msg.obj.toString());
					JSONArray array= (JSONArray) msg.obj;
					if (position==0) {
						// For example, a reply of 3 coupons sets the first tab's title to
						// "可用优惠券(3)".
						avtivity.setTitle(position, "可用优惠券("+array.length()+")");
					}
					else if (position==1) {
						avtivity.setTitle(position, "不可用优惠券("+array.length()+")");
					}
					updateMallGoodsList(array);
					break;
			case 275: // 出错
				System.out.println("返回结果 ERROR");
				// On error the count shown is 0 and the list is left unchanged.
				tv_wu.setVisibility(View.VISIBLE);
				if (position==0) {
					avtivity.setTitle(position, "可用优惠券(0)");
				}
				else if (position==1) {
					avtivity.setTitle(position, "不可用优惠券(0)");
				}
				break;
			case 276: // 无数据
				tv_wu.setVisibility(View.VISIBLE);
				if (position==0) {
					avtivity.setTitle(position, "可用优惠券(0)");
				}
				else if (position==1) {
					avtivity.setTitle(position, "不可用优惠券(0)");
				}
				System.out.println("返回结果 EMPTY");
				break;
			}
		}
	}
}

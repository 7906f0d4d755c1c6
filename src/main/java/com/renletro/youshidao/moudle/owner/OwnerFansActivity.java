/*
 * Shows the signed-in user's followers. onCreate builds the follower URL with the token and calls
 * getFans, which fetches JSON through NetComTools and turns the reply into a message for
 * GetJsonHandler. The handler runs on the main thread that created it: it updates the shared
 * adapter and the fans_null text view, then calls setRefresh(false). Pull-to-refresh calls
 * refresh, which repeats the same request with the stored path, and the scroll listener passes
 * true to setSlide only when the list sits exactly at its top.
 */
package com.renletro.youshidao.moudle.owner;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.FansListAdapter;
import com.renletro.youshidao.bean.Attention;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerFansActivity extends MyActivity implements AdapterView.OnItemClickListener {

	private FansListAdapter adapter;
	private TextView fans_null;
	private String path;
	private ListView fans_listview;
	/**
	 * Receives every result of getFans; the network callbacks read this field when they fire, so
	 * it must be set before the first request.
	 */
	private GetJsonHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fans);
		initCenterTitleToolbar(this,true,"我的粉丝");
		initView();
		initListener();
		// Created after initView, which fills fans_null and adapter for the handler to use, and
		// before getFans, which sends into this field.
		handler = new GetJsonHandler(this);
		// Kept in a field so refresh can repeat the same request.
		path = "https://www.learning.example/index.php?app=api&mod=User&act=user_followers" + Utils.getTokenString(this);
		getFans(path);
	}


	private void initListener() {
		fans_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				boolean enable = false;
				// With no child views laid out, for example while the list is still empty, enable
				// stays false.
				if (fans_listview != null && fans_listview.getChildCount() > 0) {
					// check if the first item of the list is visible       第一项可见
					boolean firstItemVisible = fans_listview.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible  第一项头部可见
					boolean topOfFirstItemVisible = fans_listview.getChildAt(0).getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				// The pull gesture is allowed only when position 0 is first and its top edge is at
				// 0; a first row scrolled up by 10 px has top -10 and blocks it.
				setSlide(enable);
			}
		});
	}

	@Override
	protected void refresh() {
		super.refresh();
		// Refetches with the stored path; the SUCCESS case replaces the adapter's list rather than
		// appending.
		getFans(path);
	}

	private void initView() {
		setSwipeRefreshLayout();
		fans_null = (TextView) findViewById(R.id.fans_null);
		fans_listview = (ListView) findViewById(R.id.fans_listview);
		adapter = new FansListAdapter(this);
		fans_listview.setAdapter(adapter);
	}





	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	// 获取我的粉丝列表
	private void getFans(String path) {
		try {
			// 判断网络是否可用
			if (!IsNet.isNets(this)) {
				// Without a network no message is sent, so fans_null keeps whatever it showed
				// before; only the refresh state is reset.
				setRefresh(false);
				return;
			}
			NetComTools.getInstance(this).getNetJson(path,
					new JsonDataListener() {
						// Shared by both callbacks of this listener instance and reassigned before
						// each send.
						private Message msg;

						@Override
						public void OnReceive(JSONObject obj) {
							try {
								Log.i("info_fans", obj.toString());
								int error = obj.getInt("code");
								// Code 0 with null data is reported as EMPTY. Code 0 with an empty
								// array goes to SUCCESS with an empty list, which leaves fans_null
								// hidden.
								if (error == 0
										&& obj.get("data") != JSONObject.NULL) {
									JSONArray array = obj
											.getJSONArray("data");
									List<Attention> list = new ArrayList<Attention>();
									for (int i = 0; i < array
											.length(); i++) {
										JSONObject item = array
												.getJSONObject(i);
										Attention atten = new Attention(item);
										list.add(atten);
									}
									msg = handler
											.obtainMessage(GetJsonHandler.SUCCESS);
									msg.obj = list;
									handler.sendMessage(msg);

								} else {
									msg = handler.obtainMessage(GetJsonHandler.EMPTY);
									handler.sendMessage(msg);
								}

							} catch (JSONException e) {
								// A JSONException from reading code, data or an item drops the
								// partly built list and reports ERROR with a parse-failure
								// message.
								e.printStackTrace();
								msg = handler
										.obtainMessage(GetJsonHandler.ERROR);
								msg.obj = "数据解析失败";
								handler.sendMessage(msg);
							}
						}

						@Override
						public void OnError(String error) {
							msg = handler.obtainMessage(GetJsonHandler.ERROR);
							msg.obj = "网络访问失败";
							handler.sendMessage(msg);

						}
					});

		} catch (Exception e) {
			// Exceptions thrown while starting the request are reported the same way as a failed
			// network call.
			e.printStackTrace();
			Message msg = handler.obtainMessage(GetJsonHandler.ERROR);
			msg.obj = "网络访问失败";
			handler.sendMessage(msg);

		}
	}

	/**
	 * Turns the three result codes into view changes: SUCCESS carries a List of Attention, ERROR
	 * carries the text to show, and EMPTY carries nothing.
	 */
	public class GetJsonHandler extends Handler {
		/**
		 * 服务器返回json对象错误
		 */
		public static final int ERROR = 16;
		/**
		 * 服务器返回json成功
		 */
		public static final int SUCCESS = 17;

		/** 未找到粉丝信息 **/
		public static final int EMPTY = 0x110;
		private Context mContext;

		/** handler 对应的ListView **/
		private ListView mListView;

		public GetJsonHandler(Context context) {
			this.mContext = context;
		}

		public void setAdapter(BaseAdapter adapter) {
			this.mListView.setAdapter(adapter);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Hidden first so each result starts clean; only EMPTY and ERROR make it visible again
			// with their own text.
			fans_null.setVisibility(View.GONE);
			switch (msg.what) {
				case SUCCESS:
					@SuppressWarnings("unchecked")
					List<Attention> list = (List<Attention>) msg.obj;
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					break;

				case EMPTY:
					fans_null.setText("暂时没有任何粉丝！");
					fans_null.setVisibility(View.VISIBLE);
					break;
				case ERROR:
					fans_null.setText((String) msg.obj);
					fans_null.setVisibility(View.VISIBLE);
					break;
			}
			// Runs after every message, including codes the switch does not handle.
			setRefresh(false);
		}
	}

}

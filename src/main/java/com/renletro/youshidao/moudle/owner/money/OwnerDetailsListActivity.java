/*
 * Shows a paged list of account entries in a RecyclerView wrapped in a header/footer adapter. The
 * intent's "type" (1, 2 or 3, default 1) picks the endpoint and the title. initView builds the
 * list and requests page 1 with LoadType "load_new". Scrolling near the end calls loadMore, which
 * raises page and requests again with "load_more". Replies arrive on ListMallHandler, which parses
 * rows into Details, updates the adapter and footer, and sets hasData; hasData decides whether the
 * next scroll fetches or shows the end state.
 */
package com.renletro.youshidao.moudle.owner.money;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.DetailsRecyclerAdapter;
import com.renletro.youshidao.bean.Details;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.moudle.more.mall.EndlessRecyclerOnScrollListener;
import com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.renletro.youshidao.moudle.more.mall.LoadingFooter;
import com.renletro.youshidao.moudle.more.mall.RecyclerViewStateUtils;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明细列表
 */
public class OwnerDetailsListActivity extends MyFragmentActivity implements View.OnClickListener {

	private int type;//1积分 ，2 收入，3 余额
	private static final String LOAD_MORE = "load_more";
	private static final String LOAD_NEW = "load_new";
	/**
	 * Starts at 1 and is raised by loadMore. It is lowered again when a load-more request fails,
	 * so the same page is retried.
	 */
	private int page = 1;// 当前页数
	/**
	 * Set before every request, so the handler knows whether a reply replaces the list
	 * ("load_new") or appends to it ("load_more").
	 */
	private String LoadType = "";

	private Handler mHandler;
	private RecyclerView mRecyclerView = null;
	private DetailsRecyclerAdapter mDataAdapter = null;
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

	/**
	 * 当第一次加载时为true
	 */
	private boolean isOne = true;

	/** 判断是否有数据 */
	private boolean hasData = true;

	/**
	 * Page size, set to 10 in initView. It is sent as limit and compared with the reply length to
	 * decide whether more pages exist.
	 */
	private int count;
	private ArrayList<Details> listDatas;
	private TextView tv_wu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_list);
		type = getIntent().getIntExtra("type", 1);
		// Type 3 gets the balance title, 2 the income title, and anything else the points title.
		initCenterTitleToolbar(this, true, (type == 3 ? "余额明细" : (type == 2 ? "收入明细" : "积分明细")));
		// Must exist before initView, because initView sends the first request, whose reply is
		// posted to this handler.
		mHandler = new ListMallHandler();
		
		initView();
	}
	
	/**
	 * Builds the request from the type's endpoint, the token string, limit=count and the current
	 * page. NetDataHelper posts the outcome to mHandler.
	 */
	private void loadDetailsListData() {
		String url = "";
		if (type == 1) {
			url += "https://www.school.example/index.php?app=api&mod=User&act=credit&tab=1";
		} else if (type == 2) {
			url += "https://www.school.example/index.php?app=api&mod=User&act=spilt&tab=1";
		} else if (type == 3) {
			url += "https://www.school.example/index.php?app=api&mod=User&act=account&tab=1";
		}
		url += Utils.getTokenString(mContext);
		url += "&limit=" + count;
		url += "&page=" + page;
		System.out.println("info  明细流水 列表 type: " + type + " page: " + page);
		NetDataHelper.getJSON_1(mContext, mHandler, url, false);
	}

	public class ListMallHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				System.out.println("返回结果 SUCCESS" + msg.obj.toString());
				JSONObject obj = (JSONObject) msg.obj;
				updateLiveList(obj);
				break;
			case 275:
				System.out.println("返回结果 ERROR");
				// A failed append gives its page number back. For example, a failed page 3 returns
				// page to 2, and the next scroll raises it to 3 again. The footer goes back to
				// Normal so that scroll can fire.
				if (LoadType.equals("load_more")) {
					page--;
					RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
				}
				break;
			case 276:
				System.out.println("返回结果 EMPTY");
				// An empty first load clears the list and shows the tv_wu view. An empty append
				// instead stops paging: hasData becomes false and the footer shows TheEnd.
				if (LoadType.equals("load_new")) {
					System.out.println("加载更多");
					listDatas.clear();
					mDataAdapter.setDatas(listDatas);
					tv_wu.setVisibility(View.VISIBLE);
				} else {
					System.out.println("重新加载数据" + listDatas.size());
					tv_wu.setVisibility(View.GONE);
					hasData = false;
					RecyclerViewStateUtils.setFooterViewState(OwnerDetailsListActivity.this, mRecyclerView, count, LoadingFooter.State.TheEnd,
							null);
				}
				break;
			}
		}
	}

	private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);
			// Skips the scroll while a request is already in flight, so pages are not fetched
			// twice.
			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
			if (state == LoadingFooter.State.Loading) {
				Log.d("@Cundong", "the state is Loading, just wait..");
				return;
			}

			if (hasData) {
				// loading more
				RecyclerViewStateUtils.setFooterViewState(OwnerDetailsListActivity.this, mRecyclerView, count, LoadingFooter.State.Loading,
						null);
				loadMore();
			} else {
				RecyclerViewStateUtils.setFooterViewState(OwnerDetailsListActivity.this, mRecyclerView, count, LoadingFooter.State.TheEnd,
						null);
			}
		}
	};

	/**
	 * Merges one successful reply into the list. The branch taken depends on LoadType, which was
	 * set when the request was sent.
	 */
	private void updateLiveList(JSONObject obj) {
		// The first reply clears listDatas once. Later replies only append to it.
		if (isOne) {
			listDatas.clear();
			isOne = false;
		}
		try {
			JSONArray data = obj.getJSONArray("data");
			ArrayList<Details> newDatas = new ArrayList<Details>();
			// A full page suggests more rows exist. With count 10, a reply of 10 rows keeps
			// hasData true. A reply of 7 sets it false, so the next scroll shows TheEnd without a
			// request.
			if (data.length() >= count) {
				com.umeng.socialize.utils.Log.i("还有数据");
				hasData = true;
			} else {
				com.umeng.socialize.utils.Log.i("没有数据");
				hasData = false;
			}
			// The tv_wu view is shown only when the initial load returns zero rows. Every other
			// reply hides it.
			if (LoadType.equals("load_new") && data.length()==0){
				tv_wu.setVisibility(View.VISIBLE);
			}else {
				tv_wu.setVisibility(View.GONE);
			}

			// If a Details constructor throws, the rows parsed so far are already in listDatas.
			// The adapter and the footer are then left unchanged.
			for (int i = 0; i < data.length(); i++) {
				Details modle = new Details(data.getJSONObject(i));
				listDatas.add(modle);
				newDatas.add(modle);
			}
			// An append adds only this page's rows to the adapter. A new load replaces the
			// adapter's data with them.
			if (LoadType.equals("load_more")) {
				System.out.println("加载更多");
				addItems(newDatas);
			} else if (LoadType.equals("load_new")) {
				System.out.println("重新加载数据" + listDatas.size() + newDatas.size());
				mDataAdapter.setDatas(newDatas);
			}
			RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (DataInvalidException e) {
			e.printStackTrace();
		}
	}

	private void addItems(ArrayList<Details> newDatas) {
		mDataAdapter.addAll(newDatas);
	}

	private void initView() {
		tv_wu = (TextView) findViewById(R.id.tv_wu);
		// Page size is set here, before the first loadDetailsListData call reads it.
		count = 10;// 每页条数
		listDatas = new ArrayList<Details>();
		mRecyclerView = (RecyclerView) findViewById(R.id.list);
		mDataAdapter = new DetailsRecyclerAdapter(this);
		mDataAdapter.addAll(listDatas);
		// The wrapper adds the footer that RecyclerViewStateUtils switches between Normal, Loading
		// and TheEnd.
		mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
		mDataAdapter.setOnItemClickListener(new DetailsRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Details item = (Details) mDataAdapter.getItem(position);
			}
		});
		mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setNestedScrollingEnabled(true);
		mRecyclerView.addOnScrollListener(mOnScrollListener);

		// The first request is marked as a new load, so an empty reply shows tv_wu instead of the
		// end footer.
		LoadType = "load_new";
		loadDetailsListData();
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// LoadType is set before page is raised, so the reply is treated as an append to the new
		// page.
		LoadType = "load_more";
		page++;
		loadDetailsListData();
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click falls to default and does nothing.
		switch (v.getId()) {

		default:
			break;
		}
	}

}

/*
 * Shows the signed-in user's document library as a paged list fetched over the network, 4 rows per
 * page. initView requests page 1, and the response arrives on ExchangeRecordHandler.
 * updateLecturerList then merges it into listData through jsonArrayToList, binding the adapter on
 * the first success and replacing its data after that. onLoadMore moves to the next page while
 * isLoadData says more rows may exist, and refresh clears listData and starts again from page 1.
 * Pull-to-refresh is enabled only while the list sits at its very top, and download hands the
 * item's attachment address to the system viewer.
 */
package com.renletro.youshidao.moudle.owner.article_library;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.ArticleLibraryListAdapter;
import com.renletro.youshidao.bean.ArticleLibrary;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的文库
 * 
 */
public class OwnerArticleLibraryActivity extends MyFragmentActivity implements
		View.OnClickListener, OnRefreshListener, ArticleLibraryListAdapter.BuyOrDownloadListener {
	private Handler mHandler;
	private LoadDataListView listview;
	private ArticleLibraryListAdapter adapter;
	private ArrayList<ArticleLibrary> listData;
	private TextView tv_wu;
	private Context mContext;
	/**
	 * Page size sent with every request, and also the threshold that jsonArrayToList compares the
	 * returned row count against.
	 */
	private int count;
	/**
	 * One-based page index, raised by onLoadMore and reset to 1 by refresh.
	 */
	private int page;
	private String url;
	private String keyword;
	/**
	 * Stays true until the first successful response builds the adapter; every later response goes
	 * through adapter.setData instead.
	 */
	private boolean loaddata_first;
	private boolean isLoadData;// 是否还有更多数据
	private DownLoadHandler downLoadHandler;
	/**
	 * Picks the footer state after a response: true (initial load or load-more) hides it, and
	 * false (set by refresh) shows it.
	 */
	private boolean refreshFoot;
	private LinearLayout refresh_layout;
	private int downLoadPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_article_library);
		initCenterTitleToolbar(OwnerArticleLibraryActivity.this, true,
				getResources().getString(R.string.my_article_library));
		setSwipeRefreshLayout();
		initView();
		initListener();
	}

	private void initListener() {
		listview.setScroolListener(new LoadDataListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Swipe refresh stays disabled for an empty list or any scroll offset, so a
				// downward drag mid-list scrolls instead of refreshing; for example, if the first
				// item is visible but its top is at -12 px, refresh stays off.
				boolean enable = false;
				if (listview != null && listview.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = listview
							.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = listview.getChildAt(0)
							.getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}
				setSlide(enable);

			}
		});
	}

	String oauth_token;
	String oauth_token_secret;

	private void initView() {
		this.mContext = this;
		oauth_token = PreferenceUtil.getInstance(mContext).getString(
				"oauth_token", "");
		oauth_token_secret = PreferenceUtil.getInstance(mContext).getString(
				"oauth_token_secret", "");

		downLoadHandler = new DownLoadHandler();
		tv_wu = (TextView) findViewById(R.id.tv_wu);
		listview = (LoadDataListView) findViewById(R.id.my_article_library_list);
		refresh_layout = (LinearLayout) findViewById(R.id.my_article_library_refresh_layout);

		final LinearLayout fragment_place = (LinearLayout) findViewById(R.id.fragment_place);
		ChuYouApp.getInstance().setNetState(fragment_place);

		// These values must be set before the first request, because the handler reads page, count
		// and the flags when the response arrives.
		page = 1;
		count = 4;
		loaddata_first = true;
		refreshFoot = true;
		mHandler = new ExchangeRecordHandler();
		listData = new ArrayList<ArticleLibrary>();
		loadMyArticleLibraryListData(page, count, "");
	}

	@Override
	public void buy(String doc_id) {

	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * 获取我的文库列表
	 * 
	 * page 当前请求的页数 count 每页请求数据条目 keyword 搜索关键字
	 */
	private void loadMyArticleLibraryListData(int page, int count,
			String keyword) {
		url = "https://www.school-api.example/index.php?app=api&mod=Doc&act=getMyDocList"
				+ Utils.getTokenString(OwnerArticleLibraryActivity.this);
		url += "&page=" + page;
		url += "&count=" + count;
		url += "&keyword=" + keyword;
		// The token query string is removed before logging so the token values do not appear in
		// the log output.
		Log.i("info", "文库列表 url: " + url.replace(Utils.getTokenString(OwnerArticleLibraryActivity.this), ""));
		NetDataHelper
				.getJSON_1(mContext, mHandler, url,
						false);
	}

	/**
	 * 列表Handler
	 * 
	 */
	public class ExchangeRecordHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Hides the loading layout for every response code, including codes the switch
			// ignores.
			refresh_layout.setVisibility(View.GONE);
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:    // 成功
				updateLecturerList((JSONArray) msg.obj);
				break;
			case 276:    // 无数据
				System.out.println("EMPTY" + listData.size() + "page = " + page);
				// The empty placeholder appears only when nothing has been loaded at all; an empty
				// later page just ends paging through setNoData.
				if (listData.size() == 0 && page == 1) {
					tv_wu.setVisibility(View.VISIBLE);
				}
				listview.footerHiden();
				listview.setNoData();
				break;
			default:
				break;
			}
		}
	}

	private void jsonArrayToList(JSONArray data, ArrayList<ArticleLibrary> list) {
		Log.i(count + "////" + data.length() + "///" + data.toString());
		try {
			// A full page means more rows may follow: with count 4, a reply of 4 rows keeps
			// load-more on and a reply of 3 turns it off. If the last page holds exactly 4 rows,
			// one more request is made and it returns the empty code.
			if (data.length() >= count) {
				Log.i("还有数据");
				isLoadData = true;
			} else {
				Log.i("没有数据");
				isLoadData = false;
			}
			// list is rebuilt as the existing items followed by the new page, and the new items
			// are also appended to listData. A JSONException stops parsing midway and keeps the
			// rows added so far.
			for (int i = 0; i < listData.size(); i++) {
				list.add(listData.get(i));
			}
			for (int i = 0; i < data.length(); i++) {
				ArticleLibrary group = new ArticleLibrary(data.getJSONObject(i));
				ListAddUtils.add(list, group);
				ListAddUtils.add(listData, group);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void updateLecturerList(JSONArray jsonArray) {
		ArrayList<ArticleLibrary> list = new ArrayList<ArticleLibrary>();
		// A null array ends paging without touching the list or the placeholder.
		if (jsonArray != null) {
			jsonArrayToList(jsonArray, list);
			if (list.size() == 0) {
				System.out.println("SUCCESS0," + listData.size());
				tv_wu.setVisibility(View.VISIBLE);
			} else {
				tv_wu.setVisibility(View.GONE);
			}
		} else {
			isLoadData = false;
		}
		System.out.println("SUCCESS1," + listData.size());

		if (loaddata_first) { // 初始化数据列表
			// The first adapter is bound to listData itself, so in-place changes such as the clear
			// in refresh show up after notifyDataSetChanged.
			adapter = new ArticleLibraryListAdapter(mContext, listData);
			adapter.setListener(this);
			listview.setAdapter(adapter);
			listview.setOnRefreshListener(this);
			loaddata_first = false;
		} else {
			// From then on, the merged list becomes both the adapter's data and the new listData,
			// so the next merge starts from it.
			adapter.setData(list);
			listData = list;
		}

		if (refreshFoot) {
			listview.footerHiden();
		} else {
			listview.footerShow();
		}

		listview.setIsRefreshable(false);
		listview.setVisibility(View.VISIBLE);
		setRefresh(false);
	}

	@Override
	public void onLoadMore() {
		// When the last page came back short, load-more only shows the no-data footer and sends no
		// request.
		if (!isLoadData) {
			listview.footerHiden();
			listview.setNoData();
			return;
		} else
			listview.setHasData();
		refreshFoot = true;
		page = page + 1;
		loadMyArticleLibraryListData(page, count, "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 下载Handler
	 * 
	 */
	public class DownLoadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	@Override
	protected void refresh() {
		super.refresh();
		page = 1;
		refreshFoot = false;
		// Clearing listData before the request makes the merge in jsonArrayToList start empty, so
		// page 1 replaces the old rows instead of being appended to them.
		listData.clear();
		adapter.notifyDataSetChanged();
		if (listview != null) {
			listview.setHasData();
		}
		loadMyArticleLibraryListData(page, count, "");

	}

	@Override
	public void download(ArticleLibrary coGroup, int position) {
		// Opens the attachment address with ACTION_VIEW, which lets the system choose the app that
		// handles it.
		startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(coGroup.getAttach())));
	}

}

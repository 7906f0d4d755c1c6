/*
 * Shows the course question-and-answer list, where three tabs each choose a sort order that is
 * sent to the server as an order value. onCreate runs initView, then initData, which sets the base
 * request URL and default order 1, then highlights the first tab and calls loadData. NetDataHelper
 * delivers the reply to qcHandler, which passes it to updateQaList. The first reply creates the
 * adapter and later ones swap its data. A tab tap hides the list behind the loading layout until
 * the next reply arrives.
 */
package com.renletro.youshidao.moudle.qa;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.QaCourseAdapter;
import com.renletro.youshidao.bean.CourseQa;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 课程问答列表界面
 */

public class QaCourseActivity extends MyActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnRefreshListener {
	private static final String TAG = QaCourseActivity.class.getSimpleName();
	/**
	 * Opaque ARGB colours for tab text: clearAll applies the unselected one to every tab, and
	 * setTab applies the selected one to the active tab.
	 */
	private static int unselected = 0xff414443;
	private static int selected = 0xff2069cf;
	/**
	 * Holds the view id of the last tapped tab, not the 0–2 tab index. It starts at 0, so no tab
	 * matches it until one is tapped, and the first tap always reloads.
	 */
	private int selectedIndex = 0;
	private boolean isFirstLoad;
	private TextView title;// 标题
	private TextView back;// 返回
	private LinearLayout refresh_layout;
	private LoadDataListView listview;
	private TextView newer;// 最新
	private TextView hot;// 推荐
	private TextView reply;// 回复
	private ArrayList<CourseQa> qaList;
	private QaCourseAdapter adapter;
	private String title_str = "课程问答";
	private boolean isLoadData;
	private boolean refreshFoot;
	private String url;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.qa_courese_layout);

		initView();
		initData();
		setTab(0);
		loadData();
	}

	/**
	 * 初始化页面的View
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(title_str);
		back = (TextView) findViewById(R.id.title_back);

		refresh_layout = (LinearLayout) findViewById(R.id.refresh_layout);

		listview = (LoadDataListView) findViewById(R.id.listview);

		newer = (TextView) findViewById(R.id.newer);

		hot = (TextView) findViewById(R.id.hot);

		reply = (TextView) findViewById(R.id.reply);

		back.setOnClickListener(this);
		newer.setOnClickListener(this);
		hot.setOnClickListener(this);
		reply.setOnClickListener(this);
		listview.setOnItemClickListener(this);

	}

	private void initData() {
		isFirstLoad = true;
		type = 1;
		qaList = new ArrayList<CourseQa>();
		url = "https://www.qa-service.example/index.php?app=api&mod=Wenda&act=getWendaByCourse"
				+ Utils.getTokenString(QaCourseActivity.this);
	}

	private void loadData() {
		// Works on a copy so the stored base URL never accumulates order parameters across
		// reloads.
		String url1 = url;
		url1 += "&order=" + type;
		Log.i(TAG, "问答列表URL:" + url1);
		NetDataHelper.getJSONArray(QaCourseActivity.this, qcHandler, url1);
	}

	private Handler qcHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// 274 carries the parsed JSONArray in obj. 275 carries a message string shown as a
			// toast, with the list left as is. 276 is treated as an empty result.
			case 274:
				JSONArray data = (JSONArray) msg.obj;
				updateQaList(data);
				break;
			case 275:
				Utils.showToast(QaCourseActivity.this, (String) msg.obj);
				break;
			case 276:
				updateQaList(null);
				break;
			}
			// Whatever the outcome, the loading layout is swapped back for the list, so the screen
			// never stays on the loader after a reply.
			listview.setVisibility(View.VISIBLE);
			refresh_layout.setVisibility(View.GONE);
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int index = 0;
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.newer:
			// Tapping the tab already selected returns early, avoiding a duplicate request.
			if (selectedIndex == R.id.newer) {
				return;
			}
			type = 1;
			index = 0;
			selectedIndex = R.id.newer;
			break;
		case R.id.hot:
			if (selectedIndex == R.id.hot) {
				return;
			}
			type = 2;
			index = 1;
			selectedIndex = R.id.hot;
			break;
		case R.id.reply:
			if (selectedIndex == R.id.reply) {
				return;
			}
			type = 3;
			index = 2;
			selectedIndex = R.id.reply;
			break;
		}
		// The old rows are cleared and the loader shown before the request, and the tab highlight
		// moves at once without waiting for the reply.
		listview.setVisibility(View.GONE);
		refresh_layout.setVisibility(View.VISIBLE);
		qaList.clear();
		loadData();
		setTab(index);
	}

	/**
	 * 设置选项卡状态
	 */
	private void setTab(int index) {
		clearAll();
		// setCompoundDrawables draws nothing useful unless bounds are set, so the underline is
		// sized to its minimum width and height first.
		Drawable img = this.getResources().getDrawable(R.drawable.bottom_line);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		switch (index) {
		case 0:
			newer.setTextColor(selected);
			newer.setCompoundDrawables(null, null, null, img);
			break;
		case 1:
			hot.setTextColor(selected);
			hot.setCompoundDrawables(null, null, null, img);
			break;
		case 2:
			reply.setTextColor(selected);
			reply.setCompoundDrawables(null, null, null, img);
			break;
		}
	}

	/**
	 * 清空选项卡状态
	 */
	private void clearAll() {
		newer.setTextColor(unselected);
		newer.setCompoundDrawables(null, null, null, null);
		hot.setTextColor(unselected);
		hot.setCompoundDrawables(null, null, null, null);
		reply.setTextColor(unselected);
		reply.setCompoundDrawables(null, null, null, null);
	}

	private void jsonArrayToList(JSONArray data, ArrayList<CourseQa> list) {
		CourseQa qa = null;
		try {
			// A malformed element stops the loop, and items parsed before it stay in the list.
			for (int i = 0; i < data.length(); i++) {
				qa = new CourseQa(data.getJSONObject(i));
				list.add(qa);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void updateQaList(JSONArray jsonArray) {
		ArrayList<CourseQa> list = new ArrayList<CourseQa>();
		// A null array (the 276 case) yields an empty list, so the adapter still gets a list and
		// shows no rows.
		if (jsonArray != null) {
			jsonArrayToList(jsonArray, list);
		} else {
			isLoadData = false;
		}
		// The adapter and refresh listener are set up only once. Later replies, such as after a
		// tab change, reuse the adapter with new data.
		if (isFirstLoad) {
			adapter = new QaCourseAdapter(QaCourseActivity.this, list);
			listview.setAdapter(adapter);
			listview.setOnRefreshListener(QaCourseActivity.this);
			isFirstLoad = false;
		} else {
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
		listview.setIsRefreshable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Loading more just hides the footer and marks that no more data exists.
		listview.footerHiden();
		listview.setNoData();
	}

}

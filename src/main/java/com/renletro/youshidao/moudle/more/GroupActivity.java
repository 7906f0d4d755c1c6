/*
 * Shows group categories as swipeable tabbed pages. On creation it sets up the toolbar and
 * requests the category list over the network. GroupCategoryHandler turns the JSON reply into one
 * Category and one GroupFragment page per entry, then attaches the ViewPager and the tab strip.
 * The toolbar's add item sends users without a stored oauth_token to login; otherwise it opens
 * GroupCreatActivity with the loaded categories. listData and fragmenList are filled by the
 * handler and read by the menu listener, so the list passed on stays empty until the reply has
 * arrived.
 */
package com.renletro.youshidao.moudle.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.bean.Category;
import com.renletro.youshidao.fragment.GroupFragment;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupActivity extends MyFragmentActivity {
	private static final String TAG = "GroupActivity";
	private Context mContext;
	private Toolbar mToolbar;
	private Handler mHandler;
	private String url;
	private ArrayList<Category> listData;
	private PagerSlidingTabStrip2 tabs;
	private ViewPager viewPager;
	private VPFragmentAdapter adapter;
	/**
	 * Pages are appended in the order the reply lists the categories, so the tab order follows the
	 * server's order.
	 */
	private ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		initToolBar();
		ViewUtils.inject(this);
		initView();
	}

	private void initToolBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("");
		this.openOptionsMenu();
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		TextView title = (TextView) mToolbar.findViewById(R.id.title);
		title.setText("小组");
		initToolbarNav(mToolbar, R.mipmap.arrow_blue);
		mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.group_menu, menu);
		return true;
	}

	private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			Intent intent;
			if (item.getItemId() == R.id.group_add) {
				String oauth_token = PreferenceUtil.getInstance(mContext)
						.getString("oauth_token", "");
				// Prints only whether a token exists; a stored value is shown as asterisks rather
				// than written out.
				System.out.println("oauth_token==" + (TextUtils.isEmpty(oauth_token) ? "" : "***"));
				if (TextUtils.isEmpty(oauth_token)) { // 没有登录，跳转到登录页面
					intent = new Intent(GroupActivity.this, LoginActivity.class);
					intent.putExtra("SkipToHome", false);
					startActivity(intent);
				} else {
					intent = new Intent(GroupActivity.this,
							GroupCreatActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("GROUPAIMTYPE", "0");
					// Passes whatever categories the handler has added so far, which is an empty
					// list if the reply is still pending.
					mBundle.putParcelableArrayList("GROUPCATEGORY", listData);
					intent.putExtras(mBundle);
					// Request code 0 is not checked in onActivityResult; only the result code
					// there decides what is read.
					startActivityForResult(intent, 0);
				}
			}
			return true;
		}
	};

	private void initView() {
		// mContext must be set before loadGroupCategoryListData runs, because that call and the
		// handler's GroupFragment construction both pass it on.
		mContext = this;
		LinearLayout fragment_place = (LinearLayout) findViewById(R.id.fragment_place);
		ChuYouApp.getInstance().setNetState(fragment_place);
		mHandler = new GroupCategoryHandler();
		listData = new ArrayList<Category>();

		tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.projectPager);

		loadGroupCategoryListData();

		tabs.setShouldExpand(true);
	}

	/**
	 * 加载小组分类列表
	 */
	private void loadGroupCategoryListData() {

		String baseUrl = "https://api.example/index.php?app=api&mod=Group&act=getGroupCate";
		// The token string goes only into the request URL; the log line below prints baseUrl, so
		// the token stays out of the log.
		url = baseUrl + Utils.getTokenString(this);
		Log.i(TAG, "小组分类列表 url: " + baseUrl);
		NetDataHelper.getJSON_1(mContext, mHandler, url, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 110) { // 选择result_code =110
			String categoryName = data.getStringExtra("name");
			System.out.println("categoryName = " + categoryName);
		}
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			viewPager.setCurrentItem(position);
		}
	}

	public class GroupCategoryHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message code 274 is handled; any other code delivered to this handler is
			// ignored.
			switch (msg.what) {
			case 274: // 分类数据已返回
				JSONArray jsonobjs = (JSONArray) msg.obj;
				try {
					// If an entry lacks an id or title, the JSONException ends the loop early;
					// entries parsed before it are kept and still become pages.
					for (int i = 0; i < jsonobjs.length(); i++) {
						JSONObject jsonobj = jsonobjs.getJSONObject(i);

						String cate_id = jsonobj.getString("id");
						String title = jsonobj.getString("title");

						Category category = new Category(title);
						category.setId(cate_id);
						category.setTitle(title);
						listData.add(category);

						fragmenList.add(new FragmentBean(title,
								new GroupFragment(mContext, cate_id)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try block, so the pager is built even after a parse error, from
				// whatever pages were collected.
				adapter = new VPFragmentAdapter(getSupportFragmentManager(),fragmenList);
				viewPager.setAdapter(adapter);
				// Keeps every page alive when switching tabs; for example, 5 categories give a
				// limit of 4, so all 5 fragments stay loaded. With no categories the value is -1,
				// which ViewPager replaces with its default of 1.
				viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
				// The strip is attached only after the adapter is set, so it binds to a pager that
				// already holds its pages.
				tabs.setViewPager(viewPager);
				break;
			}
		}
	}
}

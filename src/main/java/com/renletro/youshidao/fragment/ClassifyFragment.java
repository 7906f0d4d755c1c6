/*
 * Two-pane category browser: a left list of first-level categories and a right pane holding a
 * CategoryFragment for the selected category's children. onResume starts a load when the list is
 * empty, and getCommonCategory sends the request with GetCategoryHandler as the receiver. On code
 * 274 the handler runs updateLecturerList, which builds the list, binds the left adapter and adds
 * the right pane for index 1. A left tap either opens CommonSearchNewActivity for a leaf category
 * or replaces the right pane. This fragment is also the right pane's GridOnClickListener, so a
 * leaf tap there comes back to gridOnClick and opens the same search.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.CommonSearchNewActivity;
import com.renletro.youshidao.adapter.CategoryListAdapter;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.listener.GridOnClickListener;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
*
* 分类 fragment，里面放一个listView 的list以及 另外一个fragment
*/
@SuppressLint("ValidFragment")
public class ClassifyFragment extends MyFragment_v4 implements View.OnClickListener,GridOnClickListener {

	private ListView listView;
	private CategoryListAdapter categoryAdapter;
	/**
	 * Cached instance shared across callers; getInstance replaces it whenever the stored context
	 * is not the very same object that is passed in.
	 */
	private static ClassifyFragment instance;
	private ArrayList<CommonCategory> commonListDatas, commonSecondListDatas;
	private String url;
	private static final String TAG = "ClassifyFragment";

	private Handler handler;
	private FragmentManager fragmentManager;
	private ImageView common_category_search;
	private View activity_cate_title;
	private View fragement_cate_title;

	//每次点击的fragement是否为第一次初始化
	private boolean isFistclick = true;
	//上一次点击页面的 item 编号
	private int nowclicknum = 0;

	public static ClassifyFragment getInstance(Context mContext) {
		if (instance == null || instance.mContext != mContext) {
			instance = new ClassifyFragment(mContext);
		}
		return instance;
	}

	public ClassifyFragment(Context mContext) {
		this.mContext = mContext;
	}

	public ClassifyFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the fragment manager attaches the view later and the
		// layout root's layout_ attributes are not applied.
		main = inflater.inflate(R.layout.activity_mall_category_select, null);
		initView();
		return main;
	}

	private void initView() {
		// Both lists start empty, so the size()==0 check in onResume, which runs after this,
		// triggers the first load.
		commonListDatas = new ArrayList<CommonCategory>();
		commonSecondListDatas = new ArrayList<CommonCategory>();
		// Created in onCreateView on the main thread, so handleMessage and the view updates it
		// makes run on that thread.
		handler = new GetCategoryHandler();
		//标题栏
		activity_cate_title = main.findViewById(R.id.activity_cate_title);
		fragement_cate_title = main.findViewById(R.id.fragement_cate_title);
		// Only the fragment's own title bar stays visible.
		activity_cate_title.setVisibility(View.GONE);

		listView = (ListView) main.findViewById(R.id.category_list);
		common_category_search = (ImageView) main. findViewById(R.id.common_category_search);
		common_category_search.setOnClickListener(this);
		// Child manager, because the right pane sits inside this fragment's own layout.
		fragmentManager = getChildFragmentManager();
		listView.setOnItemClickListener(new ItemClickListener());
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// When the first category is titled "全部", row p reads index p+1; for example, tapping
			// row 0 selects commonListDatas[1].
			if (commonListDatas.get(0).getTitle().equals("全部")) {
				position = position + 1;
			}
			categoryAdapter.setSelect(position);
			// Replaces the shared field with the tapped category's children, which are also handed
			// to the new right pane below.
			commonSecondListDatas = commonListDatas.get(position).getSecondCategory();
			// A leaf category has no children, so it goes straight to search with TOSEARCHTYPE "1"
			// and its id and name.
			if (commonSecondListDatas == null || commonSecondListDatas.size() == 0) {
				CommonCategory common = (CommonCategory) commonListDatas.get(position);
				Intent intent = new Intent(mContext, CommonSearchNewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("TOSEARCHTYPE", "1");
				bundle.putString("Id", common.getId());
				bundle.putString("Name", common.getTitle());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			} else {
				// Index 0 is never recorded, so nowclicknum keeps the last non-zero choice for
				// onResume to restore.
				if(position!=0){
					isFistclick = false;
					nowclicknum = position;
				}
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				System.out.println(commonListDatas.toArray().toString());
				// replace drops the previous right pane; the parent title is passed as
				// firstCateName for its "全部" child.
				transaction.replace(R.id.mall_category_fragemtn_content, new CategoryFragment(mContext,2,
				commonListDatas.get(position).getTitle(), commonSecondListDatas, ClassifyFragment.this));
				transaction.commit();
			}
		}
	}

	public class GetCategoryHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only code 274 is acted on; every other message is ignored.
			case 274:
				updateLecturerList((JSONArray) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	private void getCommonCategory() {
		String baseUrl = "https://www.edu-portal.example/index.php?app=api&mod=Home&act=getCateList";
		// The token string is appended to the base query, and the log line prints only the base
		// without it.
		url = baseUrl + Utils.getTokenString(mContext);
		Log.i(TAG, "获取公共的分类接口url: "+ baseUrl);
		// The response arrives later as a message to handler, not as a return value.
		NetDataHelper.getJSON_1(mContext, handler, url,true);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "ClassifyFragment -- onPause()");
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		Log.i(TAG, "ClassifyFragment -- onAttach()");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any exception here, including an index error on a short list, is only printed.
		try {
			// An empty list means nothing has loaded yet, so a fresh request is made. Otherwise,
			// if a non-zero item was picked earlier, the flag moves from index 0 to nowclicknum.
			if(commonListDatas!=null && commonListDatas.size()==0 ){
				Log.i(TAG, "ClassifyFragment -1- onResume()");
				loadCategoryAgain();
			}else if(isFistclick==false){
				commonListDatas.get(0).setSelect(false);
				commonListDatas.get(nowclicknum).setSelect(true);
			}
			Log.i(TAG, "ClassifyFragment -0- onResume()" +commonListDatas.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新刷新一遍数据
	 */
	public void loadCategoryAgain(){
		// Clears the current list before requesting, so it stays empty until updateLecturerList
		// replaces the reference.
		this.commonListDatas.clear();
		getCommonCategory();
	}



	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_category_search) {
			Intent intent = new Intent(mContext, CommonSearchNewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("TOSEARCHTYPE", "0");
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Builds a new list from the JSON array and swaps the field reference; the old list object is
	 * left untouched.
	 */
	private void updateLecturerList(JSONArray jsonArray) {
		ArrayList<CommonCategory> list = new ArrayList<CommonCategory>();
		for (int i = 0; i < jsonArray.length(); i++) {
			CommonCategory category = new CommonCategory(jsonArray.optJSONObject(i));
			ListAddUtils.add(list, category);
		}
		commonListDatas = list;
		// Also published through the static MyConfig field, where other code can read the same
		// list.
		MyConfig.commonListDatas=list;
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		categoryAdapter = new CategoryListAdapter(mContext, 2, commonListDatas,true);
		listView.setAdapter(categoryAdapter);
		// The first right pane shows index 1, matching the one-row shift in onItemClick; at least
		// two categories must be present.
		transaction.add(R.id.mall_category_fragemtn_content,
				new CategoryFragment(mContext,2, commonListDatas.get(1).getTitle(), commonListDatas.get(1).getSecondCategory(),ClassifyFragment.this));
		// Allows state loss because the response can arrive after the fragment's state is saved,
		// where a plain commit throws IllegalStateException.
		transaction.commitAllowingStateLoss();
		categoryAdapter.setSelect(1);
	}

	@Override
	public void gridOnClick(String id,String name) {
		Intent intent = new Intent(mContext, CommonSearchNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("TOSEARCHTYPE", "1");
		bundle.putString("Id", id);
		bundle.putString("Name", name);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

}

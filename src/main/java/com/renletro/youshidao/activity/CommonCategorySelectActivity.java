/*
 * Shows a two-level category picker for either the goods mall or the document library, chosen by
 * the "CATEGORYKEY" extra ("mall" or "articlelib"). initView requests the top-level categories
 * with parent id 0, and the matching handler parses the JSON reply into the shared category list.
 * It then fills the left ListView and places a CategoryFragment built from the first category's
 * second-level list. Tapping a top-level row either swaps in that row's second-level fragment or,
 * when it has none, returns the row at once. Picks made inside a fragment arrive through
 * gridOnClick, and every pick ends in BackWitheResult.
 */
package com.renletro.youshidao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.CategoryListAdapter;
import com.renletro.youshidao.bean.ArticleLibCategory;
import com.renletro.youshidao.bean.BeanContent;
import com.renletro.youshidao.bean.MallCategory;
import com.renletro.youshidao.fragment.CategoryFragment;
import com.renletro.youshidao.listener.GridOnClickListener;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonCategorySelectActivity extends MyFragmentActivity
		implements GridOnClickListener {
	private static final String TAG="CommonCategorySelectActivity";
	/**
	 * 进入此页面（CommonCategorySelectActivity）的入口，可以是商城或文库，用此字符串区分
	 */
	private String categoryName;
	private ListView listView;
	private CategoryListAdapter categoryAdapter;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private LinearLayout fragmentContainer;

	/**
	 * Top-level categories as parsed from the server; the adapter shows this same list, and the
	 * click listener indexes it by row position, so list order is row order.
	 */
	private ArrayList<MallCategory> mallCategoryListDatas;// 商城分类
	private ArrayList<ArticleLibCategory> docCategoryListDatas;// 文库分类

	/**
	 * Holds the second-level list of the most recently tapped top-level row; it is reassigned on
	 * each click rather than filled.
	 */
	private ArrayList<MallCategory> mallSecondCategoryListDatas;// 商城二级分类
	private ArrayList<ArticleLibCategory> docSecondCategoryListDatas;// 文库二级分类


	private Context mContext;
	/**
	 * Each handler receives the reply for one kind of request and is passed to NetDataHelper as
	 * the target for that reply.
	 */
	private Handler mallhandler,dochandler ;
	private String url;
	/**
	 * Stays empty when CATEGORYKEY is neither "mall" nor "articlelib", so the toolbar gets an
	 * empty title and no request is sent.
	 */
	private String titleStr = "";
	private View activity_cate_title;
	private View fragement_cate_title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_category_select);
		initView();
	}

	private void initView() {
        mContext = CommonCategorySelectActivity.this;

		mallCategoryListDatas = new ArrayList<MallCategory>();
		mallSecondCategoryListDatas = new ArrayList<MallCategory>();//商城二级分类
		docCategoryListDatas = new ArrayList<ArticleLibCategory>();
		docSecondCategoryListDatas = new ArrayList<ArticleLibCategory>();//文库二级分类

        categoryName=getIntent().getStringExtra("CATEGORYKEY");
		mallhandler = new GetMallCategoryHandler();
		dochandler = new GetDocCategoryHandler();
		activity_cate_title=findViewById(R.id.activity_cate_title);
		fragement_cate_title=findViewById(R.id.fragement_cate_title);
		// Only the activity's own title bar is shown on this page; the fragment-level title bar is
		// hidden.
		activity_cate_title.setVisibility(View.VISIBLE);
		fragement_cate_title.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.category_list);
		fragmentManager = getSupportFragmentManager();
		// The update methods later add the first fragment to this transaction and commit it; item
		// clicks begin transactions of their own.
		transaction = fragmentManager.beginTransaction();
		listView.setOnItemClickListener(new ItemClickListener());

		if(categoryName.equals("mall")){
			titleStr = mContext.getResources().getString(R.string.category_of_mall);
			getMallCategory(0);

		}else if(categoryName.equals("articlelib")){
			titleStr = mContext.getResources().getString(R.string.category_of_articlelib);
			getDocCategory(0);
		}
		initCenterTitleToolbar(CommonCategorySelectActivity.this, true, titleStr);
	}

	/**
	 * Builds the goods-category request from the session token string and the parent id (0 for the
	 * top level), keeps the URL in the url field, and sends it with mallhandler as the reply
	 * target.
	 */
	private void getMallCategory(int goods_category_id) {
        String tokenString = Utils.getTokenString(CommonCategorySelectActivity.this);
        url = "https://www.learning-app.example/index.php?app=api&mod=Goods&act=getGoodsCate"+tokenString;
        url += "&goods_category_id=" + goods_category_id;
        // 日志中不输出token
        Log.i(TAG,"获取商城的分类接口url: " + (tokenString == null || tokenString.isEmpty() ? url : url.replace(tokenString, "")));
        NetDataHelper.getJSON_1(mContext, mallhandler, url, true);
	}
	/**
	 * Library counterpart of getMallCategory: it uses the doc_category_id parameter and sends the
	 * reply to dochandler.
	 */
	private void getDocCategory(int doc_category_id) {
		String tokenString = Utils.getTokenString(CommonCategorySelectActivity.this);
		url = "https://www.learning-app.example/index.php?app=api&mod=Doc&act=getDocCategory"+tokenString;
		url += "&doc_category_id=" + doc_category_id;
		// 日志中不输出token
		Log.i(TAG,"获取文库的分类接口url: " + (tokenString == null || tokenString.isEmpty() ? url : url.replace(tokenString, "")));
		NetDataHelper.getJSON_1(mContext, dochandler, url, true);
	}

	@SuppressWarnings("unused")
	public class GetMallCategoryHandler extends Handler {
		public GetMallCategoryHandler() {
		}

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages whose what is 274 are handled, and their obj must be a JSONArray;
			// other messages are ignored.
			switch (msg.what) {
				case 274:
					updateMallCategoryList((JSONArray) msg.obj);
					break;
			}
		}
	}

	@SuppressWarnings("unused")
	public class GetDocCategoryHandler extends Handler {
		public GetDocCategoryHandler() {

		}

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 274:
					updateDocCategoryList((JSONArray) msg.obj);
					break;
			}
		}
	}

	/**
	 * Copies the categories already held in mallCategoryListDatas into beanList, then parses each
	 * element of data into a MallCategory and passes it to ListAddUtils.add for both lists. A
	 * JSONException ends the loop at the failing element, so the elements parsed before it are
	 * kept.
	 */
	private void jsonArrayToMallList(JSONArray data,
												ArrayList<BeanContent> beanList) {
		MallCategory mallCategory;
		try {
			for (int i = 0; i < mallCategoryListDatas.size(); i++) {
				beanList.add(mallCategoryListDatas.get(i));
			}

			for (int i = 0; i < data.length(); i++) {
				mallCategory = new MallCategory(data.getJSONObject(i));
				ListAddUtils.add(beanList, mallCategory);
				ListAddUtils.add(mallCategoryListDatas, mallCategory);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null reply skips parsing and leaves the list as it was. The code expects at least one
	 * top-level category, because the first category's second-level list seeds the initial
	 * fragment and row 0 is marked as selected.
	 */
	private void updateMallCategoryList(JSONArray jsonArray) {
		ArrayList<BeanContent> beans = new ArrayList<BeanContent>();
		if (jsonArray != null) {
			// 把得到的JSONArray数组添加到beans
			jsonArrayToMallList(jsonArray, beans);
		}
		// The adapter and the fragment get 0 on the mall path and 1 on the library path.
		categoryAdapter = new CategoryListAdapter(mContext, 0, mallCategoryListDatas,false);
		fragmentContainer = (LinearLayout) findViewById(R.id.mall_category_fragemtn_content);
		listView.setAdapter(categoryAdapter);
		transaction.add(R.id.mall_category_fragemtn_content,
				new CategoryFragment(mContext, 0, "", mallCategoryListDatas
                        .get(0).getSecondMallCategoryList(),CommonCategorySelectActivity.this));
		transaction.commit();
		categoryAdapter.setSelect(0);
	}

	/**
	 * Uses the same copy-then-parse steps as jsonArrayToMallList, but builds ArticleLibCategory
	 * objects.
	 */
	private void jsonArrayToDocList(JSONArray data, ArrayList<BeanContent> beanList) {
		ArticleLibCategory docCategory;
		try {
			for (int i = 0; i < docCategoryListDatas.size(); i++) {
				beanList.add(docCategoryListDatas.get(i));
			}
			for (int i = 0; i < data.length(); i++) {
				docCategory = new ArticleLibCategory(data.getJSONObject(i));
				ListAddUtils.add(beanList, docCategory);
				ListAddUtils.add(docCategoryListDatas, docCategory);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Library counterpart of updateMallCategoryList; it likewise needs a first category to seed
	 * the fragment.
	 */
	private void updateDocCategoryList(JSONArray jsonArray) {
		ArrayList<BeanContent> beans = new ArrayList<BeanContent>();
		if (jsonArray != null) {
			jsonArrayToDocList(jsonArray, beans);
		}

		categoryAdapter = new CategoryListAdapter(mContext, 1, docCategoryListDatas,false);
		fragmentContainer = (LinearLayout) findViewById(R.id.mall_category_fragemtn_content);
		listView.setAdapter(categoryAdapter);

		transaction.add(R.id.mall_category_fragemtn_content, new CategoryFragment(
                mContext, 1, "", docCategoryListDatas
                .get(0).getSecondDocCategoryList(),CommonCategorySelectActivity.this));
		transaction.commit();
		categoryAdapter.setSelect(0);
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
			// For example, if row 2 has an empty or null second-level list, row 2's own id and
			// title are returned. If the list is non-empty, the fragment in the container is
			// replaced with one built for that list.
			categoryAdapter.setSelect(position); // 设置点击的位置
				// Each click needs a fresh transaction, because the one begun in initView has
				// already been committed.
				FragmentTransaction transaction = fragmentManager.beginTransaction();
		    if(categoryName.equals("mall")) {
				//此处将二级分类数据交给二级分类布局CategoryFragment处理，根据是否有二级分类对Fragment做出如下处理
				mallSecondCategoryListDatas = mallCategoryListDatas.get(position)
						.getSecondMallCategoryList();
				if (mallSecondCategoryListDatas==null||mallSecondCategoryListDatas.size()==0) {
                    //二级分类为空则直接返回所选的一级分类
					BackWitheResult(mallCategoryListDatas.get(position).getGoods_category_id(),
							mallCategoryListDatas.get(position).getTitle());
				} else {
					//二级分类不为空则刷新二级分类布局
						transaction.replace(R.id.mall_category_fragemtn_content,
							new CategoryFragment(mContext, 0, "", mallCategoryListDatas
                                    .get(position).getSecondMallCategoryList(),CommonCategorySelectActivity.this));
                }
			}else if(categoryName.equals("articlelib")){
				docSecondCategoryListDatas = docCategoryListDatas.get(position).getSecondDocCategoryList();
                if (docSecondCategoryListDatas==null||docSecondCategoryListDatas.size()==0) {
				   BackWitheResult(docCategoryListDatas.get(position).getDoc_category_id(),
						   docCategoryListDatas.get(position).getTitle());
				} else {
					transaction.replace(R.id.mall_category_fragemtn_content,
							new CategoryFragment(mContext, 1, "", docCategoryListDatas
                                    .get(position).getSecondDocCategoryList(),CommonCategorySelectActivity.this));
				}
			}

			// This commit runs on every click, including clicks that already called
			// BackWitheResult and replaced nothing.
			transaction.commit();
		}
	}

	/**
	 * This activity passes itself to each CategoryFragment it creates, and it returns the gid and
	 * title it receives here unchanged.
	 */
	@Override
	public void gridOnClick(String gid,String title) {
		//回传所选分类，并销毁当前页面
		BackWitheResult(gid,title);
	}

	/**
	 * 返回所选分类的数据，并销毁当前页面
	 * @param gid 分类id
	 * @param title 分类名称
	 */
	public void BackWitheResult(String gid,String title){
		// The starting activity receives result code 100 with the extras "id" and "name"; the
		// result is set before exit() is called.
		Intent intent=new Intent();
		intent.putExtra("id", gid);
		intent.putExtra("name",title);
		setResult(100, intent);//返回的数据
		exit();
	}
}

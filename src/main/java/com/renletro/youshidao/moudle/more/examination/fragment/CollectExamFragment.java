/*
 * Lists the user's collected exam questions in a SwipeMenuRecyclerView, fetching them one page of
 * count rows at a time, and lets a right-swipe menu remove one. loadFirst and loadMore set page
 * and LoadType before loadListCouponData sends the request. The reply goes to ListMallHandler,
 * which passes a success array to updateMallGoodsList to replace or append rows, and tells the
 * footer DefineLoadMoreView whether more pages remain. The swipe menu records the row index in
 * removePosition and opens a confirm dialog. Confirming calls deleteExamRecord, whose reply
 * reaches handler, which then removes that row from listDatas.
 */
package com.renletro.youshidao.moudle.more.examination.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.loading.LoadingView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.CollectExam;
import com.renletro.youshidao.bean.Exam;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.moudle.more.examination.adapter.CollectExamRecyclerAdapter;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.YesOrNoDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class CollectExamFragment extends MyFragment_v4 {
	
	/**
	 * Set by loadFirst or loadMore just before each request and read when the reply arrives.
	 * LOAD_NEW replaces listDatas and LOAD_MORE appends to it; any other value leaves the list
	 * untouched.
	 */
	private String LoadType = ""; 
	private static final String LOAD_MORE = "load_more";
	private static final String LOAD_NEW = "load_new";
	
	private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
	private CollectExamRecyclerAdapter adapter;
	
	private ArrayList<CollectExam> listDatas;
	private Handler listHandler;
	/**
	 * Page size: it is sent as the count parameter and also compared with the reply length to
	 * decide whether another page exists.
	 */
	private int count;
	YesOrNoDialog.Builder yesOrNoDialog;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		main = inflater.inflate(R.layout.fragment_exam_new, null);
		
		listHandler = new ListMallHandler();
		count = 10;
		listDatas = new ArrayList<CollectExam>();
		// The first request goes out before the views below exist. Its reply is delivered through
		// listHandler, which was created on this thread, so it cannot be handled until this method
		// has returned and adapter and mSwipeMenuRecyclerView are set.
		loadFirst();
	    
		setSwipeRefreshLayout(main);
		
		mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) main.findViewById(R.id.recycler_view); // 找到控件。
		mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity())); // 布局管理器。
		mSwipeMenuRecyclerView.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能。
		mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator()); // 设置Item默认动画，加也行，不加也行。
		mSwipeMenuRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.e5))); // 添加分割线。
		mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator); // 添加滑动菜单。
		mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener); // 菜单点击监听。
		
		// The footer also serves as the LoadMoreView, so the list drives its onLoading,
		// onLoadFinish, onWaitToLoadMore and onLoadError states.
		DefineLoadMoreView loadMoreView = new DefineLoadMoreView(getActivity());
		mSwipeMenuRecyclerView.addFooterView(loadMoreView); // 添加为Footer。
		mSwipeMenuRecyclerView.setLoadMoreView(loadMoreView); // 设置LoadMoreView更新监听。
		mSwipeMenuRecyclerView.setLoadMoreListener(mLoadMoreListener); // 加载更多的监听。
		
		mSwipeMenuRecyclerView.smoothOpenRightMenu(0); // 自动打开右侧菜单。
		
		adapter = new CollectExamRecyclerAdapter(getActivity());
		mSwipeMenuRecyclerView.setAdapter(adapter);
		
		return main;
	}
	
    @Override
    protected void refresh() {
    	super.refresh();
    	loadFirst();
    }
	
	/**
	 * 加载更多。
	 */
	private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
		@Override
		public void onLoadMore() {
			loadMore();
		}
	};

	/**
	 * 滑动菜单创建者。
	 */
	private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

		@Override
		public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu,
                                 int viewType) {

			// One dimension sets both the width and the height of the single "取消收藏" item, and
			// every view type gets the same menu.
			int width = getResources().getDimensionPixelSize(R.dimen.swip_collect_item_height);

			SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
					.setBackgroundColor(getActivity().getResources().getColor(R.color.exam_delde_ba_color))
					.setText("取消收藏")
					.setTextColor(Color.WHITE)
					.setWidth(width)
					.setHeight(width);
			swipeRightMenu.addMenuItem(deleteItem); // 添加右扫一个。
		}
	};
	
	/**
	 * RecyclerView的Item的item的点击监听。
	 */
	private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
		@Override
		public void onItemClick(View itemView, int position) {

			Exam tempExam = (Exam) adapter.getItem(position);
		}
	};

	/**
	 * RecyclerView的Item的Menu点击监听。
	 */
	private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
		@Override
		public void onItemClick(SwipeMenuBridge menuBridge) {
			// 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
			menuBridge.closeMenu();

			int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
			int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
			int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

			// The row is read before the dialog opens; only its source_id is captured into the
			// confirm callback.
			CollectExam tempExam = (CollectExam) adapter.getItem(adapterPosition);
			
			if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
				showYesOrNoDialog(tempExam.getSource_id(),"你确定要取消收藏该题目吗？",null, null);
				// This is assigned right after the dialog is shown but before the user can tap
				// confirm, so handler later removes this index. Another swipe before the reply
				// overwrites it.
				removePosition = adapterPosition;
			}
		}
	};
	
	//若删除存储在这里，这是指定位置
	private int removePosition = -1;
	
	/**
	 * The builder is created once and reused, while the message and both buttons are set again on
	 * every call. With null listeners, confirm dismisses the dialog and calls deleteExamRecord
	 * with this call's source_id, and cancel only dismisses.
	 */
	private void showYesOrNoDialog(final String source_id,String content,DialogInterface.OnClickListener leftListener,DialogInterface.OnClickListener rightListener) {
		if(yesOrNoDialog == null){
			yesOrNoDialog = new YesOrNoDialog.Builder(mContext);
			}
		yesOrNoDialog.setMessage(content);
		if(leftListener!=null)
			yesOrNoDialog.setPositiveButton("确定",leftListener);
		else
			yesOrNoDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteExamRecord(source_id);
				}
			});
		if(rightListener!=null)
			yesOrNoDialog.setNegativeButton("取消",rightListener);
		else
			yesOrNoDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {		
					dialog.dismiss();
				}
			});
		yesOrNoDialog.create().show();
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				// Success reply to a delete: drops the row at removePosition from listDatas and
				// animates its removal at the same adapter index.
				case 274:
					//移除datas里的数据
					listDatas.remove(removePosition);
					adapter.notifyItemRemoved(removePosition);
					break;
				// The other codes only show msg.obj as a toast when it is present; the row stays
				// in the list.
				case 275:
					if(msg.obj != null)
						ToastUtils.show(mContext, msg.obj.toString());
					break;
				case 276:
					if(msg.obj != null)
						ToastUtils.show(mContext, msg.obj.toString());
					break;
			}
			// This runs for every code, so any reply closes the progress dialog that
			// deleteExamRecord opened.
			dimissProgressDialog();
		};
	};
	
	/**
	 * 取消收藏题目
	 * @param source_id
	 */
	public void deleteExamRecord(String source_id) {
		showProgressDialog("取消收藏中",false);
		String url = "https://www.learning.example/index.php?app=api&mod=Exams&act=collect"+Utils.getTokenString(getActivity());
		url += "&source_id="+source_id;
		// action=0, together with the token and source_id, asks the collect endpoint to remove the
		// item. The reply goes to handler, not to listHandler, so list loading and deleting keep
		// separate result paths.
		url += "&action=0";

		Log.i("info","取消收藏题目 : source_id="+source_id);

		NetDataHelper.getJSONObject_C1(mContext, handler, url);	
	}
	
	/**
	 * 1-based page index: loadFirst resets it to 1 and loadMore advances it before the request is
	 * built.
	 */
	private int page = 1;
	/**加载更多**/
	private void loadMore(){
		// Example: after the first page, this sends page=2&count=10.
		page ++;
		LoadType = LOAD_MORE;
		loadListCouponData();
		}
	/**加载新的**/
	private void loadFirst(){
		page = 1;
		LoadType = LOAD_NEW;
		loadListCouponData();
	}
	  /**
	  * 异步获取收藏试题列表
	  */
	private void loadListCouponData() {

		// The query carries the token, the current page and count; NetDataHelper delivers the
		// result to listHandler.
		String url = "https://www.learning.example/index.php?app=api&mod=Exams&act=getCollectList"+Utils.getTokenString(mContext);
		url += "&page="+page;
		url += "&count="+count;
		System.out.println("获取收藏试题列表  page: "+page+" count: "+count);
		if(url == null)
			return;
		
		NetDataHelper.getJSON_1(mContext, listHandler, url,false);
	}


	/**
	 * Turns list replies into UI updates: a success code carries a JSONArray, and the empty and
	 * error codes only end the loading states.
	 */
	public class ListMallHandler extends Handler{
		
	  	public void handleMessage(Message msg) {
	  		super.handleMessage(msg);
        	switch(msg.what){
        		case 274:{
        					System.out.println("返回结果 SUCCESS" + msg.obj.toString());
        					
        					// On success msg.obj is expected to be the JSONArray of rows.
        					JSONArray listArray = (JSONArray)msg.obj;
        					
        					updateMallGoodsList(listArray);
	        			break;
	        		}
        		case 276:
        			setRefresh(false);
        			// dataEmpty=false with hasMore=false reaches the footer's onLoadFinish, which
        			// shows "没有更多数据啦".
        			mSwipeMenuRecyclerView.loadMoreFinish(false, false);
					System.out.println("返回结果 EMPTY");
        			break;
        		case 275:
        			setRefresh(false);
        			mSwipeMenuRecyclerView.loadMoreFinish(false, false);
        			// After the finish call, the error text replaces the footer message through
        			// onLoadError.
        			mSwipeMenuRecyclerView.loadMoreError(0,msg.obj.toString());
					System.out.println("返回结果 ERROR");
        			break;
        	}
	  		
	  	}
	  	
	}
	/**
	 * 数据转成集合
	 * @param listArray
	 */
	private void updateMallGoodsList(JSONArray listArray) {
		
		try {
			
			ArrayList<CollectExam> lists = new ArrayList<CollectExam>();
			
			// All rows are parsed into a separate list first, so a JSONException or
			// DataInvalidException from any element drops the whole page and leaves listDatas
			// unchanged.
			for (int i=0; i<listArray.length(); i++) {
				CollectExam list = new CollectExam(listArray.getJSONObject(i));
				lists.add(list);
			}
			System.out.println("listDatas.size() = " + listDatas.size());
			if(LoadType.equals(LOAD_MORE)){
				System.out.println("加载更多");
				//加载更多
				listDatas.addAll(lists);
				// Example: with 10 rows already shown and 10 appended, the range starts at index
				// 20 - 10 = 10 and spans 10 rows.
				adapter.notifyItemRangeInserted(listDatas.size()-lists.size(), lists.size());
				// With count 10, a reply of 10 rows keeps hasMore true. A reply of 4 rows ends
				// paging with "没有更多数据啦", and 0 rows shows "暂时没有数据".
				mSwipeMenuRecyclerView.loadMoreFinish(listArray.length()==0, listArray.length()>=count?true:false);
			}else if (LoadType.equals(LOAD_NEW)) {
				listDatas.clear();
				System.out.println("重新加载数据"+listDatas.size()+lists.size());
				// The old list is cleared and then swapped for the new one, and the new list is
				// passed to the adapter.
				listDatas = lists;
				adapter.notifyDataSetChanged(listDatas);
				
				setRefresh(false);
				mSwipeMenuRecyclerView.loadMoreFinish(listArray.length()==0, listArray.length()>=count?true:false);
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataInvalidException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Footer that shows loading, end-of-data, error or "tap to load" text. Its click re-runs the
	 * load-more listener handed to it in onWaitToLoadMore.
	 */
	static final class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {

		private LoadingView mLoadingView;
		private TextView mTvMessage;

		private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;

		public DefineLoadMoreView(Context context) {
			super(context);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			setLayoutParams(params);
			setGravity(Gravity.CENTER);
			setVisibility(GONE);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Converts 60dp to pixels, rounding to the nearest pixel; at density 2.0 that is
			// (int)(120 + 0.5) = 120.
			int minHeight = (int) (60 * metrics.density + 0.5);
			setMinimumHeight(minHeight);

			inflate(context, R.layout.layout_fotter_loadmore, this);

			mLoadingView = (LoadingView) findViewById(R.id.loading_view);
			mTvMessage = (TextView) findViewById(R.id.tv_message);
			
			int color1 = ContextCompat.getColor(getContext(), R.color.colorPrimary);
			int color2 = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
			int color3 = ContextCompat.getColor(getContext(), R.color.colorAccent);
			mLoadingView.setCircleColors(color1, color2, color3);

			setOnClickListener(this);
		}

		/**
		 * 显示加载更多。
		 */
		@Override
		public void onLoading() {
			setVisibility(VISIBLE);
			mLoadingView.setVisibility(VISIBLE);
			mTvMessage.setVisibility(VISIBLE);
			mTvMessage.setText("正在努力加载，请稍后");
		}

		/**
		 * 显示加载完成，还有更多数据时隐藏这个View。
		 */
		@Override
		public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
			if (!hasMore) {
				setVisibility(VISIBLE);
				if (dataEmpty) {
					mLoadingView.setVisibility(GONE);
					mTvMessage.setVisibility(VISIBLE);
					mTvMessage.setText("暂时没有数据");
				} else {
					mLoadingView.setVisibility(GONE);
					mTvMessage.setVisibility(VISIBLE);
					mTvMessage.setText("没有更多数据啦");
				}
			} else {
				// INVISIBLE rather than GONE, so the footer keeps its minimum height while more
				// pages remain.
				setVisibility(INVISIBLE);
			}
		}

		/**
		 * 等待点击加载更多。
		 */
		@Override
		public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
			// The listener is kept so that a tap on the footer in onClick can start the next load.
			this.mLoadMoreListener = loadMoreListener;

			setVisibility(VISIBLE);
			mLoadingView.setVisibility(GONE);
			mTvMessage.setVisibility(VISIBLE);
			mTvMessage.setText("点我加载更多");
		}

		/**
		 * 显示错误信息。
		 */
		@Override
		public void onLoadError(int errorCode, String errorMessage) {
			setVisibility(VISIBLE);
			mLoadingView.setVisibility(GONE);
			mTvMessage.setVisibility(VISIBLE);
			mTvMessage.setText(errorMessage);
		}

		/**
		 * 点击重新加载。
		 */
		@Override
		public void onClick(View v) {
			// Taps before onWaitToLoadMore has supplied a listener do nothing.
			if (null != mLoadMoreListener) {
				mLoadMoreListener.onLoadMore();
			}
		}
	}
	
}

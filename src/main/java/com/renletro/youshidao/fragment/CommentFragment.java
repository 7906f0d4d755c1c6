/*
 * Lists comments for a live course, on-demand course, teacher or offline course, and lets a
 * signed-in buyer write one. The host sets context and data through a constructor or setData, then
 * onCreateView maps commentType to a request type and builds the URL with loadData. Every onResume
 * fetches that URL, and GetCommentHandler2 either binds a CommentListAdapter or shows the empty
 * text. It also notifies the host detail activity. The comment button first checks for a login
 * token, then the purchase, then opens CreateCommentActivity with kzid and the request type.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.adapter.CommentListAdapter;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.bean.SectionBaseBean;
import com.renletro.youshidao.moudle.comment.CreateCommentActivity;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class CommentFragment extends MyFragment_v4 implements View.OnClickListener{
	
	private static final String TAG = CommentFragment.class.getSimpleName();
	private Thread re;
	private TextView empty;
	private ListView listview;
	private CommentListAdapter adapter;
	/**
	 * Request type given to loadData; it differs from commentType, since commentType 2 maps to
	 * type 1 and commentType 1 to type 2.
	 */
	private int type;
	private String url,teacher_id;
	private TextView comment_btn;
	private SectionBaseBean course;
	private Lecturer teacher;
	private GetCommentHandler2 getCommentHandler2;
	/**
	 * Id last passed to loadData; it is forwarded to CreateCommentActivity as "kzid".
	 */
	private int kzid;
	private SwipeRefreshLayout swipeRefreshLayout;
	int commentType;// 1直播 2点播   3老师   4 线下课  
	public CommentFragment() {
	}

	public CommentFragment(Context mContext) {
		setContext(mContext);
	}

	public CommentFragment(Context mContext, Lecturer teacher,SectionBaseBean course,int commentType,SwipeRefreshLayout swipeRefreshLayout) {
		setContext(mContext);
		this.setData(teacher,course,commentType,swipeRefreshLayout);
	}
	
	/**
	 * Stores references only; the refresh layout belongs to the host and is switched on and off by
	 * this list's scroll listener.
	 */
	public void setData(Lecturer teacher,SectionBaseBean course,int commentType,SwipeRefreshLayout swipeRefreshLayout) {
		this.teacher = teacher;
		this.course = course;
		this.swipeRefreshLayout = swipeRefreshLayout;
		this.commentType= commentType;
	}

	private void setContext(Context mContext) {
		this.mContext = mContext;
	}
	/**
	 * 根据类型拼接评论列表的请求地址
	 */
	public void loadData(int type, int id) {
		// Types 1 and 2 build the same render URL with kztype=1, type 4 uses kztype=3, and type 3
		// calls the teacher comment endpoint. For example, loadData(4, 57) ends with
		// "&kztype=3&kzid=57&type=2". Any other type leaves url unchanged.
		this.type = type;
		this.kzid=id;
		switch (type) {
		case 1:
			url = "https://www.edu-portal.example/index.php?app=api&mod=Video&act=render"+ Utils.getTokenString(mContext);
			url = url + "&kztype=1" + "&kzid=" + id  +"&type=2";
			break;
		case 2:
			url = "https://www.edu-portal.example/index.php?app=api&mod=Video&act=render"+ Utils.getTokenString(mContext);
			System.out.println("点播 id="+id+"kzid ="+kzid);
			url = url + "&kztype=1" + "&kzid=" + id +"&type=2";
			break;
		case 3:
			teacher_id = id + "";
			url = "https://www.edu-portal.example/index.php?app=api&mod=Teacher&act=getCommentList"+ Utils.getTokenString(mContext);
			System.out.println("老师 id="+teacher_id);
			url = url + "&teacher_id=" + id +"&type=2";
			break;
		case 4:
			url = "https://www.edu-portal.example/index.php?app=api&mod=Video&act=render"+ Utils.getTokenString(mContext);
			url = url + "&kztype=3" + "&kzid=" + id +"&type=2";
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume reloads the list after returning from CreateCommentActivity.
		getGetCommentDatas();
	}

	public void setData(Courses course) {
		this.course = course;
	}

	private void getGetCommentDatas() {
		// Teacher comments go through getJSON_1 and course comments through getJSONArray; both
		// reply to the same handler.
		if (type == 3) {
			NetDataHelper.getJSON_1(mContext, getCommentHandler2, url,false);
			Log.i("info", "获取老师点评列表： teacher_id = " + teacher_id);
		} else {
			NetDataHelper.getJSONArray(mContext, getCommentHandler2, url);
			Log.i("info", "获取课程点评列表： type = " + type + ", kzid = " + kzid);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After attach, mContext is the host activity, which the casts to CoursesDetailsActivity
		// and ZhiBoDetailsActivity elsewhere depend on.
		this.mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		main = inflater.inflate(R.layout.details_dianping_layout, null);
		empty = (TextView) main.findViewById(R.id.empty);
		listview = (ListView) main.findViewById(R.id.listview);
		comment_btn = (TextView) main.findViewById(R.id.comment_btn);
		comment_btn.setOnClickListener(this);
		// Created before loadData and before onResume's fetch, which posts its result to this
		// handler.
		getCommentHandler2 = new GetCommentHandler2();
		// commentType: 1直播 2点播   3老师   4 线下课 
		if (commentType == 3) {
			// commentType 3 uses the teacher id, 2 the course id, 1 the live id, and 4 the offline
			// course_id; any other value skips loadData.
			loadData(3, teacher.getId());
		} else if (commentType==2){
			loadData(1, ((Courses) course).getId());
		} else if (commentType==1){
			loadData(2, ((Courses) course).getLiveId());
		} else if (commentType==4){
			// course_id is a string here; a non-numeric value throws NumberFormatException.
			loadData(4, Integer.parseInt(((OfflineCourse) course).getCourse_id()));
		}
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh works only while the list's first row is the top visible one, so
				// scrolling back up inside the list does not start a refresh.
				if (firstVisibleItem == 0) {
					if(swipeRefreshLayout!=null)
					swipeRefreshLayout.setEnabled(true);
				} else {
					if(swipeRefreshLayout!=null)
					swipeRefreshLayout.setEnabled(false);
				}
			}
		});
		return main;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from stopping the thread is ignored.
		if (re != null) {
			try {
				re.stop();
			} catch (Exception e) {
			}
		}
	}

	public void setBuy(boolean flag) {
		// For commentTypes 2 and 1, course is re-read from the host activity before the flag is
		// set; type 4 stores the flag as "1" or "0".
		if (commentType ==2 ) {
			course = ((CoursesDetailsActivity) mContext).courses;
			((Courses) course).setBuy(flag);
		}else if(commentType==1){
			course = ((ZhiBoDetailsActivity) mContext).zhibo;
			((Courses) course).setBuy(flag);
		}else if(commentType==4){
			OfflineCourse offineCourse = (OfflineCourse) course;
			offineCourse.setIs_buy((flag ? "1" : "0"));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.comment_btn) {
			// A missing or empty token opens login with SkipToHome false instead of the editor.
			String token = PreferenceUtil.getInstance(mContext).getString("oauth_token", null);
			double pricedouble=0;
			boolean isbuy = false;
			if (TextUtils.isEmpty(token)) {
				startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
			} else {
				// Price and purchase state are read per type; for commentType 3 they stay 0 and
				// false.
				if (commentType==2) {
					course = ((CoursesDetailsActivity) mContext).courses;
					pricedouble=((Courses) course).getPrice();
					isbuy=((Courses) course).isBuy();
				}else if(commentType==1){
					course = ((ZhiBoDetailsActivity) mContext).zhibo;
					pricedouble=((Courses) course).getPrice();
					isbuy=((Courses) course).isBuy();
				}else if(commentType==4){
					OfflineCourse offineCourse = (OfflineCourse)course;
					pricedouble=offineCourse.getPrice();
					// Only the string "1" counts as bought.
					isbuy=Integer.parseInt(offineCourse.getIs_buy())==1?true:false;
				}
				int price = (int)pricedouble;
				// A course comment requires a purchase; with no course but a teacher set, as for
				// teacher comments, the editor opens directly.
				if (course != null) {
					if (isbuy) {
						writeComment();
					} else {
						ToastUtils.show(mContext, "请先购买课程");
					}
				} else if(teacher!=null){
					writeComment();
				}
			}
		}
	}

	/**
	 * 写评论
	 */
	public void writeComment() {
		Intent intent = new Intent(mContext, CreateCommentActivity.class);
		// Sends the request type, not commentType, together with kzid.
		intent.putExtra("kzid", kzid);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	public class GetCommentHandler2 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The empty text is hidden first, and detail hosts of types 2 and 1 are told loading
			// ended whatever the outcome.
			empty.setVisibility(View.GONE);
			if(commentType==2){
				((CoursesDetailsActivity) mContext).loadDataSuccessData();
			}else if(commentType==1){
				((ZhiBoDetailsActivity) mContext).loadDataSuccessData();
			}
			switch (msg.what) {
			case 274:
				System.out.println("GetCommentHandler2 - SUCCESS");
				// The handler is also passed into the adapter.
				adapter = new CommentListAdapter(mContext, (JSONArray)msg.obj, getCommentHandler2);
				listview.setAdapter(adapter);
				break;
			// Codes 275, 276 and 279 all show the empty text and leave any earlier adapter in
			// place.
			case 275:
				empty.setVisibility(View.VISIBLE);
				break;
			case 276:
				empty.setVisibility(View.VISIBLE);
				break;
			case 279:
				empty.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

}

/*
 * Shows the chapter catalog of one course in an expandable list, and gates playback of a chapter
 * behind login and a face check. onAttach takes the course from the activity's "data" extra, and
 * onCreateView builds the catalog URL from its id and fetches it, posting cached JSON first when
 * offline. SectionHandler turns the data array into an EXAdapter with all groups expanded. A child
 * tap stores the group and child positions, then opens login, plays at once, or goes through
 * face-status dialogs and FaceCheckingActivity. Once playback is allowed, play passes the chosen
 * child JSON to CoursesDetailsActivity.
 */
package com.renletro.youshidao.moudle.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.face.FaceCheckingActivity;
import com.renletro.youshidao.face.FaceUtils;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.CacheSpUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.utils.ViewUtils;
import com.renletro.youshidao.widget.AutoAdjustHeightExpendListView;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CoursesSectionFragment  extends MyFragment_v4 {
	
	private AutoAdjustHeightExpendListView expandableListView;

	private String url;
	private EXAdapter  adapter;
	private static CoursesSectionFragment self;
	
	private CoursesDetailsActivity coursesDetailsActivity;
	private SectionHandler handler;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView kc_wu;
	private TextView course_name;
	/**
	 * The course as a Courses object, cast on every use, so it must hold a Courses before
	 * onCreateView and the SUCCESS branch run.
	 */
	private Serializable sl;
	
	/**
	 * Static, so all instances share one value; onCreateView overwrites it with the current course
	 * id.
	 */
	private static int id;
	
	String oauth_token;
	String oauth_token_secret;
	
	/**
	 * This may run before the catalog has loaded; then only sl changes, and the SUCCESS branch
	 * reads its buy flag later.
	 */
	public void setSl(Serializable sl) {
		this.sl = sl;
		//如果章节adapter已经加载过则setbuy,没有加载过就不作任何处理
		if (adapter != null) {
			adapter.setBuy(((Courses)sl).isBuy());
		}
	}
	ExpandableListView.OnChildClickListener  oChildClickListener = new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			
			// The token is read again on each tap, so a login done after the view was built takes
			// effect without recreating the fragment.
			oauth_token = PreferenceUtil.getInstance(mContext).getString("oauth_token", "");
			if(TextUtils.isEmpty(oauth_token)){
				Intent intent = new Intent();
				intent.putExtra("SkipToHome", false);
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			}else {
				// Positions are saved before the check because playback may resume later from
				// faceHandler or onActivityResult, which read them back.
				mChildPosition = childPosition;
				mGroupPosition = groupPosition;
				faceCheck();
			}
			
			// Returning false leaves the click unconsumed.
			return false;
		}
	};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext  = activity;
		sl = activity.getIntent().getSerializableExtra("data");
	}

	public CoursesSectionFragment() {
		handler = new SectionHandler();
	}

	public CoursesSectionFragment(Context context, SwipeRefreshLayout swipeRefreshLayout) {
		mContext = context;
		this.swipeRefreshLayout = swipeRefreshLayout;
		handler = new SectionHandler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		main = inflater.inflate(R.layout.special_details_section, null);
		oauth_token = PreferenceUtil.getInstance(mContext).getString("oauth_token", "");
		oauth_token_secret = PreferenceUtil.getInstance(mContext).getString("oauth_token_secret", "");
		// The host context must be a CoursesDetailsActivity, or this cast throws.
		coursesDetailsActivity = (CoursesDetailsActivity) mContext;
		id =((Courses)sl).getId();
		url = "https://www.course-portal.example/index.php?app=api&mod=Video&act=getCatalog" + Utils.getTokenString(mContext) + "&id=" + id;
		Log.i("info", "专辑章节 id = "+id);
		getNetData();
		expandableListView = (AutoAdjustHeightExpendListView) main
				.findViewById(R.id.expandableListView);
		expandableListView.setGroupIndicator(null);
		
		kc_wu = (TextView) main.findViewById(R.id.kc_wu);
		expandableListView.setOnChildClickListener(oChildClickListener);
		// Pull-to-refresh is enabled only while the inner scroll is at the top, so dragging down
		// mid-list scrolls instead of refreshing; returning false lets the scroll view still
		// handle the touch.
		main.findViewById(R.id.scroll).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(swipeRefreshLayout != null && v != null){
					if(v.getScrollY() == 0){
						swipeRefreshLayout.setEnabled(true);
					}else{
						swipeRefreshLayout.setEnabled(false);
					}
				}
				return false;
			}
		});
		
		return main;
	}
	int mChildPosition;
	int mGroupPosition;
	private void faceCheck(){
		// When FaceUtils returns true, playback starts right away; otherwise any follow-up arrives
		// as messages on faceHandler.
		if(FaceUtils.faceCheck(mContext, "video", faceHandler, ChuYouApp.isOpenFaceMoudleVideoSingleCheck)){
			play();
		}
	}
	
	
	private void checkPermissions() {
		startFaceCheck();
	}
	
	/**
	 * 打开人脸识别界面
	 */
	private void startFaceCheck(){
		// Uses request code 100, and the result is handled in onActivityResult; operationType
		// carries the mode chosen from the face-status reply.
		startActivityForResult(new Intent(mContext, FaceCheckingActivity.class).putExtra("OperationType", operationType), 100);
		
		
	}
	
	private void play(){
		// Records the chosen child in the adapter and redraws before handing that child's JSON to
		// the activity.
		adapter.setSelectedItem(mGroupPosition, mChildPosition);
		adapter.notifyDataSetChanged();
		play(adapter.getChild(mGroupPosition, mChildPosition));
	}
	
	
	int operationType;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result flags the app as face-checked and plays the stored group and child
		// positions.
		if(resultCode == Activity.RESULT_OK){
			ChuYouApp.getInstance().setIsFaceChecking(true);
			play();
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler getPersonStatueHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				try {
					int status = ((JSONObject)msg.obj).getInt("status");
					// Statuses 0 and 2 both prompt the user to add face data, with operation types
					// 3 and 4, and status 1 asks to verify with type 2. Any other status value
					// shows nothing.
					if(status == 0){
						operationType = 3;
						FaceUtils.showYesOrNoDialog(mContext, "您还没有绑定您的个人人脸信息，是否开始添加？", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								checkPermissions();
								dialog.dismiss();
							}
						});
					}else if(status == 1){
						operationType = 2;
						FaceUtils.showYesOrNoDialog(mContext, "是否开始扫脸验证？", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								checkPermissions();
								dialog.dismiss();
							}
						});
					}else if(status == 2){
						operationType = 4;
						FaceUtils.showYesOrNoDialog(mContext, "您还没有绑定您的个人人脸信息，是否开始添加？", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								checkPermissions();
								dialog.dismiss();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler faceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				// Asks the server for the user's face-data status, and the reply is handled by
				// getPersonStatueHandler.
				String baseUrl = "https://www.course-portal.example/index.php?app=api&mod=Youtu&act=getFaceStatus";
				String url = baseUrl + Utils.getTokenString(mContext);
				System.out.println("获取人物人脸储存状态 url: " + baseUrl);
				NetDataHelper.getJSON_1(mContext, getPersonStatueHandler, url, true);
				break;
			case 275:
				// The toast is shown only when a message object was sent.
				if(null!=msg.obj)
					ToastUtils.show((Context) mContext, msg.obj.toString());
				break;
			case 276:
				play();
				break;
			}
		}
	};
	
	private boolean isOne = true;
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void getNetData() {
		try {
			// When offline, cached JSON is posted to the handler first, and the network request
			// below is still made either way.
			if (!IsNet.isNets(getActivity())) {
				CacheSpUtils.getCacheByJSONArray(getActivity(), handler, url);
			}
			NetComTools.getInstance(mContext).getNetJson(url,new JsonDataListener() {

				@Override
				public void OnReceive(JSONObject jsonObject) {
					try {
						// Called on every reply, before the code is checked.
						coursesDetailsActivity.loadDataSuccessData();
						// Only code 1 shows the data, and it also rewrites the cache under the
						// same URL key, so the offline path later reads this catalog.
						if (jsonObject.getInt("code") == 1) {

							Message	msg = handler.obtainMessage(SectionHandler.SUCCESS);
							msg.obj = jsonObject.get("data");
							CacheSpUtils.setCacheByString(getActivity(),
									url, jsonObject
											.getJSONArray("data").toString());
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void OnError(String error) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public class SectionHandler extends Handler {
		public static final int EMPTY = 0x110;
		public static final int SUCCESS = 0x112;
		public static final int ERROR = 0x11;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EMPTY:
				kc_wu.setVisibility(View.VISIBLE);
				break;
			case SUCCESS:
				// An empty payload shows the empty notice instead of building an adapter;
				// otherwise msg.obj must be a JSONArray.
				if (TextUtils.isEmpty(msg.obj.toString())) {
					kc_wu.setVisibility(View.VISIBLE);
				} else {
					kc_wu.setVisibility(View.GONE);
					adapter = new EXAdapter(mContext, (JSONArray) msg.obj);
					adapter.setBuy(((Courses)sl).isBuy());
					expandableListView.setAdapter(adapter);
					ViewUtils.setListViewHeightBasedOnChildren(expandableListView);
					int groupCount = adapter.getGroupCount();
					// Every group is expanded, so a catalog with three chapters opens groups 0, 1
					// and 2.
					for (int i = 0; i < groupCount; i++) {
						expandableListView.expandGroup(i);
					}
					// Only the first group is checked: if it has no children, the list is hidden
					// and the empty notice shown, even when later groups have children.
					if (adapter.getGroupCount() > 0 && adapter
							.getChildrenCount(0) > 0 ) {
						// 有章节时保持列表显示
					} else {
						kc_wu.setVisibility(View.VISIBLE);
						expandableListView.setVisibility(View.GONE);
					}
				}
				break;
			case 275:
				kc_wu.setVisibility(View.VISIBLE);
				break;
			case ERROR:
				kc_wu.setVisibility(View.VISIBLE);
				break;
			}

		}
	}
	
	
	private void play(JSONObject jsonObject) {
		
		coursesDetailsActivity.play(jsonObject);
	}
	
	
	/**
	 * Reads a frame from the video URL with MediaMetadataRetriever. Sources that throw leave the
	 * result null, and the retriever is released in every case.
	 */
	private Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MINI_KIND;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

}

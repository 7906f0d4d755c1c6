/*
 * Shows one course's detail page inside a host activity: title, score, order count, price, an HTML
 * intro, a buy banner, a group-join row and the course's teacher. onCreateView inflates the
 * layout, binds every view in initView and then calls initCollect. When fromIndex is 1 the passed
 * Courses is rendered directly; when it is 2 the course is fetched first and CoursesDetailsHandler
 * renders it on arrival. setCoursesDetails picks one of three banner modes (presale countdown,
 * limited-time discount countdown, or limited-quantity progress) through buy_show, and requests
 * the teacher, whose result DetailsHandler turns into a one-row list. A TimerUtils countdown
 * re-runs buy_show when it ends and pushes the course back to the host activity.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OrgaClassGridAdapter;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.bean.Special;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.course.QQGroupActivity;
import com.renletro.youshidao.moudle.lecturer.LecturerDetailsActivity;
import com.renletro.youshidao.moudle.qa.URLImageParser;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.moudle.zhibo.bean.ZhiBoBean;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.utils.TimerUtils;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.MyTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because the class has a constructor with arguments; if the system recreates the
 * fragment through the no-arg constructor, courses, fromIndex and mContext are left unset.
 */
@SuppressLint("ValidFragment")
public class DetailsFragment extends MyFragment_v4 {
	private static  int moduleType;
	private String path;
	private Special special;
	private static Special data;
	/**
	 * Static, so it is shared by every instance; only getInstance writes it, from the host
	 * activity's simple class name.
	 */
	private static boolean iszhibo=false;
	private Courses courses;
	private ZhiBoBean zhibo;
	private TextView details_title;
	private TextView details_description;
	private TextView details_order_count;
	private RatingBar details_score;
	private TextView old_price;
	private TextView price;
	private DetailsHandler handler;
	private CoursesDetailsHandler coursesHandler;
	private GridView teacher_course_recommend;
	private OrgaClassGridAdapter ocgAdapter;
	private TextView organization_info;
	private TextView organization_name;
	private ImageView img;
	private TextView organization_location;
	private TextView organization_course_num;
	private TextView organization_learn_num;
	private TextView notice;
	/**
	 * Selects the host and mode: 2 means a CoursesDetailsActivity host whose course is fetched
	 * here, and any other value means a ZhiBoDetailsActivity host. 1 renders the given course as
	 * it is.
	 */
	private int fromIndex;
	private LinearLayout platform;
	private ListView lecturer_list;
	private TextView lecturer_list_notice;
	private boolean isLecturerList;
	private ScrollView content_scroll;
	private LinearLayout courses_ll;
	private LinearLayout school_ll;
	private TextView course_list_title;
	private TextView get_more;

	private ImageView qq_group_detaile;
	private String[] tag_list;
	private CoursesDetailsActivity coursesDetailsActivity;
	private ZhiBoDetailsActivity zhiBoDetailsActivity;
	private TextView buy_tips;
	private TextView day;
	private TextView hour;
	private TextView minute;
	private TextView second;
	private ImageView sold;
	private ProgressBar buy_progress;
	private LinearLayout buy_info;
	private LinearLayout time_ll;
	private LinearLayout buy_bg;
	/**
	 * Created lazily by startTimer and reused for later countdowns, so at most one timer exists
	 * per fragment; onDestroy pauses it.
	 */
	private TimerUtils timerUtils;
	private LinearLayout qq_group;
	private LinearLayout qq_group_ll;
	private SwipeRefreshLayout swipeRefreshLayout;

	public DetailsFragment(){

	}
	/**
	 * Precondition: context must be the host activity matching fromIndex, because initView casts
	 * it. courses must be non-null, since initCollect and the click handlers dereference it.
	 */
	public DetailsFragment(Context context,Courses courses,int fromIndex,SwipeRefreshLayout swipeRefreshLayout) {
		mContext = context;

		this.courses = courses;
		this.swipeRefreshLayout = swipeRefreshLayout;
		this.fromIndex = fromIndex;
	}
	/**
	 * Only records whether the caller is a ZhiBoDetailsActivity, comparing the simple class name
	 * string.
	 */
	public static DetailsFragment getInstance(Context context) {
		if(context.getClass().getSimpleName().equals("ZhiBoDetailsActivity")){
			iszhibo=true;
		}else{
			iszhibo=false;
		}
		return null;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView and initCollect both use main, so the layout has to be inflated before either
		// runs.
		main = inflater.inflate(R.layout.details_layout_course, null);
		initView();
		initCollect();
		return main;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pausing stops further tick callbacks, which would otherwise keep writing into this
		// fragment's text views.
		if(timerUtils!=null){
			timerUtils.pause();
		}
	}

	private void initView() {
		coursesHandler = new CoursesDetailsHandler();
		handler=new DetailsHandler();
		// This cast throws ClassCastException if the context does not match fromIndex; the
		// listeners, the timer and getNetData rely on whichever activity field is set here.
		if(fromIndex == 2){
			coursesDetailsActivity = (CoursesDetailsActivity) mContext;
		}else {
			zhiBoDetailsActivity = (ZhiBoDetailsActivity) mContext;
		}
		this.details_title = (TextView) main.findViewById(R.id.details_title);
		this.buy_tips = (TextView) main.findViewById(R.id.buy_tips);
		this.day = (TextView) main.findViewById(R.id.day);
		this.hour = (TextView) main.findViewById(R.id.hour);
		this.minute = (TextView) main.findViewById(R.id.minute);
		this.second = (TextView) main.findViewById(R.id.second);
		this.sold = (ImageView) main.findViewById(R.id.sold);
		this.buy_progress = (ProgressBar) main.findViewById(R.id.buy_progress);
		this.qq_group_detaile = (ImageView) main.findViewById(R.id.qq_group_detaile);
		this.qq_group = (LinearLayout) main.findViewById(R.id.qq_group);
		this.qq_group_ll = (LinearLayout) main.findViewById(R.id.qq_group_ll);
		this.time_ll = (LinearLayout) main.findViewById(R.id.time_ll);
		this.buy_info = (LinearLayout) main.findViewById(R.id.buy_info);
		this.buy_bg = (LinearLayout) main.findViewById(R.id.buy_bg);
		this.course_list_title = (TextView) main.findViewById(R.id.course_list_title);
		this.get_more = (TextView) main.findViewById(R.id.get_more);
		this.teacher_course_recommend = (GridView) main.findViewById(R.id.teacher_course_recommend);
		this.details_score = (RatingBar) main.findViewById(R.id.details_score);
		this.details_order_count = (TextView) main.findViewById(R.id.details_order_count);
		this.notice=(TextView) main.findViewById(R.id.notice);
		this.details_description = (TextView) main.findViewById(R.id.details_description);
		this.old_price = (TextView) main.findViewById(R.id.old_price);
		this.price=(TextView) main.findViewById(R.id.price);
		// The strike-through is set once here; aboutTimeSell later only fills in and shows this
		// view as the pre-discount price.
		this.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		

		
		this.lecturer_list = (ListView) main.findViewById(R.id.lecturer_listview);
		this.lecturer_list_notice = (TextView) main
				.findViewById(R.id.lecturer_list_notice);
		
		
		// Starts with no data; setCoursesDetails later gives it the recommend list when fromIndex
		// is 2.
		this.ocgAdapter = new OrgaClassGridAdapter(mContext, null);
		this.teacher_course_recommend.setAdapter(ocgAdapter);
		this.details_description.setMovementMethod(ScrollingMovementMethod
				.getInstance());

		this.qq_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mContext==null)return;
				// The group number from getVideo_qq() is placed into an app link, and ACTION_VIEW
				// lets the system choose a handler for it.
				String url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin="+courses.getVideo_qq()+"&card_type=group&source=qrcode";
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});

		this.qq_group_detaile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mContext==null)return;
				Intent intent  = new Intent(mContext,QQGroupActivity.class);
				intent.putExtra("qq",courses.getVideo_qq());
				mContext.startActivity(intent);
			}
		});
		main.findViewById(R.id.scroll).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swipe-to-refresh is enabled only while the scroll view sits at the top (scrollY
				// 0), so a pull gesture mid-content scrolls instead of refreshing.
				if(swipeRefreshLayout!=null&&v!=null){

					if(v.getScrollY() == 0){
						swipeRefreshLayout.setEnabled(true);
					}else{
						swipeRefreshLayout.setEnabled(false);
					}
				}
				// Returning false leaves the event unconsumed, so the scroll view still scrolls
				// normally.
				return false;
			}
		});

	}

	/**
	 * Removes opening and closing paragraph tags, attributes included, but keeps their text: "<p
	 * class=a>Hi</p>" becomes "Hi". This keeps Html.fromHtml from adding paragraph spacing to the
	 * intro.
	 */
	private String filter_P(String content){
		String regex="</?[p|P][^>]*>";
		return content.replaceAll(regex,"");
	}
	
	private void buy_show(){
		// Resets the banner to the normal price colour and hides the old price first, so state
		// from an earlier mode does not carry over when buy_show runs again after a countdown.
		buy_bg.setBackgroundResource(R.color.price);
		old_price.setVisibility(View.GONE);
		if(courses.isIs_booking()){
			presell();
		}else{
			unpresell();
		}
	}
	private void presell(){
		// Times are compared in seconds: the current millis are divided by 1000 to match
		// getBookingtime.
		long nowTime =System.currentTimeMillis()/1000;
		// Once the booking time has passed, the course is treated as an ordinary sale. Example:
		// bookingtime 1000 and now 1200 go to unpresell, while now 400 starts a 600-second
		// countdown.
		if(nowTime>courses.getBookingtime()){
			unpresell();
		}else{
			buy_info.setVisibility(View.VISIBLE);
			buy_progress.setVisibility(View.GONE);
			time_ll.setVisibility(View.VISIBLE);
			buy_tips.setText("距开售时间还有");
			startTimer(courses.getBookingtime()-nowTime);
		}
	}
	private void unpresell(){
		// The checks run in a fixed order, so a course that is both time-limited and
		// quantity-limited shows only the time-limited banner.
		if(courses.isIs_tlimit()){
			aboutTimeSell();
		}else if(courses.isIs_limitsale()){
			aboutNumberSell();
		}else{
			defaultSell();
		}
	}
	//开始计时器
	private void startTimer(long time){
		// A negative duration is ignored, and the previous timer (if any) keeps its old state.
		if(time<0){
			return;
		}
		if(timerUtils==null){
			// time is in seconds and TimerUtils takes milliseconds, ticking every 1000 ms. The
			// listener converts remainingTime back to seconds for display.
			timerUtils = new TimerUtils(time*1000, 1000, 0, new TimerUtils.TimerListener() {
		
				@Override
				public void TimerStop(long nowTimeCount,long remainingTime,boolean isCoerciveress) {
					timeShow(remainingTime/1000);
					// When the countdown ends, buy_show re-evaluates the course against the
					// current time, for example moving from presale to the discount or default
					// banner. The host activity is then given the course so its buy controls
					// refresh too.
					buy_show();
					if(fromIndex == 2){
						coursesDetailsActivity.setCoursesDetails(courses);
					}else {
						zhiBoDetailsActivity.showIsBuy(courses);
					}
				}

				@Override
				public void TimerStep(long nowTimeCount,long remainingTime) {
					timeShow(remainingTime/1000);
				}
		
				@Override
				public void TimerPause(long nowTimeCount, long remainingTime) {
					timeShow(remainingTime/1000);
				}
		
				@Override
				public void TimerLastStart(long nowTimeCount,long remainingTime) {
						timeShow(remainingTime/1000);
				}
			});
		}else{
		
			// Reusing the timer means the listener created the first time stays in place; only the
			// duration is replaced before start.
			timerUtils.setData(time*1000, 1000, 0);
		}
		timerUtils.start();
	}

	/**
	 * time is a count of seconds; the TimeUtils helpers split it into day, hour, minute and second
	 * parts, each zero-padded for display.
	 */
	private void timeShow(long time) {
		day.setText(timeFloatToDouble(TimeUtils.getDay_l(time)));
		hour.setText(timeFloatToDouble(TimeUtils.getHour_l(time)));
		minute.setText(timeFloatToDouble(TimeUtils.getMinute_l(time)));
		second.setText(timeFloatToDouble(TimeUtils.getSecond_l(time)));
	}
	private String timeFloatToDouble(long time){
		// Pads 0 through 9 to two digits: 7 gives "07" and 0 gives "00", while 12 stays "12".
		// Negative values are returned unpadded.
		if(time<10&&time>0||time==0){
			return "0"+time;
		}else{
			return ""+time;
		}
	}
	//限时特惠
	private void aboutTimeSell(){
		long nowTime =System.currentTimeMillis()/1000;
		// Both bounds are strict, so at exactly starttime or endtime the default banner is shown
		// instead.
		if(nowTime>courses.getStarttime()&&nowTime<courses.getEndtime()){
			buy_info.setVisibility(View.VISIBLE);
			buy_progress.setVisibility(View.GONE);
			time_ll.setVisibility(View.VISIBLE);
			buy_tips.setText("限时优惠结束倒计时");
			
			startTimer(courses.getEndtime()-nowTime);
			// getV_price is shown struck through as the pre-discount price; buy_show had hidden
			// it.
			old_price.setText(courses.getV_price());
			old_price.setVisibility(View.VISIBLE);
		}else{
			defaultSell();
		}
	
	}
	//限量限购
	private void aboutNumberSell(){
		buy_info.setVisibility(View.VISIBLE);
		buy_progress.setVisibility(View.VISIBLE);
		time_ll.setVisibility(View.GONE);
		// The progress bar counts purchased seats out of getLimitsale_count. Example: limit 50
		// with 12 left shows 38 of 50 and the tip "已购38/限购50".
		buy_progress.setMax(courses.getLimitsale_count());
		// With no seats left, the bar is filled to the limit, the sold icon is shown and the
		// banner switches to the unavailable colour.
		if(courses.getRest_count()<1){
			buy_tips.setText("已购"+courses.getLimitsale_count()+"/限购"+courses.getLimitsale_count());
			sold.setImageResource(R.mipmap.ico_sold);
			buy_bg.setBackgroundResource(R.color.unprice);
			buy_progress.setProgress(courses.getLimitsale_count());
		}else{
			buy_tips.setText("已购"+(courses.getLimitsale_count()-courses.getRest_count())+"/限购"+courses.getLimitsale_count());
			sold.setImageResource(R.mipmap.course_limit);
			buy_bg.setBackgroundResource(R.color.price);

			buy_progress.setProgress(courses.getLimitsale_count()-courses.getRest_count());
		}
		buy_progress.setMax(courses.getLimitsale_count());
	}
	
		
	private void defaultSell(){
		buy_info.setVisibility(View.GONE);
	}
	public  void initCollect() {
			// Only fromIndex 1 and 2 do anything here; for any other value the view stays unfilled
			// until setCoursesDetails is called from elsewhere.
			if (fromIndex == 1){
				setCoursesDetails(courses);
			} else if(fromIndex == 2 ){
					// Builds the course-info request from the user token and the course id; the
					// JSON arrives in coursesHandler, whose case 274 renders it.
					String url = "https://www.edu.example/index.php?app=api&mod=Video&act=videoInfo" + Utils.getTokenString(mContext) + "&id="+courses.getId();
					Log.i("DetailsFragment课程详情 id",""+courses.getId());

					if(coursesHandler != null) {
						NetDataHelper.getJSONObject(mContext, coursesHandler, url);
					}
			}
		
	}

	/**
	 * buy_show works on the field courses, not on this parameter, while everything after it reads
	 * the parameter; callers in this class pass the field, so the two are the same object.
	 */
	public void setCoursesDetails(Courses courses) throws NullPointerException {
		buy_show();

		this.platform = (LinearLayout) main.findViewById(R.id.platform);
		this.courses_ll = (LinearLayout) main.findViewById(R.id.courses_ll);

		if(fromIndex ==1 ){
			this.platform.setVisibility(View.GONE);
			this.courses_ll.setVisibility(View.GONE);
		}else if(fromIndex ==2 ){
			this.platform.setVisibility(View.GONE);
			this.courses_ll.setVisibility(View.VISIBLE);
			this.get_more.setVisibility(View.GONE);

			this.course_list_title.setText("推荐课程");

			// The recommended-courses grid is shown only in fromIndex 2; in fromIndex 1 the whole
			// course section is hidden.
			this.ocgAdapter.setCourses(courses.getRecommend_list());


			// getIscollect value 1 means collected; any other value, including 0, clears the
			// host's collect state.
			int type = courses.getIscollect();
			if(type == 1){
				((CoursesDetailsActivity) mContext).setCollectState(true);
			}else{
				((CoursesDetailsActivity) mContext).setCollectState(false);
			}
		}
		this.details_score.setRating(courses.getVideo_score());
		String order_count=""+courses.getVideo_order_count();		
		this.details_order_count.setText(order_count);							
		// Requests the course's teacher; the response reaches DetailsHandler through getNetData
		// and fills lecturer_list.
		String path="https://www.edu.example/index.php?app=api&mod=Teacher&act=getTeacher"+Utils.getTokenString(mContext)+"&teacher_id="+courses.getTeacher_id();
		Log.i("info","讲师 teacher_id= " + courses.getTeacher_id());
		getNetData(path);
		
		
		this.details_title.setText(courses.getVideo_title());	
	
		this.details_title.setText(courses.getVideo_title());

		double pricedouble=courses.getPrice();
		// An exact price of 0 shows the free label in the free colour. Otherwise it shows a yen
		// sign and two decimals: 9.5 becomes "¥9.50".
		if(pricedouble==0){
			this.price.setTextColor(this.mContext.getResources().getColor(R.color.free));
			this.price.setText("免费");
		}else{
			this.price.setTextColor(this.mContext.getResources().getColor(R.color.price));
			this.price.setText("\u00A5"+doubleToString(pricedouble));
		}

		// The intro is trimmed and stripped of paragraph tags before HTML parsing; URLImageParser
		// loads embedded images into details_description. A null intro clears the text.
		if(courses.getVideo_intro()!=null){
			this.details_description.setText(Html.fromHtml(
					filter_P(courses.getVideo_intro().trim()), new URLImageParser(
							mContext, details_description), null));
		}else{
			this.details_description.setText("");
		}

		this.details_description.invalidate();
		this.details_description.setText(this.details_description.getText());
		String oauth_token= PreferenceUtil.getInstance(mContext).getString("oauth_token", "");
		// The group row is shown only when a login token is stored, the course is bought and the
		// group number is present, not blank and not "0".
		if(TextUtils.isEmpty(oauth_token)){
			qq_group_ll.setVisibility(View.GONE);
		}else{
			//判断是否有QQ群和是否已经购买
			if(!courses.isBuy() || courses.getVideo_qq() == null ||courses.getVideo_qq().trim().isEmpty() || courses.getVideo_qq().trim().equals("0")){
				qq_group_ll.setVisibility(View.GONE);
			}else{
				qq_group_ll.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Always gives two decimals and rounds with DecimalFormat's default half-even mode: 3 becomes
	 * "3.00" and 2.345 becomes "2.34".
	 */
	public  String doubleToString(double num){
		//使用0.00不足位补0，#.##仅保留有效位
		return new DecimalFormat("0.00").format(num);
	}

	private void getNetData(String path) {
		try {
			// Any exception from the connectivity check or the request setup is caught below and
			// only printed, so no ERROR message is posted in that case.
			IsNet.isNets(getActivity());
			NetComTools.getInstance(mContext)
					.getNetJson(path,
							new JsonDataListener() {
								
								

								@Override
								public void OnReceive(JSONObject jsonObject) {
									try {
										// The host is told loading finished before the response is
										// checked, so its loading state ends even when the
										// response is an error.
										if(fromIndex==1){
											zhiBoDetailsActivity.loadDataSuccessData();
										}else if(fromIndex==2){
											coursesDetailsActivity.loadDataSuccessData();
										}
										// Success needs code 0 and a non-null data field. data is
										// read as an array when isLecturerList is set, otherwise
										// as a single object, and DetailsHandler casts msg.obj the
										// same way.
										if(jsonObject.getInt("code")==0&&jsonObject.get("data")!=JSONObject.NULL){

											Message msg = handler
													.obtainMessage(DetailsHandler.SUCCESS);
											if (isLecturerList) {
												JSONArray array = jsonObject
														.getJSONArray("data");
												msg.obj = array;
											} else {
												JSONObject object = jsonObject
														.getJSONObject("data");
												msg.obj = object;
											}
											handler.sendMessage(msg);

										}else{
											Message msg = handler.obtainMessage(DetailsHandler.ERROR);
											handler.sendMessage(msg);
										}
									} catch (JSONException e) {
										// Missing or mistyped keys end up here and show the
										// no-data notice instead of crashing the callback.
										handler.sendMessage(handler.obtainMessage(DetailsHandler.ERROR));
										
									}
								}

								@Override
								public void OnError(String response) {
									handler.sendMessage(handler.obtainMessage(DetailsHandler.ERROR));

								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public class CoursesDetailsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message ends the CoursesDetailsActivity loading state when fromIndex is 2,
			// whether it carries data or an error.
			if(fromIndex!=1){
				if(fromIndex==2){
					coursesDetailsActivity.loadDataSuccessData();
				}
			}
			switch (msg.what) {
			// 274 carries a JSONObject that is merged into the existing courses object and
			// re-rendered. The host then gets the updated course as well.
			case 274:
				JSONObject jsonObject = (JSONObject) msg.obj;
				courses.setData(jsonObject);
				setCoursesDetails(courses);
				if(fromIndex == 2){
					coursesDetailsActivity.setCoursesDetails(courses);
				}
				break;
			case 275:
				// 275 carries a String message that is shown as a toast.
				ToastUtils.show(mContext,(String)msg.obj);
				break;
			default:
				break;
			}
		}
	}
	
	public class LecturerListAdapter extends BaseAdapter {
		private ArrayList<Lecturer> list;
		
		@Override
		public boolean areAllItemsEnabled() {
			// Every row reports itself disabled, so the ListView's own item clicks are unused;
			// each row's click listener set in getView opens the teacher page instead.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		public LecturerListAdapter(ArrayList<Lecturer> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list is swapped for an empty one, so a null input shows zero rows instead of
			// throwing.
			if (list == null)
				list = new ArrayList<Lecturer>();
			return list.size();
		}

		@Override
		public Lecturer getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder view_holder = null;
			// Recycled rows keep their ViewHolder in the tag, which avoids repeated findViewById
			// calls.
			if (convertView == null) {
				view_holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.courses_lecturer_list_item_new, null);
				view_holder.photo = (ImageView) convertView.findViewById(R.id.list_item_img);
				view_holder.name = (TextView) convertView.findViewById(R.id.list_item_title);
				view_holder.contents = (MyTextView) convertView.findViewById(R.id.list_item_txt);
				view_holder.fans_num = (TextView) convertView.findViewById(R.id.fans_num);
				view_holder.lecturer_teach_evaluation = (TextView) convertView.findViewById(R.id.lecturer_teach_evaluation);
				view_holder.view = convertView.findViewById(R.id.view);
				convertView.setTag(view_holder);
			} else {
				view_holder = (ViewHolder) convertView.getTag();
			}

			final Lecturer teacher = getItem(position);
			ImageLoaderUtils.displayImage(view_holder.photo, teacher.getHead_img());
			view_holder.name.setText(teacher.getName());
			view_holder.fans_num.setText(""+teacher.getExt_info().getFollower_count());
			// The evaluation text is set only when it is not the literal string "null".
			if(!"null".equals(teacher.getTeach_evaluation())){
				view_holder.lecturer_teach_evaluation.setText(teacher.getTeach_evaluation());
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext,LecturerDetailsActivity.class);
					intent.putExtra("teacher", teacher);
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing LecturerDetailsActivity in the
					// task to the top and finishes the activities above it, instead of stacking
					// another one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			ImageView photo;
			TextView name;
			MyTextView contents;
			TextView fans_num;
			TextView lecturer_teach_evaluation;
			View view;
		}
	}

	public class DetailsHandler extends Handler {
		public static final int SUCCESS = 1;
		/**
		 * 0x10 is 16. The two codes only need to differ from each other for the switch in
		 * handleMessage.
		 */
		public static final int ERROR=0x10;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				// A single-object response becomes a one-element list, so both response shapes go
				// through the same adapter.
				ArrayList<Lecturer> list = new ArrayList<Lecturer>();
				if (isLecturerList) {
					JSONArray array = (JSONArray) msg.obj;
					for (int i = 0; i < array.length(); i++) {
						list.add(new Lecturer(array.optJSONObject(i)));
					}
				} else {
					list.add(new Lecturer((JSONObject) msg.obj));
				}
				LecturerListAdapter adapter = new LecturerListAdapter(list);
				lecturer_list.setAdapter(adapter);
				lecturer_list_notice.setVisibility(View.GONE);
					// The list and notice visibilities are swapped here, and again in ERROR, so
					// one request's outcome replaces the previous one.
					lecturer_list.setVisibility(View.VISIBLE);
				lecturer_list_notice.setText("");
				break;
			case ERROR:
				lecturer_list.setVisibility(View.GONE);
				lecturer_list_notice.setVisibility(View.VISIBLE);
				lecturer_list_notice.setText("暂无数据");
				break;
			}
		}
	}
}

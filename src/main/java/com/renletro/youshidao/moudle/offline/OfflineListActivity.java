/*
 * Shows a paged list of offline courses and lets the user narrow it by a three-level category
 * tree, by school, by date range and by sort order, each choice shown in its own full-screen
 * popup. Every filter change resets the page to 1, sets LoadType to "load_new" and calls
 * loadLiveListData. Scrolling to the bottom raises the page and sets "load_more". Replies come
 * back through Handler subclasses keyed on msg.what: 274 carries data, 275 an error and 276 an
 * empty result. Row buttons open the pay dialog or a private-letter dialog, and the chosen pay way
 * drives a purchase request answered by Alipay or WeChat payment.
 */
package com.renletro.youshidao.moudle.offline;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.adapter.OffLineRecyclerAdapter;
import com.renletro.youshidao.adapter.OfflineCommonCategoryListAdapter;
import com.renletro.youshidao.adapter.OfflineSchoolRecyclerAdapter;
import com.renletro.youshidao.alipay.Alipay;
import com.renletro.youshidao.bean.BeanContent;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.bean.OfflineSchool;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.dialog.PayDialog;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.moudle.more.mall.EndlessRecyclerOnScrollListener;
import com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.renletro.youshidao.moudle.more.mall.LoadingFooter;
import com.renletro.youshidao.moudle.more.mall.RecyclerViewStateUtils;
import com.renletro.youshidao.moudle.owner.OwnerPrivateLetterDialog;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineListActivity extends MyFragmentActivity implements View.OnClickListener{

	private ListView category_f;//
	private ListView category_t;
	private ListView category_th;
	/**
	 * Course list page number, 1-based. It is reset to 1 by every filter change and raised by
	 * loadMore.
	 */
	private int page; //页数
	/**
	 * Page size sent to the server. A reply with fewer than this many items means there are no
	 * more pages.
	 */
	private int count;
	private TextView live_title_per;
	/**
	 * Date filter sent as "start,end". A trailing comma with no end, as set in initView and on
	 * reset, leaves the range open from now.
	 */
	String time = "";
	private ArrayList<OfflineCourse> listDatas;
	private Handler handler; 
	private PopupWindow allPopupWindow;
	private ArrayList<CommonCategory> commonListDatas = new ArrayList<CommonCategory>();
	private ArrayList<CommonCategory> commonSecondListDatas = new ArrayList<CommonCategory>();
	private ArrayList<CommonCategory> commonThirdListDatas = new ArrayList<CommonCategory>();
	/**
	 * Index chosen in the first category list. The second and third list handlers use it to find
	 * the parent entry when an "全部" item is tapped.
	 */
	private int firstCatePosition;
	private int secondCatePosition;
	/**
	 * Category id sent as cateId. It starts empty and is set by getDataByCateId.
	 */
	private String cate_id = "";
	private String url;
	private OfflineCommonCategoryListAdapter firstCategoryListAdapter;
	private OfflineCommonCategoryListAdapter secondCategoryListAdapter;
	private OfflineCommonCategoryListAdapter thirdCategoryListAdapter;
	/**
	 * Either "load_new", which replaces the adapter contents, or "load_more", which appends to
	 * them. Handlers read it when the reply arrives, so it must be set before each request.
	 */
	private String LoadType = "";
	private ArrayList<OfflineSchool> liveTeacherDatas;
	private TeacherHandler teacherHandler;
	private TextView live_title_teacher;
	private Handler mHandler;
	private RecyclerView mRecyclerView = null;
	/**
	 * Shared by updateLiveList and updateLectureList. Whichever of the two runs first clears its
	 * own backing list and turns this flag off.
	 */
	private boolean isOne = true;
	/**
	 * Set by updateLiveList and the empty-reply branch. The scroll listener reads it to choose
	 * between requesting the next page and showing the end footer.
	 */
	private boolean hasData = true;
	/**
	 * Value sent as orderBy, set by OrderClick.
	 */
	private String order = "default";
	private TextView live_title_condition;
	private PopupWindow filtratePopupWindow;
	private PopupWindow teachertPopupWindow;
	private LinearLayout live_teacher_ll;
	private LinearLayout live_per;
	private LinearLayout live_con_ll;
	//消失的筛选栏占位布局
	private LinearLayout suspension_lay;
	private OffLineRecyclerAdapter mDataAdapter = null;
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;;
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter2 = null;
	//--筛选
	TextView time_one;
	TextView time_three;
	TextView time_six;
	TextView time_no;
	TextView live_default;
	TextView live_new;
	TextView live_hot;
	TextView live_pirce_down;
	TextView live_pirce_up;
	TextView yuyue;
	TextView zixun;
	TextView sure;
	TextView reset;
	private Calendar calendar;
	private int mCurrYear;
	private int mCurrMonth;
	private int mCurrDay;
	/**
	 * School filter. It is null until a school is picked and "" after reset; loadLiveListData
	 * leaves it out of the URL in both cases.
	 */
	private String school_id;
	
	
	private Alipay al;
	private PayReq req;
	private IWXAPI api;
	private PayDialog payDialog;
	/**
	 * Course whose row button was last tapped. buy reads its id, so ListItemChildClick must run
	 * before the pay dialog's callback.
	 */
	OfflineCourse offlineCourse;
	/**
	 * Pay way of the last buy request. buyHandler reads it to decide whether the reply is parsed
	 * as Alipay or WeChat data.
	 */
	String payStyle;
	

	private TextView tv_wu;
	
	/**
	 * mHandler must exist before initView, because initView ends by sending the first list request
	 * whose reply goes to mHandler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		initCenterTitleToolbar(this, true, "线下课");	
		mHandler = new ListMallHandler();
		initView();
	}
	
	/**
	 * Builds the course list GET URL in a fixed parameter order: token, cateId, orderBy, optional
	 * school_id, time, page and count. The JSON reply is delivered to mHandler, which is a
	 * ListMallHandler.
	 */
	private void loadLiveListData(int pagetoall, int counttoall, String cateId, String order, String school_id, String time) {
		
		String url = "https://www.app.example/index.php?app=api&mod=Video&act=lineClassList"
				+ Utils.getTokenString(mContext);
		url = url + "&cateId=" + cateId;
		url = url + "&orderBy=" + order;
		// A null or empty school id adds no school_id parameter, so no school filter applies.
		if(school_id != null && !school_id.isEmpty()){
			url = url + "&school_id=" + school_id;
		}
		url = url + "&time=" + time;
		url = url + "&page=" + pagetoall;
		url = url + "&count=" + counttoall;
		// The token part is cut out of the URL before it is printed to the log.
		System.out.println("info 线下课列表 url: " + url.replace(Utils.getTokenString(mContext), ""));
		NetDataHelper.getJSON_0(mContext, mHandler, url, false);
	}
	
	/**
	 * Turns one page of JSON into OfflineCourse objects and hands them to the adapter. They are
	 * appended for load_more and replace its contents for load_new.
	 */
	private void updateLiveList(JSONArray list) {
		// Only the first call ever clears listDatas. After that the flag stays false.
		if(isOne) {
			listDatas.clear();
			isOne = false;
		}
		try {
			ArrayList<OfflineCourse> lists = new ArrayList<OfflineCourse>();
			// With count 10, a page of 10 keeps hasData true; a page of 7 sets it false, so the
			// next scroll to the bottom shows the end footer instead of requesting.
			if(list.length() >= count) {
				com.umeng.socialize.utils.Log.i("还有数据");
				hasData = true;
			} else{
				com.umeng.socialize.utils.Log.i("没有数据");
				hasData = false;
			}
			
			// The empty-list view shows only when a fresh load returns nothing. An empty load_more
			// page hides it.
			if(LoadType.equals("load_new") && list.length() == 0){
				tv_wu.setVisibility(View.VISIBLE);
			}else{
				tv_wu.setVisibility(View.GONE);
			}
			
			for (int i = 0; i < list.length(); i++) {
				OfflineCourse so = new OfflineCourse(list.getJSONObject(i));
				listDatas.add(so);
				lists.add(so);
			}
			// The adapter receives only this page's items, never the whole listDatas. For load_new
			// that page replaces whatever was shown before.
			if(LoadType.equals("load_more")) {
				System.out.println("加载更多");
				addItems(lists);
			} else if(LoadType.equals("load_new")) {
				System.out.println("重新加载数据" + listDatas.size() + lists.size());
				mDataAdapter.setDatas(lists);
			}
			
			// Resetting the footer to Normal lets the scroll listener send the next page request
			// again.
			RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataInvalidException e) {
			e.printStackTrace();
		}
	}
	
	private void addItems(ArrayList<OfflineCourse> lists) {
		mDataAdapter.addAll(lists);
	}
	
	/**
	 * Sets up the payment helpers, finds the views, creates the data lists and handlers, builds
	 * the three popups, wires the course RecyclerView and sends the first page request. The lists
	 * must exist before the popups are built, because the popup adapters are given those list
	 * objects.
	 */
	private void initView() {
		al = new Alipay(mContext);	
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		req = new PayReq();
		initPayDialog();
		
		
		
		
		tv_wu = (TextView) this.findViewById(R.id.tv_wu);
		live_title_per = (TextView) this.findViewById(R.id.live_title_per);
		live_title_teacher = (TextView) this.findViewById(R.id.live_title_teacher);
		live_title_condition = (TextView) this.findViewById(R.id.live_title_condition);
		// Course paging and school paging keep separate counters, and both start at page 1.
		page = 1;
		livepage = 1;
		count = 10;
		//线下课
		listDatas = new ArrayList<OfflineCourse>();
		handler = new GetCategoryHandler();
		teacherHandler = new TeacherHandler();
		//线下课老师
		liveTeacherDatas = new ArrayList<OfflineSchool>();
		// commonListDatas is then the same list object as MyConfig.commonListDatas, so clearing or
		// refilling it here also changes that list. The loop below turns off any selection left
		// over from earlier use.
		if(MyConfig.commonListDatas == null) {
			commonListDatas = new ArrayList<CommonCategory>();
		} else{
			commonListDatas = MyConfig.commonListDatas;
		}
		for(int i = 0; i < commonListDatas.size(); i++){
			commonListDatas.get(i).setSelect(false);
		}
		initAllPopupWindow();//第一个筛选选择
		initFiltratePopupWindow();//第二个筛选选择
		initTeacherPopupWindow();//第三个筛选选择
		
		suspension_lay = (LinearLayout) this.findViewById(R.id.suspension_lay);
		live_per = (LinearLayout) this.findViewById(R.id.live_per);
		live_teacher_ll = (LinearLayout) this.findViewById(R.id.live_teacher_ll);
		live_con_ll = (LinearLayout) this.findViewById(R.id.live_con_ll);
		live_per.setOnClickListener(this);
		live_teacher_ll.setOnClickListener(this);
		live_con_ll.setOnClickListener(this);
		
		mRecyclerView = (RecyclerView) this.findViewById(R.id.list);
        mDataAdapter = new OffLineRecyclerAdapter(this);
        mDataAdapter.addAll(listDatas);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        // A tap on a row opens the detail screen and passes the course id as a String under
        // "OFFLINEID".
        mDataAdapter.setOnItemClickListener(new OffLineRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                zixun = (TextView) view.findViewById(R.id.offline_zixun);
                yuyue = (TextView) view.findViewById(R.id.offline_yuyue);
				// The position goes straight to mDataAdapter.getItem. The header/footer wrapper is
				// not consulted here.
				OfflineCourse courses = (OfflineCourse) mDataAdapter.getItem(position);
				Intent intent = new Intent(mContext, OffLineDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("OFFLINEID"
						, courses.getCourse_id()+"");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
        });
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置布局管理器
    	LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(true);
        //添加滚动监听
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        LoadType="load_new";
		// The initial date filter starts at the current time and has no end.
		time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME1),TimeUtils.TIME1)+",";
        loadLiveListData(page,count,cate_id,order,school_id,time);
	}
	
	
	//加载更多监听
	private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
		// Fires when the list is scrolled near its end. It skips the call while the footer is
		// already Loading, so one scroll cannot start two page requests.
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);
            //设置正在加载头部
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@EndlessList", "the state is Loading, just wait..");
                return;
            }
            // hasData comes from the size of the last reply, or from an empty 276 reply.
            if (hasData) {
            	RecyclerViewStateUtils.setFooterViewState(OfflineListActivity.this, mRecyclerView, count, LoadingFooter.State.Loading, null);
                loadMore();
            } else {
            	RecyclerViewStateUtils.setFooterViewState(OfflineListActivity.this, mRecyclerView, count, LoadingFooter.State.TheEnd, null);
            }
		}
    };
	
	/**
	 * The page is raised before the request. If the request fails, ListMallHandler lowers it again
	 * so the next scroll asks for the same page.
	 */
	private void loadMore() {
		page+=1;
		LoadType = "load_more";
		loadLiveListData(page,count,cate_id,order,school_id,time);
	}
	/**
	 * Each filter bar tab dismisses the other two popups before showing its own below
	 * suspension_lay, so only one popup is open at a time.
	 */
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.live_per:
			// Categories are fetched only when none are held, whether cached in MyConfig or loaded
			// earlier.
			if(commonListDatas.size() == 0){
				getCommonCategory();
			}
			teachertPopupWindow.dismiss();
			filtratePopupWindow.dismiss();
			allPopupWindow.showAsDropDown(suspension_lay,0,0);
			break;
		case R.id.live_teacher_ll:
			// Set before loading so updateLectureList replaces the school adapter contents.
			// Schools are fetched only the first time the list is empty.
			LiveTeacherLoadType = "load_new";
			if(liveTeacherDatas.size() == 0){
				loadLiveTeacherData();
			}
			allPopupWindow.dismiss();
			filtratePopupWindow.dismiss();
			teachertPopupWindow.showAsDropDown(suspension_lay,0,0);
			break;
		case R.id.live_con_ll:
			allPopupWindow.dismiss();
			teachertPopupWindow.dismiss();
			filtratePopupWindow.showAsDropDown(suspension_lay, 0, 0);
			break;
		}
	}
	

	/**
	 * Builds the category popup with three cascading ListViews. A tap on an entry that has no
	 * children counts as the final choice: it sets the tab title and reloads the courses through
	 * getDataByCateId. A tap on an entry with children fills the next column instead.
	 */
	public void initAllPopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_category_window, null);
		category_f = (ListView) view.findViewById(R.id.category_f);
		category_t = (ListView) view.findViewById(R.id.category_t);
		category_th = (ListView) view.findViewById(R.id.category_th);
		LinearLayout all_pop_ll = (LinearLayout) view.findViewById(R.id.all_pop_ll);
		
		// Each adapter is given the current list object. The click handlers later replace both the
		// fields and the adapter data, and they must stay in step because the handlers index the
		// fields.
		firstCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonListDatas, false, R.color.white);
		secondCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonSecondListDatas, false, R.color.offline_dialog_list_l);
		thirdCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonThirdListDatas, false, R.color.offline_dialog_list_ll);
		category_f.setAdapter(firstCategoryListAdapter);
		category_t.setAdapter(secondCategoryListAdapter);
		category_th.setAdapter(thirdCategoryListAdapter);
		// The first category starts highlighted, matching jsonArrayToCateList seeding the second
		// and third columns from index 0.
		firstCategoryListAdapter.setSelect(0);
		
		// A first-level tap resets the second-level position to 0 and previews the third column
		// from the first second-level child.
		category_f.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				firstCatePosition = position;
				secondCatePosition = 0;
				firstCategoryListAdapter.setSelect(position);
				commonThirdListDatas = new ArrayList<CommonCategory>();
				// A first-level entry without children is applied straight away and the popup
				// closes.
				if(commonListDatas.get(position).getSecondCategory() != null) {
					commonSecondListDatas = commonListDatas.get(position).getSecondCategory();
				} else{
					commonSecondListDatas = new ArrayList<CommonCategory>();
					live_title_per.setText(commonListDatas.get(position).getTitle());
					getDataByCateId(commonListDatas, position);
				}
				// If the new second column has items, the third column is filled from the first
				// one's children.
				if(commonSecondListDatas.size() > 0){
					if(commonSecondListDatas.get(0).getSecondCategory() != null) {
						commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
					}
				}
				secondCategoryListAdapter.setListDatas(commonSecondListDatas);
				thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
			}
		});
		
		// A second-level tap fills the third column from the tapped entry's children, or applies
		// the entry when it has none.
		category_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				secondCatePosition = position;
				secondCategoryListAdapter.setSelect(position);
				if(commonSecondListDatas.size() > 0 && commonSecondListDatas.get(position).getSecondCategory() != null) {
					commonThirdListDatas = commonSecondListDatas.get(position).getSecondCategory();
				} else{
					commonThirdListDatas = new ArrayList<CommonCategory>();
					// For an "全部" entry the tab shows the parent first-level title, but
					// getDataByCateId still sends the "全部" entry's own id.
					live_title_per.setText(("全部".equals(commonSecondListDatas.get(position).getTitle()) ? commonListDatas.get(firstCatePosition) : commonSecondListDatas.get(position)).getTitle());
					getDataByCateId(commonSecondListDatas, position);
				}
				thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
			}
		});
		
		// The third level is the last one, so every tap applies the filter. For "全部" the title
		// comes from the second-level entry at secondCatePosition.
		category_th.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				thirdCategoryListAdapter.setSelect(position);
				live_title_per.setText(("全部".equals(commonThirdListDatas.get(position).getTitle()) ? commonSecondListDatas.get(secondCatePosition) : commonThirdListDatas.get(position)).getTitle());
				getDataByCateId(commonThirdListDatas, position);
			}
		});
		
		all_pop_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				allPopupWindow.dismiss();
			}
		});
		
		// The popup is focusable and fills the screen. The tappable all_pop_ll area closes it.
		allPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		allPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		allPopupWindow.setBackgroundDrawable(dw);
	}
	
	
	/**
	 * Takes the id of the chosen entry, resets to page 1 as a fresh load, requests the courses and
	 * closes the category popup if it exists.
	 */
	private void getDataByCateId(ArrayList<CommonCategory> ListDatas, int position) {
		cate_id = ListDatas.get(position).getId();
		page = 1;
		LoadType = "load_new";
		loadLiveListData(page, count, cate_id,order,school_id,time);
		if(allPopupWindow != null){
			allPopupWindow.dismiss();
		}
	}
	
	/**
	 *@des 获取公共分类
	 */
	private void getCommonCategory() {	
		// The reply goes to the handler field, which is a GetCategoryHandler, and then to
		// updateCategoryList.
		url = "https://www.app.example/index.php?app=api&mod=Home&act=getCateList" + Utils.getTokenString(mContext);		
		System.out.println("获取公共的分类接口url: " + url.replace(Utils.getTokenString(mContext), ""));
		NetDataHelper.getJSON_1(mContext, handler, url, false);		
	}
	
	
	/**
	 * A null array is ignored. Otherwise the parsing and the refresh of all three category columns
	 * happen in jsonArrayToCateList.
	 */
	private void updateCategoryList(JSONArray array){
		ArrayList<BeanContent> list = new ArrayList<BeanContent>();
		if(array != null){
			jsonArrayToCateList(array, list);
			list.size();
		}
	}
	
	/**
	 * Rebuilds commonListDatas from the JSON, then seeds the second and third columns from the
	 * first entry and selects index 0 in all three. At least one category is expected, because
	 * index 0 is read without a size check.
	 */
	private void jsonArrayToCateList(JSONArray data, ArrayList<BeanContent> list) {
        try {
        	// Clearing first means the loop just below runs zero times, so list ends up holding
        	// only the parsed entries.
        	commonListDatas.clear();
        	for(int i = 0; i < commonListDatas.size(); i++){
        		list.add(commonListDatas.get(i));
        	}
            // Each entry is added through ListAddUtils to both the local list and commonListDatas.
            // The first-level adapter already holds commonListDatas, so it sees the new entries.
            for (int i = 0; i < data.length(); i++) {
            	CommonCategory d = new  CommonCategory(data.getJSONObject(i));
            	ListAddUtils.add(list, d);
            	ListAddUtils.add(commonListDatas, d);
            }
            System.out.println("0 -- commonListDatas.size() = " + commonListDatas.size());
            // If the first category has no children, the second and third columns keep their
            // earlier contents.
            if(commonListDatas.get(0).getSecondCategory() != null) { 
            	commonSecondListDatas = commonListDatas.get(0).getSecondCategory();
            }
            if(commonSecondListDatas.size() > 0){
            	if(commonSecondListDatas.get(0).getSecondCategory() != null) { 
            		commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
                }
            }
            // The second and third adapters are given the new lists, because the fields may now
            // point to different list objects.
            secondCategoryListAdapter.setListDatas(commonSecondListDatas);
            thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            firstCategoryListAdapter.setSelect(0);
            secondCategoryListAdapter.setSelect(0);
            thirdCategoryListAdapter.setSelect(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	

	
	/**
	 * Passes category replies (what 274) carrying a JSONArray to updateCategoryList. Other codes
	 * are ignored.
	 */
	public class GetCategoryHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 274:
				updateCategoryList((JSONArray) msg.obj);	
				break;
			}
		}
		
	}
	
	/**
	 * Sets time to "start,end" from the date button that was tapped and highlights that button.
	 * The value is sent only when the user taps the confirm button.
	 */
	public void TimeClick(View view){
		calendar = Calendar.getInstance();
		mCurrYear = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added to get 1 to 12.
		mCurrMonth = calendar.get(Calendar.MONTH) +1;
		int id = view.getId();
		changeStatusOpress(id);
		switch (id) {
		case R.id.time_one:
			// The end is the first day of the month N months ahead, with the year rolled over when
			// needed. For time_three in November: 11 + 3 = 14 > 12, so the end is year+1, month 2,
			// day 1.
			if((mCurrMonth+1)>12){
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3),TimeUtils.TIME1) + "," 
						+TimeUtils.dataToStamp((mCurrYear+1)+"-"+(mCurrMonth+1-12)+"-1",TimeUtils.TIME1);
			}else{
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3),TimeUtils.TIME1) + "," 
						+TimeUtils.dataToStamp((mCurrYear)+"-"+(mCurrMonth+1)+"-1",TimeUtils.TIME1);
			}
			break;
		case R.id.time_three:
			if((mCurrMonth+3)>12){
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3),TimeUtils.TIME1) + "," 
						+TimeUtils.dataToStamp((mCurrYear+1)+"-"+(mCurrMonth+3-12)+"-1",TimeUtils.TIME1);
			}else{
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3),TimeUtils.TIME1) + "," 
						+TimeUtils.dataToStamp((mCurrYear)+"-"+(mCurrMonth+3)+"-1",TimeUtils.TIME1);
			}
			break;
		case R.id.time_six:
			if((mCurrMonth+6)>12){
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3),TimeUtils.TIME1) + "," 
						+TimeUtils.dataToStamp((mCurrYear+1)+"-"+(mCurrMonth+6-12)+"-1",TimeUtils.TIME1);
			}else{
				time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME3),TimeUtils.TIME1) + "," 
						+TimeUtils.dataToStamp((mCurrYear)+"-"+(mCurrMonth+6)+"-1",TimeUtils.TIME1);
			}
			break;
		case R.id.time_no:
			// No date limit: the start is now and the end is left open.
			time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME1),TimeUtils.TIME1)+",";
			break;
		}
	}
	/**
	 * Maps the tapped sort button to the orderBy value. live_near maps to an empty string, and
	 * changeOrderOpress then highlights none of the five buttons.
	 */
	public void OrderClick(View view){
		int id = view.getId();
		changeOrderOpress(id);
		switch (id) {
		case R.id.live_default:
			order = "default";
			break;
		case R.id.live_new:
			order = "new";
			break;
		case R.id.live_near:
			order = "";
			break;
		case R.id.live_hot:
			order = "hot";
			break;
		case R.id.live_pirce_down:
			order = "t_price_down";
			break;
		case R.id.live_pirce_up:
			order = "t_price";
			break;
		}
	}
	/**
	 * Confirm closes the filter popup and reloads page 1 with the current criteria. Reset clears
	 * the criteria and restores the button and tab labels, but it sends no request itself.
	 */
	public void SureClick(View view){
		int id = view.getId();
		switch(id){
		case R.id.sure:
			filtratePopupWindow.dismiss();
			page = 1;
			LoadType = "load_new";
			loadLiveListData(page,count,cate_id,order,school_id,time);
			break;
		case R.id.reset:
			//-1重置条件
			page = 1;
			// The cleared values are the same as the starting ones: no category, default order, no
			// school and an open date range from now.
			cate_id = "";
			order = "default";
			school_id = "";
			time = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME1),TimeUtils.TIME1)+",";
			//-2重置条件ui
			time_one.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_three.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_six.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_no.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_press);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_title_per.setText("课程专业");
			live_title_teacher.setText("讲师");
			break;
		}
	}
	/**
	 * Highlights only the tapped date button and un-highlights the other three.
	 */
	private void changeStatusOpress(int id){
		switch (id) {
		case R.id.time_one:
			time_one.setBackgroundResource(R.drawable.live_conditon_bag_press);
			time_three.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_six.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_no.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.time_three:
			time_one.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_three.setBackgroundResource(R.drawable.live_conditon_bag_press);
			time_six.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_no.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.time_six:
			time_one.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_three.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_six.setBackgroundResource(R.drawable.live_conditon_bag_press);
			time_no.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.time_no:
			time_one.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_three.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_six.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			time_no.setBackgroundResource(R.drawable.live_conditon_bag_press);
			break;
		}
	}
	/**
	 * Highlights only the tapped sort button. live_near has no button field here, so all five are
	 * un-highlighted.
	 */
	private void changeOrderOpress(int id){
		switch (id) {
		case R.id.live_default:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_press);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		// Every case sets all five backgrounds, so one press state never leaks into the next.
		case R.id.live_near:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.live_new:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_press);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.live_hot:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_press);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.live_pirce_down:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_press);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			break;
		case R.id.live_pirce_up:
			live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
			live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_press);
			break;
		}
	}
	
	/**
	 * Inflates the date and sort popup and keeps its buttons in fields, so TimeClick, OrderClick
	 * and SureClick can change their backgrounds.
	 */
	public void initFiltratePopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_offline_condition_window, null);
		time_one = (TextView) view.findViewById(R.id.time_one);
		time_three = (TextView) view.findViewById(R.id.time_three);
		time_six = (TextView) view.findViewById(R.id.time_six);
		time_no = (TextView) view.findViewById(R.id.time_no);
		live_default = (TextView) view.findViewById(R.id.live_default);
		live_new = (TextView) view.findViewById(R.id.live_new);
		live_hot = (TextView) view.findViewById(R.id.live_hot);
		live_pirce_down = (TextView) view.findViewById(R.id.live_pirce_down);
		live_pirce_up = (TextView) view.findViewById(R.id.live_pirce_up);
		sure = (TextView) view.findViewById(R.id.sure);
		reset = (TextView) view.findViewById(R.id.reset);
		
		
		// Tapping the top area outside the filter panel closes the popup.
		View top = view.findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				filtratePopupWindow.dismiss();
			}
		});
		
		
		// The popup is full-screen and focusable, like the other two.
		filtratePopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		filtratePopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		filtratePopupWindow.setBackgroundDrawable(dw);
	}

	
	/**
	 * Builds the school popup: a RecyclerView of OfflineSchool rows wrapped in a header and footer
	 * adapter. Tapping the top or bottom area closes it.
	 */
	public void initTeacherPopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_live_teacher_window, null);
		// sortListView is declared further down. The initTeacherPopupWindow call in initView
		// assigns it, and the footer state calls use it.
		sortListView = (RecyclerView) view.findViewById(R.id.live_teacher_list);
		
		View top = view.findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				teachertPopupWindow.dismiss();
			}
		});
		
		View down = view.findViewById(R.id.down);
		down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				teachertPopupWindow.dismiss();
			}
		});
		
		// The adapter starts with the liveTeacherDatas list, so that list must be created before
		// this method runs.
		liveTeacherRecyclerAdapter = new OfflineSchoolRecyclerAdapter(this);
        liveTeacherRecyclerAdapter.addAll(liveTeacherDatas);
        mHeaderAndFooterRecyclerViewAdapter2 = new HeaderAndFooterRecyclerViewAdapter(liveTeacherRecyclerAdapter);
        // Choosing a school closes the popup, shows the school title in the tab, sets school_id
        // and reloads page 1 with the other filters unchanged.
        liveTeacherRecyclerAdapter.setOnItemClickListener(new OfflineSchoolRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            	teachertPopupWindow.dismiss();
				OfflineSchool trainCompany = (OfflineSchool) liveTeacherRecyclerAdapter.getItem(position);
				live_title_teacher.setText("" + trainCompany.getTitle());
				page = 1;
				LoadType = "load_new";
				school_id = trainCompany.getId();
				loadLiveListData(page, count, cate_id, order,school_id,time);
			}
        });
        sortListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter2);
        //设置布局管理器
    	LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
    	sortListView.setLayoutManager(manager);
    	sortListView.setNestedScrollingEnabled(true);
		
		teachertPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		teachertPopupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		teachertPopupWindow.setBackgroundDrawable(dw);
	}
	

	/**
	 * Shares its page size with the course list through count.
	 */
	private RecyclerView sortListView;
	/**
	 * School list page, 1-based. It is raised only by loadTeacherMore.
	 */
	private int livepage;
	private OfflineSchoolRecyclerAdapter liveTeacherRecyclerAdapter;
	
	/**
	 * Requests one page of schools. The reply goes to teacherHandler.
	 */
	private void loadLiveTeacherData() {	
		String url = "https://www.app.example/index.php?app=api&mod=Video&act=screen" + Utils.getTokenString(mContext);
		url = url + "&page=" + livepage;
		url = url + "&count=" + count;
		System.out.println("线下课-校区 url: " + url.replace(Utils.getTokenString(mContext), ""));
		NetDataHelper.getJSON_0(mContext, teacherHandler, url, false);
	}
	
	/**
	 * Adds a page of schools to the end of the school adapter.
	 */
	private void addLiveTeacherItems(ArrayList<OfflineSchool> lists) {
		liveTeacherRecyclerAdapter.addAll(lists);
	}

	/**
	 * Either "load_new" or "load_more"; updateLectureList reads it to replace or append.
	 */
	private String LiveTeacherLoadType = "";
	/**
	 * Set false when a school page has fewer than count items.
	 */
	private boolean hasLivTeacherData = true;
	/**
	 * Reads the "school" array from a successful reply and passes it to updateLectureList. An
	 * empty reply is only logged.
	 */
	public class TeacherHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 274:
				// A reply without a "school" array throws JSONException, which is caught and
				// logged.
				JSONObject data = (JSONObject) msg.obj;
				try {
					JSONArray array = data.getJSONArray("school");
					updateLectureList(array);		
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 276:
				System.out.println("返回结果 EMPTY");
				break;
			}
		}			
	}
	
	/**
	 * Turns one page of JSON into OfflineSchool objects. For load_more they are appended, and for
	 * load_new the adapter is given the whole liveTeacherDatas list.
	 */
	private void updateLectureList(JSONArray list) {
		// Shares the isOne flag with updateLiveList, so this clear happens only if no course page
		// has been handled yet.
		if(isOne) {
			liveTeacherDatas.clear();
			isOne = false;
		}
		try {
			ArrayList<OfflineSchool> lists = new ArrayList<OfflineSchool>();
			// The same rule as the course list: a full page means more may follow.
			if(list.length() >= count) {
				com.umeng.socialize.utils.Log.i("还有数据");
				hasLivTeacherData = true;
			} else{
				com.umeng.socialize.utils.Log.i("没有数据");
				hasLivTeacherData = false;
			}
			for (int i = 0; i < list.length(); i++) {
				OfflineSchool lt = new OfflineSchool(list.getJSONObject(i));
				liveTeacherDatas.add(lt);
				lists.add(lt);
			}
			if(LiveTeacherLoadType.equals("load_more")) {
				System.out.println("加载更多" + liveTeacherDatas.size() + lists.size());
				addLiveTeacherItems(lists);
			} else if(LiveTeacherLoadType.equals("load_new")) {
				System.out.println("重新加载数据" + liveTeacherDatas.size() + lists.size());
				liveTeacherRecyclerAdapter.setDatas(liveTeacherDatas);
			}
			RecyclerViewStateUtils.setFooterViewState(sortListView, LoadingFooter.State.Normal);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	

    /**
     * @des 筛选，加载更多监听
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener2 = new EndlessRecyclerOnScrollListener() {
        // Paging rule for the school list, guarded by hasLivTeacherData. The Loading check reads
        // the course list footer, while the footer it sets is the school list's.
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            //设置正在加载头部
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@EndlessList", "the state is Loading, just wait..");
                return;
            }
            if (hasLivTeacherData) {
            	RecyclerViewStateUtils.setFooterViewState(OfflineListActivity.this, sortListView, count, LoadingFooter.State.Loading, null);
				loadTeacherMore();
            } else {
            	RecyclerViewStateUtils.setFooterViewState(OfflineListActivity.this, sortListView, count, LoadingFooter.State.TheEnd, null);
            }
        }
    };
    
    /**
     * Moves to the next school page and marks the next reply as an append.
     */
    private void loadTeacherMore() {
    	livepage+=1;
		LiveTeacherLoadType = "load_more";
	}
    
	/**
	 * 回调
	 */
    public void ListItemChildClick(View view,OfflineCourse offlineCourse){
    	// Stores the tapped course so that buy, called later from the pay dialog, knows which
    	// course to buy.
    	this.offlineCourse = offlineCourse;
    	switch(view.getId()){
	    	case R.id.offline_yuyue:
	    		// The pay dialog opens only when getIs_buy is "0". Any other value does nothing.
	    		if(offlineCourse.getIs_buy().equals("0")){
	    			payDialog.setPrice("¥"+offlineCourse.getPrice());
	    			payDialog.show();
	    		}
	    		break;
	    	case R.id.offline_zixun:
	    		// Without a stored oauth token the login screen opens instead of the letter
	    		// dialog.
	    		String oauth_token = PreferenceUtil.getInstance(this).getString("oauth_token", null);
				if(TextUtils.isEmpty(oauth_token)) {
					startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
				}else{
					OwnerPrivateLetterDialog dialog = new OwnerPrivateLetterDialog(this);
					// parseInt throws NumberFormatException if the teacher uid is not a number.
					dialog.setToUid(Integer.parseInt(offlineCourse.getTeacher_uid()));
					dialog.setRecvName(offlineCourse.getTeacher_name());
					dialog.show();
				}
		    	break;
    	}
    }
    
    
    
	/**
	 * The dialog hands the chosen pay way to buy.
	 */
	public void initPayDialog(){
		payDialog= new PayDialog(mContext, new PayDialog.BuyListener() {
			
			@Override
			public void buy_ls(String payWay) {
				buy(payWay);
			}
	});
	}
	
	/**
	 * Sends the purchase request for offlineCourse. buyHandler handles the reply.
	 */
	private void buy(String payWay) {
		String url = "https://www.app.example/index.php?app=api&mod=Video&act=buyLineClass"+Utils.getTokenString(mContext);
		url += "&vids="+offlineCourse.getCourse_id();
		url += "&pay_for="+payWay;
		Log.i("info","url = " + url.replace(Utils.getTokenString(mContext), ""));
		// Saved before sending, because the reply's layout depends on the pay way and buyHandler
		// checks this field.
		payStyle = payWay;
		NetDataHelper.getJSON_1(mContext, buyHandler, url, false);
	}
	
	
	/**
	 * An is_free of 1 only shows a success toast. An is_free of 0 passes the "public" string under
	 * "alipay" to Alipay.pay. Any other value does nothing.
	 */
	private void checkBuyData(JSONObject data) {
		try {
			if(data.getInt("is_free")==1){
				Utils.showToast(mContext, "兑换成功");
			}else if(data.getInt("is_free")==0){
				//收费
				String pub_ali = data.getJSONObject("alipay").getString("public");
				al.pay(pub_ali,null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 生成微信订单
	 * @param data
	 */
	private void genPayReq(JSONObject data) {
		// Copies the WeChat order fields into the shared PayReq and sends it. If any key is
		// missing, the JSONException stops it before sendPayReq.
		try {
			req.appId = data.getString("appid");
			req.partnerId = data.getString("partnerid");
			req.prepayId = data.getString("prepayid");
			req.packageValue = data.getString("package");
			req.nonceStr = data.getString("noncestr");
			req.timeStamp = data.getString("timestamp");
			req.sign = data.getString("sign");
			sendPayReq();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送微信支付请求
	 */
	private void sendPayReq(){
		// The request is sent only when the installed WeChat reports a support API level at or
		// above the fixed minimum. Otherwise a toast is shown.
		if(api.getWXAppSupportAPI() >= 570425345)
			api.sendReq(req);
		else 
			Toast.makeText(mContext, "未检测到微信！",Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 274 is routed by payStyle: "alipay" goes to checkBuyData and "wxpay" to genPayReq. 275 and
	 * 276 show the server's message string as a toast.
	 */
	private Handler buyHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				if("alipay".equals(payStyle)){
					checkBuyData((JSONObject)msg.obj);
				}else if("wxpay".equals(payStyle)){
					// A missing "wxpay" object makes getJSONObject throw. That exception is caught
					// and logged, and nothing is sent.
					JSONObject obj = (JSONObject) msg.obj;
					try {
						if(obj.getJSONObject("wxpay")!=null)
						genPayReq(obj.getJSONObject("wxpay").getJSONObject("public"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 275:
				Utils.showToast(mContext, (String)msg.obj);			
				break;
			case 276:
				Utils.showToast(mContext, (String)msg.obj);			
				break;
			}
		}
	};
	
	
	
	/**
	 * Handles course list replies. Errors undo a load_more page increment, and empty replies
	 * either clear the list or end paging, depending on LoadType.
	 */
	public class ListMallHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			// A 274 reply is expected to carry a JSONArray.
			case 274:
				System.out.println("返回结果 SUCCESS" + msg.obj.toString());
				updateLiveList((JSONArray) msg.obj);
				break;
			case 275:
				System.out.println("返回结果 ERROR");
				// Page 3 failing goes back to 2, so the next scroll asks for page 3 again.
				if(LoadType.equals("load_more")) {
					page--;
				}
				RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
				break;
			case 276:
				System.out.println("返回结果 EMPTY");
				// An empty fresh load clears the list and shows the empty view.
				if(LoadType.equals("load_new")) {
					System.out.println("加载更多");
					listDatas.clear();
					mDataAdapter.setDatas(listDatas);
					tv_wu.setVisibility(View.VISIBLE);
				} else{
					// An empty load_more keeps what is shown and sets hasData false, so the next
					// scroll shows the end footer.
					System.out.println("重新加载数据" + listDatas.size() );
					tv_wu.setVisibility(View.GONE);
					hasData = false;
				}
				RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
				break;
			}
		}
	}
}

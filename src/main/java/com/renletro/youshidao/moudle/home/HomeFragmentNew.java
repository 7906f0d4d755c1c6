/*
 * Builds the app's home screen as a fragment: it inflates the layout, wires the top bar, course
 * grids, banner and pagers, then sends several JSON requests whose replies each arrive on their
 * own Handler, which parses the arrays into beans and hands them to the matching adapter. Handlers
 * treat message code 274 as a reply carrying data, and some of them show the text of code 275 as a
 * toast. Every reply first calls loadDataSuccess, which counts it and switches refreshing off.
 * onCreateView sets up views, listeners and adapters before calling loadHomeData, because the
 * handlers write straight into those adapters, and refresh reruns loadHomeData. A started
 * LocationService reports the city through a registered broadcast receiver to updateView,
 * onDestroyView unregisters that receiver and stops the service, and one onClick switch routes
 * taps to other screens, to the city picker whose answer returns in onActivityResult, or to a
 * MoreCourseListener.
 */
package com.renletro.youshidao.moudle.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.CityListActivity;
import com.renletro.youshidao.activity.CommonSearchNewActivity;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.adapter.HomePageGridListAdapter;
import com.renletro.youshidao.adapter.HomePagerHorizontalListAdapter;
import com.renletro.youshidao.adapter.LoopAdapter;
import com.renletro.youshidao.adapter.OfflineGridAdapter;
import com.renletro.youshidao.bean.AdvertBean;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.listener.LocationReceiverListener;
import com.renletro.youshidao.listener.MoreCourseListener;
import com.renletro.youshidao.moudle.home.adapter.HomePageAllGridListAdapter;
import com.renletro.youshidao.moudle.home.adapter.HomePageTeacherGridListAdapter;
import com.renletro.youshidao.moudle.home.city.LocationBroadcastReceiver;
import com.renletro.youshidao.moudle.home.city.LocationService;
import com.renletro.youshidao.moudle.lecturer.LectureListActivity;
import com.renletro.youshidao.moudle.more.examination.adapter.HomeExaminationMoudlesAdapter;
import com.renletro.youshidao.moudle.more.examination.bean.Moudles;
import com.renletro.youshidao.moudle.offline.OfflineListActivity;
import com.renletro.youshidao.moudle.owner.OwnerMesActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiboListActivity;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.GridViewNoScroll;
import com.renletro.youshidao.widget.HorizontalListView;
import com.renletro.youshidao.widget.banner.ColorPointHintView;
import com.renletro.youshidao.widget.banner.RollPagerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen fragment shared through getInstance. It is the LocationReceiverListener for the
 * location broadcast and the click listener for the top bar and the "more" links, so all those
 * taps meet in onClick.
 */
@SuppressWarnings("deprecation")
public class HomeFragmentNew extends MyFragment_v4 implements View.OnClickListener, LocationReceiverListener {


    /**
     * The one shared instance, created lazily by getInstance; nothing in this class clears it
     * afterwards.
     */
    private static HomeFragmentNew instance;
    private RollPagerView mLoopViewPager;
    /**
     * Compared directly against resultCode in onActivityResult. The request code 0 passed to
     * startActivityForResult in onClick is not checked there.
     */
    public static final int SELECT_CITY_SUCCESS = 0;
    /**
     * Page dots for all_viewpPager, one per page. The page-change listener holds this same list
     * instance, so initAllImageDots clears and refills it rather than replacing it, which keeps
     * the listener in sync.
     */
    private List<ImageView> alldots = new ArrayList<>();
    /**
     * Kept so onDestroyView can stop the same service that onCreateView started.
     */
    private Intent locationIntent;
    /**
     * Kept so onDestroyView can unregister the receiver that onCreateView registered.
     */
    private LocationBroadcastReceiver locationReceiver;
    private GridViewNoScroll cate_list;
    private GetJsonHandler getJsonHandler;
    private TextView city;
    private ImageView iv_msg_tishi;
    private RelativeLayout home_fragment_search_lay;
    private ImageView msg;
    private Context mContext;
    protected GridViewNoScroll offline_list;
    private TextView offline_course_more;
    // 资质考试
    private GridViewNoScroll test_moudle;
    protected LinearLayout owner_exam;
    private GridViewNoScroll newest_list;
    private TextView newest_course_more;
    private LinearLayout homepage_layout_dots_all;
    private HorizontalListView home_teacher_hl;
    private GridViewNoScroll recommend_list;
    private ImageView logo;
    private ImageView scroll_to_top;
    private TextView recommend_course_more;
    /**
     * Optional callback for the newest and recommended "more" links; while it is null those taps
     * do nothing.
     */
    private MoreCourseListener listener;
    private HorizontalListView livePlayHor;
    private HomePageLivePlayHorizontalListAdapter hplpadapter;
    private ViewPager all_viewpPager;
    private HomePagerHorizontalListAdapter hphlAdapter;
    private HomePageTeacherGridListAdapter teacherhlAdapter;
    private TextView moreTeacher;
    private HomePageGridListAdapter recommendAdapter;

    private HomePageGridListAdapter newCourseAdapter;
    private OfflineGridAdapter offlineAdapter;

    private HomePageAllGridListAdapter cateAdapter;

    private HomeExaminationMoudlesAdapter examAdapter;
    private TextView live_more;
    private LinearLayout live_lay;
    /**
     * Touch point recorded on DOWN, UP and CANCEL by the banner touch listener. MOVE returns
     * before updating it, so each move is measured from where the gesture started.
     */
    private int mLastX;
    private int mLastY;

    /**
     * Reply handler for a combined payload string. On 274 a body goes to checkData, and a missing
     * body shows a fetch-failure toast; on 275 the carried text is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply is counted before dispatch, so refreshing turns off even when the reply is
            // an error.
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    if (msg.obj != null) {
                        checkData(msg.obj.toString());
                    } else {
                        ToastUtils.show(mContext, "数据获取失败，请稍后重试！");
                    }
                    break;
                case 275:
                    ToastUtils.show(mContext, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the live-play strip. A 274 reply's JSONArray goes to checkLive; a 275 reply's text is
     * toasted, and any exception from that, such as a null obj, is caught and printed.
     */
    private Handler live_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    checkLive((JSONArray) msg.obj);
                    break;
                case 275:
                    try {
                        ToastUtils.show(mContext, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the teacher strip through checkTeacher on 274. On 275 the error text is toasted inside
     * a try, so a missing message body is only printed.
     */
    private Handler teacher_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    checkTeacher((JSONArray) msg.obj);
                    break;
                case 275:
                    if (msg != null) {
                        try {
                            ToastUtils.show(mContext, msg.obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reply for the exam-module request sent by loadHomeData. Its array feeds checkExamMoudle and
     * the test_moudle grid; other codes are only counted.
     */
    private Handler cate_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDataSuccess();
            if (msg.what == 274) {
                if (msg.obj != null) {
                    checkExamMoudle((JSONArray) msg.obj);
                } else {
                    ToastUtils.show(mContext, "数据获取失败，请稍后重试！");
                }
            }
        }
    };

    /**
     * Reply for the advert request. The parsed adverts become the banner pages in mLoopAdapter,
     * and a null body shows the fetch-failure toast.
     */
    private Handler banner_handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDataSuccess();
            if (msg.what == 274) {
                if (msg.obj != null) {
                    checkAdvert((JSONArray) msg.obj);
                } else {
                    ToastUtils.show(mContext, "数据获取失败，请稍后重试！");
                }
            }
        }
    };

    /**
     * Rebuilds the newest-course grid from a 274 array. Each element becomes a Courses, and
     * elements that throw JSONException or DataInvalidException are printed and skipped, so three
     * elements with one bad one give two tiles.
     */
    private Handler new_course_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDataSuccess();
            if (msg.what == 274) {
                ArrayList<Courses> courses = new ArrayList<>();
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        Courses course = new Courses(array.getJSONObject(i));
                        courses.add(course);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    }
                }
                // Hands the rebuilt list to the adapter and asks the grid to redraw.
                newCourseAdapter.setList(courses);
                newCourseAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Reads logoUrl from the logo reply. optString returns an empty string when the key is absent,
     * and blank or whitespace-only URLs are skipped, so the logo view is left as it is.
     */
    private Handler home_logo_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDataSuccess();
            if (msg.what == 274) {
                String url = ((JSONObject) msg.obj).optString("logoUrl");
                if (!url.trim().isEmpty()) {
                    ImageLoaderUtils.displayImage(logo, url);
                }
            }
        }
    };

    /**
     * Parses the same way as new_course_handler, but fills the recommended-course grid that the
     * indexHotCourse request feeds.
     */
    private Handler recommend_course_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDataSuccess();
            if (msg.what == 274) {
                ArrayList<Courses> courses = new ArrayList<>();
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        Courses course = new Courses(array.getJSONObject(i));
                        courses.add(course);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    }
                }
                recommendAdapter.setList(courses);
                recommendAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Reply for the request built in loadLiveListData. Each element becomes an OfflineCourse for
     * the offline grid, and invalid elements are skipped.
     */
    private Handler offline_course_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDataSuccess();
            if (msg.what == 274) {
                ArrayList<OfflineCourse> courses = new ArrayList<>();
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        OfflineCourse course = new OfflineCourse(array.getJSONObject(i));
                        courses.add(course);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    }
                }
                offlineAdapter.setList(courses);
                offlineAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns the one shared fragment and creates it only on the first call. Later calls get the
     * same object with whatever state it already holds.
     */
    public static HomeFragmentNew getInstance() {
        if (instance == null) {
            instance = new HomeFragmentNew();
        }
        return instance;
    }

    public void setListener(MoreCourseListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the host activity as mContext, which every request, adapter, receiver and intent in
     * this class uses. It is set before onCreateView runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Pull-to-refresh entry point: resets the image-load counter, then resends every home request.
     */
    @Override
    protected void refresh() {
        super.refresh();
        listViewImageLoadCount = 0;
        loadHomeData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Undoes the registration and service start done in onCreateView. Each onCreateView registers
     * a new receiver, so the two calls must stay paired with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(locationReceiver);
        mContext.stopService(locationIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.home_fragment_new, null);
        setSwipeRefreshLayout(main);

        // initView must come first, because initListener and initAdapterOrView use the views it
        // looks up.
        initView(main);
        initListener();
        initAdapterOrView();

        // the city located by LocationService comes back as a "locationAction" broadcast (updateView)
        locationReceiver = new LocationBroadcastReceiver(this);
        mContext.registerReceiver(locationReceiver, new IntentFilter("locationAction"));
        locationIntent = new Intent(mContext, LocationService.class);
        mContext.startService(locationIntent);

        // Requests start only after every adapter exists, including mLoopAdapter from
        // initAdapterOrView, since each reply handler writes into one.
        loadHomeData();
        return main;
    }

    /**
     * Looks up the top bar and routes the city button, message icon, search bar and search icon to
     * onClick.
     */
    private void initTopView(View view) {
        city = (TextView) view.findViewById(R.id.city_btn);
        msg = (ImageView) view.findViewById(R.id.msg);
        iv_msg_tishi = (ImageView) view.findViewById(R.id.iv_msg_tishi);
        home_fragment_search_lay = (RelativeLayout) view.findViewById(R.id.home_fragment_search_lay);
        city.setOnClickListener(this);
        msg.setOnClickListener(this);
        home_fragment_search_lay.setOnClickListener(this);
        view.findViewById(R.id.search).setOnClickListener(this);
    }

    private void checkPermissions() {
    }

    /**
     * Called at the start of every reply, whether success or error. It counts the reply and turns
     * refreshing off, so the indicator stops at the first reply even while others are still
     * pending.
     */
    private void loadDataSuccess() {
        loadDataSuccessNum++;
        setRefresh(false);
    }

    /**
     * Replies received since the last loadHomeData, which resets it to 0.
     */
    private int loadDataSuccessNum;

    /**
     * Resets the reply count, turns refreshing on, then hands NetDataHelper each request together
     * with its own handler: exam modules, adverts, recommended courses, the offline list (via
     * loadLiveListData) and the logo. The handlers are independent, so the replies may be
     * processed in any order.
     */
    private void loadHomeData() {
        loadDataSuccessNum = 0;
        setRefresh(true);
        // 首页考试分类数据
        String url2 = "http://www.edu-portal.example/index.php?app=api&mod=Home&act=getExamsModule";
        Log.i("HomeFragment", "首页考试分类数据url = " + url2);
        NetDataHelper.getJSON_1(mContext, cate_handler, url2, false);

        // 广告位
        String url3 = "http://www.edu-portal.example/index.php?app=api&mod=Home&act=getAdvert&place=app_home";
        Log.i("HomeFragment", "home 广告url = " + url3);
        NetDataHelper.getJSON_1(mContext, banner_handler3, url3, false);

        // 首页推荐课程
        String recommend_course_url = "http://www.edu-portal.example/index.php?app=api&mod=Home&act=indexHotCourse&place=app_home";
        Log.i("HomeFragment", "首页推荐课程url = " + recommend_course_url);
        NetDataHelper.getJSON_1(mContext, recommend_course_handler,
                recommend_course_url, false);
        loadLiveListData();

        // 首页logo
        String home_logo_url = "http://www.edu-portal.example/index.php?app=api&mod=Home&act=getLogoHead";
        Log.i("HomeFragment", "首页logo url = " + home_logo_url);
        NetDataHelper.getJSON_1(mContext, home_logo_handler, home_logo_url, false);

        getUserInfo();
    }

    /**
     * Builds the list query by concatenation. The token string is appended right after
     * act=lineClassList, followed by an empty cateId, orderBy=new, a time stamp, page 1 and count
     * 4, which asks for the first page of four items. The reply goes to offline_course_handler and
     * fills the offline grid.
     */
    private void loadLiveListData() {

        String token = Utils.getTokenString(mContext);
        String url = "https://www.edu-portal.example/index.php?app=api&mod=Video&act=lineClassList" + token;
        url = url + "&cateId=";
        url = url + "&orderBy=new";
        // The current time is formatted with the TIME1 pattern and converted back to a stamp with
        // the same pattern, and a comma is appended after it.
        url = url + "&time=" + TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME1), TimeUtils.TIME1) + ",";
        url = url + "&page=1";
        url = url + "&count=4";
        // the token is kept out of the log
        System.out.println("info 线下课列表 url: " + (TextUtils.isEmpty(token) ? url : url.replace(token, "")));
        NetDataHelper.getJSON_0(mContext, offline_course_handler, url, false);

    }

    private void getUserInfo() {
    }

    /**
     * Parses the payload string and turns its "like" array into a one-group list via checkLike,
     * then passes that list and the "video" array to checkVideo. optJSONArray gives null for a
     * missing key, which both helpers accept. A malformed string is printed and shows a
     * parse-failure toast.
     */
    private void checkData(String obj) {
        try {
            JSONObject data = new JSONObject(obj.toString());
            checkVideo(checkLike(data.optJSONArray("like")), data.optJSONArray("video"));
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(mContext, "数据解析失败，请稍后重试！");
        }

    }

    /**
     * Reply handler for unread counts. On 274 the three string fields are parsed into the MyConfig
     * counters, which onClick later passes to OwnerMesActivity. A missing field throws
     * JSONException, which keeps the counters parsed so far and leaves the badge unchanged.
     */
    public class GetJsonHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDataSuccess();
            switch (msg.what) {
                case 274:
                    JSONObject data = (JSONObject) msg.obj;
                    try {
                        MyConfig.no_read_message = Integer.parseInt(data
                                .getString("no_read_message"));
                        MyConfig.no_read_comment = Integer.parseInt(data
                                .getString("no_read_comment"));
                        MyConfig.no_read_notify = Integer.parseInt(data
                                .getString("no_read_notify"));
                        // The badge shows when the sum is above zero: 0+2+0 shows it, and 0+0+0
                        // hides it.
                        if (MyConfig.no_read_message + MyConfig.no_read_comment
                                + MyConfig.no_read_notify > 0) {
                            iv_msg_tishi.setVisibility(View.VISIBLE);
                        } else
                            iv_msg_tishi.setVisibility(View.INVISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 275:
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Handles the city picker started from onClick. Replies with no data or no CITYNAME extra are
     * ignored. When resultCode equals SELECT_CITY_SUCCESS, the name is saved under the "city"
     * preference and shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || data.getStringExtra("CITYNAME") == null)
            return;
        Bundle B = data.getExtras();
        String cityName = B.getString("CITYNAME");
        if (resultCode == SELECT_CITY_SUCCESS) {
            Utils.savePreferences(mContext, "city", cityName);
            city.setText(cityName);
        }
    }

    /**
     * LocationReceiverListener callback from the location broadcast. The received text replaces
     * the city label, including a city picked earlier, but the saved "city" preference is not
     * changed.
     */
    @Override
    public void updateView(String notice) {
        city.setText(notice);
    }

    /**
     * 初始化ui变量
     *
     * @param view
     */
    private void initView(View view) {
        // Every grid adapter is created and bound to its grid here so the reply handlers can fill
        // it later. The category and teacher adapters start with null data.
        initTopView(view);
        getJsonHandler = new GetJsonHandler();
        newest_list = (GridViewNoScroll) view.findViewById(R.id.newest_list);
        recommend_list = (GridViewNoScroll) view
                .findViewById(R.id.recommend_list);
        cate_list = (GridViewNoScroll) view.findViewById(R.id.cate_list);
        test_moudle = (GridViewNoScroll) view.findViewById(R.id.test_moudle);
        offline_list = (GridViewNoScroll) view.findViewById(R.id.offline_list);

        owner_exam = (LinearLayout) view.findViewById(R.id.owner_exam);

        examAdapter = new HomeExaminationMoudlesAdapter(mContext);
        newCourseAdapter = new HomePageGridListAdapter(mContext);
        recommendAdapter = new HomePageGridListAdapter(mContext);
        cateAdapter = new HomePageAllGridListAdapter(mContext, null);
        offlineAdapter = new OfflineGridAdapter(mContext);

        test_moudle.setAdapter(examAdapter);
        newest_list.setAdapter(newCourseAdapter);
        recommend_list.setAdapter(recommendAdapter);
        cate_list.setAdapter(cateAdapter);
        offline_list.setAdapter(offlineAdapter);

        newest_course_more = (TextView) view
                .findViewById(R.id.newest_course_more);
        recommend_course_more = (TextView) view
                .findViewById(R.id.recommend_course_more);
        offline_course_more = (TextView) view.findViewById(R.id.offline_course_more);
        owner_exam.setOnClickListener(this);
        newest_course_more.setOnClickListener(this);
        recommend_course_more.setOnClickListener(this);
        offline_course_more.setOnClickListener(this);

        logo = (ImageView) view.findViewById(R.id.logo);
        scroll_to_top = (ImageView) view.findViewById(R.id.scroll_to_top);

        moreTeacher = (TextView) view.findViewById(R.id.teacher_more);
        live_more = (TextView) view.findViewById(R.id.live_more);
        live_lay = (LinearLayout) view.findViewById(R.id.live_lay);

        mLoopViewPager = (RollPagerView) view.findViewById(R.id.loop_view_pager);
        all_viewpPager = (ViewPager) view
                .findViewById(R.id.homepage_viewpager_all);
        livePlayHor = (HorizontalListView) view
                .findViewById(R.id.homepage_viewpager_horizontal_liveplay);
        homepage_layout_dots_all = (LinearLayout) view
                .findViewById(R.id.homepage_layout_dots_all);
        livePlayHor.setSwipeLayout(mSwipeLayout);
        home_teacher_hl = (HorizontalListView) view
                .findViewById(R.id.home_teacher_hl);
        teacherhlAdapter = new HomePageTeacherGridListAdapter(mContext, null);
        home_teacher_hl.setAdapter(teacherhlAdapter);
    }

    /**
     * Sets the banner to advance every 5000 ms with blue-and-white point hints and installs its
     * touch handling. It also sets up the category pager and the live-play list with empty
     * adapters, plus the dot listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    private void initAdapterOrView() {
        mLoopViewPager.setPlayDelay(5 * 1000);
        mLoopAdapter = new LoopAdapter(mContext, mLoopViewPager);
        mLoopViewPager.setAdapter(mLoopAdapter);
        mLoopViewPager.setHintView(new ColorPointHintView(mContext, R.color.blue, Color.WHITE));
        mLoopViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                System.out.println("View onTouchEvent");
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // setSlide(true) at the end of a gesture reverses the setSlide(false) sent
                        // on each move.
                        setSlide(true);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        System.out.println("View onTouchEvent - ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setSlide(false);
                        int xDiff = Math.abs(x - mLastX);
                        int yDiff = Math.abs(y - mLastY);
                        System.out.println("View onTouchEvent - ACTION_MOVE xDiff=" + xDiff + "yDiff =" + yDiff);
                        // Mostly vertical drags stop here. Starting from DOWN at (100,200), a MOVE
                        // to (105,260) gives xDiff 5 < yDiff 60, so mSwipeLayout is disabled and
                        // the event is consumed. A MOVE to (130,210) gives 30 against 10 and
                        // returns false, which leaves the event to the banner itself.
                        if (xDiff < yDiff) {
                            mSwipeLayout.setEnabled(false);
                            System.out.println("View onTouchEvent - ACTION_MOVE 000000");
                            return true;
                        } else {
                            System.out.println("View onTouchEvent - ACTION_MOVE 1111111");
                            return false;
                        }
                }
                // Only non-MOVE actions reach this point, so the stored point stays at the start
                // of the gesture.
                mLastX = x;
                mLastY = y;
                return true;
            }
        });
        hphlAdapter = new HomePagerHorizontalListAdapter(null);
        all_viewpPager.setAdapter(hphlAdapter);
        hplpadapter = new HomePageLivePlayHorizontalListAdapter(mContext, null);
        livePlayHor.setAdapter(hplpadapter);
        // Passes the dot list by reference; initAllImageDots later fills that same list.
        setOnPageChangeListen(all_viewpPager, alldots);
    }

    // 分类数据处理
    private void checkCategory(JSONArray array) {
        // A null array leaves the grid unchanged. Entries that throw while parsing are printed and
        // skipped, and the rest replace the category grid's data.
        if (array == null)
            return;
        ArrayList<CommonCategory> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(new CommonCategory(array.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cateAdapter.setDatas(list);
    }

    /**
     * Same pattern for exam modules: a null array is ignored, bad entries are skipped, and the
     * rest go to the test_moudle grid.
     */
    private void checkExamMoudle(JSONArray array) {
        if (array == null)
            return;
        ArrayList<Moudles> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(new Moudles(array.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        examAdapter.setData(list);
    }

    /**
     * Banner adapter, created in initAdapterOrView and filled by checkAdvert.
     */
    private LoopAdapter mLoopAdapter;

    /**
     * Parses adverts, skipping bad entries, and gives them to the banner. A null array keeps the
     * current banners.
     */
    private void checkAdvert(JSONArray array) {
        if (array == null)
            return;
        ArrayList<AdvertBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(new AdvertBean(array.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mLoopAdapter.setData(list);
    }

    /**
     * Wraps every parsable "like" entry into one group titled 猜你喜欢 with category id "0". A
     * non-null array, even an empty one, always gives a one-element list; null gives null.
     */
    private ArrayList<HomeClassifyBean> checkLike(JSONArray array) {
        if (array == null)
            return null;
        ArrayList<HomeClassifyBean> hcb_list = new ArrayList<>();
        ArrayList<Courses> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(new Courses(array.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HomeClassifyBean hcb = new HomeClassifyBean();
        hcb.setVideo_list(list);
        hcb.setTitle("猜你喜欢");
        hcb.setZy_currency_category_id("0");
        hcb_list.add(hcb);
        return hcb_list;
    }

    /**
     * Parses lecturers, skipping bad entries, for the horizontal teacher list; a null array leaves
     * it as it is.
     */
    private void checkTeacher(JSONArray array) {
        if (array == null)
            return;
        ArrayList<Lecturer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(new Lecturer(array.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        teacherhlAdapter.setDatas(list);
    }

    /**
     * Reused across replies: checkLive clears and refills this same list before handing it to the
     * live-play adapter.
     */
    private ArrayList<Courses> livelist = new ArrayList<>();

    private void checkLive(JSONArray array) {
        if (array == null)
            return;
        livelist.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                livelist.add(new Courses(array.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int size = livelist.size();
        hplpadapter.setList(livelist);

    }

    /**
     * Makes sure the group list starts with a 猜你喜欢 group, adding an empty placeholder with id "0"
     * only when the list is null or empty; from checkLike that happens only when "like" was
     * missing. It then appends one group per video entry that parses, and a null video array
     * returns at once.
     */
    private void checkVideo(ArrayList<HomeClassifyBean> list, JSONArray array) {
        if (array == null)
            return;
        // 处理是否有“猜你喜欢”
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            HomeClassifyBean hcb = new HomeClassifyBean();
            hcb.setTitle("猜你喜欢");
            hcb.setZy_currency_category_id("0");
            list.add(hcb);
        }

        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(new HomeClassifyBean(array.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reset to 0 on each refresh.
     */
    private int listViewImageLoadCount = 0;

    /**
     * Routes the teacher, scroll-to-top and live "more" views to onClick.
     */
    private void initListener() {
        moreTeacher.setOnClickListener(this);
        scroll_to_top.setOnClickListener(this);
        live_more.setOnClickListener(this);
        // Reports the slide state and always returns false, so the pager still receives every
        // touch event.
        all_viewpPager.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setSlide(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setSlide(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Marks the selected page's dot with dot_blue_s and every other dot with dot_blue_n. With
     * three dots and page 1 selected, dots 0 and 2 get n and dot 1 gets s; a page index past the
     * end of the list marks no dot.
     */
    private void setOnPageChangeListen(ViewPager pager, final List<ImageView> dots) {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                for (int i = 0; i < dots.size(); i++) {
                    if (i == arg0) {
                        dots.get(arg0).setImageResource(
                                R.mipmap.dot_blue_s);
                        continue;
                    }
                    dots.get(i).setImageResource(R.mipmap.dot_blue_n);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Builds one pager page: a non-scrolling grid with its own adapter over the given slice.
     */
    private View getAllChildView(List<CommonCategory> alldata) {
        View view = View.inflate(mContext,
                R.layout.home_page_viewpager_allhoritem_layout, null);
        GridViewNoScroll gv = (GridViewNoScroll) view
                .findViewById(R.id.home_page_all_gridlist);
        gv.setAdapter(new HomePageAllGridListAdapter(mContext, alldata));
        return view;
    }

    /**
     * Splits categories into pages of ten, with at least one page: size 0 or 10 gives 1 page, 20
     * gives 2, and 25 gives 3. Page 0 holds the first ten, or all of them if there are fewer. Each
     * later page gets the items from index 10 to the end. The slices are subList views over the
     * given list.
     */
    private List<View> getAllPager(List<CommonCategory> datas) {
        List<View> views = new ArrayList<View>();
        int pageCount;
        int itemCount = 10;
        List<CommonCategory> data;
        if (datas.size() % itemCount == 0) {
            if (datas.size() > itemCount)
                pageCount = datas.size() / itemCount;
            else
                pageCount = 1;
        } else {
            pageCount = datas.size() / itemCount + 1;
        }
        for (int i = 0; i < pageCount; i++) {
            if (i == 0) {
                if (datas.size() > 10)
                    data = datas.subList(0, 10);
                else
                    data = datas.subList(0, datas.size());
            } else {
                data = datas.subList(10, datas.size());
            }

            View view = getAllChildView(data);
            views.add(view);
        }
        return views;
    }

    /**
     * Rebuilds the dot list with one dot per page, the first one selected and each padded 10 px on
     * the left. Each dot is added to the dots layout.
     */
    private void initAllImageDots(List<View> viewCount) {
        alldots.clear();
        for (int i = 0; i < viewCount.size(); i++) {
            ImageView image = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            image.setLayoutParams(params);
            image.setPadding(10, 0, 0, 0);
            if (i == 0) {
                image.setImageResource(R.mipmap.dot_blue_s);
            } else {
                image.setImageResource(R.mipmap.dot_blue_n);
            }
            alldots.add(image);
            homepage_layout_dots_all.addView(image);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One switch for every registered view. Ids without a case, such as scroll_to_top, fall to
     * default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_more:
                startActivity(new Intent(mContext, ZhiboListActivity.class));
                break;
            case R.id.teacher_more:
                startActivity(new Intent(mContext, LectureListActivity.class));
                break;
            case R.id.city_btn:
                Intent intent = new Intent(mContext, CityListActivity.class);
                // Uses request code 0; the picked city comes back in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.msg:
                Intent intent2 = new Intent();
                // A missing or empty oauth_token sends the user to login with SkipToHome set to
                // false. Otherwise the message screen gets the unread counts that GetJsonHandler
                // last stored in MyConfig.
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(getActivity()).getString("oauth_token", null))) {
                    intent2.setClass(mContext, LoginActivity.class);
                    intent2.putExtra("SkipToHome", false);
                } else {
                    intent2 = new Intent(mContext, OwnerMesActivity.class);
                    intent2.putExtra("no_read_message", MyConfig.no_read_message);
                    intent2.putExtra("no_read_comment", MyConfig.no_read_comment);
                    intent2.putExtra("no_read_notify", MyConfig.no_read_notify);
                }
                startActivity(intent2);
                break;
            case R.id.home_fragment_search_lay://首页搜索
            case R.id.search:
                // intent is the variable declared in the city_btn case, since switch cases share
                // one scope; here it is assigned fresh, and the search screen gets TOSEARCHTYPE
                // "0".
                intent = new Intent(mContext, CommonSearchNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TOSEARCHTYPE", "0");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.newest_course_more:
            case R.id.recommend_course_more:
                if (listener != null) {
                    listener.toMoreListener();
                }
                break;
            case R.id.offline_course_more:
                intent = new Intent(mContext,
                        OfflineListActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }

    }
}

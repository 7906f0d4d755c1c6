/*
 * Shows a paged list of video courses from a search request, with pull-to-refresh and load-more.
 * initView resets the paging state and sends the first request through OrganSearch. OrganSearch
 * builds the query URL and hands it to NetDataHelper together with WorkerHandler. WorkerHandler
 * passes each reply to updateCouresesList, which merges the new page with the courses already held
 * and binds the result to the list. The search parameters come from the constructor, setData,
 * setBundle or fresh. The page, courses, loaddata_first, refreshFoot and isLoadData fields carry
 * state between requests and choose the path each reply takes.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OwnerCoursesListAdapter;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.utils.ViewUtils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class SearchResultVideoClassFragment extends MyFragment_v4 implements OnRefreshListener {
    private static final String TAG = "SearchResultVideoClassFragment";
    @SuppressLint("ValidFragment")
    private static SearchResultVideoClassFragment instance;
    private LoadDataListView Lv;
    private OwnerCoursesListAdapter currentAdapter;
    private TextView kc_wu;
    private String keyword = "";
    private String location = "";
    private int searchType;
    private int page;// 当前页码
    /**
     * Set to 10 in initData; jsonArrayToList also compares each page's size against it to decide
     * whether another page exists.
     */
    private int count;// 每页条数
    private String cate_id = "";
    private String order = "";
    private String url;
    /**
     * Holds every course loaded since the last refresh. jsonArrayToList copies it ahead of each
     * new page, and refresh and fresh clear it.
     */
    private ArrayList<Courses> courses;// 存放课程
    /**
     * When true, the next reply builds a new adapter and registers this fragment for load-more.
     * initData, refresh and fresh set it, and the first bind clears it.
     */
    private boolean loaddata_first;
    /**
     * Set to false when a page has fewer than count items, when parsing fails or when the reply is
     * null. onLoadMore then shows the no-data footer instead of sending a request.
     */
    private boolean isLoadData;// 是否有加载的数据
    private WorkerHandler handler;
    /**
     * True for the initial load and for load-more, and false for refresh and fresh. Only when it
     * is true does updateCouresesList hide the list footer.
     */
    private boolean refreshFoot;
    public SearchResultVideoClassFragment() {
        super();
    }

    private String vip_id;
    private LinearLayout refresh_layout;

    /**
     * Stores the search parameters in fields without sending a request. vip_id is not set here, so
     * type 4 searches need setData or setBundle to supply it.
     */
    @SuppressLint("ValidFragment")
    public SearchResultVideoClassFragment(int searchType, String cate_idd,
                                          String order, String keyword) {
        this.searchType = searchType;
        this.cate_id = cate_idd;
        this.order = order;
        this.keyword = keyword;
    }


    /**
     * Returns the one shared instance and creates it on the first call.
     */
    public static SearchResultVideoClassFragment getInstance() {
        System.out.println("SearchResultVideoClassFragment 0，");
        if (instance == null) {
            System.out.println("SearchResultVideoClassFragment 1，");
            instance = new SearchResultVideoClassFragment();
        }

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only stores the parameters. They take effect at the next initView, refresh or load-more.
     */
    public void setData(int searchType, String cate_idd, String order, String keyword, String vip_id) {
        this.searchType = searchType;
        this.cate_id = cate_idd;
        this.order = order;
        this.keyword = keyword;
        this.vip_id = vip_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(
                R.layout.search_result_video_fragment_layout, container, false);
        setSwipeRefreshLayout(view);

        // initView runs initData before the first search, so every new view starts at page 1 with
        // an empty list.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // OrganSearch uses this context for the token string and the network call, and setBundle
        // checks it to tell whether the fragment is attached.
        this.mContext = activity;
    }

    /**
     * Resets paging to page 1 with 10 items per page and an empty course list, and marks the next
     * reply as the first one. The handler is created only once and is reused by later views.
     */
    private void initData() {
        if (handler == null) {
            handler = new WorkerHandler();
        }
        page = 1;
        courses = new ArrayList<Courses>();
        loaddata_first = true;
        refreshFoot = true;
        isLoadData = true;
        count = 10;
        courses = new ArrayList<Courses>();
    }

    /**
     * The views are bound before OrganSearch runs, so the reply handler can reach Lv, kc_wu and
     * refresh_layout.
     */
    private void initView(View view) {
        initData();
        kc_wu = (TextView) view.findViewById(R.id.empty_data);
        Lv = (LoadDataListView) view.findViewById(R.id.search_result_video_listview);
        refresh_layout = (LinearLayout) view.findViewById(R.id.refresh_layout);
        OrganSearch(this.keyword, this.location, this.searchType, page, count,
                this.cate_id, this.order);

    }

    public void setBundle(Bundle bundle) {
        // getString returns null for a missing key. OrganSearch sends a null keyword as an empty
        // search parameter.
        keyword = bundle.getString("SEARCHCONTENT");
        cate_id = bundle.getString("SEARCHID");
        searchType = bundle.getInt("SEARCHTYPE");
        order = bundle.getString("SEARCHORDER");
        vip_id = bundle.getString("VIPID");
        if (mContext != null) { // not attached yet: initView searches with these values
            refresh();
        }
    }

    /**
     * 搜索
     *
     * @param search    查找词
     * @param type      为4时附带vip_id
     */
    protected void OrganSearch(String search, String location, int type,
                               int page, int count, String cate_id, String order) {
        // The URL is rebuilt from scratch on each call, so no parameter from an earlier request
        // carries over.
        url = "https://www.school.example/index.php?app=api&mod=Home&act=searchVideo"
                + Utils.getTokenString(this.mContext);
        try {
            // A null search fails the second test and takes the else branch. Both null and ""
            // therefore send "&search=".
            if (!"".equals(search) && search != null) {
                url += "&search=" + URLEncoder.encode(search, "utf-8");
            } else {
                url += "&search=";
            }
            url += "&page=" + page;
            url += "&count=" + count;

            url += "&order=" + URLEncoder.encode(String.valueOf(order), "utf-8");
            url += "&cate_id=" + cate_id;
            // Only type 4 adds vip_id; every other type leaves it out.
            if (type==4){
                url+="&vip_id="+URLEncoder.encode(String.valueOf(vip_id), "utf-8");
            }
            // The handler is created here if needed, so a refresh that runs before initView still
            // has a target for the reply.
            if(handler==null){
                handler = new WorkerHandler();
            }
            // WorkerHandler's cases 274 and 276 handle whatever comes back for this URL.
            NetDataHelper.getJSON_1(mContext, handler, url, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills list with every course already held, then appends the items of data[0].list to both
     * list and courses. With count at 10, a page of 10 items keeps isLoadData true; a page of 7
     * sets it false, so the next onLoadMore shows no-data.
     */
    private void jsonArrayToList(JSONArray data, ArrayList<Courses> list) {
        JSONArray array;
        int size2 = courses.size();
        for (int a = 0; a < size2; a++) {
            list.add(courses.get(a));
        }
        try {
            array = data.getJSONObject(0).getJSONArray("list");
            if (array.length() >= count) {
                Log.i("还有数据");
                isLoadData = true;
            } else {
                Log.i("没有数据");
                isLoadData = false;
            }
            for (int i = 0; i < array.length(); i++) {
                Courses course = new Courses(array.getJSONObject(i));
                ListAddUtils.add(list, course);
                ListAddUtils.add(courses, course);
            }
        } catch (JSONException e) {
            // A parse failure stops further paging but keeps the courses added before the failure.
            e.printStackTrace();
            isLoadData = false;
        } catch (DataInvalidException e) {
            e.printStackTrace();
            isLoadData = false;
        }
    }

    /**
     * 刷新listview
     *
     * @param jsonArray
     */
    private void updateCouresesList(JSONArray jsonArray) {

        // A fresh list is built for every reply. kc_wu is shown only when the merged result is
        // empty.
        ArrayList<Courses> list = new ArrayList<Courses>();

        if (jsonArray != null) {
            jsonArrayToList(jsonArray, list);
            if (list.size() == 0) {
                kc_wu.setVisibility(View.VISIBLE);
            }
        } else {
            // A null reply is treated as the last page.
            isLoadData = false;
        }
        // The first reply creates the adapter and registers this fragment as the
        // OnRefreshListener, so onLoadMore can fire only after the first page is bound. Later
        // replies replace the adapter's data with the merged list, and courses then points at that
        // same list.
        if (loaddata_first) {
            currentAdapter = new OwnerCoursesListAdapter(mContext, list);
            Lv.setAdapter(currentAdapter);
            Lv.setOnRefreshListener(this);
            currentAdapter.notifyDataSetChanged();
            loaddata_first = false;
        } else {
            currentAdapter.setData(list);
            courses = list;
            currentAdapter.notifyDataSetChanged();
        }
        ViewUtils.setListViewHeightBasedOnChildren(Lv);
        // The footer is hidden after the initial load and after load-more, but left as it is after
        // refresh and fresh.
        if (refreshFoot) {
            Lv.footerHiden();
        }
        Lv.setIsRefreshable(false);

        // Shows the list and hides the loading layout once any reply has been handled.
        Lv.setVisibility(View.VISIBLE);
        refresh_layout.setVisibility(View.GONE);
        setRefresh(false);
    }

    /**
     * 处理搜索请求的结果
     */
    @SuppressLint("HandlerLeak")
    public class WorkerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 274 carries a JSONArray, which may be null. The empty view is hidden
                // first, so updateCouresesList shows it again only when the merged list is empty.
                case 274: {
                    kc_wu.setVisibility(View.GONE);
                    JSONArray jsons = (JSONArray) msg.obj;

                    updateCouresesList(jsons);
                }
                break;
                // Message 276 switches the footer to its no-data state.
                case 276:
                    Lv.footerHiden();
                    Lv.setNoData();
                    break;
            }
        }

    }

    @Override
    public void onLoadMore() {

        Log.i("上拉加载");
        if (!isLoadData) {
            Lv.footerHiden();
            Lv.setNoData();
            return;
        } else {
            Lv.setHasData();
        }
        refreshFoot = true;
        page++;
        OrganSearch(keyword, location, searchType, page, count, cate_id, order);
    }

    @Override
    protected void refresh() {

        page = 1;
        refreshFoot = false;
        loaddata_first = true;
        if (courses != null) {
            courses.clear();
        }
        if (Lv !=null){
            Lv.setHasData();
        }
        OrganSearch(keyword, location, searchType, page, count, cate_id, order);

    }

    /**
     * Does the same as refresh but first replaces every search parameter, including location.
     */
    public void fresh(String Fkeyword, String Flocation, int FsearchType,
                      String Fcate_id, String Forder) {
        this.keyword = Fkeyword;
        this.location = Flocation;
        this.searchType = FsearchType;

        this.page = 1;
        this.cate_id = Fcate_id;
        this.order = Forder;

        refreshFoot = false;
        loaddata_first = true;
        if (courses != null) {
            courses.clear();
        }
        OrganSearch(keyword, location, searchType, page, count, cate_id, order);
    }

}

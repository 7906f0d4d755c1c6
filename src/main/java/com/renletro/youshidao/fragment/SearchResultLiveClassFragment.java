/*
 * Runs a live-class search and shows the paged results, loading more when the list asks for it.
 * Search terms come from the four-argument constructor or from setBundle. Creating the view runs
 * initData and then OrganLiveSearch for page 1. WorkerHandler passes a 274 reply to
 * updateCouresesList, which merges it with the earlier pages, and treats 276 as the end of the
 * data. onLoadMore asks for the next page only while isLoadData is true, and refresh() clears the
 * results and starts over at page 1.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OwnerCoursesListAdapter;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ViewUtils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class SearchResultLiveClassFragment extends MyFragment_v4 implements OnRefreshListener {

    private static final String TAG = "SearchResultLiveClassFragment";
    private LoadDataListView listview;
    private TextView kc_wu;
    /**
     * Results gathered so far across pages; each update copies them into a new list before adding
     * the next page.
     */
    private ArrayList<Courses> courses;
    /**
     * True while the last page held count items; onLoadMore checks it before sending another
     * request.
     */
    private boolean isLoadData;
    private boolean refreshFoot;
    private OwnerCoursesListAdapter currentAdapter;
    private WorkerHandler handler;
    private boolean loaddata_first;//是第一次加载数据
    private String keyword = "";
    private String location = "";
    private String cate_id = "";//对应查询学科（分类）
    private String order = "";//对应查询讲率或则时间
    //搜索的参数
    private int searchType;
    private int page;//分页;
    private int count;// 每次加载数据条数
    private String url;
    private LinearLayout refresh_layout;
    /**
     * Static singleton returned by getInstance.
     */
    private static SearchResultLiveClassFragment instance;

    public SearchResultLiveClassFragment() {

    }

    /**
     * Search terms go straight into fields; setBundle can overwrite them later.
     */
    public SearchResultLiveClassFragment(int searchType, String cate_idd, String order, String keyword) {
        this.searchType = searchType;
        this.cate_id = cate_idd;
        this.order = order;
        this.keyword = keyword;
    }

    public static SearchResultLiveClassFragment getInstance() {
        if (instance == null) {
            instance = new SearchResultLiveClassFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.search_result_live_fragment_layout, container, false);
        setSwipeRefreshLayout(root);
        initView(root);
        return root;
    }

    /**
     * Sent only when the search type is 4.
     */
    private String vip_id;

    /**
     * Copies the search terms from the bundle keys into the fields used by every later
     * OrganLiveSearch call.
     */
    public void setBundle(Bundle bundle) {
        keyword = bundle.getString("SEARCHCONTENT");
        cate_id = bundle.getString("SEARCHID");
        searchType = bundle.getInt("SEARCHTYPE");
        order = bundle.getString("SEARCHORDER");
        vip_id = bundle.getString("VIPID");
        if (mContext != null) { // not attached yet: initView searches with these values
            refresh();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


    /**
     * The handler is kept across calls once created; the page size is 10.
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


    private void initView(View view) {
        initData();
        kc_wu = (TextView) view.findViewById(R.id.empty_data);
        listview = (LoadDataListView) view.findViewById(R.id.search_result_live_listview);
        refresh_layout = (LinearLayout) view.findViewById(R.id.refresh_layout);
        // The first search is sent during view setup, using whatever terms the constructor or
        // setBundle stored.
        OrganLiveSearch(keyword, location, searchType, page, count, cate_id, order);

    }


    /**
     * 机构直播课搜索接口
     */
    protected void OrganLiveSearch(String keyword, String location, int type, int page, int count, String cate_id, String order) {
        // The type parameter is always 2; the type argument only decides whether vip_id is added.
        // Example: keyword "math", page 2, count 10, blank cate_id and empty order give
        // ...&keyword=math&location=&type=2&page=2&count=10&order=.
        url = "http://www.learnsite.example/index.php?app=api&mod=Home&act=search";
        try {
            // Calling equals on the literal first means a null keyword does not throw; it is sent
            // as an empty keyword.
            if (!"".equals(keyword) && keyword != null) {
                url = url + "&keyword=" + URLEncoder.encode(keyword, "utf-8");
            } else {
                url = url + "&keyword=";
            }
            url = url + "&location=" + location;
            url = url + "&type=" + 2;
            url = url + "&page=" + page;// 页码
            url = url + "&count=" + count;//一页的张数

            // Left out entirely when null or blank.
            if (cate_id != null && !cate_id.trim().isEmpty()) {
                url = url + "&cate_id=" + cate_id;
            }
            url = url + "&order=" + order;
            if (type == 4) {
                url = url + "&vip_id=" + vip_id;
            }

            Log.i(TAG, "搜索直播课 url: " + url);
            // Makes sure a reply target exists even if this runs before initData.
            if (handler == null) {
                handler = new WorkerHandler();
            }
            NetDataHelper.getJSON_1(mContext, handler, url, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the reply's first object to hold a "list" array. All items are parsed before any is
     * added, so a bad item leaves list holding only the earlier pages and sets isLoadData false.
     * With count 10, a page of 10 keeps loading on and a page of 7 ends it.
     */
    private void jsonArrayToList(JSONArray jsonArray, ArrayList<Courses> list) {
        for (int i = 0; i < courses.size(); i++) {
            list.add(courses.get(i));
        }
        try {
            JSONArray arr = jsonArray.getJSONObject(0).getJSONArray("list");
            ArrayList<Courses> parsed = new ArrayList<Courses>();
            for (int i = 0; i < arr.length(); i++) {
                parsed.add(new Courses(arr.getJSONObject(i)));
            }
            if (arr.length() >= count) {
                isLoadData = true;
            } else {
                isLoadData = false;
            }
            for (int i = 0; i < parsed.size(); i++) {
                Courses course = parsed.get(i);
                ListAddUtils.add(list, course);
                ListAddUtils.add(courses, course);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isLoadData = false;
        } catch (DataInvalidException e) {
            e.printStackTrace();
            isLoadData = false;
        }
    }


    /**
     * On first load a new adapter is built over the merged list; later loads hand the merged list
     * to the existing adapter and make it the new courses. The refresh layout is hidden after
     * every reply.
     */
    private void updateCouresesList(JSONArray jsonArray) {
        ArrayList<Courses> list = new ArrayList<Courses>();

        if (jsonArray != null) {
            jsonArrayToList(jsonArray, list);
            if (list.size() == 0) {
                kc_wu.setVisibility(View.VISIBLE);
            }
        } else {
            isLoadData = false;
        }

        if (loaddata_first) {

            currentAdapter = new OwnerCoursesListAdapter(mContext, list);
            listview.setAdapter(currentAdapter);
            // The load-more listener is set only when the adapter is first created.
            listview.setOnRefreshListener(this);
            loaddata_first = false;
        } else {
            currentAdapter.setData(list);
            courses = list;
            currentAdapter.notifyDataSetChanged();
        }
        ViewUtils.setListViewHeightBasedOnChildren(listview);
        if (refreshFoot) {
            listview.footerHiden();
        }
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        refresh_layout.setVisibility(View.GONE);
        setRefresh(false);
    }

    @SuppressLint("HandlerLeak")
    public class WorkerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 274:

                    // Hidden before the update, which shows it again if the merged list is empty.
                    kc_wu.setVisibility(View.GONE);
                    JSONArray jsons = (JSONArray) msg.obj;
                    updateCouresesList(jsons);

                    break;
                case 276:
                    // A 276 reply is treated as no more data: the footer is hidden and marked
                    // empty.
                    listview.footerHiden();
                    listview.setNoData();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onLoadMore() {
        Log.i("3333", "loadmore");
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
            return;
        }
        listview.setHasData();
        refreshFoot = true;
        // The page number goes up before the request; earlier pages stay because courses is copied
        // into each new list.
        page++;
        Log.i("44444", "loadmorepage==" + page+"courses.size()=="+courses.size());
        OrganLiveSearch(keyword, location, searchType, page, count, cate_id, order);
    }

    @Override
    protected void refresh() {
        // Clearing courses and setting loaddata_first makes the next reply start a fresh list with
        // a new adapter; refreshFoot false leaves the footer as it is.
        page = 1;
        refreshFoot = false;
        loaddata_first = true;
        if (courses != null) {
            courses.clear();
        }
        if (listview != null) {
            listview.setHasData();
        }
        OrganLiveSearch(keyword, location, searchType, page, count, cate_id, order);
    }
}

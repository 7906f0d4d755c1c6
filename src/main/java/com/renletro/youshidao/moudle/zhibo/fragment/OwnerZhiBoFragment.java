/*
 * Shows the user's own list, either live courses or bought videos depending on the isLive flag, as
 * a paged list. initData picks the endpoint and resets paging. loadData builds the URL with the
 * token, page and count and starts the request through NetDataHelper with the handler. The handler
 * reacts to the result code; on success it passes the JSON array to updateCouresesList, which
 * turns it into Courses and feeds the adapter. listData holds every row shown so far and is shared
 * by the handler, jsonArrayToList and the adapter; loaddata_first decides whether a result builds
 * a new adapter or extends the current list.
 */
package com.renletro.youshidao.moudle.zhibo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OwnerCoursesListAdapter;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的直播
 *
 *
 */


@SuppressLint("ValidFragment")
public class OwnerZhiBoFragment extends MyFragment_v4 implements
        OnRefreshListener {

    private LoadDataListView listview;

    private OwnerCoursesListAdapter adapter;

    private String baseUrl;

    /**
     * 1-based page index sent to the server; initData and refresh reset it to 1, and each
     * onLoadMore raises it by one.
     */
    private int page = 1;

    /**
     * Page size, and also the threshold jsonArrayToList uses to decide whether another page may
     * exist.
     */
    private int count = 5;

    /**
     * True until the first result after initData is applied; while true, the handler clears
     * listData and updateCouresesList builds a fresh adapter.
     */
    private boolean loaddata_first;

    private TextView kc_wu;

    private ArrayList<Courses> listData;

    /**
     * Set from the size of the last page; onLoadMore makes no request while it is false.
     */
    private boolean isLoadData;

    private boolean refreshFoot;

    private boolean isLive = false;

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The empty-state view is hidden first, and shown again only by the empty or error
            // branches or by updateCouresesList.
            kc_wu.setVisibility(View.GONE);
            switch (msg.what) {
                // 空数据
                case 276:
                    // Only an empty first page shows the empty-state view; an empty later page
                    // just marks the list as having no more data.
                    if (page == 1) {
                        kc_wu.setVisibility(View.VISIBLE);
                    }
                    listview.footerHiden();
                    listview.setNoData();
                    break;
                // 网络或数据错误
                case 275:
                    kc_wu.setVisibility(View.VISIBLE);
                    listview.footerHiden();
                    break;
                // 获取成功
                case 274:
                    JSONArray jArray = (JSONArray) msg.obj;
                    if (jArray.length() == 0) {
                        kc_wu.setVisibility(View.GONE);
                    }

                    // A first load after initData or refresh drops the old rows before the new
                    // ones are appended.
                    if (loaddata_first) {
                        listData.clear();
                    }
                    updateCouresesList(jArray);
                    break;
            }
            setRefresh(false);
            listview.setVisibility(View.VISIBLE);
        }
    };


    public OwnerZhiBoFragment() {
    }

    /**
     * The flag is also put in the arguments because onCreateView reads it from there; Android
     * recreates fragments through the no-argument constructor, which would lose the field.
     */
    public OwnerZhiBoFragment(boolean iszhibo){
        super();
        this.isLive = iszhibo;
        Bundle args = new Bundle();
        args.putBoolean("isLive", iszhibo);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires arguments set by the boolean constructor or by the caller.
        isLive = getArguments().getBoolean("isLive");
        main = inflater.inflate(R.layout.load_refresh_list, null);
        initView();
        initData();
        return main;
    }

    public void initData() {
        if (isLive) {
            baseUrl = "https://www.api.example/index.php?app=api&mod=Live&act=getMyLiveList";
        } else {
            baseUrl = "https://www.api.example/index.php?app=api&mod=Video&act=getBuyVideosList";
        }
        page = 1;
        count = 5;
        loaddata_first = true;
        refreshFoot = true;
        loadData();
    }

    protected void loadData() {
        // Example: on page 2 with count 5, the URL ends with the token string followed by
        // &page=2&count=5.
        String loadUrl = baseUrl + Utils.getTokenString(mContext);
        loadUrl += "&page=" + page;
        loadUrl += "&count=" + count;
        // The token string is cut out before logging, so the log shows only the endpoint and the
        // paging.
        Log.i("info", "直播列表 url："+loadUrl.replace(Utils.getTokenString(mContext), ""));
        setRefresh(true);
        try {
            // The live list and the video list use different NetDataHelper calls; both are handed
            // this fragment's handler.
            if (isLive){
                NetDataHelper.getJSON_1(mContext, handler, loadUrl, false);
            }else{
                NetDataHelper.getJSON_0(mContext, handler, loadUrl, false);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 275;
            handler.sendMessage(msg);
            try {
                if (isLive){
                    NetDataHelper.getJSON_1(mContext, handler, loadUrl, false);
                }else{
                    NetDataHelper.getJSON_0(mContext, handler, loadUrl, false);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    }

    /**
     * Copies the rows already in listData into dataList, then appends each new Courses to both
     * lists, so both end up holding old plus new rows. A JSONException or DataInvalidException
     * ends the loop, so the rows after a bad entry on that page are not added while earlier ones
     * stay.
     */
    private void jsonArrayToList(JSONArray data,
                                 ArrayList<Courses> dataList) {

        try {
            // A full page means more may follow: with count 5, a page of 5 rows allows another
            // load, and a page of 3 ends paging.
            if (data.length() >= count) {
                com.umeng.socialize.utils.Log.i("还有数据");
                isLoadData = true;

            } else {
                com.umeng.socialize.utils.Log.i("没有数据");
                isLoadData = false;
            }
            for (int i = 0; i < listData.size(); i++) {
                dataList.add(listData.get(i));
            }
            for (int i = 0; i < data.length(); i++) {
                Courses p = new Courses(data.getJSONObject(i));
                ListAddUtils.add(dataList, p);
                ListAddUtils.add(listData, p);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first load the adapter is built on listData itself. On later loads the merged list
     * goes to the adapter and becomes listData, so later appends land in the list the adapter
     * holds. A null array just ends paging.
     */
    protected void updateCouresesList(JSONArray jArray) {
        ArrayList<Courses> list = new ArrayList<Courses>();
        if (jArray != null) {
            jsonArrayToList(jArray, list);
            // list also holds the earlier rows, so it is empty only when nothing has been loaded
            // at all.
            if (list.size() == 0) {
                kc_wu.setVisibility(View.VISIBLE);
            }
        } else {
            isLoadData = false;
        }

        if (loaddata_first) {
            adapter = new OwnerCoursesListAdapter(mContext, listData);
            adapter.setShowMore(false);
            if (isLive) {
                // The adapter is told which list it shows: "2" for live, "1" for videos.
                adapter.setType("2");
            } else {
                adapter.setType("1");
            }
            listview.setAdapter(adapter);
            // The load-more listener is attached only once the first page has an adapter, so
            // onLoadMore can't run before one exists.
            listview.setOnRefreshListener(this);
            loaddata_first = false;
        } else {
            adapter.setData(list);
            listData = list;
            adapter.notifyDataSetChanged();
        }


        if (refreshFoot) {
            listview.footerHiden();
        }
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        setRefresh(false);
    }

    /**
     * Must run before initData, since the handler and updateCouresesList use kc_wu, listview and
     * listData.
     */
    protected void initView() {
        setSwipeRefreshLayout(main);
        listData = new ArrayList<Courses>();
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        listview = (LoadDataListView) main.findViewById(R.id.listview);
    }

    @Override
    protected void refresh() {
        // initData sets page again and raises loaddata_first, so the next result replaces the list
        // and the adapter.
        page = 1;
        refreshFoot = false;
        if (listview != null) {
            listview.setHasData();
        }
        initData();
    }

    @Override
    public void onLoadMore() {
        System.out.println("加载更多:  isLoadData = " + isLoadData + " refreshFoot== " + refreshFoot);
        // When the last page was short, no request is made; the footer is hidden and the list is
        // marked as finished.
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
            return;
        } else {
            listview.setHasData();
        }
        refreshFoot = true;
        // page is raised before loadData, so the request asks for the next page.
        page += 1;
        loadData();
    }
}

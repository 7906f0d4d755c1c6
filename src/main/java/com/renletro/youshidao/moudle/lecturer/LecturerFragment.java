/*
 * Shows the lecturer list with category and ordering filters, refresh and paged loading.
 * onCreateView calls setRefresh(true), resets paging to page 1 with eight lecturers per page, and
 * requests the first page with the current filters. For code 274, RequestHandler clears the cached
 * lecturers when a fresh list is due. updateLecturerList then combines the cache with the new
 * page. loadAgain changes the filters and goes through onRefresh, which restarts at page 1 and
 * builds a new adapter. Tapping a lecturer opens LecturerDetailsActivity with it as the "teacher"
 * extra.
 */
package com.renletro.youshidao.moudle.lecturer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LecturerFragment extends MyFragment_v4 implements AdapterView.OnItemClickListener, OnRefreshListener {

    private static final String TAG = LecturerFragment.class.getSimpleName();
    private LecturerFragment instance;
    private Context mContext;
    private LoadDataListView listview;
    private LecturerListAdapter list_adapter;
    private boolean isLoadData;
    private int page;
    private int count;
    private RequestHandler handler;
    private boolean refreshFoot;
    private boolean loaddata_first;
    private TextView tv_wu;
    /**
     * An empty cate_id and orderBy "default" are the filters used until loadAgain changes them.
     * Both are sent with every request.
     */
    private String cate_id = "";
    private String orderBy = "default";
    private ArrayList<Lecturer> lecturers;

    public LecturerFragment() {
    }

    /**
     * 使用单例获取对象
     *
     * @return LecturerFragment
     */
    public LecturerFragment getInstance() {
        if (instance == null)
            instance = new LecturerFragment();
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lecturer_fragment, container, false);
        setSwipeRefreshLayout(view);
        initView(view);
        initData();
        loadData();
        return view;
    }

    /**
     * 初始化界面
     */
    private void initView(View view) {
        setRefresh(true);
        tv_wu = (TextView) view.findViewById(R.id.tv_wu);
        LinearLayout fragment_place = (LinearLayout) view.findViewById(R.id.fragment_place);
        ChuYouApp.getInstance().setNetState(fragment_place);
        listview = (LoadDataListView) view.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        handler = new RequestHandler();
        lecturers = new ArrayList<Lecturer>();
        loaddata_first = true;
        refreshFoot = true;
        page = 1;
        count = 8;

    }

    private void loadData() {
        String url = "https://www.school-site.example/index.php?app=api&mod=Teacher&act=getTeacherList" + Utils.getTokenString(mContext);
        url += "&page=" + page;
        url += "&count=" + count;
        url += "&cateId=" + cate_id;
        url += "&orderBy=" + orderBy;
        Log.i(TAG, "讲师列表 page=" + page + "&count=" + count + "&cateId=" + cate_id + "&orderBy=" + orderBy);
        NetDataHelper.getJSON_0(mContext, handler, url, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * With count 8, an array of 8 or more elements allows another page, and fewer stops paging.
     * The cached lecturers are copied in first, and each parsed lecturer is added through
     * ListAddUtils to both the result and the cache. A JSONException ends the loop, so elements
     * after the bad one are left out of this page.
     */
    private void jsonArrayToList(JSONArray data, ArrayList<Lecturer> list) {
        if (data.length() >= count) {
            isLoadData = true;
        } else {
            isLoadData = false;
        }
        for (int i = 0; i < lecturers.size(); i++) {
            list.add(lecturers.get(i));
        }
        try {
            for (int i = 0; i < data.length(); i++) {
                Lecturer lecturer = new Lecturer(data.getJSONObject(i));
                ListAddUtils.add(list, lecturer);
                ListAddUtils.add(lecturers, lecturer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新界面 listView
     */
    private void updateLecturerList(JSONArray jsonArray) {
        ArrayList<Lecturer> list = new ArrayList<Lecturer>();
        if (jsonArray != null) {
            jsonArrayToList(jsonArray, list);
            // The empty-state text appears only when neither the cache nor this page holds any
            // lecturer.
            if (list.size() == 0) {
                tv_wu.setVisibility(View.VISIBLE);
            }
        } else {
            isLoadData = false;
        }
        // loaddata_first is true for the first reply and for each reply after onRefresh, and those
        // replies get a new adapter. Otherwise the existing adapter receives the combined list,
        // which also becomes the cache.
        if (loaddata_first) {
            list_adapter = new LecturerListAdapter(mContext, list);
            listview.setAdapter(list_adapter);
            listview.setOnRefreshListener(this);
            loaddata_first = false;
        } else {
            list_adapter.setData(list);
            lecturers = list;
            list_adapter.notifyDataSetChanged();
        }
        // After onRefresh, the footer is left alone until onLoadMore sets refreshFoot back to
        // true.
        if (refreshFoot) {
            listview.footerHiden();
        }
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        setRefresh(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the list is refreshable and on the footer row.
        if (!listview.getIsRefreshable() && view != listview.getfooterView()) {
            Lecturer data = list_adapter.getItem(position);
            Intent intent = new Intent(mContext, LecturerDetailsActivity.class);
            intent.putExtra("teacher", data);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        System.out.println("onRefresh");
        page = 1;
        refreshFoot = false;
        // Setting loaddata_first makes the handler clear the cache and makes updateLecturerList
        // build a new adapter for page 1, instead of appending.
        loaddata_first = true;
        if (listview != null) {
            listview.setHasData();
        }
        loadData();
    }

    /**
     * Applies new category and ordering filters, then reloads from page 1 through onRefresh.
     */
    public void loadAgain(String cate_id, String orderBy) {
        this.cate_id = cate_id;
        this.orderBy = orderBy;
        onRefresh();
    }

    @Override
    protected void refresh() {
    }

    @Override
    public void onLoadMore() {
        // A short or empty last page makes the list call setNoData instead of requesting the next
        // page.
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
        } else {
            listview.setHasData();
            refreshFoot = true;
            page++;
            loadData();
        }
    }


    @SuppressLint("HandlerLeak")
    public class RequestHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply first hides the empty-state text. Codes 274 and 276 may show it again.
            tv_wu.setVisibility(View.GONE);
            switch (msg.what) {
                case 274:
                    if (loaddata_first) {
                        lecturers.clear();
                    }
                    JSONArray data = (JSONArray) msg.obj;
                    updateLecturerList(data);
                    break;
                case 275:
                    // A failure without a message only calls setRefresh(false).
                    if (msg.obj == null) {
                        setRefresh(false);
                        return;
                    }
                    String error = msg.obj.toString();
                    // An error text of exactly "ok" ends paging. Any error text is toasted and the
                    // footer set to no data, and page is not changed.
                    if (error.equals("ok")) {
                        isLoadData = false;
                    }
                    Utils.showToast(mContext, error);
                    listview.footerHiden();
                    listview.setNoData();
                    break;
                case 276:
                    tv_wu.setVisibility(View.VISIBLE);//显示空网页
                    listview.footerHiden();
                    listview.setNoData();
                    break;
            }
        }
    }

}

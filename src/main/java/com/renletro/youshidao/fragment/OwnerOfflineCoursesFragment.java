/*
 * Shows a paged list of offline courses in a LoadDataListView, fetched from one of two endpoints
 * chosen by type: 0 uses loadData, 1 uses loadCollectData, and any other value sends no request.
 * onCreateView restores type from saved state, initView sets up the views and row taps, and
 * initData resets paging and sends the first request. Responses arrive on handler, which clears
 * old data on the first load and passes the array to updateCouresesList. That method merges the
 * page onto the held courses through jsonArrayToList, creating the adapter on the first response
 * and replacing its data afterwards. refresh restarts from page 1, and onLoadMore advances the
 * page while isLoadData, set by whether the last page was full, allows it.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OfflineCourseListAdapter;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.moudle.offline.OffLineDetailsActivity;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class OwnerOfflineCoursesFragment extends MyFragment_v4 implements OnRefreshListener {



    private OfflineCourseListAdapter adapter;
    private LoadDataListView listview;

    private boolean isLoadData;// 判断是否有数据 true有 false没
    /**
     * Whenever this is true, updateCouresesList hides the footer after a response.
     */
    private boolean refreshFoot;// 是否是加载更多
    private boolean loaddata_first;//第一加载数据
    private int page = 1, count = 5;// 页数 条数

    private TextView kc_wu;
    private ArrayList<OfflineCourse> listData;

    /**
     * Picks the endpoint in initData and onLoadMore, and is kept across recreation through
     * onSaveInstanceState.
     */
    int type;

    /**
     * Leaves type at 0 unless saved state restores another value in onCreateView.
     */
    public OwnerOfflineCoursesFragment() {
    }

    public OwnerOfflineCoursesFragment(int type) {
        this.type = type;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("offline_course_type", type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The current type is the default, so a new instance keeps its constructor value when
        // nothing was saved.
        if (savedInstanceState != null)
            type = savedInstanceState.getInt("offline_course_type", type);
        main = inflater.inflate(R.layout.load_refresh_list, null);
        initView();
        initData();
        return main;
    }

    public void initData() {
        // 初始化数据
        page = 1;
        count = 5;
        loaddata_first = true;
        // initData sets this back to true even when called from refresh, so the footer is hidden
        // after that response too.
        refreshFoot = true;
        if (type == 0)
            loadData();
        else if (type == 1)
            loadCollectData();
    }

    /**
     * 加载用户线下课数据
     */
    protected void loadData() {
        String url = "https://www.course-host.example/index.php?app=api&mod=User&act=getLineClassList" + Utils.getTokenString(mContext);
        url = url + "&page=" + page;
        url = url + "&count=" + count;
        Log.i("info", "我的线下课列表");
        // Turns the refresh indicator on; handler turns it off after every message.
        setRefresh(true);
        // The response is delivered to handler as a Message.
        NetDataHelper.getJSON_0(mContext, handler, url, false);
    }

    /**
     * 加载收藏线下课数据
     */
    protected void loadCollectData() {
        String url = "https://www.course-host.example/index.php?app=api&mod=User&act=getCollectLineClass" + Utils.getTokenString(mContext);
        url = url + "&page=" + page;
        url = url + "&count=" + count;
        Log.i("info", "我收藏的线下课列表");
        setRefresh(true);
        NetDataHelper.getJSON_0(mContext, handler, url, false);
    }

    private void jsonArrayToList(JSONArray data, ArrayList<OfflineCourse> list) {
        try {
            // Page fullness decides paging: with count 5, a page of 5 sets isLoadData true and a
            // page of 4 sets it false.
            if (data.length() >= count) {
                com.umeng.socialize.utils.Log.i("还有数据");
                isLoadData = true;
            } else {
                com.umeng.socialize.utils.Log.i("没有数据");
                isLoadData = false;
            }
            // list is seeded with the courses already held, so it ends with the old courses
            // followed by the new ones.
            for (int i = 0; i < listData.size(); i++)
                list.add(listData.get(i));
            for (int i = 0; i < data.length(); i++) {
                // An element that throws DataInvalidException is skipped and the rest still load;
                // a JSONException ends the whole loop at that element.
                try {
                    OfflineCourse course = new OfflineCourse(data.getJSONObject(i));
                    ListAddUtils.add(list, course);
                    ListAddUtils.add(listData, course);
                } catch (DataInvalidException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    protected void updateCouresesList(JSONArray array) {
        ArrayList<OfflineCourse> list = new ArrayList<>();
        if (array != null) {
            jsonArrayToList(array, list);
            // This is the only place that shows kc_wu for an empty merge; handler hides it at the
            // start of every message.
            if (list.size() == 0) {
                kc_wu.setVisibility(View.VISIBLE);
            }
        } else
            isLoadData = false;

        // The first response builds the adapter on listData itself; later ones pass it the merged
        // list and make that the new listData.
        if (loaddata_first) {
            adapter = new OfflineCourseListAdapter(mContext, listData);
            listview.setAdapter(adapter);
            // 设置滚动刷新
            listview.setOnRefreshListener(this);
            loaddata_first = false;
        } else {
            adapter.setData(list);
            listData = list;
            adapter.notifyDataSetChanged();
        }
        if (refreshFoot)
            listview.footerHiden();
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        setRefresh(false);

    }

    protected void initView() {
        setSwipeRefreshLayout(main);
        listData = new ArrayList<>();
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        listview = (LoadDataListView) main.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is taken from the list view, so header and footer rows are skipped.
                Object item = adapterView.getItemAtPosition(position);
                if (!(item instanceof OfflineCourse))
                    return;
                OfflineCourse courses = (OfflineCourse) item;
                Intent intent = new Intent(mContext, OffLineDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Only the course id is passed, as a string under OFFLINEID.
                bundle.putString("OFFLINEID", "" + courses.getCourse_id());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 下拉加载刷新
     */
    @Override
    protected void refresh() {
        // setHasData is called before reloading, reversing the setNoData that onLoadMore applies
        // when paging has run out.
        page = 1;
        refreshFoot = false;
        if (listview != null)
            listview.setHasData();
        initData();
    }

    /**
     * 上拉加载回调
     */
    @Override
    public void onLoadMore() {
        System.out.println("加载更多:  isLoadData = " + isLoadData + " refreshFoot== " + refreshFoot);
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
        } else {
            listview.setHasData();
            refreshFoot = true;
            // page advances before the request, and loadData or loadCollectData read it from the
            // field; for example, page 1 becomes 2.
            page++;
            if (type == 0)
                loadData();
            else if (type == 1)
                loadCollectData();
        }
    }

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hidden first, and each case decides whether to show it again.
            kc_wu.setVisibility(View.GONE);
            switch (msg.what) {
                case 274:
                    System.out.println("MyConfig.SUCCESS");
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray.length() == 0)
                        kc_wu.setVisibility(View.GONE);
                    // On the first response after initData, leftover courses are dropped so a
                    // refresh does not duplicate them in the merge.
                    if (loaddata_first) {
                        listData.clear();
                    }
                    updateCouresesList(jsonArray);
                    break;
                case 275:
                    System.out.println("MyConfig.ERROR");
                    // An error shows kc_wu but keeps whatever courses are already listed.
                    kc_wu.setVisibility(View.VISIBLE);
                    listview.footerHiden();
                    break;

                case 276:
                    System.out.println("MyConfig.EMPTY");
                    // An empty result on page 1 shows kc_wu; on later pages it only stops further
                    // paging.
                    if (page == 1)
                        kc_wu.setVisibility(View.VISIBLE);
                    listview.footerHiden();
                    listview.setNoData();
                    break;
            }
            // Runs after every case, so the indicator turned on by loadData or loadCollectData is
            // turned off whatever the response.
            setRefresh(false);
            listview.setVisibility(View.VISIBLE);

        }


    };

}

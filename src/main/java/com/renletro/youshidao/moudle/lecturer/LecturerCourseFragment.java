/*
 * Lists the courses of one lecturer with refresh and paged loading. onAttach takes the lecturer
 * from the host activity's "teacher" extra. onCreateView builds the views, resets paging state in
 * initData and requests page 1. RequestHandler passes code 274 arrays to updateCouresesList, which
 * appends them after the already loaded courses kept in the courses field. It hands the combined
 * list to a LecturerCourseAdapter that is created on the first reply and refilled afterwards.
 * onLoadMore advances page while the last page was full, and refresh restarts at page 1 with the
 * cache cleared.
 */
package com.renletro.youshidao.moudle.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LecturerCourseFragment extends MyFragment_v4 implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnRefreshListener {

    private static LecturerCourseFragment instance;
    private LoadDataListView listView;
    private LecturerCourseAdapter adapter;
    private boolean isFirstLoad = false;
    private TextView tv_wu;
    private boolean isLoadData;
    private int page;
    private int count;
    private RequestHandler handler;
    private boolean refreshFoot;
    private String basePath;
    private boolean loaddata_first;
    private LinearLayout prog_layout;
    private ArrayList<Courses> courses;
    private Lecturer data;
    private int id;

    public LecturerCourseFragment() {
    }

    /**
     * 创建新的对象
     *
     * @return LecturerCourseFragment
     */
    public static LecturerCourseFragment newInstance() {
        return new LecturerCourseFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The host activity must carry a Lecturer under "teacher", because the id is needed for
        // every request. Without it data is null and getId throws.
        data = (Lecturer) activity.getIntent().getSerializableExtra("teacher");
        id = data.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.lecture_course_list, null);
        setSwipeRefreshLayout(main);
        initView();
        initListener();
        initData();
        loadData();
        return main;
    }

    private void initListener() {
        listView.setScroolListener(new LoadDataListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                setSlide(enable);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tv_wu = (TextView) main.findViewById(R.id.tv_wu);
        LinearLayout fragment_place = (LinearLayout) main.findViewById(R.id.fragment_place);
        ChuYouApp.getInstance().setNetState(fragment_place);
        listView = (LoadDataListView) main.findViewById(R.id.listview);
        prog_layout = (LinearLayout) main.findViewById(R.id.prog_layout);
        listView.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        handler = new RequestHandler();
        isFirstLoad = false;
        page = 1;
        isLoadData = true;
        // The page size is eight courses per request. It is also the threshold jsonArrayToList
        // uses to decide whether another page may exist.
        count = 8;
        courses = new ArrayList<Courses>();
        // The token string is appended once here. loadData adds page, count and teacher_id to a
        // copy of this for every request.
        basePath = "https://www.school-site.example/index.php?app=api&mod=Teacher&act=teacherVideoList" + Utils.getTokenString(mContext);
        loaddata_first = true;
        refreshFoot = true;
    }

    /**
     * 获取网络数据
     */
    private void loadData() {
        String path = basePath;
        path += "&page=" + page;
        path += "&count=" + count;
        path += "&teacher_id=" + id;
        Log.i("讲师课程", "page=" + page + "&count=" + count + "&teacher_id=" + id);
        NetDataHelper.getJSONArray(mContext, handler, path);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Courses courses = (Courses) adapter.getItem(position);
        Intent intent = new Intent(mContext, CoursesDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", courses);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * isLoadData is set from the raw array length before parsing. With count 8, a reply of 8
     * elements allows another page and a reply of 5 stops paging, even if some elements fail to
     * parse. The result list receives every cached course first, then each newly parsed course.
     * Each new course is also cached, so the next page appends after it.
     */
    private void jsonArrayToList(JSONArray data, ArrayList<Courses> list) {
        if (data.length() >= count) {
            isLoadData = true;
        } else {
            isLoadData = false;
        }
        for (int i = 0; i < courses.size(); i++) {
            list.add(courses.get(i));
        }
        for (int i = 0; i < data.length(); i++) {
            // A course that fails JSON parsing or data validation is logged and skipped, which
            // leaves it out of both lists.
            try {
                Courses course = new Courses(data.getJSONObject(i));
                list.add(course);
                courses.add(course);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataInvalidException e) {
                e.printStackTrace();
            }
        }
    }


    /***
     * 更新界面 listView
     */
    private void updateCouresesList(JSONArray jsonArray) {
        // A null array means an empty reply. Paging stops and the list is rebuilt from the cached
        // courses only.
        ArrayList<Courses> list = new ArrayList<Courses>();
        if (jsonArray != null) {
            jsonArrayToList(jsonArray, list);
            tv_wu.setVisibility(View.GONE);
        } else {
            isLoadData = false;
            for (int i = 0; i < this.courses.size(); i++) {
                list.add(this.courses.get(i));
            }
        }

        // The adapter and refresh listener are set up once, on the first reply. Later replies
        // replace the adapter's list.
        if (!isFirstLoad) {
            adapter = new LecturerCourseAdapter(mContext, list);
            listView.setAdapter(adapter);
            listView.setOnRefreshListener(this);
            isFirstLoad = true;
        } else {
            adapter.setData(list);
        }
        // refreshFoot is false only for the reply that follows refresh(), so the footer is left
        // untouched that once. It is then reset to true for later pages.
        if (refreshFoot) {
            listView.footerHiden();
        }
        refreshFoot = true;
        listView.setIsRefreshable(false);
        listView.setVisibility(View.VISIBLE);
        prog_layout.setVisibility(View.GONE);
        setRefresh(false);
    }

    /**
     * 刷新当前界面
     */
    @Override
    protected void refresh() {
        System.out.println("refresh");
        // Restarting at page 1 with an emptied cache makes the next reply replace the shown
        // courses instead of extending them.
        page = 1;
        refreshFoot=false;
        courses.clear();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // When the last reply was short or empty, the list gets setNoData instead of a new
        // request.
        if (!isLoadData) {
            listView.footerHiden();
            listView.setNoData();
        } else {
            listView.setHasData();
            page++;
            loadData();
        }
    }


    public class RequestHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONArray data = (JSONArray) msg.obj;
                    updateCouresesList(data);
                    break;
                case 275:
                    // A failure without a message only calls setRefresh(false).
                    if (msg.obj == null) {
                        setRefresh(false);
                        return;
                    }
                    String error = msg.obj.toString();
                    // An error text of exactly "ok" ends paging.
                    if (error.equals("ok")) {
                        isLoadData = false;
                    }
                    // This rolls back the increment made by onLoadMore, so the failed page is
                    // requested again next time. Page 1 is not decremented.
                    if (page > 1) {
                        page--;
                    }
                    Utils.showToast(mContext, error);
                    listView.footerHiden();
                    setRefresh(false);
                    break;
                case 276:
                    tv_wu.setVisibility(View.VISIBLE);//显示空网页
                    updateCouresesList(null);
                    break;
            }
        }
    }
}

/*
 * Shows the courses of one category in a paged, single-column RecyclerView and opens a detail
 * screen when an item is tapped. initView takes the category from the arguments and loads page 1
 * with 10 items. Reaching the end of the list calls loadMore, and pull-to-refresh calls refresh;
 * both go through loadListData. NetDataHelper.getJSON_0 delivers each reply to ListMallHandler,
 * where LoadType decides whether the rows replace the list or are appended. page, LoadType and
 * hasData are shared between the request side and the handler, so the handler always sees the
 * LoadType of the latest request.
 */
package com.renletro.youshidao.moudle.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.LiveRecyclerAdapter;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.home.adapter.HomeCateCourseRecyclerAdapter;
import com.renletro.youshidao.moudle.more.mall.EndlessRecyclerOnScrollListener;
import com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.renletro.youshidao.moudle.more.mall.HeaderSpanSizeLookup;
import com.renletro.youshidao.moudle.more.mall.LoadingFooter;
import com.renletro.youshidao.moudle.more.mall.RecyclerViewStateUtils;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class HomeCateCourseListFragment extends MyFragment_v4 {

    private int page;// 页数
    private int count;// 每页几条数据
    /**
     * Set false when a reply brings fewer rows than count, or when a later page comes back empty;
     * while false, scrolling to the end shows the end footer instead of requesting.
     */
    private boolean hasData = true;

    private CommonCategory category;
    private int position;
    private TitleChangeListener listener;
    private RecyclerView mRecyclerView = null;
    private HomeCateCourseRecyclerAdapter mDataAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private TextView tv_wu;
    private String LoadType = "";
    private static final String LOAD_MORE = "load_more";
    private static final String LOAD_NEW = "load_new";
    /**
     * Makes the first successful reply clear listDatas; later replies do not clear it through this
     * flag.
     */
    private boolean isOne = true;

    /**
     * Collects every parsed course; the adapter itself is handed only each reply's new batch.
     */
    private ArrayList<Courses> listDatas = new ArrayList<Courses>();
    private Handler mHandler;

    private String cate_id = "";

    /**
     * HomeCourseFragment implements this to rename the tab at position and refresh its pager
     * adapter.
     */
    interface TitleChangeListener {
        public void change(String title, int position);
    }

    /**
     * Used when the framework recreates the fragment; the category then comes only from the
     * arguments, and position and listener keep their defaults.
     */
    public HomeCateCourseListFragment() {
    }

    /**
     * Arguments arrive through the constructor, and the ValidFragment lint check is suppressed for
     * that. A fragment recreated by the framework goes through a no-argument constructor instead,
     * so the category is also kept in the arguments Bundle.
     */
    @SuppressLint("ValidFragment")
    public HomeCateCourseListFragment(CommonCategory category, int position, TitleChangeListener listener) {
        this.category = category;
        this.position = position;
        this.listener = listener;
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.fragment_home_cate_courses_list, null);
        mHandler = new ListMallHandler();
        initView();
        return main;
    }

    private void initView() {
        setSwipeRefreshLayout(main);

        category = (CommonCategory) getArguments().getSerializable("category");
        // The cate_id taken here is sent with every later request, including those from loadMore
        // and refresh.
        cate_id = category.getId();

        page = 1;
        count = 10;
        tv_wu = main.findViewById(R.id.tv_wu);
        mRecyclerView = main.findViewById(R.id.list);
        mDataAdapter = new HomeCateCourseRecyclerAdapter(mContext);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);

        mDataAdapter.setOnItemClickListener(new LiveRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Courses listData = (Courses) mDataAdapter.getItem(position);
                Intent intent;
                // Type "1" opens CoursesDetailsActivity and any other value opens
                // ZhiBoDetailsActivity, with the Courses object passed as a Serializable under
                // "data".
                if (listData.getType().equals("1")) {//课程
                    intent = new Intent(mContext, CoursesDetailsActivity.class);
                } else {//直播
                    intent = new Intent(mContext, ZhiBoDetailsActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", listData);
                intent.putExtras(bundle);
                // With FLAG_ACTIVITY_CLEAR_TOP, if that activity already runs in the task, the
                // activities above it are closed and it receives this intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // One span makes the grid a single column; the span lookup is given the wrapper adapter
        // from getAdapter, so setAdapter must come first.
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), manager.getSpanCount()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        LoadType = LOAD_NEW;
        setRefresh(true);
        loadListData(page, count, cate_id);
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // A request is already in flight, so no second one is started for the same page.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@LoadMore", "the state is Loading, just wait..");
            } else {
                // hasData false means the last page was short or empty, so the end footer is shown
                // instead of a request.
                if (hasData) {
                    RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, count, LoadingFooter.State.Loading, null);
                    loadMore();
                } else {
                    RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, count, LoadingFooter.State.TheEnd, null);
                }
            }
        }
    };

    private void loadMore() {
        // The page number is advanced before the request and is rolled back only when the reply is
        // an error.
        page += 1;
        // The handler reads LoadType to append this page rather than replace the list.
        LoadType = LOAD_MORE;
        loadListData(page, count, cate_id);
    }

    @Override
    protected void refresh() {
        super.refresh();
        LoadType = LOAD_NEW;
        // Resetting page to 1 restarts paging, so a later loadMore asks for page 2.
        page = 1;
        loadListData(page, count, cate_id);
    }

    private void loadListData(int page, int count, String cate_id) {
        // cate_id, page and count are appended as query parameters after the string from
        // Utils.getTokenString.
        String url = "https://www.edu-app.example/index.php" + "?app=api&mod=Video&act=videoList" + Utils.getTokenString(mContext);
        url += "&cateId=" + cate_id;
        url += "&page=" + page;
        url += "&count=" + count;

        // The token string is removed before the URL is printed.
        System.out.println("info 课程列表 url: " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSON_0(mContext, mHandler, url, false);
    }

    private void addItems(ArrayList<Courses> datas) {
        mDataAdapter.addAll(datas);
    }

    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, whatever its code, ends the refresh indicator.
            setRefresh(false);
            switch (msg.what) {
                case 274: // 成功
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    updateLiveList((JSONArray) msg.obj);
                    break;
                case 276: // 无数据
                    System.out.println("返回结果 EMPTY");

                    // An empty first page empties the adapter and shows tv_wu; an empty later page
                    // only ends paging, and page stays on the number that came back empty.
                    if (LoadType.equals(LOAD_NEW)) {
                        System.out.println("加载更多");
                        listDatas.clear();
                        mDataAdapter.setDatas(listDatas);

                        tv_wu.setVisibility(View.VISIBLE);
                    } else {
                        System.out.println("重新加载数据" + listDatas.size());
                        tv_wu.setVisibility(View.GONE);
                        hasData = false;
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                    }
                    break;
                case 275: // 出错
                    System.out.println("返回结果 ERROR");
                    // Only a failed loadMore rolls page back, so the next scroll to the end asks
                    // for the same page again, which the Normal footer allows.
                    if (LoadType.equals(LOAD_MORE)) {
                        page -= 1;
                    }
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    break;
            }
        }
    }

    private void updateLiveList(JSONArray live_list_array) {
        if (isOne) {
            listDatas.clear();
            isOne = false;
        }

        try {
            ArrayList<Courses> liveLists_loadNew = new ArrayList<Courses>();
            // Example with count 10: a reply of 10 rows keeps hasData true and the next scroll
            // asks for another page; a reply of 7 rows sets it false and paging stops.
            if (live_list_array.length() >= count) {
                hasData = true;
            } else {
                hasData = false;
            }

            if (LoadType.equals(LOAD_NEW) && live_list_array.length() == 0) {
                tv_wu.setVisibility(View.VISIBLE);
            } else {
                tv_wu.setVisibility(View.GONE);
            }

            // If a row fails to parse, the exception ends the loop; rows parsed before it stay in
            // listDatas, and the adapter and footer are not updated for this reply.
            for (int i = 0; i < live_list_array.length(); i++) {
                Courses object = new Courses(live_list_array.getJSONObject(i));
                listDatas.add(object);
                liveLists_loadNew.add(object);
            }

            if (LoadType.equals(LOAD_MORE)) {
                System.out.println("加载更多");
                addItems(liveLists_loadNew);
            } else if (LoadType.equals(LOAD_NEW)) {
                System.out.println("重新加载数据" + listDatas.size() + liveLists_loadNew.size());

                // A new load replaces the adapter's rows with this batch alone.
                mDataAdapter.setDatas(liveLists_loadNew);
            }
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the result of one exam attempt: a header with the user's rank, photo, name, time and
 * score, followed by a paged ranking list of other users, plus buttons that open the full
 * explanation, the wrong-answer list or a retake. initData reads the attempt, paper and type ids
 * from the launching intent and requests page 1 of the ranking. ListMallHandler receives the
 * reply, fills the list through updateMallGoodsList and fills the header from the "now" object.
 * Pull-to-refresh and the footer share the page and LoadType fields, so the mode of each reply is
 * decided by the last call to loadFirst or loadMore.
 */
package com.renletro.youshidao.moudle.more.examination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.loading.LoadingView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.ExamRankUser;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.moudle.more.examination.adapter.ExamUserRankRecyclerAdapter;
import com.renletro.youshidao.moudle.more.examination.bean.MExamBean;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestResultActivity extends MBaseFragmentActivity
        implements SwipeItemClickListener, View.OnClickListener {
    private String exam_User_Id;    //用户考试ID
    private String exams_Paper_Id;  //试卷ID
    /**
     * Read from the "Exams_Type" extra, defaulting to 0; sent only with the retake request and
     * passed on to StartExaminationActivity as "type".
     */
    private int exam_type;

    private TextView all_explain;//全部解析
    private TextView wrong_explain;//错题解析
    private TextView test_time;//测试时长
    private TextView test_rank;//测试排名
    private TextView test_username;//用户姓名
    private ImageView test_userphoto;//用户头像
    private TextView test_score;//测试分数
    private TextView test_score_s;//测试分数，与score相同
    private TextView test_instro;
    private Button test_again;

    private SwipeRefreshLayout mRefreshLayout;//刷新布局
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;//存放排名列表的控件
    private ExamUserRankRecyclerAdapter adapter;//存放用户排名列表的适配器
    private ArrayList<ExamRankUser> listDatas;//存放用户排名列表的数据包
    /**
     * Receives ranking replies; it is created in initView, and loadListCouponData hands it to the
     * network helper.
     */
    private Handler listHandler;

    /**
     * Set to 20 in initView; a page shorter than this tells the footer that no more pages exist.
     */
    private int count;//每页显示的条目的个数
    private static final String LOAD_MORE = "load_more";
    private static final String LOAD_NEW = "load_new";
    /**
     * Stays empty until loadFirst or loadMore sets it; updateMallGoodsList applies a reply only
     * when it matches one of the two constants.
     */
    private String LoadType = "";// 2种状态，加载更多 和 加载最新

    /**
     * Pull-to-refresh always restarts from page 1, so the reply replaces the whole list.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadFirst();
        }
    };

    /**
     * Fetches the next page when the recycler view asks for more rows.
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    @Override
    protected void initView() {
        initCenterTitleToolbar(this, true, getActivityName());

        listDatas = new ArrayList<>();
        listHandler = new ListMallHandler();
        count = 20;

        all_explain = (TextView) findViewById(R.id.all_explain);
        wrong_explain = (TextView) findViewById(R.id.wrong_explain);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setSwipeItemClickListener(this);  // 添加点击监听器。
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 列表与Item的对齐方式。
        mSwipeMenuRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.e5)));// 添加分割线。
        // 添加Header。
        View headerView = getLayoutInflater().inflate(R.layout.activity_test_result_header, mSwipeMenuRecyclerView, false);
        // The header is inflated against the recycler view and added as its header, so the user's
        // own result scrolls with the ranking; its views are looked up on headerView rather than
        // on the activity.
        test_score_s = (TextView) headerView.findViewById(R.id.test_score_s);
        test_time = (TextView) headerView.findViewById(R.id.test_time);
        test_rank = (TextView) headerView.findViewById(R.id.test_rank);
        test_username = (TextView) headerView.findViewById(R.id.test_username);
        test_userphoto = (ImageView) headerView.findViewById(R.id.test_userphoto);
        test_score = (TextView) headerView.findViewById(R.id.test_score);
        test_instro = (TextView) headerView.findViewById(R.id.test_instro);
        test_again = (Button) headerView.findViewById(R.id.test_again);
        mSwipeMenuRecyclerView.addHeaderView(headerView);
        // 添加Footer，加载更多。
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(this);
        // One view serves as both footer and load-more view, so the load-state callbacks in
        // DefineLoadMoreView change the footer the user sees.
        mSwipeMenuRecyclerView.addFooterView(loadMoreView);
        mSwipeMenuRecyclerView.setLoadMoreView(loadMoreView);
        mSwipeMenuRecyclerView.setLoadMoreListener(mLoadMoreListener);

        adapter = new ExamUserRankRecyclerAdapter(this);
        mSwipeMenuRecyclerView.setAdapter(adapter);
    }


    @Override
    protected String getActivityName() {
        return "考试结果";
    }

    @Override
    protected void initListener() {
        // Requires initView to have run first, since these views are assigned there.
        all_explain.setOnClickListener(this);
        wrong_explain.setOnClickListener(this);
        test_again.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra leaves the id null, and string concatenation then puts the text "null"
        // into the request URLs.
        exam_User_Id = getIntent().getStringExtra("Exam_User_Id");
        exams_Paper_Id = getIntent().getStringExtra("Exams_Paper_Id");
        exam_type = getIntent().getIntExtra("Exams_Type", 0);
        // The first ranking request comes after the ids are read, because its URL includes
        // exam_User_Id.
        loadFirst();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_result_main;
    }

    @Override
    public void onItemClick(View itemView, int position) {
    }

    /**
     * 点击事件的监听类
     */
    @Override
    public void onClick(View v) {
        // Each button maps to a request mode of getPagerInfo: 1 for the full explanation, 2 for
        // wrong answers, 3 for a retake.
        switch (v.getId()) {
            case R.id.all_explain:
                getPagerInfo(1);
                break;
            case R.id.wrong_explain:
                getPagerInfo(2);
                break;
            case R.id.test_again:
                getPagerInfo(3);
                break;
        }
    }

    // 274：成功，275：出错，276：返回为空
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Success opens StartExaminationActivity with the returned paper wrapped in MExamBean
            // and isTest false; error and empty replies only show the message as a toast. Every
            // message, unknown codes included, ends by dismissing the dialog that getPagerInfo
            // showed.
            switch (msg.what) {
                case 275:
                    if (msg.obj != null) ToastUtils.show(mContext, msg.obj.toString());
                    break;
                case 274:
                    if (mContext != null) {
                        Intent intent = new Intent(mContext, StartExaminationActivity.class);
                        intent.putExtra("data", new MExamBean((JSONObject) msg.obj));
                        intent.putExtra("type", exam_type);
                        intent.putExtra("isTest", false);
                        startActivity(intent);
                    }
                    break;
                case 276:
                    if (msg.obj != null) ToastUtils.show(mContext, msg.obj.toString());
                    break;
            }
            dimissProgressDialog();
        }

    };

    /**
     * Same as handler, except that the exam screen opens with isTest true; only the retake request
     * uses it.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 275:
                    if (msg.obj != null) ToastUtils.show(mContext, msg.obj.toString());
                    break;
                case 274:
                    if (mContext != null) {
                        Intent intent1 = new Intent(mContext, StartExaminationActivity.class);
                        intent1.putExtra("data", new MExamBean((JSONObject) msg.obj));
                        intent1.putExtra("type", exam_type);
                        intent1.putExtra("isTest", true);
                        startActivity(intent1);
                    }
                    break;
                case 276:
                    if (msg.obj != null) ToastUtils.show(mContext, msg.obj.toString());
                    break;
            }
            dimissProgressDialog();
        }

    };

    /**
     * num picks the endpoint: 1 and 2 query by the attempt id, and 3 queries the paper by exam
     * type; all three append paper_id. The reply goes to handler2 for a retake and to handler
     * otherwise, and that choice sets the isTest flag. The progress dialog cannot be cancelled and
     * is closed by whichever handler gets the reply.
     */
    public void getPagerInfo(int num) {
        showProgressDialog("获取试题中", false);

        String url = "";
        if (num == 1) {
            // 全部解析
            url = "https://api.example/index.php?app=api&mod=Exams&act=getExamsResult"
                    + Utils.getTokenString(this);
            url += "&exams_users_id=" + exam_User_Id;
        } else if (num == 2){
            // 错题本
            url = "https://api.example/index.php?app=api&mod=Exams&act=showWrongList"
                    + Utils.getTokenString(this);
            url += "&exams_users_id=" + exam_User_Id;
        } else if (num == 3) {
            // 重做试题
            url = "https://api.example/index.php?app=api&mod=Exams&act=getPaperInfo"
                    + Utils.getTokenString(this);
            url += "&exams_type=" + exam_type;
        }
        url += "&paper_id=" + exams_Paper_Id;
        Log.i("info", "获取考试结果 : type=" + num + ", exams_users_id=" + exam_User_Id
                + ", paper_id=" + exams_Paper_Id);
        if (num == 3) {
            NetDataHelper.getJSONObject_C1(this, handler2, url);
        } else {
            NetDataHelper.getJSONObject_C1(this, handler, url);
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {// 加载更多
        // Advanced before the request, so the URL asks for the next page; a refresh sets it back
        // to 1.
        page++;
        LoadType = LOAD_MORE;
        loadListCouponData();
    }

    /**
     * 加载最新
     */
    private void loadFirst() {// 加载最新
        // Resetting page to 1 together with LOAD_NEW makes the reply replace listDatas instead of
        // appending to it.
        page = 1;
        LoadType = LOAD_NEW;
        loadListCouponData();
    }

    /**
     * Shared by loadFirst and loadMore; it starts at 1.
     */
    private int page = 1;  //排名列表的页数
    /**
     * 加载 排名数据
     */
    private void loadListCouponData() {
        String url = "https://api.example/index.php?app=api&mod=Exams&act=getExamsRank" + Utils.getTokenString(mContext);
        url += "&exams_users_id=" + exam_User_Id;
        url += "&page=" + page;
        url += "&count=" + count;

        System.out.println("获取 记录  exams_users_id: " + exam_User_Id + ", page: " + page + ", count: " + count);
        // Each call asks for count rows of the current page of the ranking for this attempt, and
        // the reply is delivered to listHandler.
        NetDataHelper.getJSON_1(mContext, listHandler, url, false);
    }

    /**
     * 更新排名列表
     */
    private void updateMallGoodsList(JSONArray listArray) {
        try {
            // The whole array is parsed before anything else happens, so one bad entry throws
            // before listDatas or the adapter is touched, and the user only sees a toast.
            ArrayList<ExamRankUser> lists = new ArrayList<>();
            //解析用户列表
            for (int i = 0; i < listArray.length(); i++) {
                ExamRankUser list = new ExamRankUser(listArray.getJSONObject(i));
                lists.add(list);
            }

            // When appending, the inserted range starts at the old size. For example, 20 existing
            // rows plus 20 new ones gives a size of 40, so rows 20 to 39 are announced. hasMore is
            // true only when the page was full: 20 rows out of a count of 20 keeps loading
            // enabled, while 7 rows ends it.
            if (LoadType.equals(LOAD_MORE)) {// 加载更多
                System.out.println("加载更多");
                listDatas.addAll(lists);
                adapter.notifyItemRangeInserted(listDatas.size() - lists.size(), lists.size());
                // An empty page reports dataEmpty as true, and with hasMore false the footer says
                // there is no data.
                mSwipeMenuRecyclerView.loadMoreFinish(listArray.length() == 0, listArray.length() >= count ? true : false);
            } else if (LoadType.equals(LOAD_NEW)) {// 刷新数据
                System.out.println("刷新数据" + listDatas.size() + lists.size());
                // A refresh replaces the list reference with the newly parsed list, passes it to
                // the adapter's list-taking notifyDataSetChanged, and then stops the refresh
                // spinner.
                listDatas.clear();
                listDatas = (lists);
                adapter.notifyDataSetChanged(listDatas);
                mRefreshLayout.setRefreshing(false);
                mSwipeMenuRecyclerView.loadMoreFinish(listArray.length() == 0, listArray.length() >= count ? true : false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(mContext, "数据解析失败");
        } catch (DataInvalidException e) {
            e.printStackTrace();
            ToastUtils.show(mContext, "数据解析失败");
        }
    }

    /**
     * Handles ranking replies by code (274 success, 275 error, 276 empty); on success it fills
     * both the list and the header.
     */
    public class ListMallHandler extends Handler { //加载用户测试排名列表

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    try {
                        System.out.println("返回结果" + " SUCCESS" + msg.obj.toString());

                        JSONObject object = (JSONObject) msg.obj;
                        // The reply must contain a "list" array and a "now" object, and a missing
                        // key throws JSONException. If only "now" is missing, the list still
                        // updates but the header stays unchanged.
                        JSONArray array = object.getJSONArray("list");
                        //更新用户排名列表
                        updateMallGoodsList(array);
                        //设置显示当前登录用户的个人信息
                        ExamRankUser now = new ExamRankUser(object.getJSONObject("now"));

                        test_rank.setText(now.getRank_nomber());
                        ImageLoaderUtils.displayImage(test_userphoto, now.getUserface());
                        test_username.setText(now.getUsername());

                        String time = "";
                        // Seconds are shown with hours only from 3600 up: 3725 gives 1:2′5″, 125
                        // gives 2′5″ and 45 gives 45″. Minutes and seconds are not zero-padded.
                        int tempTime = now.getAnser_time();
                        int h;
                        int m;
                        int s;
                        if (tempTime >= 3600) {
                            h = tempTime / 3600;
                            m = (tempTime % 3600) / 60;
                            s = tempTime % 60;
                            time = h+ ":"+m +"′"+s+ "″";

                        } else if (tempTime < 3600 && tempTime >= 60) {
                            m = tempTime / 60;
                            s = tempTime % 60;
                            time = m+ "′"+s+ "″";
                        } else if (tempTime < 60) {
                            time = tempTime + "″";
                        }

                        test_time.setText(time+"");
                        test_score_s.setText(now.getScore());
                        test_score.setText(now.getScore());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show(mContext, "数据解析失败");
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                        ToastUtils.show(mContext, "数据解析失败");
                    }
                    break;

                case 275:
                    System.out.println("返回结果" + " ERROR");
                    if (msg.obj != null) {
                        // Error code 0 and the server's text go to the footer through onLoadError;
                        // a network hint is used when there is no text.
                        mSwipeMenuRecyclerView.loadMoreError(0, msg.obj.toString());
                    } else {
                        mSwipeMenuRecyclerView.loadMoreError(0, "请检测网络！");
                    }
                    break;

                case 276:
                    // An empty reply marks loading as finished with no more data, so the footer
                    // shows that there is no more data.
                    mSwipeMenuRecyclerView.loadMoreFinish(false, false);
                    System.out.println("返回结果" + " EMPTY");
                    break;
            }
            // Runs for every code, so the refresh spinner stops even when the request failed or
            // came back empty.
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 底部加载更多
     */
    static final class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {

        /**
         * 菊花。
         */
        private LoadingView mLoadingView;
        /**
         * 显示文字。
         */
        private TextView mTvMessage;

        /**
         * 加载更多的监听。
         */
        private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;

        /**
         * Starts hidden (GONE) until the recycler view reports a load state. The minimum height is
         * 60dp converted to pixels: at density 2.0 this is 120.5, which the cast truncates to 120.
         */
        public DefineLoadMoreView(Context context) {
            super(context);
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.setGravity(Gravity.CENTER);
            this.setVisibility(GONE);

            DisplayMetrics display = getResources().getDisplayMetrics();
            int minHeight = (int) (display.density * 60 + 0.5);
            this.setMinimumHeight(minHeight);

            LayoutInflater.from(context).inflate(R.layout.layout_fotter_loadmore, this);

            mLoadingView = (LoadingView) findViewById(R.id.loading_view);
            mTvMessage = (TextView) findViewById(R.id.tv_message);

            int color1 = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            int color2 = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
            int color3 = ContextCompat.getColor(getContext(), R.color.colorAccent);
            mLoadingView.setCircleColors(color1, color2, color3);

            // Tapping anywhere on the footer starts loading through the listener saved in
            // onWaitToLoadMore.
            setOnClickListener(this);
        }

        @Override
        public void onLoading() {
            System.out.println("onLoading()");
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(VISIBLE);
            mTvMessage.setVisibility(VISIBLE);
            mTvMessage.setText("正在努力加载，请稍后");
        }

        @Override
        public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
            System.out.println("onLoadFinish()");

            // While more pages exist the footer turns INVISIBLE, which keeps its space. Otherwise
            // it shows a text chosen by dataEmpty: no data at all, or no more data.
            if (!hasMore) {
                setVisibility(VISIBLE);
                if (dataEmpty) {
                    mLoadingView.setVisibility(GONE);
                    mTvMessage.setVisibility(VISIBLE);
                    mTvMessage.setText("暂时没有数据");
                } else {
                    mLoadingView.setVisibility(GONE);
                    mTvMessage.setVisibility(VISIBLE);
                    mTvMessage.setText("没有更多数据啦");
                }
            } else {
                setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
            System.out.println("onWaitToLoadMore()");

            // Saves the listener supplied by the recycler view, which onClick later calls, and
            // asks the user to tap to load more.
            this.mLoadMoreListener = loadMoreListener;

            setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
            mTvMessage.setVisibility(VISIBLE);
            mTvMessage.setText("点我加载更多");
        }

        @Override
        public void onLoadError(int errorCode, String errorMessage) {
            System.out.println("onLoadError()");

            // errorCode is not used; only the message is shown.
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
            mTvMessage.setVisibility(VISIBLE);
            mTvMessage.setText(errorMessage);
        }

        @Override
        public void onClick(View v) {
            // Before the first onWaitToLoadMore call no listener is stored, so taps do nothing.
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
    }

}

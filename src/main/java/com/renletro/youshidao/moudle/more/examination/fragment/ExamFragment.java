/*
 * Shows one list of exam entries for a given list type, fetching it page by page from the server
 * and letting the user swipe a row to cancel an enrolment, delete a record or retrain wrong
 * answers. The type passed to the constructor is kept in the arguments and read back in
 * onCreateView, and it picks the adapter, the swipe menu items, the request action and which
 * screen a row tap opens. Each request goes through NetDataHelper with a Handler that switches on
 * the message code, and ListMallHandler feeds updateMallGoodsList, which appends or replaces rows
 * depending on LoadType. Delete and cancel store the row position first, then act on it once the
 * confirmed request answers. A footer view shows the loading, end-of-list and error states.
 */
package com.renletro.youshidao.moudle.more.examination.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.loading.LoadingView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Exam;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.moudle.more.examination.activity.StartExaminationActivity;
import com.renletro.youshidao.moudle.more.examination.activity.TestResultActivity;
import com.renletro.youshidao.moudle.more.examination.adapter.ExamRecyclerAdapter;
import com.renletro.youshidao.moudle.more.examination.adapter.ExamTestRecyclerAdapter;
import com.renletro.youshidao.moudle.more.examination.bean.MExamBean;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.YesOrNoDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is silenced because of the constructor that takes a type; that constructor also
 * copies the type into the arguments, so a fragment re-created through the empty constructor still
 * gets it back in onCreateView.
 */
@SuppressLint("ValidFragment")
public class ExamFragment extends MyFragment_v4 {

    /**
     * LOAD_MORE and LOAD_NEW are the two values LoadType takes; the list reply handler reads
     * LoadType to decide between appending a page and replacing the list.
     */
    private static final String LOAD_MORE = "load_more";
    private static final String LOAD_NEW = "load_new";
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    /**
     * Page size, set to 10 in onCreateView; it is sent as the count parameter and compared with
     * the reply length to decide whether more pages may exist.
     */
    private int count;
    private ArrayList<Exam> listDatas;
    private Handler listHandler;
    /**
     * Starts empty, and while it matches neither tag, updateMallGoodsList parses the reply but
     * changes nothing; loadFirst sets it before the first request.
     */
    private String LoadType = "";
    private RecyclerView.Adapter adapter;
    /**
     * Builds each row's right-hand menu. Type 4 gets only the cancel-enrolment item; the other
     * types get delete at menu position 0, and type 3 also gets wrong-answer retraining at
     * position 1, which are the positions menuItemClickListener switches on.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {//创建侧滑菜单创建者
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            //设置菜单宽度和高度
            int width = getResources().getDimensionPixelSize(R.dimen.swip_item_height);
            SwipeMenuItem deleteItem;
            SwipeMenuItem reWrong;
            if (type == 4) {//试题报名
                deleteItem = new SwipeMenuItem(mContext)
                        .setBackgroundColor(getActivity().getResources().getColor(R.color.exam_delde_ba_color))
                        .setText("取消报名")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)/*滑动条宽度*/
                        .setHeight(width)/*滑动条高度*/;
                swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
            } else {//考试记录
                deleteItem = new SwipeMenuItem(mContext)
                        .setBackgroundColor(getActivity().getResources().getColor(R.color.exam_delde_ba_color))
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)/*滑动条宽度*/
                        .setHeight(width)/*滑动条高度*/;
                swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。

                // The retraining item exists only for type 3, so the position 1 branch in
                // menuItemClickListener is reachable only in that list.
                if (type == 3) {
                    //创建错题重练菜单
                    reWrong = new SwipeMenuItem(mContext)
                            .setBackgroundColor(getActivity().getResources().getColor(R.color.exam_re))
                            .setText("错题重练")
                            .setTextColor(Color.WHITE)
                            .setWidth(width)/*滑动条宽度*/
                            .setHeight(width)/*滑动条高度*/;
                    swipeRightMenu.addMenuItem(reWrong);// 在Item右侧添加一个菜单。
                }

            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler applyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:// 成功
                    refresh();
                    break;
                case 276:// 空数据
                case 275:// 出错
                default:
                    // The error and empty replies may carry no message, so a toast is shown only
                    // when one is attached.
                    if (msg.obj != null)
                        ToastUtils.show(mContext, msg.obj.toString());
                    break;
            }
            dimissProgressDialog();
        }

    };

    /**
     * Created on first use and then reused; each showYesOrNoDialog call overwrites its message and
     * both buttons before building a new dialog.
     */
    YesOrNoDialog.Builder yesOrNoDialog;

    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            // position is the index of the tapped menu item (0 for delete or cancel, 1 for
            // retraining), while menuPosition is the row's index in the adapter.
            int position = menuBridge.getPosition();// 菜单的Position。
            int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
            int menuPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            menuBridge.getPosition();

            // The cast has to match the adapter class chosen for the same type in onCreateView, or
            // it throws ClassCastException.
            final Exam exam = (Exam) (type == 4 ? ((ExamTestRecyclerAdapter) adapter).getItem(menuPosition) : ((ExamRecyclerAdapter) adapter).getItem(menuPosition));
            if (position == 0) {
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    // Saved before the dialog appears because dhandler reads it when the delete
                    // reply arrives; if the user presses cancel, the value stays set but no
                    // request is sent.
                    removePosition = menuPosition;
                    showYesOrNoDialog(type == 4 ? "你确定要取消报名吗？" : "你确定要删除该记录吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (type == 4) {
                                // Cancelling an enrolment is keyed by the paper id, whereas
                                // deleting a record is keyed by the user's exam record id.
                                applyOrUnapply(exam.getExams_paper_id() + "");// 取消报名
                            } else {
                                deleteExamRecord(exam.getExams_users_id());// 删除记录
                            }
                        }
                    }, null);
                }
            } else if (position == 1) {
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    showYesOrNoDialog("你确定要重练此考试错题吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startReExam(exam);
                        }
                    }, null);
                }
            }
        }
    };

    /**
     * Stays at -1 until a delete or cancel item is chosen, and only dhandler reads it.
     */
    private int removePosition = -1;

    /**
     * Receives the delete reply. On success the stored index is removed from listDatas and the
     * same index goes to notifyItemRemoved, so the row disappears with an animation without a
     * reload.
     */
    private Handler dhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    listDatas.remove(removePosition);
                    adapter.notifyItemRemoved(removePosition);
                    break;
                case 276:
                case 275:
                default:
                    if (msg.obj != null)
                        ToastUtils.show(mContext, msg.obj.toString());
                    break;
            }
            dimissProgressDialog();
        }
    };

    /**
     * Receives the retraining reply. On success it wraps the JSON in an MExamBean and opens the
     * exam screen with the list type and the wrong-answer record id taken from that bean; the
     * mContext check skips this when the fragment is no longer attached.
     */
    private Handler startReHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    if (mContext != null) {
                        MExamBean mexambean = new MExamBean((JSONObject) msg.obj);
                        startActivity(new Intent(mContext, StartExaminationActivity.class).putExtra("data", mexambean).putExtra("type", type).putExtra("wrong_exams_user_id", mexambean.getWrong_exams_users_id()));
                    }
                    break;
                case 276:
                case 275:
                default:
                    if (msg.obj != null)
                        ToastUtils.show(mContext, msg.obj.toString());
                    break;
            }
            dimissProgressDialog();
        }
    };

    /**
     * Called by the recycler view when it wants the next page, and also by the footer when it is
     * clicked.
     */
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    /**
     * One-based page number; loadFirst resets it to 1 and loadMore increments it before each
     * request.
     */
    private int page = 1;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public ExamFragment() {
    }

    public ExamFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * The values this class checks are 1, 3 and 4, and any other value takes the same paths as 1
     * except where 1 is tested directly.
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments rather than relying on the field, so the value survives the
        // fragment being re-created by the system.
        type = getArguments().getInt("type");
        main = inflater.inflate(R.layout.fragment_exam_new, null);
        listHandler = new ListMallHandler();
        count = 10;
        listDatas = new ArrayList<Exam>();

        setSwipeRefreshLayout(main);
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) main.findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));// 布局管理器。
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        mSwipeMenuRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.e5)));// 添加分割线。

        // 设置Item点击监听。
        mSwipeMenuRecyclerView.setSwipeItemClickListener(mItemClickListener);
        // 设置菜单创建器。
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        //添加Footer自定义加载，默认系统自带
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(getActivity());
        // The footer has to be both added as a footer and registered as the load-more view, so
        // that it is shown and also receives the onLoading, onLoadFinish and onLoadError
        // callbacks.
        mSwipeMenuRecyclerView.addFooterView(loadMoreView);// 添加为Footer。
        mSwipeMenuRecyclerView.setLoadMoreView(loadMoreView);// 设置LoadMoreView更新监听。
        mSwipeMenuRecyclerView.setLoadMoreListener(mLoadMoreListener);// 加载更多的监听。
        mSwipeMenuRecyclerView.smoothOpenRightMenu(0); // 侧滑菜单打开动画。
        // Type 4 uses a separate adapter; every later cast of adapter depends on this same test.
        if (type == 4) {
            adapter = new ExamTestRecyclerAdapter(getActivity(), type);
        } else {
            adapter = new ExamRecyclerAdapter(getActivity(), type);
        }
        mSwipeMenuRecyclerView.setAdapter(adapter);// 设置适配器。

        // Starts the first page request; rows appear only once ListMallHandler receives the reply.
        loadFirst();
        return main;
    }

    /*取消报名*/
    public void applyOrUnapply(String paper_id) {
        // Opened before the request so that applyHandler can dismiss it whatever the outcome.
        showProgressDialog("取消报名中...", false);
        final String url = "https://www.school.example/index.php?" +
                "app=api&mod=Exams&act=enrollExams" + Utils.getTokenString(mContext)
                + "&paper_id=" + paper_id
                + "&type=2";
        // The token string is cut out of the URL before logging, so the log line has no
        // credentials.
        Log.i("info", "applyOrUnapply = " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSON_1(mContext, applyHandler, url, false);
    }

    /**
     * 确定取消对话框
     *
     * @param message
     * @param left
     * @param right
     */
    private void showYesOrNoDialog(String message, DialogInterface.OnClickListener left, DialogInterface.OnClickListener right) {
        // A null listener falls back to one that only dismisses the dialog, so both buttons always
        // close it.
        if (yesOrNoDialog == null)
            yesOrNoDialog = new YesOrNoDialog.Builder(mContext);
        yesOrNoDialog.setMessage(message);
        yesOrNoDialog.setPositiveButton("确定", left != null ? left : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        yesOrNoDialog.setNegativeButton("取消", right != null ? right : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        yesOrNoDialog.create().show();
    }

    /*删除考试记录*/
    public void deleteExamRecord(String exam_User_Id) {
        // Shows a progress dialog that dhandler closes, then sends the record id to the delete
        // action.
        showProgressDialog("删除记录中...", false);
        String url = "https://www.school.example/index.php?" + "app=api&mod=Exams&act=deleteExamsLog" + Utils.getTokenString(getActivity())
                + "&exams_users_id=" + exam_User_Id;
        Log.i("info", "获取考试结果 : " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSONObject_C1(mContext, dhandler, url);
    }

    /*考试重练*/
    public void startReExam(Exam exam) {
        showProgressDialog("试题准备中...", false);
        // The paper id here comes from the nested paper info, not from the exam's own paper id
        // field used when cancelling an enrolment.
        String url = "https://www.school.example/index.php?" + "app=api&mod=Exams&act=wrongExams" + Utils.getTokenString(getActivity())
                + "&exams_users_id=" + exam.getExams_users_id()
                + "&paper_id=" + exam.getPaper_info().getExams_paper_id();
        Log.i("info", "获取试题 : " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSONObject_C1(mContext, startReHandler, url);
    }

    /*获取试卷信息*/
    public void getPagerInfo(String paper_id, String exams_users_id) {
        // Unlike the other requests, no progress dialog is shown here, and handler does not
        // dismiss one.
        String url = "https://www.school.example/index.php?" + "app=api&mod=Exams&act=getPaperInfo"
                + Utils.getTokenString(mContext) + "&paper_id=" + paper_id + "&exams_type=1&exams_users_id=" + exams_users_id;
        Log.i("info", "获取试卷 : " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSONObject_C1(getActivity(), handler, url);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    if (mContext != null)
                        startActivity(new Intent(mContext, StartExaminationActivity.class)
                                .putExtra("data", new MExamBean((JSONObject) msg.obj)).putExtra("type", type));
                    break;
                case 276:
                case 275:
                default:
                    if (msg.obj != null)
                        ToastUtils.show(mContext, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void refresh() {
        super.refresh();
        loadFirst();
    }


    /*加载更多*/
    private void loadMore() {
        page++;
        LoadType = LOAD_MORE;
        loadListCouponData();
    }

    /* 第一次加载数据 */
    private void loadFirst() {
        page = 1;
        LoadType = LOAD_NEW;
        loadListCouponData();
    }

    /*加载列表数据*/
    private void loadListCouponData() {
        // Type 4 asks the enrolment action and every other type asks the exam log action, but
        // log_type is sent as the type in both cases; for example the second page of type 1 ends
        // with log_type=1&page=2&count=10.
        String url = null;
        if (type == 4) {//试题报名(已报名)
            url = "https://www.school.example/index.php?" + "app=api&mod=Exams&act=getExamsEnroll" + Utils.getTokenString(mContext);
        } else {
            url = "https://www.school.example/index.php?" + "app=api&mod=Exams&act=examsLog" + Utils.getTokenString(mContext);
        }
        url += "&log_type=" + type;
        url += "&page=" + page;
        url += "&count=" + count;
        System.out.println("获取 记录  url: " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSON_1(mContext, listHandler, url, false);

    }

    /*更新列表数据*/
    private void updateMallGoodsList(JSONArray listArray) {
        ArrayList<Exam> lists = new ArrayList<Exam>();
        try {
            for (int i = 0; i < listArray.length(); i++) {
                Exam exam = new Exam(listArray.getJSONObject(i));
                lists.add(exam);
            }
            boolean hasMore = false;
            if (LoadType.equals(LOAD_MORE)) {
                System.out.println("加载更多");
                listDatas.addAll(lists);
                // The inserted range starts at the old size: with 10 rows shown and 7 new ones,
                // listDatas reaches 17 and the range is from 10 with length 7.
                adapter.notifyItemRangeInserted(listDatas.size() - lists.size(), lists.size());
                mSwipeMenuRecyclerView.loadMoreFinish(listArray.length() == 0, listArray.length() >= count ? true : hasMore);
            } else if (LoadType.equals(LOAD_NEW)) {
                System.out.println("刷新数据" + listDatas.size() + lists.size());
                // The old list is emptied and then replaced by the new page's list, which is what
                // the adapter receives.
                listDatas.clear();
                listDatas = lists;
                if (type == 4) {
                    ((ExamTestRecyclerAdapter) adapter).notifyDataSetChanged(listDatas);
                } else {
                    ((ExamRecyclerAdapter) adapter).notifyDataSetChanged(listDatas);
                }
                setRefresh(false);
                mSwipeMenuRecyclerView.loadMoreFinish(listArray.length() == 0, listArray.length() >= count ? true : hasMore);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }
    }

    //列表数据处理
    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    JSONArray array = (JSONArray) msg.obj;
                    updateMallGoodsList(array);
                    break;
                // On an empty later page the footer is told the page was not empty and there is
                // nothing more, so it shows the no-more-data text.
                case 276:
                    if (LoadType.equals(LOAD_NEW)) // an empty first page (e.g. the last enrolment cancelled) empties the list
                        updateMallGoodsList(new JSONArray());
                    else
                        mSwipeMenuRecyclerView.loadMoreFinish(false, false);
                    System.out.println("返回结果 EMPTY");
                    break;
                // For a failed later page the footer shows a fixed no-more-data text whatever
                // message came back, for a failed first load it shows the server message, and with
                // no message at all it asks the user to check the network.
                case 275:
                    System.out.println("返回结果 ERROR");
                    setRefresh(false);
                    if (msg.obj != null) {
                        if (LoadType.equals(LOAD_MORE)) {
                            mSwipeMenuRecyclerView.loadMoreError(0, "没有更多数据了！");
                        } else if (LoadType.equals(LOAD_NEW)) {
                            mSwipeMenuRecyclerView.loadMoreError(0, msg.obj.toString());
                        }
                    } else
                        mSwipeMenuRecyclerView.loadMoreError(0, "请检测网络！");
                    break;
            }
        }
    }

    /**
     * A type 1 row whose progress is under 100 fetches the paper so the exam can be resumed;
     * otherwise a row with status 1 in any list but type 3 opens its results. Any other tap does
     * nothing.
     */
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            Exam exam = (Exam) (type == 4 ? ((ExamTestRecyclerAdapter) adapter).getItem(position) : ((ExamRecyclerAdapter) adapter).getItem(position));
            if (exam.getProgress() < 100 && type == 1) {
                getPagerInfo(exam.getExams_paper_id() + "", exam.getExams_users_id());
            } else if (type != 3 && exam.getStatus() == 1) {//错题集没有考试结果  考试完毕才有
                getActivity().startActivity(new Intent(mContext, TestResultActivity.class)
                        .putExtra("Exam_User_Id", exam.getExams_users_id()).putExtra("Exams_Paper_Id", exam.getExams_paper_id() + "").putExtra("Exams_Type", type));
            }
        }
    };

    /**
     * The list footer, switching between a spinner, status text and a tap-to-load prompt as the
     * recycler view reports load states.
     */
    final static class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {
        private LoadingView mLoadingView;
        private TextView mTvMessage;

        private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;

        public DefineLoadMoreView(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.CENTER);
            // Hidden until the first load callback arrives, so an empty list shows no footer.
            setVisibility(GONE);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Converts 60 dp to pixels and rounds to nearest: at density 3.0 this gives 180.5,
            // which is truncated to 180.
            int height = (int) (60 * dm.density + 0.5);
            setMinimumHeight(height);

            inflate(context, R.layout.layout_fotter_loadmore, this);
            mLoadingView = (LoadingView) findViewById(R.id.loading_view);
            mTvMessage = (TextView) findViewById(R.id.tv_message);
            int color1 = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            int color2 = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
            int color3 = ContextCompat.getColor(getContext(), R.color.colorAccent);
            mLoadingView.setCircleColors(color1, color2, color3);
            // The whole footer is clickable, but a click does something only after
            // onWaitToLoadMore has stored a listener.
            setOnClickListener(this);
        }

        /**
         * 正在开启线程加载网络数据了
         */
        @Override
        public void onLoading() {
            System.out.println("onLoading()");
            setVisibility(VISIBLE);

            mLoadingView.setVisibility(VISIBLE);
            mTvMessage.setVisibility(VISIBLE);
            mTvMessage.setText("正在努力加载，请稍后");
        }

        /**
         * 当网络返回数据了，关闭了线程时
         *
         * @param dataEmpty 根据你的请求，和返回的数据，判断是否为空数据。
         * @param hasMore   是否有更多数据。
         */
        @Override
        public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
            System.out.println("onLoadFinish()");
            // When more data may follow, the footer becomes INVISIBLE rather than GONE, so it
            // keeps its height at the end of the list.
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
                setVisibility(View.INVISIBLE);
            }
        }


        /**
         * 等待加载更多
         */
        @Override
        public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
            System.out.println("onWaitToLoadMore()");
            // Kept so that onClick can start the next page; the same listener is replaced on every
            // later call.
            mLoadMoreListener = loadMoreListener;

            setVisibility(VISIBLE);

            mLoadingView.setVisibility(GONE);
            mTvMessage.setVisibility(VISIBLE);
            mTvMessage.setText("点我加载更多");
        }

        /**
         * 加载出错
         */
        @Override
        public void onLoadError(int errorCode, String errorMessage) {
            System.out.println("onLoadError()");
            setVisibility(VISIBLE);

            mLoadingView.setVisibility(GONE);
            mTvMessage.setVisibility(VISIBLE);
            mTvMessage.setText(errorMessage);

        }

        @Override
        public void onClick(View v) {
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
    }
}

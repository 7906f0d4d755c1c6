/*
 * Shows a paged list of exam papers for one module and subject, and lets the user enroll, open a
 * finished paper's result, or pick a paper and start a practice run or a face-checked exam.
 * initView restores the module and subject id from the fragment arguments and builds the adapter
 * and the detail popup. initListener wires the list and popup buttons, so it relies on initView
 * having run first. initData and refresh reset paging and fetch page one, while scrolling to the
 * bottom fetches the next page. An item click stores the paper in meb, and the popup buttons then
 * request that paper through getPagerInfo(int), whose Handler opens StartExaminationActivity with
 * the chosen exam_type.
 */
package com.renletro.youshidao.moudle.more.examination.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.face.FaceCheckingActivity;
import com.renletro.youshidao.face.FaceUtils;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.moudle.more.examination.MBasePopupWindow;
import com.renletro.youshidao.moudle.more.examination.activity.StartExaminationActivity;
import com.renletro.youshidao.moudle.more.examination.adapter.ExaminationListAdapter;
import com.renletro.youshidao.moudle.more.examination.bean.MExamBean;
import com.renletro.youshidao.moudle.more.examination.bean.Moudles;
import com.renletro.youshidao.my.MyBean;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.utils.XUtilsHttp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 在线考试列表Fragment
 */

@SuppressLint("ValidFragment")
public class ExaminationListFragmentFragment extends MBaseFragment implements View.OnClickListener {

    /**
     * Created in initView; it receives the whole accumulated list through setmList and redraws one
     * row's enroll state through showApply.
     */
    private ExaminationListAdapter testAdapter;
    private ListView lv_test;
    /**
     * Detail popup for the clicked paper; it is inflated once and reused, and while it is open the
     * background is dimmed.
     */
    private PopupWindow window;

    private TextView title;
    private TextView question_count;
    private TextView score;
    private TextView exam_time;
    private TextView test;
    private TextView exam;

    /**
     * One-based page index sent to the server; it is raised before a load-more request and lowered
     * again on failure or on an empty page.
     */
    private int page;
    /**
     * Page size sent as the count parameter.
     */
    private static int COUNT = 10;
    /**
     * Every paper loaded so far, across all pages; a fresh list replaces it when page 1 arrives,
     * and it stays null until the first successful load, which the scroll listener checks.
     */
    private ArrayList<MyBean> testListInfos;
    private LinearLayout ll_test_loading;
    private TextView tv_test_wu;
    /**
     * Restored from the arguments in initView, because a recreated fragment is built with the
     * no-argument constructor.
     */
    private Moudles moudle;
    /**
     * Paper last clicked in the list; getPagerInfo(int) reads its id, so the popup buttons depend
     * on an item click having set it.
     */
    private MExamBean meb;
    private String mId;
    /**
     * Kept in a field until the enroll reply arrives, so applyHandler knows which bean to update.
     */
    private MExamBean nowApplyTest; // 当前报名的试卷

    /**
     * Used when the system recreates the fragment; moudle and mId then come back only through the
     * arguments Bundle.
     */
    public ExaminationListFragmentFragment() {
    }

    /**
     * Stores both values in fields and in the arguments, so they survive recreation.
     */
    @SuppressLint("ValidFragment")
    public ExaminationListFragmentFragment(Moudles moudle, String id) {
        this.moudle = moudle;
        this.mId = id;
        Bundle args = new Bundle();
        args.putSerializable("moudle", moudle);
        args.putString("id", id);
        setArguments(args);
    }

    /**
     * Handles the enroll reply: code 274 updates the current paper's enrollment, and any other
     * code shows msg.obj as a toast when it is present.
     */
    @SuppressLint("HandlerLeak")
    private Handler applyHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // Flips the flag between 1 and 0, e.g. a paper with is_enroll 0 becomes 1 and
                    // its row is redrawn through the adapter.
                    nowApplyTest.setIs_enroll(nowApplyTest.getIs_enroll()==1?0:1);

                    testAdapter.showApply(nowApplyTest);
                    break;
                default:
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
            }

        }
    };

    /**
     * Entry point for a paper's enroll action. Without a stored oauth_token it opens login. For a
     * paper whose examsResult is 1, it loads that paper's result. Otherwise it sends an enroll
     * request, unless the paper is already enrolled.
     */
    public void applyOrUnapply(MExamBean bean) {
        if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
                .getString("oauth_token", null))) {
            Intent intent = new Intent();
            // Tells the login screen not to go to the home screen afterwards.
            intent.putExtra("SkipToHome", false);
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            if (bean.getExamsResult() == 1) {// 已考
                getPagerInfo(bean.getExams_paper_id()+"");
            }else {

                // Set before the enrolled check below, so even an already-enrolled paper becomes
                // the current one.
                nowApplyTest = bean;

                String url = "https://www.edu-portal.example/index.php?app=api&mod=Exams&act=enrollExams"
                        + Utils.getTokenString(mContext);
                url += "&paper_id="
                        + bean.getExams_paper_id();
                // An already-enrolled paper returns here without a request, so only the type=1
                // request is ever sent from this method.
                if (bean.getIs_enroll() == 1){ // 已报名
                    return;
                }
                url += "&type=1";
                // The token part is removed from the URL before it is logged.
                Log.i("info", "applyOrUnapply = " + url.replace(Utils.getTokenString(mContext), ""));
                NetDataHelper.getJSON_1(mContext,
                        applyHandler, url, false);
            }

        }
    }

    /**
     * Loads the result of a finished paper by id and shows a progress dialog that handler2
     * dismisses. The launched screen gets isTest false and the type last stored in exam_type,
     * which is 0 until getPagerInfo(int) has run.
     */
    public void getPagerInfo(String pager_id) {
        showProgressDialog("获取试题中", false);
        String url = "https://www.edu-portal.example/index.php?app=api&mod=Exams&act=getExamsResult"
                + Utils.getTokenString(mContext);
        url += "&paper_id=" + pager_id;
        url += "&exams_users_id=";
        Log.i("info", "获取考试结果 : " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSONObject_C1(mContext, handler2, url);
    }

    @Override
    protected String getFragmentName() {
        return "试卷列表";
    }
    @Override
    public void initView() {
        // Arguments are read again here rather than trusting the fields, since the two-argument
        // constructor does not run on recreation.
        moudle = (Moudles) getArguments().getSerializable("moudle");
        mId = getArguments().getString("id");
        // Pull-to-refresh on the root view ends up in refresh(), which calls initData.
        setSwipeRefreshLayout(main);
        lv_test = (ListView) findViewById(R.id.lv_test);
        ll_test_loading = (LinearLayout) findViewById(R.id.ll_test_loading);
        tv_test_wu = (TextView) findViewById(R.id.tv_test_wu);
        // 通过getset adapter
        lv_test.setAdapter(testAdapter = new ExaminationListAdapter(mActivity, moudle.getIs_match()==1,this));

        // The popup content is inflated once; its text views are filled on each item click.
        View popup_view = LayoutInflater.from(mContext).inflate(
                R.layout.pop_zixun_layout, null);
        title = (TextView) popup_view.findViewById(R.id.title);
        question_count = (TextView) popup_view
                .findViewById(R.id.question_count);
        score = (TextView) popup_view.findViewById(R.id.score);
        exam_time = (TextView) popup_view.findViewById(R.id.exam_time);
        test = (TextView) popup_view.findViewById(R.id.test);
        exam = (TextView) popup_view.findViewById(R.id.exam);
        // 加载弹出框的布局
        window = new MBasePopupWindow(popup_view,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true, true, true);
    }

    @Override
    protected void initData() {
        // Resetting to page 1 makes the success callback replace the list instead of appending to
        // it.
        page = 1;
        // 考试列表
        getTestListData();
    }

    @Override
    protected void refresh() {
        super.refresh();
        initData();
    }

    /**
     * Requires initView to have run, because test, exam and window are created there.
     */
    @Override
    public void initListener() {
        lv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //非对抗赛
                //直接开启模拟考试
                if (moudle.getIs_match()==1)
                    return;
                // Match modules have already returned above without a popup; here, a missing token
                // sends the user to login instead of opening it.
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext)
                        .getString("oauth_token", null))) {
                    Intent intent = new Intent();
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Dims the window to 70 percent; the dismiss listener below restores it to 1.
                    setBackgroundAlpha(0.7f);
                    // Stored for the popup buttons, which fetch this paper through
                    // getPagerInfo(int).
                    meb = (MExamBean) testAdapter.getItem(position);
                    title.setText(meb.getExams_paper_title());
                    question_count.setText(meb.getQuestions_count() + "题");
                    score.setText(meb.getScore() + "分");
                    // A reply time of 0 is shown as unlimited; otherwise minutes are shown, e.g.
                    // 45 becomes "45分钟".
                    exam_time.setText(meb.getReply_time() == 0 ? "无限制"
                            : (meb.getReply_time() + "分钟"));
                    if (moudle.getIs_practice() == 0) {
                        // Modules with is_practice 0 hide the practice button.
                        test.setVisibility(View.GONE);
                    } else if (moudle.getIs_practice() == 0) {
                        test.setVisibility(View.VISIBLE);
                    }
                    // Centres the popup over the activity's decor view.
                    window.showAtLocation(mActivity.getWindow()
                            .getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
                }
            }
        });
        lv_test.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last loaded item visible, e.g.
                // with 10 items loaded that is position 9.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (testListInfos != null && lv_test.getLastVisiblePosition() == testListInfos.size() - 1) {
                        // 下拉到空闲是，且最后一个item的底部在listview的底部
                        // 新增加了数据
                        page++;
                        // If the previous page came back empty, page was already lowered, so this
                        // asks for the same page again.
                        getTestListData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        test.setOnClickListener(this);
        exam.setOnClickListener(this);
        window.setOnDismissListener( new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied when the popup was opened.
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * The practice button fetches the paper as type 1 with no face check. The exam button goes
     * through faceCheck, which leads to type 2. In both cases the popup is closed right after the
     * request starts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {// 在线联考
            case R.id.test:
                getPagerInfo(1);
                window.dismiss();
                break;
            case R.id.exam://开始考试
                faceCheck();
                window.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Set by getPagerInfo(int) and passed as the "type" extra by both handler and handler2.
     */
    int exam_type;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // Skips the launch when the fragment no longer has a context.
                    if (mContext != null) {
                        startActivity(new Intent(mContext,
                                StartExaminationActivity.class)
                                .putExtra("data",
                                        new MExamBean((JSONObject) msg.obj)).putExtra("type", exam_type));

                    }
                    break;
                case 275:
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
                case 276:
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
            }
            // Runs for every message code, including ones with no case above, so the dialog from
            // faceCheck or getPagerInfo(String) is always closed.
            dimissProgressDialog();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    if (mContext != null) {
                        startActivity(new Intent(mContext,
                                StartExaminationActivity.class)
                                .putExtra("data",
                                        new MExamBean((JSONObject) msg.obj)).putExtra("type", exam_type)
                                .putExtra("isTest", false));

                    }
                    break;
                case 275:
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
                case 276:
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
            }
            dimissProgressDialog();
        }
    };

    /**
     * Fetches the selected paper's content for the given exams_type; meb must already be set by an
     * item click. It shows no progress dialog of its own: for type 2, faceCheck has already shown
     * one, and handler dismisses it either way.
     */
    public void getPagerInfo(int type) {
        exam_type = type;
        String url = "https://www.edu-portal.example/index.php?app=api&mod=Exams&act=getPaperInfo"
                + Utils.getTokenString(mContext);
        url += "&paper_id=" + meb.getExams_paper_id();
        url += "&exams_type=" + type;

        url += "&exams_users_id=";
        Log.i("info", "获取试卷 : " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSONObject_C1(mContext, handler, url);
    }



    /**
     * The request code is not checked, so any RESULT_OK marks face checking as passed in the app
     * and fetches the paper as type 2. Any other result only closes the progress dialog left open
     * by faceCheck.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ChuYouApp.getInstance().setIsFaceChecking(true);
            //验证成功后刷新数据
            getPagerInfo(2);
        }else {
            dimissProgressDialog();
        }
    }

    /**
     * 人脸验证
     */
    private void faceCheck() {
        // Shown before the check starts; it is closed by a handler or by onActivityResult on every
        // path shown here.
        showProgressDialog("获取试题中...",false);
        // When FaceUtils.faceCheck returns true, the paper is fetched at once; otherwise the flow
        // continues through faceHandler messages.
        if (FaceUtils.faceCheck(mContext,
                "exams", faceHandler, ChuYouApp.isOpenFaceMoudleExamSingleCheck)) {
            //不需要验证
            getPagerInfo(2);
        }

    }

    /**
     * Code 274 asks the server for the user's stored face status, with the reply going to
     * getPersonStatueHandler. Code 275 shows the message and closes the progress dialog. Code 276
     * fetches the exam directly as type 2.
     */
    @SuppressLint("HandlerLeak")
    private Handler faceHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: //获取人脸信息成功
                    String url = "https://www.edu-portal.example/index.php?app=api&mod=Youtu&act=getFaceStatus"
                            + Utils.getTokenString(mContext);
                    // The token is stripped from the printed URL, as with the other request logs.
                    System.out.println("获取人物人脸储存状态 url: " + url.replace(Utils.getTokenString(mContext), ""));
                    NetDataHelper.getJSON_1(mContext, getPersonStatueHandler, url,
                            true);
                    break;

                case 275: //获取信息失败
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    dimissProgressDialog();
                    break;
                case 276: //信息安全认证失败
                    getPagerInfo(2);
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Reads status from the face-status reply and asks the user whether to continue. Status 0
     * opens FaceCheckingActivity with OperationType 3, status 1 with 2, and status 2 with 4. Each
     * is started with request code 100, so its result comes back to onActivityResult.
     */
    @SuppressLint("HandlerLeak")
    private Handler getPersonStatueHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                {
                   try {
                       int status = ((JSONObject) msg.obj).getInt("status");
                       if (status == 0) {
                           final int operationType = 3;
                           // Statuses 0 and 2 show the same prompt text but start the face screen
                           // with different operation types.
                           FaceUtils.showYesOrNoDialog(mContext, "您还没有绑定您的个人人脸信息，是否开始添加？",
                                   new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           startActivityForResult(new Intent(mContext,
                                                   FaceCheckingActivity.class).putExtra("OperationType", operationType),100);
                                           dialog.dismiss();
                                       }
                                   });
                       } else if (status == 1) {
                           final int operationType = 2;
                           FaceUtils.showYesOrNoDialog(mContext, "是否开始扫脸验证？",
                                   new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           startActivityForResult(new Intent(mContext,
                                                   FaceCheckingActivity.class).putExtra("OperationType", operationType),100);
                                           dialog.dismiss();
                                       }
                                   });
                       } else if (status == 2) {
                           final int operationType = 4;
                           FaceUtils.showYesOrNoDialog(mContext, "您还没有绑定您的个人人脸信息，是否开始添加？",
                                   new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           startActivityForResult(new Intent(mContext,
                                                   FaceCheckingActivity.class).putExtra("OperationType", operationType),100);
                                           dialog.dismiss();
                                       }
                                   });
                       }
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                    break;
                }
                // Any non-274 reply shows msg.obj when present and closes the progress dialog.
                default:
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    dimissProgressDialog();
                    break;
            }
        }

    };


    /**
     * 考试联表
     */
    private void getTestListData() {
        // Requests one page of papers for mId and the module's exams_module_id, with page and
        // COUNT as the paging parameters, and merges the reply into testListInfos.
        XUtilsHttp xutils = XUtilsHttp.getInstance();
        String result = "https://www.edu-portal.example/index.php?app=api&mod=Exams&act=getPaperList"
                + Utils.getTokenString(mContext);
        result += "&subject_id=" + mId;
        result += "&page=" + page;
        result += "&count=" + COUNT;
        result += "&module_id=" + moudle.getExams_module_id();
        Log.i("info", "result = " + result.replace(Utils.getTokenString(mContext), ""));
        xutils.get(result, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failed request shows the generic HTTP failure text and stops the refresh
                // spinner.
                ToastUtils.show(mActivity, R.string.xutil_http_faile);
                setRefresh(false);
                // Rolls back a failed load-more, e.g. a failed page 3 returns page to 2, so the
                // next scroll asks for 3 again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                setRefresh(false);
                // The loading view is hidden after the first successful reply.
                ll_test_loading.setVisibility(View.GONE);
                Log.i("info", "result = " + arg0.result);
                try {
                    JSONObject jsonObj = new JSONObject(arg0.result);
                    JSONArray jsonArr = jsonObj.optJSONArray("data");
                    ArrayList<MExamBean> testList = new ArrayList<MExamBean>();

                    // Page 1 starts a new list, which is what makes initData and refresh replace
                    // the old content rather than append to it.
                    if (page == 1) {
                        testListInfos = new ArrayList<MyBean>();
                    }
                    if (jsonArr != null) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            // Each element of the data array is wrapped as an MExamBean and
                            // appended after the earlier pages.
                            testListInfos.add(new MExamBean(jsonArr
                                    .optJSONObject(i)));
                        }
                    }
                    // An empty or missing data array on a later page lowers page, e.g. an empty
                    // page 4 sets page back to 3.
                    if ((jsonArr == null || jsonArr.length() == 0) && page > 1) {
                        page--;
                    }
                    // The empty-state text shows only when no paper at all has been loaded.
                    if (testListInfos.size() == 0) {
                        tv_test_wu.setVisibility(View.VISIBLE);
                    } else {
                        tv_test_wu.setVisibility(View.GONE);
                    }
                    // The full accumulated list is handed to the adapter, not just the new page.
                    testAdapter.setmList(testListInfos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Layout that holds lv_test, the loading view and the empty-state text looked up in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_test;
    }
}

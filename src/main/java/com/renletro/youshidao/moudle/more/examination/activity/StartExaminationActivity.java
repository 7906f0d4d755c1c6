/*
 * Runs one paper of questions, grouped by question type, and shows one question at a time in a
 * ListView: the header holds the question stem and the footer holds the navigation, answer and
 * analysis controls. The current question is the pair (nowQuestionTypePosition, nowPosition). The
 * next and last buttons, the answer card and initData each change that pair and then call
 * showLastOrNext, which adjusts the buttons and clamps the pair before showExam renders the
 * question. In test mode a TimerUtils timer drives the toolbar title. When the timer stops, the
 * paper is either submitted through ExamNet.examCommit or the page is left, and isStartCommit then
 * lets exit() close without asking again.
 */
package com.renletro.youshidao.moudle.more.examination.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.listener.ExamCardSelectListener;
import com.renletro.youshidao.listener.ExamGapFillingInContentListener;
import com.renletro.youshidao.moudle.more.examination.ExamNet;
import com.renletro.youshidao.moudle.more.examination.adapter.ExamCardAdapter;
import com.renletro.youshidao.moudle.more.examination.adapter.GapFillingAdapter;
import com.renletro.youshidao.moudle.more.examination.adapter.SelectAdapter;
import com.renletro.youshidao.moudle.more.examination.bean.MExamBean;
import com.renletro.youshidao.moudle.more.examination.bean.exam.AnswerOptionsItem;
import com.renletro.youshidao.moudle.more.examination.bean.exam.Options_type;
import com.renletro.youshidao.moudle.more.examination.bean.exam.Pager;
import com.renletro.youshidao.moudle.qa.URLImageParser;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.utils.TimerUtils;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.YesDialog;
import com.renletro.youshidao.widget.YesOrNoDialog;

import java.util.ArrayList;

/**
 * Handles its own view clicks through onClick. Menu clicks go through onMenuItemClickListener and
 * card selections through the ExamCardAdapter listener.
 */
public class StartExaminationActivity extends MBaseFragmentActivity implements View.OnClickListener {

    /**
     * The paper read from the intent extra "data". Answers are written straight into its Pager
     * options, for example by the gap-filling listeners, so the same object is what startCommit
     * submits.
     */
    private MExamBean mExamBean;
    /**
     * Read from the "isTest" extra, which defaults to true. When false the page is in review mode:
     * commit is hidden, the user's own answer is shown, analysis starts open and no timer is
     * created.
     */
    private boolean isTest;
    private ListView listview;
    private TextView topic;
    private TextView all_number;
    private TextView now_number;
    private View headView;
    private View footView;

    private TextView commit;
    private TextView exam_type;
    private TextView next;
    private TextView last;
    private TextView open_the_answer;
    private TextView analysis;
    private TextView me_answer;
    private LinearLayout answe_ll;
    private TextView answer;

    private LinearLayout analysis_ll;
    private RelativeLayout pause_re;
    private LinearLayout answer_txt_lin;
    private LinearLayout select_answer_right;
    private LinearLayout answer_select_lin;
    private TextView answer_txt;

    /**
     * nowPosition indexes a question inside the current type's list, and nowQuestionTypePosition
     * indexes the type list. With types of 3 and 2 questions, the pair (1,0) is the fourth
     * question overall.
     */
    private int nowPosition = 0;
    private int nowQuestionTypePosition = 0;
    /**
     * Toggled by open_the_answer, and reset by showLastOrNext on every question change: false in
     * test mode, true in review mode.
     */
    private boolean isOpenAnalysis = false;
    private Toolbar mToolbar;
    private TextView titleView;
    private Menu menu;
    /**
     * Lets the first onResume pass. Any later resume closes the page whenever mExamBean or
     * timerUtils is null, and that includes review mode, where startTimer is never called.
     */
    private boolean isStart = true;

    /**
     * The card item refreshes the card adapter from the current paper before showing it. The pause
     * item only pauses the timer; the pause overlay is shown by the TimerPause callback, not here.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            switch (id) {
                case R.id.card: {
                    cardAdpter.setData(mExamBean.getPaper_options().getOptions_type());
                    showCard(true);
                    break;
                }
                case R.id.pause: {
                    if (timerUtils != null) {
                        timerUtils.pause();
                    }
                    break;
                }
            }
            return true;
        }
    };
    /**
     * Created only in startTimer, which runs only when isTest is true. Several branches treat null
     * as "no timer, just leave the page".
     */
    private TimerUtils timerUtils;
    private TextView start;

    @Override
    protected void initView() {
        // The header and footer are inflated once and kept for the whole session, while showExam
        // swaps the list adapter for each question.
        headView = View.inflate(mContext, R.layout.exam_header_topic, null);
        all_number = (TextView) headView.findViewById(R.id.all_number);
        now_number = (TextView) headView.findViewById(R.id.now_number);
        exam_type = (TextView) headView.findViewById(R.id.exam_type);
        topic = (TextView) headView.findViewById(R.id.topic);


        footView = View.inflate(mContext, R.layout.result, null);
        next = (TextView) footView.findViewById(R.id.next);
        last = (TextView) footView.findViewById(R.id.last);

        open_the_answer = (TextView) footView.findViewById(R.id.open_the_answer);
        collect_the_exam = (TextView) footView.findViewById(R.id.collect_the_exam);

        answer_txt = (TextView) footView.findViewById(R.id.answer_txt);
        answer = (TextView) footView.findViewById(R.id.answer);
        me_answer = (TextView) footView.findViewById(R.id.me_answer);
        analysis = (TextView) footView.findViewById(R.id.analysis);

        answer_txt_lin = (LinearLayout) footView.findViewById(R.id.answer_txt_lin);
        select_answer_right = (LinearLayout) footView.findViewById(R.id.select_answer_right);
        answe_ll = (LinearLayout) footView.findViewById(R.id.answe_ll);
        answer_select_lin = (LinearLayout) footView.findViewById(R.id.answer_select_lin);
        analysis_ll = (LinearLayout) footView.findViewById(R.id.analysis_ll);


        pause_re = (RelativeLayout) findViewById(R.id.pause_re);
        commit = (TextView) findViewById(R.id.commit);
        start = (TextView) findViewById(R.id.start);
        exit = (TextView) findViewById(R.id.exit);
        question = (LinearLayout) findViewById(R.id.question);
        card = (LinearLayout) findViewById(R.id.card);
        listview = (ListView) findViewById(R.id.listview);
        card_listview = (ListView) findViewById(R.id.card_listview);

        // The adapter is assigned inline so that initListener, which runs later, can attach the
        // selection listener to it.
        card_listview.setAdapter(cardAdpter = new ExamCardAdapter(mContext));
        // The header and footer are added before listview gets any adapter, which older Android
        // versions require.
        listview.addHeaderView(headView);
        listview.addFooterView(footView);

        initToolBar();


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isStart) {
            isStart = false;
        } else {
            if (mExamBean == null || timerUtils == null) {
                super.exit();
                return;
            }
        }
    }

    private void initToolBar() {
        initCenterTitleToolbar(this, true, getActivityName());
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.findViewById(R.id.back_img).setVisibility(View.VISIBLE);
        mToolbar.findViewById(R.id.back_img).setOnClickListener(this);
        // The menu does not exist yet at this point; anything that touches menu waits for
        // onCreateOptionsMenu.
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        titleView = (TextView) mToolbar.findViewById(R.id.title);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu only exists from here on, so showMenu, which dereferences menu, and startTimer
        // are both deferred to this callback. The toolbar's own title is blanked and the custom
        // titleView shows the name until the timer overwrites it.
        getMenuInflater().inflate(R.menu.exam_start_menu, menu);
        this.menu = menu;
        showMenu(isTest);
        mToolbar.setTitle("");
        if (isTest) {
            startTimer();
        }
        titleView.setText(getActivityName());
        return true;
    }

    /**
     * The first argument is reply_time in minutes converted to ms (30 gives 1,800,000), the tick
     * is 1000 ms, and answer_time is scaled by 1000. Every callback goes through showTime, so
     * nowTimeCount is current when startCommit reads it.
     */
    public void startTimer() {

        timerUtils = new TimerUtils(mExamBean.getReply_time() * 60L * 1000L, 1000L, mExamBean.getAnswer_time() * 1000L, new TimerUtils.TimerListener() {
            @Override
            public void TimerLastStart(long now, long remaining) {

                showTime(now, remaining);
                pause_re.setVisibility(View.GONE);
            }

            @Override
            public void TimerStep(long now, long remaining) {
                showTime(now, remaining);
            }

            @Override
            public void TimerStop(long now, long remaining, boolean isCoerciveress) {
                showTime(now, remaining);
                // The time-up dialog appears only when the paper has a time limit and less than 1
                // ms remains. Untimed papers (reply_time 0) never show it.
                if (mExamBean.getReply_time() != 0 && remaining < 1) {
                    showYesDialog("考试时间结束", "(正在自动交卷)", null);
                }
                // Types 1 and 3, and any stop reported as coercive, submit. Other types, such as
                // type 2 stopped from the exit dialog, set isStartCommit first so that exit()
                // closes the page without a second confirmation. This matches the exit dialog
                // text, which tells types 1 and 3 that progress is saved and type 2 that it is
                // not.
                if (type == 1 || type == 3 || isCoerciveress) {
                    startCommit(isCoerciveress);
                } else {
                    isStartCommit = true;
                    exit();
                }
            }

            @Override
            public void TimerPause(long now, long remaining) {
                showTime(now, remaining);
                pause_re.setVisibility(View.VISIBLE);
            }

        });

        timerUtils.start();
    }

    /**
     * The last elapsed value in ms from the timer; startCommit sends it divided by 1000.
     */
    private long nowTimeCount;
    private long remainingTime;

    /**
     * With reply_time 0 the title counts up elapsed time; otherwise it counts down the remaining
     * time. For example, 65,000 ms remaining passes 65 to the formatter.
     */
    private void showTime(long now, long remaining) {
        nowTimeCount = now;
        remainingTime = remaining;
        if (mExamBean.getReply_time() == 0) {
            titleView.setText(TimeUtils.MyFormatTime11((now) / 1000));
        } else {
            titleView.setText(TimeUtils.MyFormatTime11(remaining / 1000));
        }
    }


    @Override
    protected String getActivityName() {
        return "在线考试";
    }

    @Override
    protected void initListener() {
        commit.setOnClickListener(this);
        collect_the_exam.setOnClickListener(this);
        exit.setOnClickListener(this);
        start.setOnClickListener(this);
        next.setOnClickListener(this);
        last.setOnClickListener(this);
        open_the_answer.setOnClickListener(this);
        // A card tap jumps straight to the chosen pair. showLastOrNext then clamps the pair and
        // renders it, and the card is hidden afterwards.
        cardAdpter.setListener(new ExamCardSelectListener() {
            @Override
            public void selectListener(int questionTypeSortId, int questionSortId) {
                nowQuestionTypePosition = questionTypeSortId;
                nowPosition = questionSortId;
                showLastOrNext();
                showCard(false);
            }
        });
    }

    private LinearLayout question;
    private LinearLayout card;
    private ListView card_listview;
    private ExamCardAdapter cardAdpter;

    /**
     * isCard must be set before showMenu runs, because showMenu reads it. Hiding the card passes
     * true back to showMenu, so the menu items reappear under the usual rules.
     */
    private void showCard(boolean isShow) {
        isCard = isShow;
        question.setVisibility(isShow ? View.GONE : View.VISIBLE);
        card.setVisibility(!isShow ? View.GONE : View.VISIBLE);
        showMenu(!isShow);
    }

    /**
     * Item 0 is visible only off the card, for types other than 2, in test mode, and when isShow
     * is true. Item 1 is hidden on the card, follows isShow in test mode and is always visible in
     * review mode. For example, review mode off the card gives item 0 hidden and item 1 visible.
     */
    private void showMenu(boolean isShow) {
        menu.getItem(0).setVisible(!isCard && type != 2 && isTest ? isShow : false);
        menu.getItem(1).setVisible(!isCard ? isTest ? isShow : true : false);
    }

    @Override
    protected void initData() {

        mExamBean = (MExamBean) getIntent().getSerializableExtra("data");
        // type defaults to 1 when the extra is missing, and isTest defaults to true.
        type = getIntent().getIntExtra("type", 1);
        isTest = getIntent().getBooleanExtra("isTest", true);

        // exit() here sees no timer and no open card, so it reaches super.exit() directly.
        if (mExamBean == null) {
            exit();
            return;
        }

        // A missing extra yields -1 and ends as 0. An extra of 0 takes the bean's
        // wrong_exams_users_id, and if that value is -1 it is also turned into 0. Any other extra
        // value is kept as given.
        wrong_exams_user_id = getIntent().getIntExtra("wrong_exams_user_id", -1);
        if (wrong_exams_user_id == 0) {
            wrong_exams_user_id = mExamBean.getWrong_exams_users_id();
        }
        if (wrong_exams_user_id == -1) {
            wrong_exams_user_id = 0;
        }
        all_number.setText("/" + getQuestionCount());
        if (!isTest) {
            commit.setVisibility(View.GONE);
        }
        // An empty paper goes straight to showExam, which shows the no-questions dialog. This
        // skips showLastOrNext, which would index into the empty type list.
        if (mExamBean.getPaper_options().getOptions_type().size() == 0) {
            showExam();
            return;
        }
        showLastOrNext();
    }

    /**
     * A type whose question list is null counts as zero questions. The result feeds the "/total"
     * label.
     */
    private int getQuestionCount() {
        int count = 0;
        ArrayList<Options_type> options_type = mExamBean.getPaper_options().getOptions_type();
        for (Options_type optionsType : options_type) {
            if (optionsType.getOptions_questions_data() != null) {
                count += optionsType.getOptions_questions_data().size();
            }
        }
        return count;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_start;
    }

    /**
     * Joins the select labels of the options marked as selected, in list order. Options
     * ["A","B","C"] with A and C selected give "AC"; nothing selected gives the "not answered"
     * placeholder.
     */
    @NonNull
    private String getMeAnswer(ArrayList<AnswerOptionsItem> answer_options) {
        StringBuilder answerBuilder = new StringBuilder();
        for (int i = 0; i < answer_options.size(); i++) {
            if (answer_options.get(i).isSelector()) {
                answerBuilder.append(answer_options.get(i).getSelect());
            }
        }
        if (answerBuilder.toString().trim().isEmpty()) {
            return "未作答";
        }
        return answerBuilder.toString();
    }

    /**
     * In select mode the labels are joined with no separator, so ["A","C"] gives "AC". Otherwise
     * each entry is numbered, so ["x","y"] gives "  1、 x  2、 y".
     */
    @NonNull
    private String getAnswer(ArrayList<String> answer_true_option, boolean isSelect) {
        StringBuilder answerBuilder = new StringBuilder();
        for (int i = 0; i < answer_true_option.size(); i++) {
            if (isSelect) {
                answerBuilder.append(answer_true_option.get(i));
            } else {
                answerBuilder.append("  " + (i + 1) + "、 ");
                answerBuilder.append(answer_true_option.get(i));
            }
        }
        return answerBuilder.toString();
    }

    /**
     * In test mode the user's own answer row is hidden; in review mode it is filled from nowPager.
     * The correct answer text is set in both modes and in both branches.
     */
    private void answerShow(boolean isSelect) {
        answe_ll.setVisibility(View.VISIBLE);
        if (isSelect) {
            answer_txt_lin.setVisibility(View.GONE);
            answer_select_lin.setVisibility(View.VISIBLE);
            if (isTest) {
                select_answer_right.setVisibility(View.GONE);
            } else {
                select_answer_right.setVisibility(View.VISIBLE);
                me_answer.setText(getMeAnswer(nowPager.getAnswer_options()));
            }
            answer.setText(getAnswer(nowPager.getAnswer_true_option(), isSelect));
        } else {
            answer_txt_lin.setVisibility(View.VISIBLE);
            answer_select_lin.setVisibility(View.GONE);
            answer_txt.setText(getAnswer(nowPager.getAnswer_true_option(), false));
        }
    }

    /**
     * The empty check repeats the one in initData because the no-questions dialog lives here. Its
     * OK button sets isStartCommit and force-stops any timer so that exit() closes at once.
     */
    private void showExam() {
        if (mExamBean.getPaper_options().getOptions_type().size() == 0) {
            showYesDialog("", "该试卷暂时没有题！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isStartCommit = true;
                    if (timerUtils != null) {
                        timerUtils.coercivenessStop();
                    }
                    exit();
                }
            });
            return;
        }
        // Valid only because showLastOrNext clamps both indices before it calls this method.
        nowPager = mExamBean.getPaper_options().getOptions_type().get(nowQuestionTypePosition).getOptions_questions_data().get(nowPosition);
        // Each adapter is created once and reused; setData rebinds it to the current question's
        // options. A type key that matches no case leaves the previous adapter and the answer area
        // as they were.
        switch (nowPager.getType_info().getQuestion_type_key()) {
            case "radio":
                answerShow(true);
                if (radioAdapter == null) {
                    radioAdapter = new SelectAdapter(mContext, "radio", isTest, listview);
                }
                radioAdapter.setData(nowPager.getAnswer_options());
                listview.setAdapter(radioAdapter);
                break;
            case "multiselect":
                answerShow(true);
                if (multiselectAdapter == null) {
                    multiselectAdapter = new SelectAdapter(mContext, "multiselect", isTest, listview);
                }
                multiselectAdapter.setData(nowPager.getAnswer_options());
                listview.setAdapter(multiselectAdapter);
                break;
            case "judge":
                answerShow(true);
                if (judgeAdapter == null) {
                    judgeAdapter = new SelectAdapter(mContext, "judge", isTest, listview);
                }
                judgeAdapter.setData(nowPager.getAnswer_options());
                listview.setAdapter(judgeAdapter);
                break;
            case "completion":
                answerShow(false);
                if (completionAdapter == null) {

                    completionAdapter = new GapFillingAdapter(mContext, isTest, true);
                    // The listener uses sortId directly as an index into the current question's
                    // options. It writes into nowPager at call time, so the text lands on
                    // whichever question is current.
                    completionAdapter.setListener(new ExamGapFillingInContentListener() {
                        @Override
                        public void setContent(int sortId, String content) {
                            if (nowPager != null) {
                                nowPager.getAnswer_options().get(sortId).setContent(content);
                            }
                        }
                    });
                }
                completionAdapter.setData(nowPager.getAnswer_options());
                listview.setAdapter(completionAdapter);
                break;
            case "essays":
                // Essay questions hide the whole answer area instead of calling answerShow.
                answe_ll.setVisibility(View.GONE);
                if (essaysAdapter == null) {
                    essaysAdapter = new GapFillingAdapter(mContext, isTest, false);
                    essaysAdapter.setListener(new ExamGapFillingInContentListener() {
                        @Override
                        public void setContent(int sortId, String content) {
                            if (nowPager != null) {
                                nowPager.getAnswer_options().get(sortId).setContent(content);
                            }
                        }
                    });
                }
                essaysAdapter.setData(nowPager.getAnswer_options());
                listview.setAdapter(essaysAdapter);
                break;
        }

        // In test mode the analysis toggle is offered only for types 1 and 3; in review mode it is
        // always shown.
        if (isTest) {
            if (type == 1 || type == 3) {
                open_the_answer.setVisibility(View.VISIBLE);
            } else {
                open_the_answer.setVisibility(View.GONE);
            }
        } else {
            open_the_answer.setVisibility(View.VISIBLE);
        }

        showCollect();

        exam_type.setText(nowPager.getType_info().getQuestion_type_title());
        topic.setText(Html.fromHtml(filter_P(nowPager.getContent().trim().intern()), new URLImageParser(mContext, topic), null));
        topic.invalidate();
        topic.setText(topic.getText());
        setNowNumber();

        // Analysis text is rendered for every question even while analysis_ll is hidden, so
        // toggling only changes visibility.
        analysis.setText(Html.fromHtml(filter_P(nowPager.getAnalyze().trim()), new URLImageParser(mContext, analysis), null));
    }

    /**
     * Adds the sizes of all earlier types to nowPosition and shows the result 1-based. With type
     * sizes 3 and 2, the pair (1,1) gives 3 + 1 = 4, and the label shows "5".
     */
    private void setNowNumber() {
        int number = 0;
        for (int i = 0; i < nowQuestionTypePosition + 1; i++) {
            if (i == nowQuestionTypePosition) {
                number += nowPosition;
            } else {
                number += mExamBean.getPaper_options().getOptions_type().get(i).getOptions_questions_data().size();
            }
        }
        now_number.setText((number + 1) + "");
    }

    /**
     * Removes p tags, both opening and closing, so "<p>Hi</p>" becomes "Hi". Null becomes an empty
     * string, so callers can always trim the result.
     */
    @NonNull
    private String filter_P(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("</?[p|P][^>]*>", "").trim().toString();
    }

    private int wrong_exams_user_id;
    private TextView collect_the_exam;
    private Pager nowPager;
    private TextView exit;
    private SelectAdapter radioAdapter;
    private SelectAdapter multiselectAdapter;
    private SelectAdapter judgeAdapter;
    private GapFillingAdapter completionAdapter;
    private GapFillingAdapter essaysAdapter;
    /**
     * Read from the "type" extra, default 1. Types 1 and 3 submit when the timer stops and offer
     * the analysis toggle in test mode. Type 2 hides menu item 0 and leaves without submitting.
     */
    private int type;
    private YesDialog.Builder yesDialog;
    private YesOrNoDialog.Builder yesOrNoDialog;

    /**
     * An is_collect of 1 picks the collected icon. setCompoundDrawables draws nothing without
     * bounds, so they are set to the drawable's minimum size first.
     */
    private void showCollect() {
        Drawable img;
        if (nowPager.getIs_collect() == 1) {//已收藏
            img = getResources().getDrawable(R.mipmap.collect_true);
        } else {
            img = getResources().getDrawable(R.mipmap.uncollect);
        }
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        collect_the_exam.setCompoundDrawables(img, null, null, null);
    }

    private boolean isCard;

    /**
     * Routes back presses through exit() so that an open card or a running test is handled first.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * The checks run in order. An open card is closed first. A running test then asks for
     * confirmation, and that dialog's OK calls timerUtils.stop(), so TimerStop decides whether to
     * submit or leave. Otherwise the page closes. Once isStartCommit is true, both checks are
     * skipped and the page always closes.
     */
    @Override
    public void exit() {
        if (!isStartCommit && isCard) {
            showCard(false);
        } else if (!isStartCommit && timerUtils != null) {
            if (isTest) {
                showYesOrNoDialog("是否退出?", (type == 1 || type == 3) ? "(退出将保存练习进度)" : type == 2 ? "(退出不会保存考试进度)" : "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        timerUtils.stop();
                    }
                }, null);
            } else {
                super.exit();
            }
        } else {
            super.exit();
        }
    }

    /**
     * Set just before the final exit() after a submit or an unsubmitted stop, so that no
     * confirmation or card check blocks closing.
     */
    private boolean isStartCommit = false;

    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
            case R.id.exit:
                exit();
                break;
            case R.id.collect_the_exam:

                String url = "https://www.exam-service.example/index.php?app=api&mod=Exams&act=collect" + Utils.getTokenString(mContext)
                        + "&source_id=" + nowPager.getExams_question_id();
                // The local flag and the icon flip before the request is sent. Action 0 removes
                // the collection and action 1 adds it.
                if (nowPager.getIs_collect() == 1) {
                    url += "&action=0";
                    nowPager.setIs_collect(0);
                } else {
                    url += "&action=1";
                    nowPager.setIs_collect(1);
                }
                showCollect();
                Log.i("info", "收藏 source_id = " + nowPager.getExams_question_id());
                NetDataHelper.getJSON_1(mContext, new Handler(), url, false);

                break;

            // With a timer, confirming uses the default OK, which force-stops the timer and leads
            // to startCommit through TimerStop. Without a timer (review mode) the button simply
            // exits.
            case R.id.commit:
                if (timerUtils != null) {
                    if (timerUtils != null) {
                        showYesOrNoDialog("", "是否提交答卷?", null, null);
                    }
                } else {
                    exit();
                }
                break;
            // Stepping back from index 0 of a later type moves to the last question of the
            // previous type. At (0,0) nowPosition becomes -1, and showLastOrNext resets it to 0.
            case R.id.last:
                nowPosition--;
                if (nowPosition == -1 && nowQuestionTypePosition > 0) {
                    nowQuestionTypePosition--;
                    nowPosition = mExamBean.getPaper_options().getOptions_type().get(nowQuestionTypePosition).getOptions_questions_data().size() - 1;
                }
                showLastOrNext();
                break;
            // Moving past the end of a type advances to index 0 of the next type. Past the last
            // question of the last type, the method asks to submit or exits, and returns before
            // showLastOrNext, so no question is rendered.
            case R.id.next:
                nowPosition++;
                if (nowPosition > mExamBean.getPaper_options().getOptions_type().get(nowQuestionTypePosition).getOptions_questions_data().size() - 1) {
                    if (nowQuestionTypePosition == mExamBean.getPaper_options().getOptions_type().size() - 1) {
                        if (isTest) {
                            if (timerUtils != null) {
                                showYesOrNoDialog("", "是否提交答卷?", null, null);
                            } else {
                                exit();
                            }
                        } else {
                            exit();
                        }
                        return;
                    } else {
                        nowQuestionTypePosition++;
                        nowPosition = 0;
                    }

                }
                showLastOrNext();
                break;
            case R.id.open_the_answer:
                isOpenAnalysis = !isOpenAnalysis;
                if (isOpenAnalysis) {
                    analysis_ll.setVisibility(View.VISIBLE);
                } else {
                    analysis_ll.setVisibility(View.GONE);
                }
                open_the_answer.setText((isOpenAnalysis ? "关闭" : "展开") + "解析");
                break;
            // Calls start on the existing timer from the pause overlay, which the TimerPause
            // callback makes visible.
            case R.id.start:
                timerUtils.start();
                break;
        }
    }

    /**
     * The last question is reached when nowPosition is at or beyond the type's size minus one and
     * the type index is the last one. With sizes 3 and 2, the pair (1,1) qualifies because 1 > 0
     * and 1 > 0. That branch also clamps nowPosition to the type's last index, and the second
     * check clamps a negative position at the first type back to 0.
     */
    private void showLastOrNext() {
        if (nowPosition > mExamBean.getPaper_options().getOptions_type().get(nowQuestionTypePosition).getOptions_questions_data().size() - 2 &&
                nowQuestionTypePosition > mExamBean.getPaper_options().getOptions_type().size() - 2) {
            if (isTest) {
                next.setText("交卷");
            } else {
                next.setText("退出");
            }
            next.setBackgroundResource(R.drawable.exam_commit_pager);
            nowPosition = mExamBean.getPaper_options().getOptions_type().get(nowQuestionTypePosition).getOptions_questions_data().size() - 1;
        } else {
            next.setText("下一题");
            next.setBackgroundResource(R.drawable.exam_next_pager);
        }
        if (nowPosition < 1 && nowQuestionTypePosition == 0) {
            last.setVisibility(View.GONE);
            nowPosition = 0;
        } else {
            last.setVisibility(View.VISIBLE);
        }
        if (isTest) {
            open_the_answer.setText("展开解析");
            analysis_ll.setVisibility(View.GONE);
            isOpenAnalysis = false;
        } else {
            open_the_answer.setText("关闭解析");
            analysis_ll.setVisibility(View.VISIBLE);
            isOpenAnalysis = true;
        }
        showExam();
    }

    /**
     * Sends the whole bean with the answers written into it, along with type, the resolved
     * wrong_exams_user_id and exams_users_id.
     */
    private void startCommit(boolean isCoerciveress) {
        // Elapsed time is sent in whole seconds. ToastShow only shows the message and stays on the page.
        // ToastShowAndExit shows the message and then closes like EXIT. isStartCommit is set so exit() closes
        // directly.
        ExamNet.examCommit(isCoerciveress, mExamBean, this, type, wrong_exams_user_id, mExamBean.getExams_users_id()
                , nowTimeCount / 1000, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case ExamNet.ToastShow: {

                                if (msg.obj != null) {
                                    ToastUtils.show(mContext, msg.obj.toString());
                                }
                                break;
                            }
                            case ExamNet.ToastShowAndExit: {

                                if (msg.obj != null) {
                                    ToastUtils.show(mContext, msg.obj.toString());
                                }
                            }
                            // falls through: after the message the page closes as on success
                            case ExamNet.EXIT: {
                                isStartCommit = true;
                                exit();
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * A single builder is reused, and the title, message and button are reset on every call. A
     * null ok gives a button that only dismisses the dialog.
     */
    private void showYesDialog(String title, String message, DialogInterface.OnClickListener ok) {
        if (yesDialog == null) {
            yesDialog = new YesDialog.Builder(this);
        }
        yesDialog.setTitle(title);
        yesDialog.setMessage(message);
        yesDialog.setPositiveButton("确定", ok != null ? ok : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        yesDialog.create().show();
    }

    /**
     * The builder is reused like yesDialog. Both submit prompts pass null for left and right, so
     * OK force-stops the timer and Cancel only dismisses the dialog.
     */
    private void showYesOrNoDialog(String title, String message, DialogInterface.OnClickListener left,
                                   DialogInterface.OnClickListener right) {
        if (yesOrNoDialog == null) {
            yesOrNoDialog = new YesOrNoDialog.Builder(this);
        }
        yesOrNoDialog.setTitle(title);
        yesOrNoDialog.setMessage(message);
        // by default confirming forces the timer to stop, which submits the paper
        yesOrNoDialog.setPositiveButton("确定", left != null ? left : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                timerUtils.coercivenessStop();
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

}

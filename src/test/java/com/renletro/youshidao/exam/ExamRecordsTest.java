/*
 * Drives the exam screens under Robolectric against the in-process backend store, and checks both
 * what the screens show and which rows the store ends up holding. Each test logs in, builds
 * MoreOnlineTestActivity or OwnerExamActivity, and uses idleMainUntil to wait for the asynchronous
 * list loads before it reads any adapter, because rows appear only after the main looper has run
 * the responses. ExamSteps does the interaction: records picks an owner-screen tab by index,
 * runner builds the StartExaminationActivity that the tapped screen asked for, and confirm presses
 * a button in the newest dialog. Outcomes are read from toasts, started intents and
 * Backend.store() counts.
 */
package com.renletro.youshidao.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.activity.MoreOnlineTestActivity;
import com.renletro.youshidao.moudle.more.examination.activity.OwnerExamActivity;
import com.renletro.youshidao.moudle.more.examination.activity.StartExaminationActivity;
import com.renletro.youshidao.moudle.more.examination.activity.TestResultActivity;
import com.renletro.youshidao.moudle.more.examination.bean.exam.AnswerOptionsItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Contest enrolment, results with ranking and analysis, and "my exams" (records, resume, wrong answers). */
public class ExamRecordsTest extends JobTest {

    /**
     * Waits until the newest toast equals text exactly. Submissions and saves report their result
     * only through toasts, so a changed score or wording fails here.
     */
    private static void toast(String text) throws InterruptedException {
        idleMainUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void enrolInContestThenTakeItFromMyExams() throws Exception {
        logIn("student", "123456");
        // The module goes in the "bean" extra, the way the app's own entry passes it. Module 4
        // must list exactly one paper in its first subject tab.
        MoreOnlineTestActivity papers = Robolectric.buildActivity(MoreOnlineTestActivity.class,
                new Intent().putExtra("bean", ExamSteps.module(4))).setup().get();
        ListView list = ExamSteps.paperList(papers, 0);
        idleMainUntil(() -> list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row, so reading it again after the
        // click shows the adapter's current data rather than a stale view.
        TextView apply = list.getAdapter().getView(0, null, list).findViewById(R.id.test_apply);
        assertEquals("立即报名", apply.getText().toString());
        apply.performClick();
        // Enrolment is asynchronous, so the label is polled until a rebuilt row shows "已报名". The
        // store check below then proves that one enrol row exists for uid 1.
        idleMainUntil(() -> "已报名".contentEquals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.test_apply)).getText()));
        assertEquals(1, Backend.store().count("exam_enrolls", e -> Store.num(e, "uid") == 1));

        OwnerExamActivity owner = Robolectric.buildActivity(OwnerExamActivity.class).setup().get();
        // Tab index 2 of the owner screen is the enrolled-contests list.
        SwipeMenuRecyclerView enrolled = ExamSteps.records(owner, 2);
        idleMainUntil(() -> ExamSteps.rows(enrolled) == 1);
        // Laying out the decor view at 480x1600 gives the RecyclerView a size, so its rows are
        // bound and texts and withText can find them.
        JobTest.layout(owner.getWindow().getDecorView(), 480, 1600);
        assertTrue(texts(enrolled).contains("知识竞赛初赛"));
        withText(enrolled, "去考试").performClick();
        StartExaminationActivity runner = ExamSteps.runner(owner);
        ExamSteps.choose(runner, 1);            // 北京 (right, 5)
        ExamSteps.next(runner);
        ExamSteps.choose(runner, 0);            // 正确 (right, 5)
        ExamSteps.next(runner);
        ExamSteps.confirm("确定");
        // The two right answers are worth 5 each, so the toast must report a score of 10.
        toast("交卷成功，得分：10分");
    }

    @Test
    public void cancelEnrolmentFromMyExams() throws Exception {
        logIn("student", "123456");
        // Seeds an enrolment of uid 1 in paper 3 directly into the store, so the test starts
        // already enrolled without going through the paper screen.
        JsonObject e = new JsonObject();
        e.addProperty("uid", 1);
        e.addProperty("paper_id", 3);
        e.addProperty("ctime", Store.now());
        Backend.store().list("exam_enrolls").add(e);

        OwnerExamActivity owner = Robolectric.buildActivity(OwnerExamActivity.class).setup().get();
        SwipeMenuRecyclerView enrolled = ExamSteps.records(owner, 2);
        idleMainUntil(() -> ExamSteps.rows(enrolled) == 1);
        // Opens row 0's right swipe menu and taps "取消报名". The confirmation dialog that follows is
        // what actually sends the cancel.
        ExamSteps.swipeMenu(owner, enrolled, 0, "取消报名");
        ExamSteps.confirm("确定");
        idleMainUntil(() -> ExamSteps.rows(enrolled) == 0);
        // The predicate matches every row, so the whole table must be empty, not just free of uid
        // 1's rows.
        assertEquals(0, Backend.store().count("exam_enrolls", x -> true));
    }

    @Test
    public void resultShowsScoreRankAndWrongAnswersThenRetake() throws Exception {
        logIn("zhangsan", "abc123");
        OwnerExamActivity owner = Robolectric.buildActivity(OwnerExamActivity.class).setup().get();
        // Tab 1 is the finished-exams list, and this account has exactly one seeded result there.
        SwipeMenuRecyclerView exams = ExamSteps.records(owner, 1);
        idleMainUntil(() -> ExamSteps.rows(exams) == 1);
        JobTest.layout(owner.getWindow().getDecorView(), 480, 1600);
        // The title and score come from the same row, joined by a newline in the text that texts
        // reports.
        assertTrue(texts(exams).contains("语文模拟考试\n5分"));
        ExamSteps.tap(exams, 0);
        // Tapping a finished exam only records an intent. The test builds TestResultActivity from
        // that intent, so the extras the row set are kept.
        Intent started = shadowOf(owner).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), started.getComponent().getClassName());

        TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class, started).setup().get();
        View root = result.getWindow().getDecorView();
        // The rank arrives after a load, so each poll lays out the window again before reading
        // test_rank. The view can be null until the result layout is inflated.
        idleMainUntil(() -> {
            JobTest.layout(root, 480, 1600);
            TextView rank = result.findViewById(R.id.test_rank);
            return rank != null && "1".contentEquals(rank.getText());
        });
        assertEquals("5", ((TextView) result.findViewById(R.id.test_score)).getText().toString());
        assertEquals("zhangsan", ((TextView) result.findViewById(R.id.test_username)).getText().toString());
        // The duration is shown as minutes′seconds″; here it is ten minutes and zero seconds.
        assertEquals("10′0″", ((TextView) result.findViewById(R.id.test_time)).getText().toString());

        result.findViewById(R.id.wrong_explain).performClick();
        StartExaminationActivity review = ExamSteps.runner(result);
        // The wrong-answer review holds only the one missed question, showing the chosen B against
        // the correct A.
        assertEquals("/1", ExamSteps.text(review, R.id.all_number));
        assertEquals("B", ExamSteps.text(review, R.id.me_answer));
        assertEquals("A", ExamSteps.text(review, R.id.answer));

        result.findViewById(R.id.test_again).performClick();
        StartExaminationActivity again = ExamSteps.runner(result);
        // A retake loads the whole paper again (two questions) and carries over no earlier
        // selection.
        assertEquals("/2", ExamSteps.text(again, R.id.all_number));
        assertEquals("未作答", getMeAnswerShown(again));
    }

    /** A retake starts blank: no option of the first question is chosen. */
    private static String getMeAnswerShown(StartExaminationActivity runner) {
        ListView lv = runner.findViewById(R.id.listview);
        // Position 0 is the header and position count-1 is the footer that the wrapping adapter
        // adds, so only the positions in between are options. With four options, count is 6 and i
        // runs from 1 to 4.
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            if (((AnswerOptionsItem) lv.getAdapter().getItem(i)).isSelector()) return "已作答";
        }
        // When nothing is selected, including when a question has no options at all, the question
        // reads as unanswered.
        return "未作答";
    }

    @Test
    public void leavePracticeThenResumeItFromRecords() throws Exception {
        logIn("student", "123456");
        // Module 1's first paper, opened through the popup's R.id.test button, starts a practice
        // run.
        StartExaminationActivity runner = ExamSteps.openPaper(ExamSteps.module(1), 0, R.id.test);
        ExamSteps.choose(runner, 0);
        // Leaving in the middle of a practice asks whether to save; confirming stores the progress
        // instead of submitting.
        runner.findViewById(R.id.back_img).performClick();
        ExamSteps.confirm("确定");
        toast("练习进度已保存");
        JsonObject saved = Backend.store().find("exams_users", "uid", 1);
        // After one answered question the saved row holds progress 25. The same object is kept in
        // saved so its status can be checked after submission.
        assertEquals(25, Store.num(saved, "progress"));

        OwnerExamActivity owner = Robolectric.buildActivity(OwnerExamActivity.class).setup().get();
        SwipeMenuRecyclerView practice = ExamSteps.records(owner, 0);
        idleMainUntil(() -> ExamSteps.rows(practice) == 1);
        JobTest.layout(owner.getWindow().getDecorView(), 480, 1600);
        ExamSteps.tap(practice, 0);
        StartExaminationActivity resumed = ExamSteps.runner(owner);
        // The resumed run restores the earlier choice on the first question.
        assertEquals("已作答", getMeAnswerShown(resumed));
        // Four presses of next walk to the end and bring up the submit dialog.
        for (int i = 0; i < 4; i++) ExamSteps.next(resumed);
        ExamSteps.confirm("确定");
        toast("交卷成功，得分：2分");
        // Submitting updates the saved practice row instead of adding a new one: uid 1 still has
        // one row, and that same object now has status 1.
        assertEquals(1, Backend.store().count("exams_users", r -> Store.num(r, "uid") == 1));
        assertEquals(1, Store.num(saved, "status"));
    }

    @Test
    public void retryWrongAnswersThenDeleteRecord() throws Exception {
        logIn("zhangsan", "abc123");
        OwnerExamActivity owner = Robolectric.buildActivity(OwnerExamActivity.class).setup().get();
        // Tab 3 lists papers that have wrong answers, together with how many.
        SwipeMenuRecyclerView wrong = ExamSteps.records(owner, 3);
        idleMainUntil(() -> ExamSteps.rows(wrong) == 1);
        JobTest.layout(owner.getWindow().getDecorView(), 480, 1600);
        assertTrue(texts(wrong).contains("错题数：1"));
        ExamSteps.swipeMenu(owner, wrong, 0, "错题重练");
        ExamSteps.confirm("确定");
        StartExaminationActivity retry = ExamSteps.runner(owner);
        // Retrying wrong answers loads only the single missed question.
        assertEquals("/1", ExamSteps.text(retry, R.id.all_number));
        ExamSteps.choose(retry, 0);             // 正确 (now right)
        ExamSteps.next(retry);
        ExamSteps.confirm("确定");
        toast("重练完成：答对1题，还有0道错题");

        // Deletes the tab 1 record through its swipe menu. Counting every row then shows the
        // record is gone from the store, not only from the list.
        SwipeMenuRecyclerView exams = ExamSteps.records(owner, 1);
        ExamSteps.swipeMenu(owner, exams, 0, "删除");
        ExamSteps.confirm("确定");
        idleMainUntil(() -> ExamSteps.rows(exams) == 0);
        assertEquals(0, Backend.store().count("exams_users", r -> true));
    }
}

/*
 * Walks the exam screens: choosing a module, papers grouped by subject in a ViewPager, sitting a
 * paper, question bookmarks and a timed exam. Most steps go through ExamSteps helpers, which open
 * a paper from a module, choose options, fill blanks, move on and confirm dialogs. The tests then
 * compare the score, wrong list and answers stored in exams_users. Practice papers open through
 * R.id.test and the timed exam through R.id.exam, and a submission ends with a score toast and the
 * runner finishing.
 */
package com.renletro.youshidao.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.moudle.more.examination.activity.OwnerExamActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.renletro.youshidao.moudle.more.examination.activity.MoreOnlineTestActivity;
import com.renletro.youshidao.moudle.more.examination.activity.StartExaminationActivity;
import com.renletro.youshidao.moudle.more.examination.activity.TestSelectActivity;
import com.renletro.youshidao.moudle.more.examination.bean.MExamBean;
import com.renletro.youshidao.moudle.more.examination.bean.Moudles;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Exam modules, papers by subject, and sitting a practice paper (scored by the stand-in). */
public class ExamPaperTest extends JobTest {

    @Test
    public void pickModuleThenBrowsePapersBySubject() throws Exception {
        TestSelectActivity select = Robolectric.buildActivity(TestSelectActivity.class).setup().get();
        ListView modules = select.findViewById(R.id.listview);
        // Four modules are listed; tapping the first opens MoreOnlineTestActivity with a
        // serialized Moudles under "bean".
        idleMainUntil(() -> modules.getAdapter().getCount() == 4);
        modules.getAdapter().getView(0, null, modules).performClick();
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(MoreOnlineTestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("在线练习", ((Moudles) started.getSerializableExtra("bean")).getTitle());

        // Building the paper screen from the captured intent gives it the same module the tap
        // passed.
        MoreOnlineTestActivity papers = Robolectric.buildActivity(MoreOnlineTestActivity.class, started).setup().get();
        ViewPager pager = papers.findViewById(R.id.projectPager);
        idleMainUntil(() -> pager.getAdapter() != null);
        // There is one page per subject, 语文 and then 数学, each with one paper.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("语文", pager.getAdapter().getPageTitle(0));
        assertEquals("数学", pager.getAdapter().getPageTitle(1));
        // paperList reaches the list inside a page, and each page loads its papers separately, so
        // the test waits on each one.
        ListView chinese = ExamSteps.paperList(papers, 0);
        idleMainUntil(() -> chinese.getAdapter().getCount() == 1);
        assertEquals("语文基础练习", ((MExamBean) chinese.getAdapter().getItem(0)).getExams_paper_title());
        ListView maths = ExamSteps.paperList(papers, 1);
        idleMainUntil(() -> maths.getAdapter().getCount() == 1);
        assertEquals("数学基础练习", ((MExamBean) maths.getAdapter().getItem(0)).getExams_paper_title());
    }

    @Test
    public void practisePaperAnswerEveryTypeAndHandInSeesComputedScore() throws Exception {
        logIn("student", "123456");
        // Opens paper 0 of module 1 in practice mode, and the counter shows four questions.
        StartExaminationActivity runner = ExamSteps.openPaper(ExamSteps.module(1), 0, R.id.test);
        assertEquals("/4", ExamSteps.text(runner, R.id.all_number));
        ExamSteps.choose(runner, 0);            // 单选: A (right, 2)
        ExamSteps.next(runner);
        ExamSteps.choose(runner, 0);            // 多选: A + C (right, 3)
        ExamSteps.choose(runner, 2);
        ExamSteps.next(runner);
        ExamSteps.choose(runner, 1);            // 判断: B (wrong)
        ExamSteps.next(runner);
        ExamSteps.fill(runner, 1, "疑是地上霜");  // 填空 (right, 3)
        ExamSteps.fill(runner, 2, "低头思故乡");
        // On the last question the next button reads 交卷 and no longer moves on.
        assertEquals("交卷", ExamSteps.footer(runner).<android.widget.TextView>findViewById(R.id.next).getText().toString());
        ExamSteps.next(runner);
        // Handing in asks for confirmation before the answers are submitted.
        ExamSteps.confirm("确定");
        idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Score 8 is 2 + 3 + 3 from the three right answers. Question 3, the wrong 判断 one, is the
        // only id in wrong.
        JsonObject attempt = Backend.store().find("exams_users", "uid", 1);
        // The stored attempt is used as the assertion message, so a mismatch shows what was
        // actually scored.
        assertEquals(attempt.toString(), "交卷成功，得分：8分", ShadowToast.getTextOfLatestToast());
        assertTrue(runner.isFinishing());

        assertEquals(8, Store.num(attempt, "score"));
        assertEquals("[3]", attempt.get("wrong").toString());
        // Fill-in answers are stored as an array of strings, one per blank, under question id 4.
        assertEquals("[\"疑是地上霜\",\"低头思故乡\"]", attempt.getAsJsonObject("answers").get("4").toString());
    }

    @Test
    public void aPaperWithNoQuestionsSaysSoAndCloses() throws Exception {
        logIn("student", "123456");
        // Adds paper 5 to module 1 with no questions; it becomes item 1 in the first subject's
        // list.
        Backend.store().list("exam_papers").add(com.google.gson.JsonParser.parseString("{\"exams_paper_id\": 5, \"module_id\": 1, "
                + "\"subject_id\": 1, \"exams_paper_title\": \"空白练习\", \"reply_time\": 0, \"start_time\": 1700000000}"));
        StartExaminationActivity runner = ExamSteps.openPaper(ExamSteps.module(1), 1, R.id.test);
        // With no questions, the runner shows a notice dialog, and confirming it closes the
        // runner.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该试卷暂时没有题！"));
        ExamSteps.confirm("确定");
        assertTrue(runner.isFinishing());
    }

    @Test
    public void bookmarkQuestionThenSeeAndRemoveItInMyBookmarks() throws Exception {
        logIn("student", "123456");
        StartExaminationActivity runner = ExamSteps.openPaper(ExamSteps.module(1), 0, R.id.test);
        // The footer's collect control stores one exam_collects row for uid 1.
        ExamSteps.footer(runner).findViewById(R.id.collect_the_exam).performClick();
        idleMainUntil(() -> Backend.store().count("exam_collects", c -> Store.num(c, "uid") == 1) == 1);

        OwnerExamActivity owner = Robolectric.buildActivity(OwnerExamActivity.class).setup().get();
        SwipeMenuRecyclerView bookmarks = ExamSteps.records(owner, 4);
        idleMainUntil(() -> ExamSteps.rows(bookmarks) == 1);
        // A 480-wide layout measures the rows so their text can be read.
        JobTest.layout(owner.getWindow().getDecorView(), 480, 1600);
        assertTrue(texts(bookmarks).contains("“床前明月光”的作者是？"));
        // Removing a bookmark takes the swipe menu and a confirm dialog, after which both the row
        // and the stored collect are gone.
        ExamSteps.swipeMenu(owner, bookmarks, 0, "取消收藏");
        ExamSteps.confirm("确定");
        idleMainUntil(() -> ExamSteps.rows(bookmarks) == 0);
        assertEquals(0, Backend.store().count("exam_collects", c -> true));
    }

    @Test
    public void guestTappingPaperIsSentToLogin() throws Exception {
        // The screen is built straight from a module without logging in, so the tap takes the
        // guest path.
        MoreOnlineTestActivity papers = Robolectric.buildActivity(MoreOnlineTestActivity.class,
                new Intent().putExtra("bean", ExamSteps.module(1))).setup().get();
        ListView list = ExamSteps.paperList(papers, 0);
        idleMainUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(papers).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The default passed here is true, so reading false proves the extra is present and set to
        // false.
        assertEquals(false, started.getBooleanExtra("SkipToHome", true));
    }

    @Test
    public void sitTimedExamAfterFaceSceneCheckPauseAndHandIn() throws Exception {
        logIn("student", "123456");
        // Module 2's paper, opened through R.id.exam, runs with a countdown.
        StartExaminationActivity runner = ExamSteps.openPaper(ExamSteps.module(2), 0, R.id.exam);
        Toolbar bar = runner.findViewById(R.id.toolbar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // one tick of the 30-minute timer
        // Thirty minutes less one second, shown as hours, minutes and seconds.
        assertEquals("00:29:59", ((TextView) bar.findViewById(R.id.title)).getText().toString());
        bar.getMenu().performIdentifierAction(R.id.pause, 0);
        // Pause shows the pause_re overlay, and start hides it again.
        assertEquals(View.VISIBLE, runner.findViewById(R.id.pause_re).getVisibility());
        runner.findViewById(R.id.start).performClick();
        assertEquals(View.GONE, runner.findViewById(R.id.pause_re).getVisibility());

        ExamSteps.choose(runner, 0);            // 曹雪芹 (right, 5)
        ExamSteps.next(runner);
        ExamSteps.choose(runner, 1);            // 错误 (wrong)
        // This paper has two questions, so the second next hands it in and the dialog confirms the
        // submission.
        ExamSteps.next(runner);
        ExamSteps.confirm("确定");
        idleMainUntil(() -> "交卷成功，得分：5分".equals(ShadowToast.getTextOfLatestToast()));
        // The saved attempt records exams_type 2 for this mode.
        assertEquals(2, Store.num(Backend.store().find("exams_users", "uid", 1), "exams_type"));
    }
}

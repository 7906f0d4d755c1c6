/*
 * Exercises the question details screen and the answer-reply screen with Robolectric, with the
 * backend store serving the requests. openQuestion starts the home activity and opens the Q&A tab,
 * switching tabs if asked. It then clicks a row and builds QaDetailsActivity from the intent that
 * was started, keeping the controller in details so the @After hook can tear the screen down. The
 * tests check reading and answering with a face code, replying and liking an answer, and the guard
 * for guests and blank answers. Each test compares what the screens show with rows in the store.
 */
package com.renletro.youshidao.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.moudle.qa.QaDetailsActivity;
import com.renletro.youshidao.moudle.qa.QaSecondDetailsActivity;
import com.renletro.youshidao.widget.FaceLayout_old;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: read a question with its answers and answer it (QaDetailsActivity + QaDetailsContent →
 * Wenda&detail, Wenda&doWendaComment, faces from FaceLayout_old); open an answer with its replies,
 * reply and like it (QaSecondDetailsActivity → Wenda&getSonComment, doSonComment, dopraise).
 */
public class QaDetailsTest extends JobTest {
    /**
     * Controller of the details screen most recently opened. It stays null when a test fails
     * before building it, which is why closeDetails checks it.
     */
    private ActivityController<QaDetailsActivity> details;

    /** QaDetailsContent is one static fragment for the screen: the screen goes before the next test. */
    @After
    public void closeDetails() {
        if (details != null) details.pause().stop().destroy();
    }

    /** Opens row `row` of the tab's list (after clicking tab `tabId`) as the app does; waits for its answers. */
    private QaDetailsActivity openQuestion(int tabId, int row) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = QaListTest.openQaTab(home);
        // The newer tab needs no click: the list as openQaTab leaves it is used directly. Any
        // other tab is clicked, and the test waits for the list to show again.
        if (tabId != R.id.newer) {
            QaListTest.tab(tabId).performClick();
            idleMainUntil(() -> list.getVisibility() == View.VISIBLE);
        }
        // The id passed equals the position, as an adapter keyed by position would report it.
        list.performItemClick(list.getChildAt(row), row, row);
        details = Robolectric.buildActivity(QaDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ListView answers = (ListView) details.get().findViewById(R.id.comment_list);
        // Waits until at least one answer is in the adapter, so callers can rely on answers being
        // loaded.
        idleMainUntil(() -> answers.getAdapter() != null && answers.getAdapter().getCount() > 0);
        return details.get();
    }

    private static JsonObject question(int id) {
        return Backend.store().find("wenda", "id", id);
    }

    @Test
    public void aQuestionShowsItsAnswersAndTakesANewOneWithAFace() throws Exception {
        logIn("student", "123456");
        // Row 2 of the newest list is question 5, as the store checks on question(5) below
        // confirm.
        QaDetailsActivity d = openQuestion(R.id.newer, 2);
        View root = d.getWindow().getDecorView();
        idleUntilShown(root, "扩容时多线程 put 可能丢数据，用 ConcurrentHashMap 代替。");
        assertTrue(texts(root).contains("Java 的 HashMap 为什么线程不安全？多线程下应该用什么代替？"));
        // reading it counts, once for this reader
        assertEquals(422, Store.num(question(5), "wd_browse_count"));

        d.findViewById(R.id.smile).performClick();
        FaceLayout_old faces = (FaceLayout_old) d.findViewById(R.id.face_view);
        assertEquals(View.VISIBLE, faces.getVisibility());
        GridView grid = (GridView) faces.getChildAt(0);
        // Clicking the first face cell with a null view must insert its bracketed code, [weixiao],
        // into the edit text. The append then follows that code.
        grid.performItemClick(null, 0, 0);
        EditText edit = (EditText) d.findViewById(R.id.edittext);
        edit.append("看看源码里的 resize");
        assertEquals("[weixiao]看看源码里的 resize", edit.getText().toString());

        d.findViewById(R.id.send_btn).performClick();
        ListView answers = (ListView) d.findViewById(R.id.comment_list);
        idleUntilShown(answers, "[weixiao]看看源码里的 resize");
        // After sending, the list holds the earlier answer plus the new one, and the edit text is
        // cleared. The store's comment count for question 5 goes to 2.
        assertEquals(2, answers.getAdapter().getCount());
        assertEquals("", edit.getText().toString());
        assertEquals(2, Store.num(question(5), "wd_comment_count"));
        JsonObject stored = Backend.store().find("wenda_comments", "description", "[weixiao]看看源码里的 resize");
        // The answer is stored under the logged-in student's uid, 1.
        assertEquals(1, Store.num(stored, "uid"));
    }

    @Test
    public void anAnswerOpensWithItsRepliesAndTakesAReplyAndOneLike() throws Exception {
        logIn("student", "123456");
        // the hot list: 512, 421, then question 1 (356 reads)
        QaDetailsActivity d = openQuestion(R.id.hot, 2);
        ListView answers = (ListView) d.findViewById(R.id.comment_list);
        // Waits until both answer rows are laid out, because the click below needs the view at
        // index 1.
        idleMainUntil(() -> answers.getChildCount() == 2);
        // newest first: the teacher's answer is the second
        answers.performItemClick(answers.getChildAt(1), 1, 1);
        // The reply screen is built from the intent that the details screen started, so it
        // receives the chosen answer.
        Intent i = shadowOf(d).getNextStartedActivity();
        QaSecondDetailsActivity s = Robolectric.buildActivity(QaSecondDetailsActivity.class, i).setup().get();
        View root = s.getWindow().getDecorView();
        idleUntilShown(root, "谢谢老师，讲得很清楚！");
        assertTrue(texts(root).contains("王建国"));

        ((EditText) s.findViewById(R.id.edittext)).setText("第二遍看教材的时候要做笔记吗？");
        s.findViewById(R.id.send_btn).performClick();
        idleUntilShown(s.findViewById(R.id.listview), "第二遍看教材的时候要做笔记吗？");
        TextView replies = (TextView) s.findViewById(R.id.comment_count);
        // The reply count label reads 2 once the new reply is listed.
        assertEquals("2", replies.getText().toString());

        TextView zan = (TextView) s.findViewById(R.id.zan_count);
        assertEquals("2", zan.getText().toString());
        zan.performClick();
        // The first tap raises the like count from 2 to 3.
        idleMainUntil(() -> "3".equals(zan.getText().toString()));
        zan.performClick();
        // A second tap only shows the already-liked toast.
        idleMainUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        // The store confirms a single like on answer id 1, the answer that was opened.
        assertEquals(3, Store.num(Backend.store().find("wenda_comments", "id", 1), "help_count"));
    }

    @Test
    public void aGuestIsSentToLoginAndAnEmptyAnswerIsNotSent() throws Exception {
        // No logIn here: the screen is used as a guest.
        QaDetailsActivity d = openQuestion(R.id.newer, 2);
        ((EditText) d.findViewById(R.id.edittext)).setText("我来回答");
        d.findViewById(R.id.send_btn).performClick();
        // Sending as a guest starts LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        logIn("student", "123456");
        ((EditText) d.findViewById(R.id.edittext)).setText("   ");
        d.findViewById(R.id.send_btn).performClick();
        // Idling the main looper runs any posted work, so the checks below see its effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(d).getNextStartedActivity());
        // The store still holds six answers, so the whitespace-only text was not stored, and
        // nothing was started either.
        assertEquals(6, Backend.store().list("wenda_comments").size());
    }
}

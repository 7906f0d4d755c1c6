/*
 * Exercises the owner tab's learning screens under Robolectric. Each test logs in as student,
 * seeds rows into the backend store with add, and opens a screen by clicking its tile through
 * openFromOwnerTab or by building it directly. It then polls with idleMainUntil until the list's
 * adapter holds the expected number of rows before reading any row text. Clicks, in-row buttons
 * and confirm dialogs are checked by the next started Activity, whose class startNext asserts, or
 * by counting the store rows left afterwards. The downloads test seeds its row through the Polyv
 * SQLite helper instead of the store.
 */
package com.renletro.youshidao.owner;

import static com.renletro.youshidao.owner.OwnerJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easefun.polyvsdk.activity.PolyvDownloadActivity;
import com.easefun.polyvsdk.bean.PolyvDownloadInfo;
import com.easefun.polyvsdk.database.PolyvDownloadSQLiteHelper;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.NoteCommentActivity;
import com.renletro.youshidao.fragment.OwnerQaFragment;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.owner.OwnerCollectActivity;
import com.renletro.youshidao.moudle.owner.OwnerNoteActivity;
import com.renletro.youshidao.moudle.owner.OwnerNoteDetails;
import com.renletro.youshidao.moudle.owner.OwnerNoteaActivity;
import com.renletro.youshidao.moudle.owner.OwnerQaActivity;
import com.renletro.youshidao.moudle.owner.OwnerZhiBoAvtivity;
import com.renletro.youshidao.moudle.owner.article_library.OwnerArticleLibraryActivity;
import com.renletro.youshidao.moudle.owner.collect.FragmentCollectCourse;
import com.renletro.youshidao.moudle.owner.collect.FragmentCollectGambit;
import com.renletro.youshidao.moudle.owner.study_recode.OwnerStudyRecodeActivity;
import com.renletro.youshidao.moudle.zhibo.fragment.OwnerZhiBoFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** My notes, collections, questions and answers, bought courses, documents, learning record, downloads. */
public class LearningTest extends JobTest {

    /**
     * Runs before each test through JUnit. The seeded rows and the store counts below use uid 1,
     * the id the tests expect this account to have.
     */
    @Before
    public void login() throws Exception {
        logIn("student", "123456");
    }

    /**
     * Casts without a check, so a missing id gives null and fails at the first count or row call.
     */
    private static ListView list(View root, int id) {
        return (ListView) root.findViewById(id);
    }

    /**
     * Seeds one public note. The new note list must show the note title together with a course
     * title that the added row does not carry, and its row must open NoteCommentActivity with that
     * title. The older OwnerNoteaActivity list must show the same single note and open
     * OwnerNoteDetails.
     */
    @Test
    public void myNotesOpenTheNoteWithItsComments() throws Exception {
        add("notes", "{\"id\":30,\"uid\":1,\"kztype\":1,\"kzid\":1,\"title\":\"洛必达法则\",\"content\":\"0/0 型求导后再求极限\",\"is_open\":1,\"help_count\":2,\"ctime\":1796500000}");
        OwnerNoteActivity a = openFromOwnerTab(R.id.note_block, OwnerNoteActivity.class);
        ListView lv = list(a.getWindow().getDecorView(), R.id.note_listview);
        // The list is filled after its request is answered, so reading rows before this poll would
        // see a null or empty adapter.
        idleMainUntil(() -> count(lv) == 1);
        assertTrue(row(lv, 0), row(lv, 0).contains("洛必达法则") && row(lv, 0).contains("考研数学基础精讲"));
        clickRow(lv, 0);
        // startNext builds the activity from the very Intent the row click sent, so the extras
        // NoteCommentActivity reads are the real ones.
        NoteCommentActivity n = startNext(a, NoteCommentActivity.class);
        assertEquals("洛必达法则", ((TextView) n.findViewById(R.id.note_title)).getText().toString());

        // Built with a default Intent rather than through a tile.
        OwnerNoteaActivity old = Robolectric.buildActivity(OwnerNoteaActivity.class).setup().get();
        ListView lv2 = list(old.getWindow().getDecorView(), R.id.note_listview);
        idleMainUntil(() -> count(lv2) == 1);
        clickRow(lv2, 0);
        startNext(old, OwnerNoteDetails.class);
    }

    /**
     * Both pages are FragmentCollectCourse instances, told apart only by their order in the
     * fragment manager. Index 0 must show the collect with source id 5's live, and index 1 the
     * course with source id 102, although both rows share the same sctype.
     */
    @Test
    public void myCollectedCoursesAndLives() throws Exception {
        add("collects", "{\"uid\":1,\"sctype\":2,\"source_id\":5,\"ctime\":1796500000}");
        add("collects", "{\"uid\":1,\"sctype\":2,\"source_id\":102,\"ctime\":1796500000}");
        OwnerCollectActivity a = openFromOwnerTab(R.id.collect_block, OwnerCollectActivity.class);
        ListView lives = list(fragmentView(a, FragmentCollectCourse.class, 0), R.id.listview);
        ListView courses = list(fragmentView(a, FragmentCollectCourse.class, 1), R.id.listview);
        // One poll covers both pages, so neither page is read before it has been filled.
        idleMainUntil(() -> count(lives) == 1 && count(courses) == 1);
        assertTrue(row(lives, 0), row(lives, 0).contains("Java 面试高频题精讲"));
        assertTrue(row(courses, 0), row(courses, 0).contains("英语四级听力特训"));
    }

    /**
     * Recreation destroys the activity and builds a new one. The restored first page must still be
     * the lives page and must load its row again.
     */
    @Test
    public void myCollectedLivesKeepTheirTabWhenTheScreenIsRecreated() throws Exception {
        add("collects", "{\"uid\":1,\"sctype\":2,\"source_id\":5,\"ctime\":1796500000}");
        add("collects", "{\"uid\":1,\"sctype\":2,\"source_id\":102,\"ctime\":1796500000}");
        org.robolectric.android.controller.ActivityController<OwnerCollectActivity> c =
                Robolectric.buildActivity(OwnerCollectActivity.class).setup();
        c.recreate(); // e.g. the phone turned
        // Reads from c.get(), the rebuilt instance, not the activity that existed before recreate.
        ListView lives = list(fragmentView(c.get(), FragmentCollectCourse.class, 0), R.id.listview);
        idleMainUntil(() -> count(lives) == 1);
        assertTrue(row(lives, 0), row(lives, 0).contains("Java 面试高频题精讲"));
    }

    /**
     * Rows are read by position, so the test depends on tid 2 coming before tid 4. The titles
     * carry tag prefixes such as 【已收藏】.
     */
    @Test
    public void myCollectedTopicsAndUncollectingOne() throws Exception {
        add("group_collects", "{\"uid\":1,\"tid\":2,\"ctime\":1796500000}");
        add("group_collects", "{\"uid\":1,\"tid\":4,\"ctime\":1796600000}");
        OwnerCollectActivity a = openFromOwnerTab(R.id.collect_block, OwnerCollectActivity.class);
        ListView topics = list(fragmentView(a, FragmentCollectGambit.class, 0), R.id.listview);
        idleMainUntil(() -> count(topics) == 2);
        assertTrue(row(topics, 0), row(topics, 0).contains("【已收藏】HashMap 源码导读"));
        assertTrue(row(topics, 1), row(topics, 1).contains("【精华】【已收藏】极限计算的三种常用方法"));
        // The row's more button opens a dialog. For a collected topic its collect entry must read
        // 取消收藏. Clicking it must drop the topic from both the list and the store, leaving tid 2 as
        // the single collect of uid 1.
        clickInRow(topics, 1, R.id.comment_title_more);
        android.app.Dialog more = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("取消收藏", ((TextView) more.findViewById(R.id.group_more_collect)).getText().toString());
        more.findViewById(R.id.group_more_collect).performClick();
        idleMainUntil(() -> count(topics) == 1);
        assertTrue(row(topics, 0).contains("HashMap 源码导读"));
        assertEquals(1, Backend.store().count("group_collects", c -> Store.num(c, "uid") == 1));
    }

    /**
     * Nothing is added here, so the four asked and one answered entries come from rows present in
     * the store before the test.
     */
    @Test
    public void myQuestionsAndMyAnswers() throws Exception {
        OwnerQaActivity a = openFromOwnerTab(R.id.qa_block, OwnerQaActivity.class);
        ListView mine = list(fragmentView(a, OwnerQaFragment.class, 0), R.id.owner_qa_list);
        ListView answered = list(fragmentView(a, OwnerQaFragment.class, 1), R.id.owner_qa_list);
        idleMainUntil(() -> count(mine) == 4 && count(answered) == 1);
        assertTrue(row(answered, 0), row(answered, 0).contains("考研英语作文模板"));
    }

    /**
     * Adds one order with price 0 for source 101. The courses page must then hold two rows.
     */
    @Test
    public void myBoughtCoursesAndLives() throws Exception {
        add("orders", "{\"order_id\":90,\"uid\":1,\"order_type\":3,\"source_id\":101,\"price\":0,\"pay_status\":3,\"ctime\":1796500000}");
        OwnerZhiBoAvtivity a = openFromOwnerTab(R.id.special_block, OwnerZhiBoAvtivity.class);
        ListView lives = list(fragmentView(a, OwnerZhiBoFragment.class, 0), R.id.listview);
        ListView courses = list(fragmentView(a, OwnerZhiBoFragment.class, 1), R.id.listview);
        idleMainUntil(() -> count(lives) == 1 && count(courses) == 2);
        assertTrue(row(lives, 0), row(lives, 0).contains("考研英语阅读技巧"));
        // The order of the two course rows is not fixed, so their texts are joined and each title
        // is searched in the joined string.
        String both = row(courses, 0) + row(courses, 1);
        assertTrue(both, both.contains("考研英语词汇突破") && both.contains("Python 数据分析实战"));
    }

    /**
     * The single document row comes from store data present before the test, since none is added.
     */
    @Test
    public void myDocuments() throws Exception {
        OwnerArticleLibraryActivity a = openFromOwnerTab(R.id.my_library, OwnerArticleLibraryActivity.class);
        ListView lv = list(a.getWindow().getDecorView(), R.id.my_article_library_list);
        idleMainUntil(() -> count(lv) == 1);
        assertTrue(row(lv, 0), row(lv, 0).contains("高等数学公式手册"));
    }

    /**
     * Adds a watch record of video 2 for uid 1. Its row must show the course title, and a click
     * must ask for CoursesDetailsActivity. A long press followed by the dialog's ok must remove
     * the row from the list and the record from the store.
     */
    @Test
    public void myLearningRecordListsWhatWasWatchedAndDeletes() throws Exception {
        add("records", "{\"uid\":1,\"vid\":2,\"sid\":0,\"time\":120,\"ctime\":1796500000}");
        OwnerStudyRecodeActivity a = openFromOwnerTab(R.id.study_recode, OwnerStudyRecodeActivity.class);
        ListView lv = list(a.getWindow().getDecorView(), R.id.recode_list);
        idleMainUntil(() -> count(lv) == 1);
        assertTrue(row(lv, 0), row(lv, 0).contains("考研英语词汇突破"));
        clickRow(lv, 0);
        // getNextStartedActivity only reads the sent Intent; the details screen itself is not
        // built.
        assertEquals(CoursesDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Calls the list's long-click listener directly with a freshly made view for position 0,
        // using id 0.
        View v = rows(lv).getView(0, null, lv);
        lv.getOnItemLongClickListener().onItemLongClick(lv, v, 0, 0);
        confirm();
        // Polls for both the success toast and the empty list, because either one alone could hold
        // before the other.
        idleMainUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && count(lv) == 0);
        assertEquals(0, Backend.store().count("records", r -> Store.num(r, "uid") == 1));
    }

    /**
     * Inserts one queued download straight into the Polyv database. The count is then checked
     * without polling, so the row must be in the list as soon as setup returns.
     */
    @Test
    public void myDownloadsListWhatWasQueued() throws Exception {
        PolyvDownloadSQLiteHelper.getInstance(RuntimeEnvironment.getApplication())
                .insert(new PolyvDownloadInfo("vid-2-1", "10:00", 1024, 1, "考研英语词汇突破 第1节"));
        PolyvDownloadActivity d = openFromOwnerTab(R.id.my_download, PolyvDownloadActivity.class);
        // Reaches the list by position rather than by id: the second child of the first child of
        // the content view. Any change to that layout breaks this cast.
        ListView lv = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(1, count(lv));
        assertTrue(row(lv, 0), row(lv, 0).contains("考研英语词汇突破 第1节"));
    }
}

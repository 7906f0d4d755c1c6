/*
 * Exercises reviewing a course and keeping notes on it, driving CoursesDetailsActivity and the
 * screens it starts under Robolectric while reading the Backend store to see what was saved. open
 * builds the course screen from a seeded courses row, shown waits for text on any activity, and
 * openNotes reaches the notes screen through the more popup. Each later screen is built from the
 * intent the previous one queued, so the chain from course to review writing, notes and note
 * comments is followed as a user would. The validation tests check the toast and that no row was
 * added.
 */
package com.renletro.youshidao.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.NoteCommentActivity;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.comment.CreateCommentActivity;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.course.NoteActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** A course's reviews (点评 tab, CreateCommentActivity) and notes (NoteActivity, NoteCommentActivity). */
public class CourseReviewsNotesTest extends JobTest {

    /**
     * Same as CourseDetailsTest.screen: the Gson row is reparsed as org.json for the Courses
     * extra, and the controller is returned so a test can pause and resume the screen.
     */
    static ActivityController<CoursesDetailsActivity> open(int id) throws Exception {
        Courses c = new Courses(new JSONObject(Backend.store().find("courses", "id", id).toString()));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CoursesDetailsActivity.class).putExtra("data", c);
        return Robolectric.buildActivity(CoursesDetailsActivity.class, i).setup();
    }

    /**
     * Takes any Activity, so the notes and note comment screens wait the same way as the course
     * screen.
     */
    static void shown(android.app.Activity a, String text) throws Exception {
        View root = a.getWindow().getDecorView();
        idleMainUntil(() -> {
            layout(root, 1080, 6000);
            return texts(root).contains(text);
        });
    }

    /**
     * Counts reviews whose kzid equals the given id; for the course reviews here that is the
     * course id.
     */
    private static int reviews(int kzid) {
        return Backend.store().count("reviews", r -> Store.num(r, "kzid") == kzid);
    }

    @Test
    public void aBuyerReadsVotesAndWritesAReview() throws Exception {
        logIn("student", "123456");
        ActivityController<CoursesDetailsActivity> ctl = open(2);
        CoursesDetailsActivity a = ctl.get();
        shown(a, "词根词缀的方法很实用。");
        ListView list = a.findViewById(R.id.listview);
        // Course 2 starts with one review.
        assertEquals(1, list.getAdapter().getCount());

        // 有用: Video&doreviewvote keeps the vote
        list.getChildAt(0).findViewById(R.id.zan_count).performClick();
        // A click on the first row's zan_count must be stored as one vote by user 1 on review 2.
        idleMainUntil(() -> Backend.store().count("review_votes", v -> Store.num(v, "uid") == 1 && Store.num(v, "review_id") == 2) == 1);

        // 写点评 -> CreateCommentActivity{kzid, type}
        a.findViewById(R.id.comment_btn).performClick();
        Intent write = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateCommentActivity.class.getName(), write.getComponent().getClassName());
        CreateCommentActivity c = Robolectric.buildActivity(CreateCommentActivity.class, write).setup().get();
        ((RatingBar) c.findViewById(R.id.grade)).setRating(4);
        ((EditText) c.findViewById(R.id.et_contents)).setText("例句很多，记得牢");
        c.findViewById(R.id.iv_ok).performClick();
        // isFinishing turns true once the review is saved and the screen closes; the toast and the
        // new reviews row are checked after that.
        idleMainUntil(c::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        JsonObject r = Backend.store().where("reviews", x -> Store.num(x, "uid") == 1).get(0);
        assertEquals(2, Store.num(r, "kzid"));
        assertEquals(4, Store.num(r, "star"));

        // back on the course, the list shows it
        ctl.pause().resume();
        // The pause and resume above is what reloads the course's reviews, after which the list
        // holds 2 entries.
        shown(a, "例句很多，记得牢");
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void reviewingNeedsTheCourseAndAScoreAndText() throws Exception {
        logIn("student", "123456");
        CoursesDetailsActivity a = open(1).get();
        shown(a, "老师讲得很清楚");
        a.findViewById(R.id.comment_btn).performClick();
        // Course 1 is not bought, so 写点评 only shows 请先购买课程 and starts nothing.
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // CreateCommentActivity is started by hand with the kzid and type extras the course screen
        // sends, to test its own checks.
        Intent write = new Intent(a, CreateCommentActivity.class).putExtra("kzid", 2).putExtra("type", 1);
        CreateCommentActivity c = Robolectric.buildActivity(CreateCommentActivity.class, write).setup().get();
        ((EditText) c.findViewById(R.id.et_contents)).setText("好");
        c.findViewById(R.id.iv_ok).performClick();
        // Text without a rating fails first with 请评分; below, a rating without text fails with
        // 请输入点评内容.
        assertEquals("请评分", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_contents)).setText("");
        ((RatingBar) c.findViewById(R.id.grade)).setRating(5);
        c.findViewById(R.id.iv_ok).performClick();
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());
        // Course 2 still has only its one earlier review, so neither try wrote anything.
        assertEquals(1, reviews(2));
    }

    /** From the course: 更多 -> 笔记. */
    private static NoteActivity openNotes(int course) throws Exception {
        CoursesDetailsActivity a = open(course).get();
        a.findViewById(R.id.more).performClick();
        // The 笔记 item of the more popup queues the NoteActivity intent, which is then built and
        // set up.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_biji).performClick();
        Intent notes = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(NoteActivity.class, notes).setup().get();
    }

    @Test
    public void notesAreListedAndAddedAndANoteTakesComments() throws Exception {
        logIn("student", "123456");
        NoteActivity n = openNotes(1);
        ListView list = n.findViewById(R.id.note_listview);
        shown(n, "极限的定义");                             // a public note; 李's private one is not listed
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list).contains("源至：考研数学基础精讲"));

        // 写笔记, private
        n.findViewById(R.id.ll_note).performClick();
        // 写笔记 opens a popup window for title and contents; nothing here turns is_open on, so the
        // saved note is private (is_open 0).
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_title)).setText("导数");
        ((EditText) pop.findViewById(R.id.et_contents)).setText("导数是变化率");
        pop.findViewById(R.id.iv_ok).performClick();
        // The new note is listed as soon as it is saved, giving 2 entries, even though it is
        // private.
        idleMainUntil(() -> list.getAdapter().getCount() == 2);
        JsonObject mine = Backend.store().where("notes", x -> Store.num(x, "uid") == 1).get(0);
        assertEquals("导数", Store.str(mine, "title"));
        assertEquals(0, Store.num(mine, "is_open"));

        // a note with its comments; add one
        shown(n, "极限的定义");
        View row = (View) withText(list, "极限的定义").getParent();
        // The row found by title is clicked at its list position, and the queued intent opens
        // NoteCommentActivity.
        list.performItemClick(row, list.getPositionForView(row), 0);
        NoteCommentActivity d = Robolectric.buildActivity(NoteCommentActivity.class, shadowOf(n).getNextStartedActivity()).setup().get();
        shown(d, "总结得很到位！");
        EditText box = d.findViewById(R.id.edittext);
        box.setText("收藏了");
        d.findViewById(R.id.send_btn).performClick();
        idleMainUntil(() -> box.length() == 0);            // the box empties once the comment is saved
        shown(d, "收藏了");
        // Two comments with pid 1 are expected: the one the note already had and the one just
        // sent.
        assertEquals(2, Backend.store().count("note_comments", x -> Store.num(x, "pid") == 1));
    }

    @Test
    public void aNoteNeedsATitle() throws Exception {
        logIn("student", "123456");
        NoteActivity n = openNotes(1);
        n.findViewById(R.id.ll_note).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_contents)).setText("没有标题");
        pop.findViewById(R.id.iv_ok).performClick();
        // With contents but no title the save stops with 请输入笔记标题, and user 1 has no notes.
        assertEquals("请输入笔记标题", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.store().count("notes", x -> Store.num(x, "uid") == 1));
    }
}

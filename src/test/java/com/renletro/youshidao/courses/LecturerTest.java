/*
 * Follows the lecturer screens under Robolectric against the Backend store: the lecturer list with
 * its sort and category popups, one lecturer's page with its courses, albums and reviews, and
 * booking study with a lecturer. openLecturer builds the details screen from a seeded teachers
 * row; each later screen is built from the intent the previous one queued. comments finds the
 * review tab's fragment, book drives the toolbar's booking item and the pay dialog, and lecturers
 * and lecturer read the list's adapter directly instead of its views. Results are checked in the
 * views, in toasts and in the rows the store holds.
 */
package com.renletro.youshidao.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.ActivityShowWowImage;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.fragment.CommentFragment;
import com.renletro.youshidao.moudle.comment.CreateCommentActivity;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.lecturer.LectureListActivity;
import com.renletro.youshidao.moudle.lecturer.LecturerAlbumActivity;
import com.renletro.youshidao.moudle.lecturer.LecturerDetailsActivity;
import com.renletro.youshidao.moudle.lecturer.LecturerHomePageActivity;
import com.renletro.youshidao.moudle.lecturer.LecturerOrderStudyActivity;
import com.renletro.youshidao.moudle.lecturer.PhotoAlbumBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Lecturers: the list and its filters, a lecturer's page, courses, albums, reviews and booking. */
public class LecturerTest extends JobTest {

    @Test
    public void lecturerListSortsFiltersAndOpensALecturer() throws Exception {
        LectureListActivity a = Robolectric.buildActivity(LectureListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        // The list counts as ready once its adapter holds five Lecturer entries.
        idleMainUntil(() -> list.getAdapter() != null && lecturers(list) == 5);

        // 智能排序 -> 热门老师: most viewed first
        a.findViewById(R.id.live_con_ll).performClick();
        // Item 2 of the sort popup is the popularity order; the wait then checks which lecturers
        // come first and second.
        click(LiveTest.popup().findViewById(R.id.sort_window_list), 2);
        idleMainUntil(() -> "张明华".equals(lecturer(list, 0).getName()) && "李静".equals(lecturer(list, 1).getName()));

        // 分类 -> IT技能: only 王建国
        a.findViewById(R.id.live_per).performClick();
        ListView cats = LiveTest.popup().findViewById(R.id.category_f);
        // The category popup's five entries are awaited before item 3 is clicked; the list must
        // then shrink to one lecturer.
        idleMainUntil(() -> cats.getAdapter().getCount() == 5);
        click(cats, 3);
        idleMainUntil(() -> lecturers(list) == 1);
        assertEquals("王建国", lecturer(list, 0).getName());

        // getView with no convertView builds a fresh row to pass to performItemClick; the started
        // intent must carry lecturer 3 as its teacher extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(LecturerDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, ((Lecturer) started.getSerializableExtra("teacher")).getId());
    }

    @Test
    public void lecturerPageShowsIntroCoursesAlbumsAndArticles() throws Exception {
        LecturerDetailsActivity a = openLecturer(1);
        View root = a.getWindow().getDecorView();
        // The wait needs all four texts at once and lays the window out again on each check.
        idleMainUntil(() -> {
            layout(root, 1080, 6000);
            String t = texts(root);
            return t.contains("线上授课") && t.contains("考研数学基础精讲") && t.contains("课堂风采") && t.contains("极限计算的常见技巧");
        });
        assertTrue(texts(root).contains("北京市 海淀区"));

        // 更多 (courses) opens the lecturer's course list, which lists his course and opens it
        a.findViewById(R.id.get_more).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(LecturerHomePageActivity.class.getName(), home.getComponent().getClassName());
        LecturerHomePageActivity h = Robolectric.buildActivity(LecturerHomePageActivity.class, home).setup().get();
        ListView courses = h.findViewById(R.id.listview);
        // The course list fills later; its first item must be the lecturer's course, and a click
        // on it opens the course details.
        idleMainUntil(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > 0);
        assertEquals("考研数学基础精讲", ((Courses) courses.getAdapter().getItem(0)).getVideo_title());
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        assertEquals(CoursesDetailsActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());

        // an album opens its pictures; a picture opens the image viewer
        GridView albums = a.findViewById(R.id.photolist);
        // The first album is clicked through a fresh row from the grid adapter; its intent carries
        // the album as pab.
        albums.getAdapter().getView(0, null, albums).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals("课堂风采", ((PhotoAlbumBean) album.getSerializableExtra("pab")).getTitle());
        LecturerAlbumActivity al = Robolectric.buildActivity(LecturerAlbumActivity.class, album).setup().get();
        GridView photos = al.findViewById(R.id.gv);
        // The album screen lists 3 photos; clicking the second (index 1) must hand the image
        // viewer a PHOTOLIST that starts with that photo's address.
        idleMainUntil(() -> photos.getAdapter().getCount() == 3);
        photos.getAdapter().getView(1, null, photos).performClick();
        Intent img = shadowOf(al).getNextStartedActivity();
        assertEquals(ActivityShowWowImage.class.getName(), img.getComponent().getClassName());
        assertEquals("http://www.edu-portal.example/data/upload/photo2.png", img.getStringArrayListExtra("PHOTOLIST").get(0));
    }

    @Test
    public void aUserReviewsALecturerAndTheReviewShows() throws Exception {
        LecturerDetailsActivity a = openLecturer(2);
        CommentFragment reviews = comments(a);
        // Lecturer 2 starts with no reviews, so the tab's empty view shows; the wait also needs
        // the fragment's view to exist first.
        idleMainUntil(() -> reviews.getView() != null && reviews.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);

        logIn("student", "123456");
        // The button is clicked after logIn on the fragment built while logged out.
        reviews.getView().findViewById(R.id.comment_btn).performClick();
        Intent write = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateCommentActivity.class.getName(), write.getComponent().getClassName());
        CreateCommentActivity c = Robolectric.buildActivity(CreateCommentActivity.class, write).setup().get();
        ((RatingBar) c.findViewById(R.id.grade)).setRating(4);
        ((EditText) c.findViewById(R.id.et_contents)).setText("讲解细致，收获很大");
        c.findViewById(R.id.iv_ok).performClick();
        idleMainUntil(c::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The saved review is found by its text; kzid 2 ties it to lecturer 2.
        JsonObject r = Backend.store().find("reviews", "review_description", "讲解细致，收获很大");
        assertEquals(2, Store.num(r, "kzid"));
        assertEquals(4, Store.num(r, "star"));

        // A fresh page is opened so the reviews load again; the first row, built with getView,
        // must show the text and the reviewer's name.
        LecturerDetailsActivity again = openLecturer(2);
        CommentFragment shown = comments(again);
        idleMainUntil(() -> shown.getView() != null && ((ListView) shown.getView().findViewById(R.id.listview)).getAdapter() != null);
        View row = ((ListView) shown.getView().findViewById(R.id.listview)).getAdapter().getView(0, null, null);
        assertTrue(texts(row).contains("讲解细致，收获很大"));
        assertTrue(texts(row).contains("student"));
    }

    @Test
    public void aReviewWithoutAScoreIsCaughtBeforeAnyRequest() throws Exception {
        logIn("student", "123456");
        // A bare intent with kzid 2 and type 3 is enough, so no lecturer page is opened.
        Intent write = new Intent().putExtra("kzid", 2).putExtra("type", 3);
        CreateCommentActivity c = Robolectric.buildActivity(CreateCommentActivity.class, write).setup().get();
        ((EditText) c.findViewById(R.id.et_contents)).setText("不错");
        c.findViewById(R.id.iv_ok).performClick();
        assertEquals("请评分", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.store().count("reviews", r -> Store.num(r, "kztype") == 4));
    }

    @Test
    public void aFreeBookingSucceedsAndAWeChatPaymentStaysUnpaid() throws Exception {
        logIn("student", "123456");
        LecturerDetailsActivity d = openLecturer(2);
        d.findViewById(R.id.teacher_appointment).performClick();
        Intent order = shadowOf(d).getNextStartedActivity();
        assertEquals(LecturerOrderStudyActivity.class.getName(), order.getComponent().getClassName());
        LecturerOrderStudyActivity a = Robolectric.buildActivity(LecturerOrderStudyActivity.class, order).setup().get();
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown.contains("线下学习：免费"));
        assertTrue(shown.contains("在线学习：99.00元"));

        // offline study with 李静 is free: booked at once
        a.findViewById(R.id.offline).performClick();
        ((EditText) a.findViewById(R.id.word)).setText("周末上课");
        book(a, R.id.alpay);
        idleMainUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // pay_status 3 is what the free offline booking holds, along with the note typed into
        // word.
        JsonObject free = Backend.store().find("bespeaks", "type", "offline");
        assertEquals(3, Store.num(free, "pay_status"));
        assertEquals("周末上课", Store.str(free, "word"));

        // online study costs 99: paid by WeChat it stays unpaid (no WeChat on the device)
        a.findViewById(R.id.online).performClick();
        book(a, R.id.wxpay);
        idleMainUntil(() -> Backend.store().find("bespeaks", "type", "online") != null
                && "未检测到微信！".equals(ShadowToast.getTextOfLatestToast()));
        // The online booking row exists with pay_status 1 once the WeChat payment has failed to
        // start.
        assertEquals(1, Store.num(Backend.store().find("bespeaks", "type", "online"), "pay_status"));
    }

    /** 预约 in the toolbar, then the pay way and 确认支付 in the dialog. */
    private static void book(LecturerOrderStudyActivity a, int payWay) {
        Toolbar bar = a.findViewById(R.id.toolbar);
        // Pending main-thread work runs before the toolbar's menu is used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // performIdentifierAction triggers the appointment menu item as a tap would; the pay
        // dialog it opens is then taken as the latest dialog.
        bar.getMenu().performIdentifierAction(R.id.appointment, 0);
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(payWay).performClick();
        pay.findViewById(R.id.buy).performClick();
    }

    static LecturerDetailsActivity openLecturer(int id) throws Exception {
        // The teachers row is reparsed as org.json for the Lecturer extra named teacher; the
        // screen is set up and returned without waiting for its requests.
        JsonObject row = Backend.store().find("teachers", "id", id);
        Intent i = new Intent().putExtra("teacher", new Lecturer(new JSONObject(row.toString())));
        return Robolectric.buildActivity(LecturerDetailsActivity.class, i).setup().get();
    }

    private static CommentFragment comments(LecturerDetailsActivity a) {
        // Returns the first CommentFragment among the activity's support fragments and fails the
        // test when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment) return (CommentFragment) f;
        }
        throw new AssertionError("no review tab");
    }

    private static void click(ListView lv, int pos) {
        // The row from getView is passed with pos as both the position and the id.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    private static int lecturers(ListView list) {
        int n = 0;
        // Counts only entries that are Lecturer objects, so other kinds of entry in the adapter
        // are left out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i) instanceof Lecturer) n++;
        return n;
    }

    private static Lecturer lecturer(AdapterView<?> list, int i) {
        // Casts without a check, so it throws when entry i is not a Lecturer.
        return (Lecturer) list.getAdapter().getItem(i);
    }
}

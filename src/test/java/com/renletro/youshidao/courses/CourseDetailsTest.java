/*
 * Drives the on-demand course details screen under Robolectric and checks what it shows against
 * the Backend store, whose rows each test reads or edits before and after acting on views. Every
 * test enters through screen, which turns a seeded courses row into the Courses extra the screen
 * expects; open only unwraps it. shown and idleForStart wait on the main looper, for text on the
 * screen or for a started activity. clickSection depends on shown having laid out the section rows
 * first. Assertions cover the views and also the rows the store holds afterwards, such as records,
 * collects or the download queue.
 */
package com.renletro.youshidao.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easefun.polyvsdk.activity.PolyvDownloadActivity;
import com.easefun.polyvsdk.bean.PolyvDownloadInfo;
import com.easefun.polyvsdk.database.PolyvDownloadSQLiteHelper;
import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.activity.WebActivity;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.face.FaceCheckingActivity;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.course.QQGroupActivity;
import com.renletro.youshidao.moudle.lecturer.LecturerDetailsActivity;
import com.renletro.youshidao.moudle.owner.orders.BuyActivity;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** An on-demand course's details: info, sections, playing, downloading, collecting, sharing, buying. */
public class CourseDetailsTest extends JobTest {

    /** Opens course id as the course lists do: CoursesDetailsActivity{"data": the list row}. */
    static CoursesDetailsActivity open(int id) throws Exception {
        // Returns the activity already driven through setup by screen; tests that need later
        // lifecycle steps call screen instead to keep the controller.
        return screen(id).get();
    }

    /**
     * The store row is a Gson JsonObject, so it is printed and reparsed as the org.json JSONObject
     * that the Courses constructor takes; setup() then runs the activity through create, start and
     * resume.
     */
    static ActivityController<CoursesDetailsActivity> screen(int id) throws Exception {
        Courses c = new Courses(new JSONObject(Backend.store().find("courses", "id", id).toString()));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CoursesDetailsActivity.class).putExtra("data", c);
        return Robolectric.buildActivity(CoursesDetailsActivity.class, i).setup();
    }

    /** Idles until the laid-out screen shows text. */
    static void shown(CoursesDetailsActivity a, String text) throws Exception {
        View root = a.getWindow().getDecorView();
        // The layout is redone inside the condition because views filled after the first layout
        // have no size until laid out again; the 6000-pixel height keeps rows far below one screen
        // inside the laid-out area.
        idleMainUntil(() -> {
            layout(root, 1080, 6000);
            return texts(root).contains(text);
        });
    }

    @Test
    public void courseShowsItsInfoTeacherAndSections() throws Exception {
        // Waits for the teacher row and then a section row before reading all texts once, so every
        // assertion below reads the same text.
        CoursesDetailsActivity a = open(1);
        shown(a, "张明华");
        shown(a, "1.2 数列的极限");
        String s = texts(a.getWindow().getDecorView());
        assertTrue(s, s.contains("考研数学基础精讲"));
        assertTrue(s, s.contains("¥199.00"));
        assertTrue(s, s.contains("从函数、极限到多元积分"));
        assertTrue(s, s.contains("第一章 函数与极限"));
        assertTrue(s, s.contains("免费"));                 // section 1.1 is free
        assertTrue(s, s.contains("推荐课程"));

        // the teacher row opens the lecturer's page
        android.widget.ListView teachers = a.findViewById(R.id.lecturer_listview);
        // getChildAt(0) needs the list already laid out, which the shown calls above did;
        // getNextStartedActivity then takes the intent the click queued.
        teachers.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(LecturerDetailsActivity.class.getName(), started.getComponent().getClassName());
    }
    /** Clicks the section titled title in the 章节 tab. */
    static void clickSection(CoursesDetailsActivity a, String title) throws Exception {
        // The section list may fill after the screen opens, so the title must be shown before its
        // row is searched.
        shown(a, title);
        ExpandableListView sections = a.findViewById(R.id.expandableListView);
        // withText finds the title view; its parent is the row view, and that row's flat position
        // in the expandable list is what performItemClick needs.
        View row = (View) withText(sections, title).getParent();
        sections.performItemClick(row, sections.getPositionForView(row), 0);
    }

    @Test
    public void aBuyerPlaysASectionAndTheTimeWatchedIsRecorded() throws Exception {
        logIn("student", "123456");                       // the seed's order 1: student bought course 2
        // The controller is kept, not just the activity, so the test can pause and stop the screen
        // later.
        ActivityController<CoursesDetailsActivity> screen = screen(2);
        CoursesDetailsActivity a = screen.get();
        shown(a, "已购买");
        clickSection(a, "Unit 2 同义替换");
        // A hidden cover means the player took over the section instead of sending the user to
        // buy.
        idleMainUntil(() -> a.findViewById(R.id.video_cover).getVisibility() == View.GONE);

        // 95 s later the screen is left: the player reports the time played, User&addRecord keeps it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        // Advancing the main looper by 95 s, then pausing and stopping, makes the screen report
        // the watched time; the wait polls until one record for user 1 exists, and its time must
        // equal that 95.
        screen.pause().stop();
        idleMainUntil(() -> Backend.store().count("records", r -> Store.num(r, "uid") == 1) == 1);
        // get(0) is that record, as the count above was one; vid and sid must match course 2 and
        // the clicked section.
        JsonObject r = Backend.store().rows("records").get(0);
        assertEquals(2, Store.num(r, "vid"));
        assertEquals(5, Store.num(r, "sid"));
        assertEquals(95, Store.num(r, "time"));
    }

    @Test
    public void anUnboughtCoursePlaysItsFreeSectionAndSendsPaidOnesToTheBuyScreen() throws Exception {
        logIn("student", "123456");
        CoursesDetailsActivity a = open(1);
        shown(a, "购买");
        // 1.2 is a paid section of an unbought course, so the click must lead to BuyActivity while
        // the cover stays visible.
        clickSection(a, "1.2 数列的极限");
        Intent buy = idleForStart(a);
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        // The buy screen gets the whole course as its course extra, here id 1.
        assertEquals(1, ((Courses) buy.getSerializableExtra("course")).getId());
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_cover).getVisibility());

        // 1.1 is the free section, so it plays; the null check also shows nothing else was
        // started, as the BuyActivity intent was already taken above.
        clickSection(a, "1.1 函数的概念");
        idleMainUntil(() -> a.findViewById(R.id.video_cover).getVisibility() == View.GONE);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withATrialTimeAPaidSectionPlaysToo() throws Exception {
        // free_time 300 puts a trial time into the config, so a paid section of the unbought
        // course 1 plays instead of opening the buy screen.
        Backend.store().config().addProperty("free_time", 300);
        logIn("student", "123456");
        CoursesDetailsActivity a = open(1);
        shown(a, "购买");
        clickSection(a, "2.1 导数的定义");
        idleMainUntil(() -> a.findViewById(R.id.video_cover).getVisibility() == View.GONE);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Idles until a screen is started from a; returns its Intent. */
    static Intent idleForStart(CoursesDetailsActivity a) throws Exception {
        // A one-element array holds the intent because the lambda cannot assign a local variable;
        // the condition both takes the next started intent and tests it, so that intent is no
        // longer queued afterwards.
        Intent[] got = new Intent[1];
        idleMainUntil(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }
    @Test
    public void presaleShowsItsCountdownAndALimitedSaleItsProgress() throws Exception {
        // Editing the seeded row before screen(4) builds the intent makes course 4 a presale;
        // bookingtime is now + 2×86400 + 3600, that is 2 days and 1 hour ahead, so the day field
        // reads 02.
        JsonObject c4 = Backend.store().find("courses", "id", 4);
        c4.addProperty("is_booking", 1);
        c4.addProperty("bookingtime", Store.now() + 2 * 86400 + 3600);
        ActivityController<CoursesDetailsActivity> presale = screen(4);
        CoursesDetailsActivity a = presale.get();
        shown(a, "距开售时间还有");
        assertEquals("即将开售", ((TextView) a.findViewById(R.id.shopping_button)).getText().toString());
        assertEquals("02", ((TextView) a.findViewById(R.id.day)).getText().toString());
        // leaving the screen stops its countdown
        TextView second = a.findViewById(R.id.second);
        // The seconds text is captured, the screen destroyed, and 3 s of main-looper time passed;
        // an unchanged text shows the countdown no longer ticks.
        String left = second.getText().toString();
        presale.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, second.getText().toString());

        // Course 6 becomes a limited sale of 100 with 30 left, so 100 − 30 = 70 are bought: the
        // label reads 已购70/限购100 and the progress bar holds 70.
        JsonObject c6 = Backend.store().find("courses", "id", 6);
        c6.addProperty("is_limitsale", 1);
        c6.addProperty("limitsale_count", 100);
        c6.addProperty("rest_count", 30);
        CoursesDetailsActivity b = open(6);
        shown(b, "已购70/限购100");
        assertEquals(70, ((ProgressBar) b.findViewById(R.id.buy_progress)).getProgress());
        assertEquals("去抢购", ((TextView) b.findViewById(R.id.shopping_button)).getText().toString());
    }

    @Test
    public void aBuyerDownloadsASection() throws Exception {
        logIn("student", "123456");
        CoursesDetailsActivity a = open(2);
        shown(a, "Unit 1 高频词");
        View row = (View) withText(a.findViewById(R.id.expandableListView), "Unit 1 高频词").getParent();
        // The download button sits inside the section row, so it is found under the row from
        // withText rather than reached by an item click.
        row.findViewById(R.id.download).performClick();
        idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Choosing item 0 of the dialog queues the section; the SDK's SQLite helper must then hold
        // exactly this one entry with its vid and title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        List<PolyvDownloadInfo> queued = PolyvDownloadSQLiteHelper.getInstance(a).getAll();
        assertEquals(1, queued.size());
        assertEquals("polyv_c2_s1", queued.get(0).getVid());
        assertEquals("Unit 1 高频词", queued.get(0).getTitle());

        shadowOf(Looper.getMainLooper()).idle();            // the downloader reports on the main thread
        // A new download screen reads the queue; its list is reached by position, the second child
        // of the content view's first child.
        PolyvDownloadActivity d = Robolectric.buildActivity(PolyvDownloadActivity.class).setup().get();
        ListView downloads = (ListView) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The item's string form must start with the section title and end with 100%.
        String listed = String.valueOf(downloads.getAdapter().getItem(0));
        assertTrue(listed, listed.startsWith("Unit 1 高频词") && listed.endsWith("100%"));
    }

    @Test
    public void collectAndUncollectACourse() throws Exception {
        // A guest's click on the collect button goes to LoginActivity instead of writing a collect
        // row.
        CoursesDetailsActivity guest = open(1);
        guest.findViewById(R.id.right_arrow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        logIn("student", "123456");
        CoursesDetailsActivity a = open(1);
        shown(a, "¥199.00");
        TextView collect = a.findViewById(R.id.right_arrow);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // The wait polls the store for one collect of source 1 by user 1; only after that is the
        // label checked.
        idleMainUntil(() -> Backend.store().count("collects", c -> Store.num(c, "uid") == 1 && Store.num(c, "source_id") == 1) == 1);
        assertEquals("取消收藏", collect.getText().toString());

        CoursesDetailsActivity again = open(1);             // the collected state comes from the server
        shown(again, "取消收藏");
        again.findViewById(R.id.right_arrow).performClick();
        // Uncollecting must remove every collect row of user 1, after which the label returns to
        // 收藏.
        idleMainUntil(() -> Backend.store().count("collects", c -> Store.num(c, "uid") == 1) == 0);
        assertEquals("收藏", ((TextView) again.findViewById(R.id.right_arrow)).getText().toString());
    }

    @Test
    public void shareOpensTheShareBoardFromTheToolbarAndTheMorePopup() throws Exception {
        CoursesDetailsActivity a = open(1);
        shown(a, "¥199.00");
        a.findViewById(R.id.share).performClick();
        // Sharing is checked only through the ending of the toast text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("分享成功啦"));

        // Clearing the toasts keeps the second check from passing on the first share's toast;
        // String.valueOf keeps a missing toast from throwing inside the assertion message.
        ShadowToast.reset();
        a.findViewById(R.id.more).performClick();
        // The more button opens a popup window; its share item is reached through the
        // application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_fenxiang).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("分享成功啦"));
    }

    @Test
    public void aBuyerSeesTheQqGroupAndAnyoneCanConsult() throws Exception {
        logIn("student", "123456");
        CoursesDetailsActivity a = open(2);
        shown(a, "加入课程QQ群");
        a.findViewById(R.id.qq_group_detaile).performClick();
        // The intent is fed to QQGroupActivity itself, so the check covers what the group screen
        // reads from its extras.
        Intent qq = shadowOf(a).getNextStartedActivity();
        QQGroupActivity group = Robolectric.buildActivity(QQGroupActivity.class, qq).setup().get();
        assertEquals("123456789", ((TextView) group.findViewById(R.id.qq_group)).getText().toString());

        a.findViewById(R.id.like_btn).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("咨询", web.getStringExtra("title"));

        CoursesDetailsActivity notBought = open(1);
        shown(notBought, "¥199.00");
        // For the unbought course 1 the whole QQ group row is GONE.
        assertEquals(View.GONE, notBought.findViewById(R.id.qq_group_ll).getVisibility());
    }

    @Test
    public void buyingNeedsALoginThenOpensTheBuyScreen() throws Exception {
        CoursesDetailsActivity guest = open(1);
        shown(guest, "¥199.00");
        guest.findViewById(R.id.shopping_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        logIn("student", "123456");
        // guest is the same activity as before logging in: the buy button checks the login at
        // click time, so no reopen is needed.
        guest.findViewById(R.id.shopping_button).performClick();
        Intent buy = shadowOf(guest).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("考研数学基础精讲", ((Courses) buy.getSerializableExtra("course")).getVideo_title());
    }
    @Test
    public void withTheVideoFaceCheckOnASectionPlaysAfterTheFaceScreen() throws Exception {
        // Setting face_scene.is_open to 1 in the config makes playing a section check the face
        // status first.
        Backend.store().config().getAsJsonObject("face_scene").addProperty("is_open", 1);
        logIn("student", "123456");                       // no face bound yet: Youtu&getFaceStatus says 0
        CoursesDetailsActivity a = open(2);
        shown(a, "已购买");
        clickSection(a, "Unit 1 高频词");
        idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有绑定您的个人人脸信息，是否开始添加？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent face = idleForStart(a);
        assertEquals(FaceCheckingActivity.class.getName(), face.getComponent().getClassName());
        // The face screen is asked for OperationType 3, and the cover stays visible until it
        // answers.
        assertEquals(3, face.getIntExtra("OperationType", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_cover).getVisibility());

        // Feeding RESULT_OK back to the course screen is what lets the section play.
        shadowOf(a).receiveResult(face, Activity.RESULT_OK, null);
        idleMainUntil(() -> a.findViewById(R.id.video_cover).getVisibility() == View.GONE);
    }
}

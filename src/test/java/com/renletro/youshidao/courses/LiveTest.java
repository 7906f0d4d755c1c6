/*
 * Drives the live-class screens under Robolectric against the in-memory Backend store, and checks
 * what the user sees and which activity each tap starts. Each test builds an activity, then calls
 * idleMainUntil to run the main looper until the asynchronous data has arrived. It lays out the
 * decor view before reading row text or clicking a child, since RecyclerView children only exist
 * after a layout pass. The popup and count helpers are reused by OfflineTest, and paidOrder seeds
 * an order so the logged-in user counts as a buyer.
 */
package com.renletro.youshidao.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.activity.WebActivity;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.renletro.youshidao.moudle.owner.orders.BuyActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiboListActivity;
import com.talkfun.cloudlive.activity.LoginJumpActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Live classes: the list and its filters, a live class's details, entering its room or playback. */
public class LiveTest extends JobTest {

    @Test
    public void liveListFiltersByTeacherAndStatusAndOpensALiveClass() throws Exception {
        // setup() runs the create, start and resume chain, so the list request goes out here and
        // its rows arrive only as the looper is idled.
        ZhiboListActivity a = Robolectric.buildActivity(ZhiboListActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        RecyclerView list = a.findViewById(R.id.list);
        // The list loads asynchronously, so the test waits for all three rows instead of asserting
        // at once.
        idleMainUntil(() -> count(list) == 3);

        // 讲师: the lecturers who give a live class; picking 王建国 leaves his one class
        a.findViewById(R.id.live_teacher_ll).performClick();
        // The lecturer rows in the popup are filled in later, so each pass of the loop lays the
        // popup out again until the name's row exists.
        View pop = popup();
        idleMainUntil(() -> {
            layout(pop, 1080, 1920);
            return withText(pop, "王建国") != null;
        });
        ((View) withText(pop, "王建国").getParent()).performClick();
        idleMainUntil(() -> count(list) == 1);
        // A fresh layout draws the filtered row before its text is read.
        layout(root, 1080, 1920);
        assertTrue(texts(list).contains("直播：Java 面试高频题精讲"));
        assertEquals("王建国", ((android.widget.TextView) a.findViewById(R.id.live_title_teacher)).getText().toString());

        // 筛选: free ones only -> none of his is free; 重置 + 确定 -> all again
        a.findViewById(R.id.live_con_ll).performClick();
        // The same cond view is clicked again after 确定 further down, so the reset relies on this
        // content view rather than on reopening the popup.
        View cond = popup();
        cond.findViewById(R.id.live_free).performClick();
        cond.findViewById(R.id.sure).performClick();
        // The free filter combined with the teacher filter matches nothing, and the tv_wu empty
        // notice becoming visible shows that the empty result has landed.
        idleMainUntil(() -> a.findViewById(R.id.tv_wu).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));
        // The count of three after 重置 and 确定 shows that reset clears the teacher choice as well as
        // the free choice.
        cond.findViewById(R.id.reset).performClick();
        cond.findViewById(R.id.sure).performClick();
        idleMainUntil(() -> count(list) == 3);

        // a class opens its details
        layout(root, 1080, 1920);
        // After the reset, row 0 is class 101, and the details screen receives it as a serialized
        // Courses under the "data" extra.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhiBoDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(101, ((Courses) started.getSerializableExtra("data")).getId());
    }

    @Test
    public void liveDetailsShowLessonsCollectAndBuyNeedsLogin() throws Exception {
        // openLive builds the screen from the stored row for class 101, the same data the list
        // would pass.
        ZhiBoDetailsActivity a = openLive(101);
        View root = a.getWindow().getDecorView();
        // A 4000-pixel-tall layout keeps the lesson rows below the header on screen, so they get
        // laid out; the wait ends when the second lesson's title shows.
        idleMainUntil(() -> {
            layout(root, 1080, 4000);
            return texts(root).contains("第2讲 长难句精析");
        });
        String shown = texts(root);
        assertTrue(shown.contains("直播：考研英语阅读技巧"));
        assertTrue(shown.contains("查看回放"));  // lesson 1 has ended with a playback
        assertTrue(shown.contains("直播中"));    // lesson 2 is on now

        // a guest is sent to log in; a user goes on to the buy screen with the class
        a.findViewById(R.id.shopping_button).performClick();
        // getNextStartedActivity removes the intent from the queue, so the later buy click is
        // checked against a fresh queue.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The screen that is already open now acts for a logged-in user: the next taps collect the
        // class and go on to buying it.
        logIn("student", "123456");
        // 收藏: stored for the live class
        a.findViewById(R.id.right_arrow).performClick();
        // The wait counts collect rows with sctype 2 and source_id 101 until exactly one is
        // stored.
        idleMainUntil(() -> Backend.store().count("collects", c -> Store.num(c, "sctype") == 2 && Store.num(c, "source_id") == 101) == 1);
        // After collecting, the same control changes its label to offer removal.
        assertEquals("取消收藏", ((android.widget.TextView) a.findViewById(R.id.right_arrow)).getText().toString());

        a.findViewById(R.id.shopping_button).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        // For a logged-in user the class reaches BuyActivity under the "course" extra, not under
        // "data" as the list passes it.
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(101, ((Courses) buy.getSerializableExtra("course")).getId());
    }

    @Test
    public void aBuyerEntersTheLiveRoomOrThePlayback() throws Exception {
        // uid 1 is the student who just logged in, so the paid order makes this user a buyer of
        // class 101 before the details open.
        logIn("student", "123456");
        paidOrder(1, 101);
        ZhiBoDetailsActivity a = openLive(101);
        ListView lessons = a.findViewById(R.id.setion_list);
        // The wait also needs the buy button to read 已购买, so the lesson taps below run only once
        // the purchase state is shown.
        idleMainUntil(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 3
                && a.findViewById(R.id.shopping_button) != null
                && "已购买".contentEquals(((android.widget.Button) a.findViewById(R.id.shopping_button)).getText()));

        // lesson 2 is on: the talkfun room login answers and its room opens
        lessons.getAdapter().getView(1, null, lessons).performClick();
        // The room only opens after the talkfun login answers, so the test idles until an intent
        // is queued instead of reading it at once.
        idleMainUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginJumpActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("第2讲 长难句精析", room.getStringExtra("title"));

        // lesson 1 is over: its playback opens in the web view
        lessons.getAdapter().getView(0, null, lessons).performClick();
        idleMainUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // A finished lesson opens WebActivity with its playback page passed as the "url" extra.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.edu-portal.example/playback/101-1.html", web.getStringExtra("url"));

        // lesson 3 has not started: only a notice
        lessons.getAdapter().getView(2, null, lessons).performClick();
        // A lesson that has not started only shows a toast, and nothing is queued to start.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(a).peekNextStartedActivity() == null);
    }

    @Test
    public void aUserWhoHasNotBoughtIsSentToBuyInsteadOfTheRoom() throws Exception {
        logIn("student", "123456");
        // Class 102 has no paid order for this user, so tapping its single lesson leads to
        // BuyActivity with the class instead of to the room.
        ZhiBoDetailsActivity a = openLive(102);
        ListView lessons = a.findViewById(R.id.setion_list);
        idleMainUntil(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 1);
        lessons.getAdapter().getView(0, null, lessons).performClick();
        idleMainUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, ((Courses) next.getSerializableExtra("course")).getId());
    }

    static ZhiBoDetailsActivity openLive(int id) throws Exception {
        JsonObject row = Backend.store().find("lives", "id", id);
        // The stored JSON row is turned into a Courses through its text form, matching the object
        // the list passes under "data".
        Intent i = new Intent().putExtra("data", new Courses(new JSONObject(row.toString())));
        return answered(() -> Robolectric.buildActivity(ZhiBoDetailsActivity.class, i).setup().get());
    }

    /** A paid order of the live class, as the orders' buy flow leaves it. */
    static void paidOrder(int uid, int liveId) {
        // order_type 3 marks the order as a live class's. pay_status 3 is the value OfflineTest
        // also reads as paid, and ctime takes the store's current time.
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("order_type", 3);
        o.addProperty("source_id", liveId);
        o.addProperty("pay_status", 3);
        o.addProperty("ctime", Store.now());
        Backend.store().insert("orders", "order_id", o);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        // This reads the application shadow's latest popup window, so callers must first click the
        // control that opens one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static int count(RecyclerView list) {
        // The list adapter wraps the real one to add header and footer views, so asking the inner
        // adapter counts only the data rows.
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }
}

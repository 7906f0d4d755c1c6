/*
 * Exercises the offline-class list, the details screen and the owner's course and collect screens
 * against the Backend store. It reuses LiveTest's popup and count helpers because this list uses
 * the same filter controls and adapter wrapper. Tests seed or edit store rows, build an activity,
 * wait with idleMainUntil, then check started intents, toasts, dialogs and store rows. openDetails
 * follows a device's order, with the toolbar menu built before the class data arrives. The order
 * and collect helpers find offline rows by order_type 5 and sctype 7.
 */
package com.renletro.youshidao.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.fragment.OwnerOfflineCoursesFragment;
import com.renletro.youshidao.moudle.offline.OffLineDetailsActivity;
import com.renletro.youshidao.moudle.offline.OfflineListActivity;
import com.renletro.youshidao.moudle.owner.OwnerCollectActivity;
import com.renletro.youshidao.moudle.owner.OwnerZhiBoAvtivity;
import com.renletro.youshidao.moudle.owner.orders.BuyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Offline (线下) classes: the list and its filters, consulting and booking, the details, my classes. */
public class OfflineTest extends JobTest {

    @Test
    public void offlineListFiltersByCampusAndTimeAndOpensAClass() throws Exception {
        // class 1 starts in a minute, class 2 in two months
        Backend.store().find("line_classes", "course_id", 1).addProperty("listingtime", Store.now() + 60);
        // The edits are made on the rows find returns before the list loads. Sixty-two days lies
        // outside a one-month window, so the time filter can keep only class 1.
        Backend.store().find("line_classes", "course_id", 2).addProperty("listingtime", Store.now() + 62 * 86400);
        OfflineListActivity a = Robolectric.buildActivity(OfflineListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        // count casts to the header/footer adapter, so this also checks that the offline list uses
        // that wrapper.
        idleMainUntil(() -> LiveTest.count(list) == 3);

        // 校区 -> 上海徐汇校区: its one class
        a.findViewById(R.id.live_teacher_ll).performClick();
        // On this screen the control with the live_teacher_ll id opens the campus picker.
        View pop = LiveTest.popup();
        idleMainUntil(() -> {
            layout(pop, 1080, 1920);
            return withText(pop, "上海徐汇校区") != null;
        });
        ((View) withText(pop, "上海徐汇校区").getParent()).performClick();
        idleMainUntil(() -> LiveTest.count(list) == 1);
        // The Xuhui campus has one class, class 2, the English reading class.
        assertEquals("考研英语阅读面授班", title(a, 0));

        // 筛选: 重置, then within a month: only class 1
        a.findViewById(R.id.live_con_ll).performClick();
        View cond = LiveTest.popup();
        // 重置 clears the campus choice first, so only the time filter decides; without it the
        // campus filter would still hide class 1.
        cond.findViewById(R.id.reset).performClick();
        cond.findViewById(R.id.time_one).performClick();
        cond.findViewById(R.id.sure).performClick();
        // Checking the title as well as the count keeps the test from accepting the old single
        // row, which also gives a count of one.
        idleMainUntil(() -> LiveTest.count(list) == 1 && "考研数学暑期集训营".equals(title(a, 0)));

        layout(a.getWindow().getDecorView(), 1080, 1920);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(OffLineDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The details screen receives the course id as a string under OFFLINEID.
        assertEquals("1", started.getStringExtra("OFFLINEID"));
    }

    @Test
    public void fromTheListAUserConsultsTheTeacherAndBooksClasses() throws Exception {
        logIn("student", "123456");
        OfflineListActivity a = Robolectric.buildActivity(OfflineListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        idleMainUntil(() -> LiveTest.count(list) == 3);
        // The tall layout makes rows 1 and 2 exist as children, so the buttons inside them can be
        // clicked.
        layout(a.getWindow().getDecorView(), 1080, 4000);

        // 咨询 on 李静's class: a private letter to her account (uid 4)
        list.getChildAt(1).findViewById(R.id.offline_zixun).performClick();
        Dialog letter = ShadowDialog.getLatestDialog();
        ((EditText) letter.findViewById(R.id.letter_content)).setText("请问周末班还有名额吗？");
        letter.findViewById(R.id.letter_send).performClick();
        idleMainUntil(() -> "私信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject m = Backend.store().find("messages", "content", "请问周末班还有名额吗？");
        assertEquals(4, Store.num(m, "to_uid"));

        // 预约 the free class: booked at once
        list.getChildAt(1).findViewById(R.id.offline_yuyue).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        idleMainUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, Store.num(order(1, 2), "pay_status"));

        // 预约 a paid class with Alipay: the payment fails and the order stays unpaid
        list.getChildAt(2).findViewById(R.id.offline_yuyue).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        idleMainUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Store.num(order(1, 3), "pay_status"));
    }

    @Test
    public void offlineDetailsShowTheClassCollectAndBookThroughTheBuyScreen() throws Exception {
        OffLineDetailsActivity a = openDetails("1");
        View root = a.getWindow().getDecorView();
        // Class 1's details load after openDetails returns, so the test polls the rendered text
        // for its title.
        idleMainUntil(() -> texts(root).contains("考研数学暑期集训营"));
        String shown = texts(root);
        assertTrue(shown.contains("主讲人：张明华"));
        assertTrue(shown.contains("上课地点：北京市海淀区中关村大街 1 号"));
        // The price is shown with one decimal place.
        assertTrue(shown.contains("¥1999.0"));

        // a guest is sent to log in before collecting
        Toolbar bar = a.findViewById(R.id.toolbar);
        // performIdentifierAction runs the toolbar item's handler, as a tap on that menu item
        // would.
        bar.getMenu().performIdentifierAction(R.id.offine_collect, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        logIn("student", "123456");
        // The same menu item toggles: the first tap stores a collect with sctype 7, the second
        // removes it, and each shows its own toast.
        bar.getMenu().performIdentifierAction(R.id.offine_collect, 0);
        idleMainUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(collect(1, 1));
        bar.getMenu().performIdentifierAction(R.id.offine_collect, 0);
        idleMainUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(collect(1, 1));

        a.findViewById(R.id.yuyue).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        // Booking from the details screen passes the class as an OfflineCourse under "offline" to
        // BuyActivity.
        assertEquals("1", ((OfflineCourse) buy.getSerializableExtra("offline")).getCourse_id());
    }

    @Test
    public void consultingOrBookingAClassWhoseDetailsNeverCameDoesNothing() throws Exception {
        logIn("student", "123456");
        // No stored class has id 99, so the details never arrive.
        OffLineDetailsActivity a = openDetails("99");
        a.findViewById(R.id.zixun).performClick();
        a.findViewById(R.id.yuyue).performClick();
        // With no class data, neither button starts an activity or opens a dialog.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void myOfflineClassesAndMyCollectedOnes() throws Exception {
        logIn("student", "123456");
        // Seeds, for uid 1, a paid offline order (type 5) for class 2 and an offline collect
        // (sctype 7) for class 3.
        JsonObject o = new JsonObject();
        o.addProperty("uid", 1);
        o.addProperty("order_type", 5);
        o.addProperty("source_id", 2);
        o.addProperty("pay_status", 3);
        Backend.store().insert("orders", "order_id", o);
        JsonObject c = new JsonObject();
        c.addProperty("uid", 1);
        c.addProperty("sctype", 7);
        c.addProperty("source_id", 3);
        // The collect row is appended to the table's list directly, while the order goes through
        // insert with its order_id key.
        Backend.store().list("collects").add(c);

        // 我的课程 -> 线下课
        OwnerZhiBoAvtivity mine = Robolectric.buildActivity(OwnerZhiBoAvtivity.class).setup().get();
        ListView bought = offlineList(mine);
        idleMainUntil(() -> bought.getAdapter() != null && bought.getAdapter().getCount() > 0);
        assertEquals("考研英语阅读面授班", ((OfflineCourse) bought.getAdapter().getItem(0)).getCourse_name());
        // performItemClick passes a new row view, and the item click opens the details with the
        // class id as a string.
        bought.performItemClick(bought.getAdapter().getView(0, null, bought), 0, 0);
        assertEquals("2", shadowOf(mine).getNextStartedActivity().getStringExtra("OFFLINEID"));

        // 我的收藏 -> 线下课
        OwnerCollectActivity col = Robolectric.buildActivity(OwnerCollectActivity.class).setup().get();
        ListView collected = offlineList(col);
        idleMainUntil(() -> collected.getAdapter() != null && collected.getAdapter().getCount() > 0);
        assertEquals("Java 全栈开发周末班", ((OfflineCourse) collected.getAdapter().getItem(0)).getCourse_name());
    }

    private static ListView offlineList(FragmentActivity a) {
        // Scans the activity's fragments for the offline tab and returns its list, failing the
        // test if no such fragment is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OwnerOfflineCoursesFragment) return f.getView().findViewById(R.id.listview);
        }
        throw new AssertionError("no offline tab");
    }

    /** Opens the details as a device does: the toolbar menu is drawn before the class's data comes in. */
    static OffLineDetailsActivity openDetails(String id) {
        Intent i = new Intent().putExtra("OFFLINEID", id);
        org.robolectric.android.controller.ActivityController<OffLineDetailsActivity> c =
                Robolectric.buildActivity(OffLineDetailsActivity.class, i).create().start().postCreate(null).visible();
        // Runs the main-looper tasks due within 100 ms, giving the toolbar menu time to be built.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Fails early if the collect item is missing, since the tests act on it through the menu.
        assertNotNull(((Toolbar) c.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.offine_collect));
        // Resuming afterwards finishes the lifecycle; the class data may still be pending when the
        // activity is returned.
        return c.resume().postResume().get();
    }

    /** The title the list's row i shows. */
    private static String title(OfflineListActivity a, int i) {
        RecyclerView list = a.findViewById(R.id.list);
        // Laying out on every call makes the child at i reflect the current adapter contents.
        layout(a.getWindow().getDecorView(), 1080, 4000);
        return ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.offline_title)).getText().toString();
    }

    private static JsonObject order(int uid, int classId) {
        // Returns the first matching offline order, or null if there is none, so callers can read
        // its pay_status.
        for (JsonObject o : Backend.store().rows("orders")) {
            if (Store.num(o, "uid") == uid && Store.num(o, "order_type") == 5 && Store.num(o, "source_id") == classId) return o;
        }
        return null;
    }

    private static JsonObject collect(int uid, int classId) {
        // Returns null once the collect has been removed, which assertNull relies on.
        for (JsonObject c : Backend.store().rows("collects")) {
            if (Store.num(c, "uid") == uid && Store.num(c, "sctype") == 7 && Store.num(c, "source_id") == classId) return c;
        }
        return null;
    }
}

/*
 * Tests BuyActivity paying for a course, a free offline class or mailed goods as the logged-in
 * user, then reads the outcome from the Backend store. order finds user uid's order of type 4 for
 * a course, and OrderApi.bought says whether the item counts as bought. open builds the screen
 * with a Courses extra and waits for the balance line, and AddressTest reuses it.
 */
package com.renletro.youshidao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.moudle.owner.orders.BuyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.OrderApi;
import backend.Store;

/** Job: buy a course (BuyActivity, started by the course details with the extra "course"). */
public class BuyTest extends JobTest {

    /** The course as the details screen hands it over. */
    static Courses course(int id) throws Exception {
        // The store's row is turned into org.json and into a Courses object, the form the details
        // screen hands over.
        return new Courses(new JSONObject(Backend.store().find("courses", "id", id).toString()));
    }

    static BuyActivity open(int courseId) throws Exception {
        BuyActivity a = Robolectric.buildActivity(BuyActivity.class,
                new Intent().putExtra("course", course(courseId))).setup().get();
        // The balance line shows only once the account has loaded, and for the user logged in here
        // it reads 88.50.
        idleUntilShown(a.getWindow().getDecorView(), "当前账户余额为¥88.50");
        return a;
    }

    static JsonObject order(int uid, int courseId) {
        Store s = Backend.store();
        // Returns the first matching order, or null when there is none.
        return s.where("orders", o -> Store.num(o, "uid") == uid && Store.num(o, "order_type") == 4
                && Store.num(o, "source_id") == courseId).stream().findFirst().orElse(null);
    }

    @Test
    public void payFromTheBalanceWithTheBestCoupon() throws Exception {
        logIn("student", "123456");
        BuyActivity a = open(6);
        View root = a.getWindow().getDecorView();
        // The best coupon, an 80% discount card, is applied without being chosen, bringing the
        // price to 39.2.
        idleUntilShown(root, "打折卡 8.0折");
        assertTrue(texts(root).contains("¥39.2"));
        a.findViewById(R.id.balance).performClick();
        a.findViewById(R.id.buy).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要花费39.2元购买该课程？"));
        // withText finds the confirm button in the dialog by its label.
        withText(confirm.getWindow().getDecorView(), "确定").performClick();
        idleMainUntil(a::isFinishing);

        Store s = Backend.store();
        // 88.50 minus 39.2 leaves 49.3 in learn; the 0.001 tolerance absorbs double rounding.
        assertEquals(49.3, Store.dbl(s.find("users", "uid", 1), "learn"), 0.001);
        // A balance payment leaves pay_status 3, while the Alipay test below leaves 1.
        assertEquals(3, Store.num(order(1, 6), "pay_status"));
        // The coupon used, coupon_id 2, is marked with status 1.
        assertEquals(1, Store.num(s.find("coupons", "coupon_id", 2), "status"));
        assertTrue(OrderApi.bought(s, 1, OrderApi.COURSE, 6));
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() throws Exception {
        logIn("student", "123456");
        BuyActivity a = open(6);
        a.findViewById(R.id.alpay).performClick();
        a.findViewById(R.id.buy).performClick();
        // The Alipay route reports failure with a toast.
        idleMainUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Store.num(order(1, 6), "pay_status"));
        assertFalse(OrderApi.bought(Backend.store(), 1, OrderApi.COURSE, 6));
    }

    /** An offline class (OffLineDetailsActivity's extra "offline"); the free one is taken without a confirm. */
    @Test
    public void aFreeOfflineClassIsTakenAtOnce() throws Exception {
        logIn("student", "123456");
        OfflineCourse free = new OfflineCourse(new JSONObject(Backend.store().find("line_classes", "course_id", 2).toString()));
        // The offline class goes in as the "offline" extra instead of "course".
        BuyActivity a = Robolectric.buildActivity(BuyActivity.class, new Intent().putExtra("offline", free)).setup().get();
        idleUntilShown(a.getWindow().getDecorView(), "当前账户余额为¥88.50");
        a.findViewById(R.id.balance).performClick();
        a.findViewById(R.id.buy).performClick();
        // No confirm dialog was shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        idleMainUntil(a::isFinishing);
        assertTrue(OrderApi.bought(Backend.store(), 1, OrderApi.OFFLINE, 2));
        // The class is free, so the balance stays at 88.5.
        assertEquals(88.5, Store.dbl(Backend.store().find("users", "uid", 1), "learn"), 0.001);
    }

    @Test
    public void mailedGoodsNeedAnAddress() throws Exception {
        logIn("student", "123456");
        BuyActivity a = open(8);
        // The order count is taken before the purchase is attempted.
        int orders = Backend.store().list("orders").size();
        a.findViewById(R.id.balance).performClick();
        a.findViewById(R.id.buy).performClick();
        // Mailed goods with no address are refused with a toast at once.
        assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());
        // Idling lets any work the click posted run before the store is counted again.
        idleMainUntil(() -> true);
        assertEquals(orders, Backend.store().list("orders").size());
    }
}

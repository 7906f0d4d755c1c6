/*
 * Drives checkout coupon picking end to end. The student opens a course's buy screen and taps the
 * card row to start the coupon picker. The test toggles coupons in the usable list, then hands the
 * picker's result back to the buy screen through receiveResult. The buy screen must then show the
 * chosen coupon and the lower price. Paying by balance must fail and leave the order's price,
 * coupon, unpaid status and the user's balance as they were.
 */
package com.renletro.youshidao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.orders.BuyActivity;
import com.renletro.youshidao.moudle.owner.orders.BuyCouponAvtivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Job: pick a coupon at checkout (BuyActivity → BuyCouponAvtivity, usable and unusable tabs). */
public class CouponPickTest extends JobTest {

    @Test
    public void pickedCouponSetsThePriceAndTheServerChargesIt() throws Exception {
        logIn("student", "123456");
        BuyActivity buy = BuyTest.open(1);
        // Waits for the preselected discount card, so the card row has data before it is tapped.
        idleUntilShown(buy.getWindow().getDecorView(), "打折卡 8.0折");
        buy.findViewById(R.id.card).performClick();
        Intent pick = shadowOf(buy).getNextStartedActivity();
        assertEquals(BuyCouponAvtivity.class.getName(), pick.getComponent().getClassName());

        // The picker is built from the intent the buy screen started, so it gets the same extras
        // as in the app.
        BuyCouponAvtivity c = Robolectric.buildActivity(BuyCouponAvtivity.class, pick).setup().get();
        View root = c.getWindow().getDecorView();
        // The tab titles carry the counts: two usable coupons and one unusable.
        idleMainUntil(() -> texts(root).contains("可用优惠券(2)") && texts(root).contains("不可用优惠券(1)"));
        RecyclerView list = (RecyclerView) c.findViewById(R.id.projectPager).findViewById(R.id.list);
        // A layout pass before each click gives the RecyclerView row views, so getChildAt has
        // something to return.
        layout(root, 480, 800);
        list.getChildAt(0).performClick(); // the preselected best card off
        layout(root, 480, 800);
        list.getChildAt(1).performClick(); // the 20 yuan coupon on
        list.getAdapter().notifyDataSetChanged(); // bound again (scrolled off and back), it stays chosen
        layout(root, 480, 800);
        list.getChildAt(0).performClick();
        // With a coupon already chosen, choosing a second is refused with a toast asking the user
        // to deselect first.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("请取消选择的"));
        c.findViewById(R.id.sure).performClick();
        assertTrue(c.isFinishing());
        // Robolectric does not deliver results between activities by itself, so the picker's
        // result code and intent are passed back by hand.
        shadowOf(buy).receiveResult(pick, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());

        View b = buy.getWindow().getDecorView();
        assertTrue(texts(b), texts(b).contains("优惠券 20.0") && texts(b).contains("¥179.0"));
        // 179 yuan is more than the balance (88.50): the server refuses, the order keeps the coupon's price.
        buy.findViewById(R.id.balance).performClick();
        buy.findViewById(R.id.buy).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idleMainUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Seeded order 1 of user 1 keeps price 179, coupon 1 and pay_status 1, and the balance
        // stays at 88.5.
        JsonObject o = BuyTest.order(1, 1);
        assertEquals(179, Store.dbl(o, "price"), 0.001);
        assertEquals(1, Store.num(o, "coupon_id"));
        assertEquals(1, Store.num(o, "pay_status"));
        assertEquals(88.5, Store.dbl(Backend.store().find("users", "uid", 1), "learn"), 0.001);
    }
}

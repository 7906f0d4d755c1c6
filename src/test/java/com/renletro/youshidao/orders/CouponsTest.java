/*
 * Covers the student's card and coupon jobs: using a course card from MyCoupon, redeeming an
 * entity card number at checkout, and reading the points exchange records. Each test loads a
 * screen and waits on the main looper until the expected rows appear. It then checks both what is
 * shown and what the backend store holds. rowWith is the shared row lookup over every list on a
 * screen.
 */
package com.renletro.youshidao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.OwnerTransactionActivity;
import com.renletro.youshidao.moudle.owner.coupon.MyCoupon;
import com.renletro.youshidao.moudle.owner.orders.BuyActivity;
import com.renletro.youshidao.moudle.owner.orders.EntityCardUseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.OrderApi;
import backend.Store;

/** Jobs: my cards and coupons (MyCoupon), an entity card at checkout (EntityCardUseActivity), exchange records. */
public class CouponsTest extends JobTest {

    /** The shown row (of any list below root) whose texts contain text, or null. */
    static View rowWith(View root, String text) {
        // A tall 480x2400 layout makes each list create views for more rows, because only rows
        // that have a view are searched.
        layout(root, 480, 2400);
        // Lists are searched in view-tree order and the first matching row wins, so a text shown
        // in two lists returns the earlier one.
        for (ListView l : OrdersTest.lists(root)) {
            for (int i = 0; i < l.getChildCount(); i++) if (texts(l.getChildAt(i)).contains(text)) return l.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aCourseCardGivesItsCourse() throws Exception {
        logIn("student", "123456");
        MyCoupon m = Robolectric.buildActivity(MyCoupon.class, new Intent()).setup().get();
        View root = m.getWindow().getDecorView();
        // Both the course card and the spend-threshold coupon must be loaded before the test acts.
        idleMainUntil(() -> rowWith(root, "考研数学基础精讲") != null && rowWith(root, "满100元可用！") != null);
        assertNotNull(rowWith(root, "月度会员"));
        rowWith(root, "考研数学基础精讲").findViewById(R.id.use_tv).performClick();
        // Once used, the card leaves the list. The store then records course 1 as bought by user
        // 1, and coupon 3 with status 1.
        idleMainUntil(() -> rowWith(root, "考研数学基础精讲") == null);
        assertTrue(OrderApi.bought(Backend.store(), 1, OrderApi.COURSE, 1));
        assertEquals(1, Store.num(Backend.store().find("coupons", "coupon_id", 3), "status"));
    }

    @Test
    public void anEntityCardAtCheckout() throws Exception {
        logIn("student", "123456");
        BuyActivity buy = BuyTest.open(6);
        buy.findViewById(R.id.number_card_ll).performClick();
        Intent toCard = shadowOf(buy).getNextStartedActivity();
        EntityCardUseActivity card = Robolectric.buildActivity(EntityCardUseActivity.class, toCard).setup().get();
        EditText number = card.findViewById(R.id.card_number);
        // An unknown card number gets the not-found toast and the screen stays open; only the
        // valid number below finishes it.
        number.setText("NOSUCHCARD");
        card.findViewById(R.id.card_use).performClick();
        idleMainUntil(() -> "卡号不存在或已被使用".equals(ShadowToast.getTextOfLatestToast()));

        number.setText("LCN8888");
        card.findViewById(R.id.card_use).performClick();
        idleMainUntil(card::isFinishing);
        shadowOf(buy).receiveResult(toCard, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        String shown = texts(buy.getWindow().getDecorView());
        assertTrue(shown, shown.contains("优惠券 30.0") && shown.contains("¥19.0"));
        // The redeemed card now belongs to uid 1, and the buy screen shows 30 off and ¥19.0.
        assertEquals(1, Store.num(Backend.store().find("coupons", "code", "LCN8888"), "uid"));
    }

    @Test
    public void exchangeRecords() throws Exception {
        logIn("student", "123456");
        OwnerTransactionActivity t = Robolectric.buildActivity(OwnerTransactionActivity.class, new Intent()).setup().get();
        View root = t.getWindow().getDecorView();
        idleMainUntil(() -> rowWith(root, "高等数学公式手册") != null);
        // The record row shows the 50 points spent.
        assertTrue(texts(rowWith(root, "高等数学公式手册")).contains("-50.0积分"));
    }
}

/*
 * Tests the refund request for a paid order. openForOrder1 takes the student from the paid tab to
 * ReimburseActivity for order 1. It checks the amount and the refund route, picks a reason from
 * the popup and ticks the agreement box. Each test then fills in or skips the explanation and
 * submits. A successful request sets the order to pay_status 4 and stores the reason and the
 * uploaded voucher; a missing explanation is caught before anything changes.
 */
package com.renletro.youshidao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.orders.OrdersActivity;
import com.renletro.youshidao.moudle.owner.orders.ReimburseActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.OrderApi;
import backend.Store;

/** Job: ask for a refund with photos (the paid order's "申请退款" → ReimburseActivity). */
public class RefundTest extends JobTest {

    /** The refund screen for the paid order 1 (course 2, 99 yuan), opened from the paid tab; the reason picked. */
    static ReimburseActivity openForOrder1() throws Exception {
        OrdersActivity a = OrdersTest.open(3);
        View root = a.getWindow().getDecorView();
        // The paid tab holds two orders, and its list is the only one with two rows.
        idleMainUntil(() -> OrdersTest.listOf(root, 2) != null);
        ListView paid = OrdersTest.listOf(root, 2);
        // Rows are newest first, so position 1 is order 1.
        OrdersTest.row(paid, 1).findViewById(R.id.result).performClick();
        ReimburseActivity r = Robolectric.buildActivity(ReimburseActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View screen = r.getWindow().getDecorView();
        idleUntilShown(screen, "¥ 99.00");
        assertTrue(texts(screen).contains("原支付途径（余额）"));
        r.findViewById(R.id.refund_reason_rl).performClick();
        ListView reasons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 2 of the reason popup is the seven-day no-reason refund, as the next assertion
        // checks.
        reasons.performItemClick(null, 2, 0);
        assertTrue(texts(screen).contains("7天无理由退款"));
        ((CheckBox) r.findViewById(R.id.ok)).setChecked(true);
        return r;
    }

    @Test
    public void refundWithAPhotoMakesTheOrderPending() throws Exception {
        logIn("student", "123456");
        ReimburseActivity r = openForOrder1();
        ((EditText) r.findViewById(R.id.refund_declare)).setText("课程内容与介绍不符");
        r.findViewById(R.id.album).performClick();
        Intent picker = shadowOf(r).getNextStartedActivity();
        // The photo is copied to a temporary file so the screen gets a real path. That path is
        // handed back in the "dataList" extra of the picker result.
        File photo = File.createTempFile("voucher", ".png");
        Files.copy(Paths.get("stubs/files/course1.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(r).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("dataList", chosen));

        r.findViewById(R.id.refund_submit).performClick();
        idleMainUntil(r::isFinishing);
        assertEquals("退款申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject o = Backend.store().find("orders", "order_id", 1);
        assertEquals(4, Store.num(o, "pay_status"));
        assertEquals("7天无理由退款", Store.str(o, "refund_reason"));
        // The voucher field holds the new attachment's id between pipe characters, e.g. "|5|" for
        // attach_id 5.
        assertEquals("|" + Store.num(Backend.store().rows("attaches").get(0), "attach_id") + "|", Store.str(o, "voucher"));
        // While the refund is pending, the course stays bought.
        assertTrue(OrderApi.bought(Backend.store(), 1, OrderApi.COURSE, 2));
    }

    @Test
    public void aRefundNeedsAnExplanation() throws Exception {
        logIn("student", "123456");
        ReimburseActivity r = openForOrder1();
        r.findViewById(R.id.refund_submit).performClick();
        // The explanation check runs on the click itself, so the toast is there without idling.
        assertEquals("请填写退款说明", ShadowToast.getTextOfLatestToast());
        // Idling once lets any queued work finish before checking that the order is still at
        // status 3.
        idleMainUntil(() -> true);
        assertEquals(3, Store.num(Backend.store().find("orders", "order_id", 1), "pay_status"));
    }
}

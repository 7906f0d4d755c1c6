/*
 * Tests the order list screen and the order details. OrdersActivity is opened with a pay_status
 * extra and builds one ListView per status tab. The helpers find those lists by walking the view
 * tree and tell them apart only by their row counts. row gives the view for a list position after
 * a layout pass. Each test then drives a row's buttons and checks toasts and the store's orders
 * table.
 */
package com.renletro.youshidao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.orders.OrderDetailsActivity;
import com.renletro.youshidao.moudle.owner.orders.OrdersActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Jobs: orders by status (OrdersActivity, from the owner tab's order tiles with "pay_status") and an order's details; pay, cancel, delete. */
public class OrdersTest extends JobTest {

    static OrdersActivity open(int payStatus) {
        // The pay_status extra picks the tab that opens first; the tests here pass 0, 1 and 3.
        return Robolectric.buildActivity(OrdersActivity.class, new Intent().putExtra("pay_status", payStatus)).setup().get();
    }

    /** The order lists of the six tabs (all, unpaid, cancelled, paid, refund pending, refunded). */
    static List<ListView> lists(View root) {
        List<ListView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<ListView> out) {
        // A ListView is taken whole and not searched inside. Any other ViewGroup is walked
        // depth-first, so the result follows view-tree order.
        if (v instanceof ListView) out.add((ListView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Rows of the list (its footer left out). */
    static int count(ListView l) {
        ListAdapter a = l.getAdapter();
        // Unwrapping a HeaderViewListAdapter leaves out header and footer views. A list with no
        // adapter yet returns -1, which never equals a wanted row count.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a == null ? -1 : a.getCount();
    }

    static List<Integer> counts(View root) {
        List<Integer> c = new ArrayList<>();
        for (ListView l : lists(root)) c.add(count(l));
        // Sorting drops the tab order, so the check compares only the collection of counts, e.g.
        // [0, 0, 0, 1, 2, 3] for the student.
        Collections.sort(c);
        return c;
    }

    /** The list holding n rows. */
    static ListView listOf(View root, int n) {
        // Returns the first list in view order with exactly n rows, or null. It cannot tell apart
        // two lists of the same size.
        for (ListView l : lists(root)) if (count(l) == n) return l;
        return null;
    }

    /** The row view of position i, as the list shows it. */
    static View row(ListView l, int i) {
        layout(l.getRootView(), 480, 2400);
        // getChildAt indexes only visible children, so the position is shifted by the first
        // visible position; a row scrolled out of view yields null.
        return l.getChildAt(i - l.getFirstVisiblePosition());
    }

    @Test
    public void ordersByStatusAndTheDetails() throws Exception {
        logIn("student", "123456");
        OrdersActivity a = open(0);
        View root = a.getWindow().getDecorView();
        // The student's six tabs settle at three orders in one, two in another, one in a third and
        // none in the rest.
        idleMainUntil(() -> counts(root).equals(List.of(0, 0, 0, 1, 2, 3)));
        ListView all = listOf(root, 3);
        View first = row(all, 0); // newest first: order 3, the mailed Python course
        assertTrue(texts(first).contains("Python 数据分析实战") && texts(first).contains("已支付"));
        assertTrue(texts(row(all, 1)).contains("未支付"));

        // Tapping info starts the details screen, which is then built from the started intent.
        first.findViewById(R.id.info).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        String shown = texts(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Python 数据分析实战") && shown.contains("已支付") && shown.contains("实付：259.0元"));
    }

    /** An offline class's order (order_type 5, seed order 5 of zhangsan): the details show the class. */
    @Test
    public void offlineOrderDetails() throws Exception {
        logIn("zhangsan", "abc123");
        OrdersActivity a = open(0);
        View root = a.getWindow().getDecorView();
        // zhangsan has a single order, so any list with one row holds it; listOf takes the first
        // such list.
        idleMainUntil(() -> listOf(root, 1) != null);
        row(listOf(root, 1), 0).findViewById(R.id.info).performClick();
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        String shown = texts(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains("考研数学暑期集训营") && shown.contains("为期三周的封闭集训") && shown.contains("实付：1999.0元"));
        d.findViewById(R.id.course).performClick(); // types other than 3 and 4 open nothing
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void payAnUnpaidOrderThenCancelIt() throws Exception {
        logIn("student", "123456");
        OrdersActivity a = open(1);
        View root = a.getWindow().getDecorView();
        idleMainUntil(() -> listOf(root, 1) != null && listOf(root, 3) != null);
        // The single-row list is the unpaid tab here, and its row is order 2 at ¥399.0.
        View unpaid = row(listOf(root, 1), 0);
        assertTrue(texts(unpaid).contains("¥399.0"));

        unpaid.findViewById(R.id.go_pay).performClick();
        View pay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pay.findViewById(R.id.buy).performClick(); // Alipay: the stand-in answers unpaid
        idleMainUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed payment leaves pay_status at 1; cancelling below moves it to 2.
        assertEquals(1, Store.num(Backend.store().find("orders", "order_id", 2), "pay_status"));

        unpaid.findViewById(R.id.exit).performClick();
        idleMainUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, Store.num(Backend.store().find("orders", "order_id", 2), "pay_status"));
    }

    @Test
    public void deleteAnOrderByLongPress() throws Exception {
        logIn("student", "123456");
        OrdersActivity a = open(0);
        View root = a.getWindow().getDecorView();
        idleMainUntil(() -> listOf(root, 3) != null);
        // Rows are newest first, so position 2 of the three-order list is the oldest, order 1.
        View oldest = row(listOf(root, 3), 2); // order 1
        oldest.performLongClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idleMainUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the confirm dialog, the order row is gone from the store.
        assertNull(Backend.store().find("orders", "order_id", 1));
    }
}

/*
 * Tests shipment tracking for the student's mailed order. The newest row of the three-order list
 * opens OrdersLocationActivity through its logistics button. The screen must show the tracking
 * number, the SF courier name and two tracking entries.
 */
package com.renletro.youshidao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.orders.OrdersActivity;
import com.renletro.youshidao.moudle.owner.orders.OrdersLocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: track a shipment (the mailed order's "查看物流" → OrdersLocationActivity). */
public class ShipmentTest extends JobTest {

    @Test
    public void theMailedOrderShowsItsShipment() throws Exception {
        logIn("student", "123456");
        OrdersActivity a = OrdersTest.open(0);
        View root = a.getWindow().getDecorView();
        idleMainUntil(() -> OrdersTest.listOf(root, 3) != null);
        // Position 0 is the newest order, order 3, the one sent by mail.
        View mailed = OrdersTest.row(OrdersTest.listOf(root, 3), 0);
        mailed.findViewById(R.id.logistics).performClick();
        OrdersLocationActivity l = Robolectric.buildActivity(OrdersLocationActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        View screen = l.getWindow().getDecorView();
        // The tracking number appears only after the shipment data loads.
        idleUntilShown(screen, "SF1234567890");
        assertTrue(texts(screen).contains("顺丰速运"));
        assertEquals(2, ((ListView) l.findViewById(R.id.list)).getAdapter().getCount());
    }
}

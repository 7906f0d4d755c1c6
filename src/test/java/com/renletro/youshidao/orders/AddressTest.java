/*
 * Runs one end-to-end test of delivery addresses reached from the checkout of course 8. It opens
 * OwnerReceiveGoodsAddressActivity from the intent BuyActivity started and adds an address through
 * ActivityAddReceiveGoodsAddress, feeding the area picker's result in by hand. It then makes the
 * new address the default, deletes the older one and picks the one left, handing that result back
 * to BuyActivity. mine reads user 1's addresses from the store, and row lays out the window first
 * so that the list's children exist.
 */
package com.renletro.youshidao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.ActivityAddReceiveGoodsAddress;
import com.renletro.youshidao.moudle.owner.OwnerReceiveGoodsAddressActivity;
import com.renletro.youshidao.moudle.owner.orders.BuyActivity;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Job: delivery addresses, reached from the checkout of mailed goods: add, set the default, delete, pick. */
public class AddressTest extends JobTest {

    static List<JsonObject> mine() {
        return Backend.store().where("addresses", o -> Store.num(o, "uid") == 1);
    }

    static View row(ListView l, int i) {
        // ListView children exist only after measure and layout, so the whole window is laid out
        // at 480 by 1600 before getChildAt, and i counts the rows that fit.
        layout(l.getRootView(), 480, 1600);
        return l.getChildAt(i);
    }

    @Test
    public void addSetDefaultDeleteAndPick() throws Exception {
        logIn("student", "123456");
        BuyActivity buy = BuyTest.open(8);
        buy.findViewById(R.id.address_ll).performClick();
        Intent toList = shadowOf(buy).getNextStartedActivity();
        ActivityController<OwnerReceiveGoodsAddressActivity> c = Robolectric.buildActivity(OwnerReceiveGoodsAddressActivity.class, toList).setup();
        OwnerReceiveGoodsAddressActivity list = c.get();
        ListView lv = list.findViewById(R.id.receive_goods_list);
        // The user starts with one address.
        idleMainUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);

        // add one: the toolbar's 新增
        idleMainUntil(() -> ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().size() > 0);
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.receive_address_add, 0);
        // The add screen is built from the intent the toolbar item started.
        ActivityAddReceiveGoodsAddress add = Robolectric.buildActivity(ActivityAddReceiveGoodsAddress.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.receive_name)).setText("李同学");
        ((EditText) add.findViewById(R.id.receive_phone)).setText("13900139000");
        ((EditText) add.findViewById(R.id.receive_address)).setText("漕溪北路 88 号");
        add.findViewById(R.id.receive_area).performClick();
        HashMap<String, Object> area = new HashMap<>();
        area.put("provName", "上海市");
        area.put("cityName", "上海市");
        area.put("districtName", "徐汇区");
        // The area comes back as a HashMap under "addressInfo" with province, city and district
        // names, keyed by the intent the area click started.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("addressInfo", area));
        add.findViewById(R.id.receive_save).performClick();
        idleMainUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The save adds a second address for user 1.
        assertEquals(2, mine().size());

        // Pausing and resuming the list makes it load again, now with two rows.
        c.pause().resume(); // back on the list
        idleMainUntil(() -> lv.getAdapter().getCount() == 2);
        // The new address is at position 1 before it becomes the default.
        row(lv, 1).findViewById(R.id.receive_defult_address).performClick(); // 设为默认 on the new one
        idleMainUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once it is the default, the new address moves to position 0.
        idleMainUntil(() -> texts(row(lv, 0)).contains("李同学"));
        assertEquals("1", Store.str(Backend.store().find("addresses", "name", "李同学"), "is_default"));

        // The older address is now at position 1 and is the one deleted.
        row(lv, 1).findViewById(R.id.receive_address_delete).performClick(); // the old one
        idleMainUntil(() -> lv.getAdapter().getCount() == 1);
        assertEquals(1, mine().size());

        // Tapping a row finishes the list with that address as its result.
        lv.performItemClick(row(lv, 0), 0, 0);
        assertTrue(list.isFinishing());
        // The list's result is handed back to the checkout with the intent that opened the list.
        shadowOf(buy).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        String shown = texts(buy.getWindow().getDecorView());
        // The checkout shows the name and phone with two spaces between, then province, city,
        // district and street joined with no separator.
        assertTrue(shown, shown.contains("李同学  13900139000") && shown.contains("上海市上海市徐汇区漕溪北路 88 号"));
    }
}

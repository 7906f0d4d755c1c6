/*
 * Tests the bank card and account binding screens. Screens that ask a picker for a result are
 * driven through pickFor. It starts the picker from the recorded intent, runs the given steps on
 * it and returns its result by hand, since Robolectric passes no results between activities by
 * itself. The tests bind a card with a picked bank and region, check the confirm button's length
 * rule, list and unbind a teacher's card under binding management, and bind, change and unbind an
 * Alipay account. The store is checked after each change.
 */
package com.renletro.youshidao.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.OwneBankCard;
import com.renletro.youshidao.moudle.owner.OwnerAddBankCard;
import com.renletro.youshidao.moudle.owner.OwnerSettingsActivity;
import com.renletro.youshidao.moudle.owner.binding_manage.AliAcountManageActivity;
import com.renletro.youshidao.moudle.owner.binding_manage.AreaSelectActivity;
import com.renletro.youshidao.moudle.owner.binding_manage.BankListActivity;
import com.renletro.youshidao.moudle.owner.binding_manage.BankManageActivity;
import com.renletro.youshidao.moudle.owner.binding_manage.BankSelectActivity;
import com.renletro.youshidao.moudle.owner.binding_manage.BingdingManageActivity;
import com.renletro.youshidao.moudle.owner.binding_manage.OwnerAlipayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;
import backend.Store;

/** My bank card, binding management, the Alipay account for withdrawals. */
public class CardsAccountsTest extends JobTest {

    /** Starts the screen `from` asked for with startActivityForResult, runs pick on it, and hands its result back. */
    static void pickFor(Activity from, Class<? extends Activity> picker, Picker pick) throws Exception {
        // Takes the last start-for-result request made by from; the class check fails the test if
        // the form opened a different screen.
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(picker, asked).setup().get();
        // The steps must end with a choice, because the picker has to be finishing before its
        // result is returned.
        pick.run(p);
        assertTrue(p.isFinishing());
        shadowOf(from).receiveResult(asked, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /**
     * Unlike Runnable, run may throw, so the steps can wait with idleMainUntil.
     */
    interface Picker {
        void run(Activity p) throws Exception;
    }

    @Test
    public void aBankCardIsBoundWithTheBankAndTheRegionPickedAndThenShown() throws Exception {
        logIn("student", "123456");
        OwneBankCard cards = OwnerJobs.openFromOwnerTab(R.id.bank_card_block, OwneBankCard.class);
        View add = cards.findViewById(R.id.title_right);
        // The add button shows once the screen learns the user has no card.
        idleMainUntil(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        Intent i = shadowOf(cards).getNextStartedActivityForResult().intent;
        OwnerAddBankCard a = Robolectric.buildActivity(OwnerAddBankCard.class, i).setup().get();

        a.findViewById(R.id.open_account).performClick();
        pickFor(a, BankSelectActivity.class, p -> MoneySteps.tapRow(p, R.id.refresh_list_view, "招商银行"));
        a.findViewById(R.id.account_pca).performClick();
        // The area picker is one list that steps down a level on each tap: province, then city,
        // then district. Each wait checks for a row of the next level before tapping it.
        pickFor(a, AreaSelectActivity.class, p -> {
            MoneySteps.tapRow(p, R.id.refresh_list_view, "浙江省");
            idleMainUntil(() -> texts(p.getWindow().getDecorView()).contains("宁波市"));
            MoneySteps.tapRow(p, R.id.refresh_list_view, "杭州市");
            idleMainUntil(() -> texts(p.getWindow().getDecorView()).contains("西湖区"));
            MoneySteps.tapRow(p, R.id.refresh_list_view, "西湖区");
        });
        // The chosen levels are joined into one label on the form.
        assertTrue(texts(a.getWindow().getDecorView()), texts(a.getWindow().getDecorView()).contains("浙江省杭州市西湖区"));
        ((EditText) a.findViewById(R.id.account_address)).setText("杭州文三路支行");
        ((EditText) a.findViewById(R.id.account_number)).setText("6225880112345678");
        ((EditText) a.findViewById(R.id.account_name)).setText("学生甲");
        ((EditText) a.findViewById(R.id.account_phone)).setText("13800138000");
        a.findViewById(R.id.confirm_btn).performClick();
        idleMainUntil(a::isFinishing);

        JsonObject c = Backend.store().find("bank_cards", "uid", 1);
        assertEquals("招商银行", Store.str(c, "accounttype"));
        // The stored area is the district's code as given by the picker.
        assertEquals(330106, Store.num(c, "area"));
        // The card list is handed result code 100 with no data, after which the new card appears
        // in its list.
        shadowOf(cards).receiveResult(i, 100, null);
        // Only the last four digits are shown unmasked, 5678 of 6225880112345678.
        ListView lv = MoneySteps.listWith(cards, R.id.listview, "**** **** **** 5678");
        assertTrue(OwnerJobs.row(lv, 0), OwnerJobs.row(lv, 0).contains("招商银行"));
        // With a card bound, the add button turns invisible.
        assertEquals(View.INVISIBLE, add.getVisibility());
        OwnerJobs.clickRow(lv, 0); // edit: the card's form, filled in
        OwnerAddBankCard edit = OwnerJobs.startNext(cards, OwnerAddBankCard.class);
        assertEquals("6225880112345678", ((EditText) edit.findViewById(R.id.account_number)).getText().toString());
        assertEquals("浙江省杭州市西湖区", ((TextView) edit.findViewById(R.id.account_pca)).getText().toString());
        // Editing keeps the bank and the region, so confirm is enabled without picking them again.
        assertTrue(edit.findViewById(R.id.confirm_btn).isEnabled()); // the bank and the region are kept
    }

    @Test
    public void aCardNumberOfTheWrongLengthKeepsConfirmOff() throws Exception {
        logIn("student", "123456");
        OwnerAddBankCard a = Robolectric.buildActivity(OwnerAddBankCard.class).setup().get();
        a.findViewById(R.id.open_account).performClick();
        pickFor(a, BankSelectActivity.class, p -> MoneySteps.tapRow(p, R.id.refresh_list_view, "中国银行"));
        a.findViewById(R.id.account_pca).performClick();
        pickFor(a, AreaSelectActivity.class, p -> {
            MoneySteps.tapRow(p, R.id.refresh_list_view, "北京市");
            // For 北京市 the next level still shows 北京市, so the wait also checks that the province
            // row 浙江省 is gone before tapping again.
            idleMainUntil(() -> texts(p.getWindow().getDecorView()).contains("北京市") && MoneySteps.position(p.findViewById(R.id.refresh_list_view), "浙江省") < 0);
            MoneySteps.tapRow(p, R.id.refresh_list_view, "北京市");
            MoneySteps.tapRow(p, R.id.refresh_list_view, "海淀区");
        });
        ((EditText) a.findViewById(R.id.account_address)).setText("中关村支行");
        ((EditText) a.findViewById(R.id.account_name)).setText("学生甲");
        ((EditText) a.findViewById(R.id.account_phone)).setText("13800138000");
        ((EditText) a.findViewById(R.id.account_number)).setText("622588011234");
        // A 12-digit number keeps confirm off; the 16-digit one below turns it on.
        assertFalse(a.findViewById(R.id.confirm_btn).isEnabled());
        ((EditText) a.findViewById(R.id.account_number)).setText("6225880112345678");
        assertTrue(a.findViewById(R.id.confirm_btn).isEnabled());
    }

    @Test
    public void bindingManagementListsTheCardsAndUnbindsOne() throws Exception {
        logIn("王建国", "teacher888");
        Activity settings = Robolectric.buildActivity(OwnerSettingsActivity.class).setup().get();
        settings.findViewById(R.id.my_balance).performClick();
        BingdingManageActivity m = OwnerJobs.startNext(settings, BingdingManageActivity.class);
        // The face row is shown, and tapping it opens the face details screen.
        assertEquals(View.VISIBLE, m.findViewById(R.id.face).getVisibility()); // ChuYouApp.isOpenFaceMoudle
        m.findViewById(R.id.face).performClick();
        assertEquals("com.renletro.youshidao.face.ActivityFaceDetails",
                shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        m.findViewById(R.id.unpay).performClick();
        BankListActivity list = OwnerJobs.startNext(m, BankListActivity.class);
        RecyclerView rv = list.findViewById(R.id.list);
        // The list has two rows: the teacher's one card and the add-card footer.
        idleMainUntil(() -> MoneySteps.rows(rv) == 2);
        // The row shows the bank name with the card's last four digits in brackets.
        assertEquals("中国工商银行(3445)\n", MoneySteps.row(rv, 0));
        idleUntilShown(rv, "+ 添加银行卡"); // the footer

        OwnerJobs.menu(list, R.id.bank_manage);
        BankManageActivity bm = OwnerJobs.startNext(list, BankManageActivity.class);
        RecyclerView rv2 = bm.findViewById(R.id.list);
        idleMainUntil(() -> MoneySteps.rows(rv2) == 1);
        // Unbinding asks for confirmation, then removes uid 3's card and shows the empty view.
        MoneySteps.clickInRow(rv2, 0, R.id.bank_delete);
        MoneySteps.tapInDialog("确定");
        assertEquals("解绑成功", MoneySteps.toast());
        assertNull(Backend.store().find("bank_cards", "uid", 3));
        assertEquals(View.VISIBLE, bm.findViewById(R.id.tv_wu).getVisibility());
    }

    @Test
    public void anAlipayAccountIsBoundChangedAndUnbound() throws Exception {
        logIn("student", "123456");
        BingdingManageActivity m = Robolectric.buildActivity(BingdingManageActivity.class).setup().get();
        m.findViewById(R.id.alipay).performClick();
        AliAcountManageActivity a = OwnerJobs.startNext(m, AliAcountManageActivity.class);
        View form = a.findViewById(R.id.aliAcountInfo_binder), info = a.findViewById(R.id.aliAcountInfo);
        // With no account bound, the form shows first.
        idleMainUntil(() -> form.getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.aliAcount_input)).setText("student@alipay.example");
        ((EditText) a.findViewById(R.id.aliAuther_input)).setText("学生甲");
        a.findViewById(R.id.aliAuther_bind_commmit).performClick();
        // The bind toast comes at once, while the info view appears only after the reload.
        assertEquals("绑定成功", MoneySteps.toast());
        idleMainUntil(() -> info.getVisibility() == View.VISIBLE);
        assertTrue(texts(info).contains("student@alipay.example"));

        a.findViewById(R.id.aliAcount_chang).performClick();
        // Changing asks for confirmation and then brings the form back for a new account.
        MoneySteps.tapInDialog("确定");
        assertEquals(View.VISIBLE, form.getVisibility());
        ((EditText) a.findViewById(R.id.aliAcount_input)).setText("13800138000");
        a.findViewById(R.id.aliAuther_bind_commmit).performClick();
        idleUntilShown(info, "13800138000");
        assertEquals("13800138000", Store.str(Backend.store().find("alipay_accounts", "uid", 1), "account"));

        // Unbinding returns the screen to the form and removes the stored account.
        a.findViewById(R.id.aliAcount_delete).performClick();
        MoneySteps.tapInDialog("确定");
        idleMainUntil(() -> form.getVisibility() == View.VISIBLE);
        assertNull(Backend.store().find("alipay_accounts", "uid", 1));
        // the older empty screen the host can start closes at once
        assertTrue(Robolectric.buildActivity(OwnerAlipayActivity.class).setup().get().isFinishing());
    }
}

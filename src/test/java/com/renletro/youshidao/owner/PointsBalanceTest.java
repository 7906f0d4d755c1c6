/*
 * Drives the points, income and balance screens through Robolectric against the in-process
 * backend, and checks both what the screens show and what the Store rows hold afterwards. Each
 * test logs in, opens a screen from the owner tab with OwnerJobs, and waits with idleUntilShown or
 * idleMainUntil for the server's answer. It then types, clicks and confirms dialogs through
 * MoneySteps. The expected numbers come from the seeded accounts: user 1 starts with 120 points
 * and a balance of 88.50, and user 3 with an income of 356.80, a balance of 1200 and 560 points.
 */
package com.renletro.youshidao.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.money.OwnerDetailsListActivity;
import com.renletro.youshidao.moudle.owner.money.OwnerMMMActivity;

import org.junit.Test;

import backend.Backend;
import backend.Store;

/** Points, income, balance (OwnerMMMActivity, OwnerDetailsListActivity, the older balance screens). */
public class PointsBalanceTest extends JobTest {

    @Test
    public void pointsAreBoughtWithTheBalanceAtTheServersRateAndShowInTheStatement() throws Exception {
        logIn("student", "123456");
        OwnerMMMActivity a = OwnerJobs.openAnswered(R.id.coin_block, OwnerMMMActivity.class);
        View root = a.getWindow().getDecorView();
        // Waiting for the balance text means the server's answer has filled the screen before the
        // points figure is read.
        idleUntilShown(root, "(余额 ¥88.50)");
        assertEquals("120", ((android.widget.TextView) a.findViewById(R.id.head_money)).getText().toString());

        ((EditText) a.findViewById(R.id.integral_add_num)).setText("50");
        assertTrue(texts(root), texts(root).contains("需花费¥5.0"));
        a.findViewById(R.id.pay).performClick();
        assertTrue(MoneySteps.dialogTexts(), MoneySteps.dialogTexts().contains("确定要花费5.0元余额兑换50.0积分？"));
        MoneySteps.tapInDialog("确定");
        assertEquals("兑换成功", MoneySteps.toast());
        // 120 + 50 = 170 points, and 88.5 − 5.0 = 83.5 left in the balance.
        assertEquals(170, Store.num(MoneySteps.user(1), "score"));
        assertEquals(83.5, MoneySteps.learn(1), 0.001);

        OwnerJobs.menu(a, R.id.mingxi);
        OwnerDetailsListActivity list = OwnerJobs.startNext(a, OwnerDetailsListActivity.class);
        RecyclerView rv = list.findViewById(R.id.list);
        // Rows come newest first: the exchange just made, then the points given on registering.
        idleMainUntil(() -> MoneySteps.rows(rv) >= 2);
        assertTrue(MoneySteps.row(rv, 0), MoneySteps.row(rv, 0).contains("余额兑换积分") && MoneySteps.row(rv, 0).contains("+50"));
        assertTrue(MoneySteps.row(rv, 1), MoneySteps.row(rv, 1).contains("注册赠送积分"));
    }

    @Test
    public void incomeIsWithdrawnToTheBankCardPickedInTheDialog() throws Exception {
        logIn("王建国", "teacher888");
        OwnerJobs.add("bank_cards", "{\"id\":2,\"uid\":3,\"account\":\"6217000011112222\",\"accounttype\":\"中国建设银行\"}"); // newer: listed first, the default
        OwnerMMMActivity a = OwnerJobs.openAnswered(R.id.ticheng_block, OwnerMMMActivity.class);
        View root = a.getWindow().getDecorView();
        idleUntilShown(root, "当前已得到收入为¥356.80 , ");
        assertTrue(texts(root), texts(root).contains("(wangjg@example.com)"));
        // Opening the bank choice and then its row brings up the card list dialog. Picking the
        // older card overrides the default, so the stored withdrawal carries card_id 1 rather than
        // 2.
        a.findViewById(R.id.commission_bank).performClick();
        a.findViewById(R.id.commission_bank_ll).performClick();
        MoneySteps.tapInDialog("中国工商银行 尾号3445");
        ((EditText) a.findViewById(R.id.commission_money)).setText("100");
        a.findViewById(R.id.pay).performClick();
        assertTrue(MoneySteps.dialogTexts().contains("确定要提现100.0元到银行卡？"));
        MoneySteps.tapInDialog("确定");
        assertEquals("提现申请已提交", MoneySteps.toast());
        // 356.8 − 100 = 256.8 of income is left in the split field.
        assertEquals(256.8, Store.dbl(MoneySteps.user(3), "split"), 0.001);
        assertEquals(1, Store.num(Backend.store().find("withdrawals", "uid", 3), "card_id"));
    }

    @Test
    public void incomeMovesToTheBalanceButNotMoreThanThereIs() throws Exception {
        logIn("王建国", "teacher888");
        OwnerMMMActivity a = OwnerJobs.openAnswered(R.id.ticheng_block, OwnerMMMActivity.class);
        idleUntilShown(a.getWindow().getDecorView(), "(转入余额)");
        ((EditText) a.findViewById(R.id.commission_money)).setText("400");
        a.findViewById(R.id.pay).performClick();
        MoneySteps.tapInDialog("确定");
        assertEquals("收入不足", MoneySteps.toast());
        assertEquals(1200, MoneySteps.learn(3), 0.001);

        a = OwnerJobs.openAnswered(R.id.ticheng_block, OwnerMMMActivity.class);
        idleUntilShown(a.getWindow().getDecorView(), "(转入余额)");
        ((EditText) a.findViewById(R.id.commission_money)).setText("56.8");
        a.findViewById(R.id.pay).performClick();
        assertTrue(MoneySteps.dialogTexts().contains("确定要兑换56.8元到余额？"));
        MoneySteps.tapInDialog("确定");
        assertEquals("兑换成功", MoneySteps.toast());
        assertEquals(1256.8, MoneySteps.learn(3), 0.001);
        assertEquals(300, Store.dbl(MoneySteps.user(3), "split"), 0.001);
    }

    @Test
    public void aPrepaidCardAddsItsValueOnceAndAlipayLeavesTheBalanceUnpaid() throws Exception {
        logIn("student", "123456");
        OwnerMMMActivity a = OwnerJobs.openAnswered(R.id.balance_block, OwnerMMMActivity.class);
        View root = a.getWindow().getDecorView();
        idleUntilShown(root, "¥88.50");
        idleUntilShown(root, "充50送5");
        a.findViewById(R.id.card).performClick();
        com.renletro.youshidao.moudle.owner.OwnerCardRechargeActivity c =
                OwnerJobs.startNext(a, com.renletro.youshidao.moudle.owner.OwnerCardRechargeActivity.class);
        ((EditText) c.findViewById(R.id.card_recharge_input)).setText("CZK2024000100");
        // The first use of the card adds 100: 88.5 becomes 188.5.
        c.findViewById(R.id.card_recharge_commit).performClick();
        idleMainUntil(() -> MoneySteps.dialogTexts().contains("充值成功"));
        assertEquals(188.5, MoneySteps.learn(1), 0.001);
        // Using the same card number a second time fails and leaves the balance as it was, so a
        // card counts only once.
        c.findViewById(R.id.card_recharge_commit).performClick();
        idleMainUntil(() -> MoneySteps.dialogTexts().contains("充值失败"));
        assertEquals(188.5, MoneySteps.learn(1), 0.001);

        ((android.widget.CheckBox) a.findViewById(R.id.agree)).setChecked(true);
        a.findViewById(R.id.pay).performClick();
        assertEquals("支付失败", MoneySteps.toast());
        assertEquals(188.5, MoneySteps.learn(1), 0.001);
        assertEquals(0, Store.num(Backend.store().find("recharges", "uid", 1), "status"));
    }

    @Test
    public void theOlderBalanceScreensWithdrawWholeHundredsOfPointsAndRechargeUnpaid() throws Exception {
        logIn("王建国", "teacher888");
        com.renletro.youshidao.moudle.owner.OwnerBalance b =
                org.robolectric.Robolectric.buildActivity(com.renletro.youshidao.moudle.owner.OwnerBalance.class).setup().get();
        idleUntilShown(b.getWindow().getDecorView(), "560 积分");
        b.findViewById(R.id.crash).performClick();
        com.renletro.youshidao.moudle.owner.OwnerCrashActivity c =
                OwnerJobs.startNext(b, com.renletro.youshidao.moudle.owner.OwnerCrashActivity.class);
        ((EditText) c.findViewById(R.id.crash_money)).setText("150");
        c.findViewById(R.id.confirm_btn).performClick();
        assertEquals("输入不合法", MoneySteps.toast());
        ((EditText) c.findViewById(R.id.crash_money)).setText("200");
        c.findViewById(R.id.confirm_btn).performClick();
        idleMainUntil(() -> "申请成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(360, Store.num(MoneySteps.user(3), "score"));

        b.findViewById(R.id.recharge).performClick();
        com.renletro.youshidao.moudle.owner.OwnerRechargeActivity r =
                OwnerJobs.startNext(b, com.renletro.youshidao.moudle.owner.OwnerRechargeActivity.class);
        r.findViewById(R.id.agree).performClick();
        // The fifty-yuan option creates a recharge row of 50 that stays unpaid, as the unchanged
        // balance of 1200 shows.
        r.findViewById(R.id.fifty).performClick();
        r.findViewById(R.id.recharge).performClick();
        idleMainUntil(() -> "支付失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1200, MoneySteps.learn(3), 0.001);
        assertEquals(50, Store.num(Backend.store().find("recharges", "uid", 3), "money"));
    }

    @Test
    public void theBalanceScreenShowsTheServersRefusalInsteadOfAskingAgainAndAgain() throws Exception {
        // With no one logged in, the test passes only once the refusal toast appears.
        org.robolectric.Robolectric.buildActivity(com.renletro.youshidao.moudle.owner.OwnerBalance.class).setup(); // no one logged in
        idleMainUntil(() -> "请先登录".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}

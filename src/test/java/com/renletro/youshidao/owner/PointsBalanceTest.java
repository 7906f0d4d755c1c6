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

/** Issue 14 jobs 1-4: points, income, balance (OwnerMMMActivity, OwnerDetailsListActivity, the older balance screens). */
public class PointsBalanceTest extends JobTest {

    @Test
    public void pointsAreBoughtWithTheBalanceAtTheServersRateAndShowInTheStatement() throws Exception {
        logIn("student", "123456");
        OwnerMMMActivity a = OwnerJobs.openFromOwnerTab(R.id.coin_block, OwnerMMMActivity.class);
        View root = a.getWindow().getDecorView();
        idleUntilShown(root, "(余额 ¥88.50)");
        assertEquals("120", ((android.widget.TextView) a.findViewById(R.id.head_money)).getText().toString());

        ((EditText) a.findViewById(R.id.integral_add_num)).setText("50");
        assertTrue(texts(root), texts(root).contains("需花费¥5.0"));
        a.findViewById(R.id.pay).performClick();
        assertTrue(MoneySteps.dialogTexts(), MoneySteps.dialogTexts().contains("确定要花费5.0元余额兑换50.0积分？"));
        MoneySteps.tapInDialog("确定");
        assertEquals("兑换成功", MoneySteps.toast());
        assertEquals(170, Store.num(MoneySteps.user(1), "score"));
        assertEquals(83.5, MoneySteps.learn(1), 0.001);

        OwnerJobs.menu(a, R.id.mingxi);
        OwnerDetailsListActivity list = OwnerJobs.startNext(a, OwnerDetailsListActivity.class);
        RecyclerView rv = list.findViewById(R.id.list);
        idleMainUntil(() -> MoneySteps.rows(rv) >= 2);
        assertTrue(MoneySteps.row(rv, 0), MoneySteps.row(rv, 0).contains("余额兑换积分") && MoneySteps.row(rv, 0).contains("+50"));
        assertTrue(MoneySteps.row(rv, 1), MoneySteps.row(rv, 1).contains("注册赠送积分"));
    }
}

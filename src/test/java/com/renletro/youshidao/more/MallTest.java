/*
 * Tests the points mall against the Backend store. MallNewActivity loads a rank strip and a
 * FragmentPagerAdapter with one tab per goods category, each tab holding a GridView. tab, count
 * and title read those grids; they give null or -1 while the pager or the fragment's view is not
 * there yet, so they can be polled in idleMainUntil. openTopRanked opens the details of the first
 * rank entry, and the exchange tests use that screen with or without a login, checking the user's
 * score, the goods stock and the order rows.
 */
package com.renletro.youshidao.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.google.gson.JsonObject;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.activity.MallDetailsActivity;
import com.renletro.youshidao.bean.MallGoodsListData;
import com.renletro.youshidao.moudle.more.mall.MallNewActivity;
import com.renletro.youshidao.moudle.owner.OwnerTransactionActivity;
import com.renletro.youshidao.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Job: the points mall (MallNewActivity: banner, rank strip, a goods tab per category, search; MallDetailsActivity, exchanging a good). */
public class MallTest extends JobTest {

    static GridView tab(MallNewActivity a, int i) {
        ViewPager vp = (ViewPager) a.findViewById(R.id.projectPager);
        // Returns null until the pager has an adapter and the fragment at i has a view.
        if (vp.getAdapter() == null) return null;
        View v = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
        return v == null ? null : (GridView) v.findViewById(R.id.mall_goods_grid);
    }

    static int count(GridView g) {
        // -1 for a missing grid never equals an expected count, so a wait keeps polling.
        return g == null ? -1 : g.getAdapter().getCount();
    }

    static String title(GridView g, int i) {
        return ((MallGoodsListData) g.getAdapter().getItem(i)).getTitle();
    }

    @Test
    public void theMallShowsRankAndGoodsByCategorySearchesAndOpensAGoods() throws Exception {
        MallNewActivity a = Robolectric.buildActivity(MallNewActivity.class).setup().get();
        HorizontalListView rank = (HorizontalListView) a.findViewById(R.id.rank_good_hl);
        // All three must hold at once: three goods in tab 0, two in tab 1 and five rank entries.
        idleMainUntil(() -> count(tab(a, 0)) == 3 && count(tab(a, 1)) == 2 && rank.getAdapter().getCount() == 5);
        assertEquals("学习用品", ((ViewPager) a.findViewById(R.id.projectPager)).getAdapter().getPageTitle(1));
        assertTrue(texts(rank).startsWith("错题本（三本装）\n50积分\n库存100"));
        assertEquals("Java 核心技术", title(tab(a, 0), 0));

        EditText search = (EditText) a.findViewById(R.id.mall_search_et);
        search.setText("考研");
        // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search term narrows tab 0 from three goods to two.
        idleMainUntil(() -> count(tab(a, 0)) == 2);
        assertEquals("考研英语真题解析", title(tab(a, 0), 0));

        GridView g = tab(a, 0);
        // A freshly bound cell is clicked, and its click listener starts the details screen that
        // is built next.
        g.getAdapter().getView(0, null, g).performClick();
        MallDetailsActivity d = Robolectric.buildActivity(MallDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        String shown = texts(d.getWindow().getDecorView());
        // The whole screen text is the failure message, so a mismatch shows what was rendered.
        assertTrue(shown, shown.contains("考研英语真题解析") && shown.contains("260积分") && shown.contains("库存12"));
    }

    @Test
    public void aSearchBeforeAnyCategoryIsShownDoesNothing() throws Exception {
        // Empties the goods_categories array taken from the store before the mall loads, so no
        // category tab exists when the search runs.
        com.google.gson.JsonArray cats = Backend.store().list("goods_categories");
        while (cats.size() > 0) cats.remove(0);
        MallNewActivity a = Robolectric.buildActivity(MallNewActivity.class).setup().get();
        HorizontalListView rank = (HorizontalListView) a.findViewById(R.id.rank_good_hl);
        idleMainUntil(() -> rank.getAdapter() != null && rank.getAdapter().getCount() == 5);
        EditText search = (EditText) a.findViewById(R.id.mall_search_et);
        search.setText("考研");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The test passes as long as the search leaves the screen open.
        assertFalse(a.isFinishing());
    }

    /** The mall's details screen for the rank strip's first goods (错题本, 50 points, stock 100). */
    static MallDetailsActivity openTopRanked() throws Exception {
        MallNewActivity a = Robolectric.buildActivity(MallNewActivity.class).setup().get();
        HorizontalListView rank = (HorizontalListView) a.findViewById(R.id.rank_good_hl);
        idleMainUntil(() -> rank.getAdapter() != null && rank.getAdapter().getCount() == 5);
        // Position 0 is the top-ranked goods, whose cell starts the details screen.
        rank.getAdapter().getView(0, null, rank).performClick();
        return Robolectric.buildActivity(MallDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    static JsonObject goods(int id) {
        return Backend.store().find("goods", "goods_id", id);
    }

    @Test
    public void aGuestLogsInThenExchangesAGoodWhichShowsInTheExchangeRecords() throws Exception {
        MallDetailsActivity d = openTopRanked();
        // With no user logged in, the exchange button starts LoginActivity instead of exchanging.
        d.findViewById(R.id.mall_goods_exchange).performClick();
        Intent login = shadowOf(d).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default given is true, so this fails both when SkipToHome is true and when it is
        // missing.
        assertFalse(login.getBooleanExtra("SkipToHome", true));

        // After logging in, the same details screen is used again.
        logIn("student", "123456");
        d.findViewById(R.id.mall_goods_exchange).performClick();
        idleMainUntil(() -> "兑换成功，消耗50积分".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The toast reports 50 points spent, and the user keeps 70, so the balance was 120 before.
        assertEquals(70, Store.num(Backend.store().find("users", "uid", 1), "score"));
        // The top-ranked goods is goods_id 4, and its stock drops from 100 to 99.
        assertEquals(99, Store.num(goods(4), "stock"));

        // The exchange records screen lists the goods just exchanged.
        OwnerTransactionActivity t = Robolectric.buildActivity(OwnerTransactionActivity.class).setup().get();
        idleMainUntil(() -> texts(t.getWindow().getDecorView()).contains("错题本（三本装）"));
    }

    @Test
    public void anExchangeBeyondTheUsersPointsIsRefused() throws Exception {
        logIn("zhangsan", "abc123");
        // The order count is taken first, so the last check proves no order was added.
        int orders = Backend.store().rows("orders").size();
        openTopRanked().findViewById(R.id.mall_goods_exchange).performClick();
        idleMainUntil(() -> "积分不足，兑换需要50积分".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The user's 30 points are below the 50 needed and stay unchanged, as does the stock of
        // 100.
        assertEquals(30, Store.num(Backend.store().find("users", "uid", 2), "score"));
        assertEquals(100, Store.num(goods(4), "stock"));
        assertEquals(orders, Backend.store().rows("orders").size());
    }
}

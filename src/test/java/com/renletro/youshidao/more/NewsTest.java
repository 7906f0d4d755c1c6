/*
 * Tests the news screens. InfoListActivity shows one fragment per category in a ViewPager, and tab
 * and count read each fragment's ListView. The first test opens an item in InfoDetailsActivity,
 * checks its read count on screen and in the store, and shares it from the toolbar menu. The other
 * tests cover loading an item while the Backend is stopped and the category tabs coming back after
 * recreate().
 */
package com.renletro.youshidao.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.ZiXun;
import com.renletro.youshidao.moudle.more.InfoListActivity;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.moudle.more.info.InfoDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Jobs: news by category (InfoListActivity, InfoListFragment) and a news item, shared (InfoDetailsActivity). */
public class NewsTest extends JobTest {

    static ListView tab(InfoListActivity a, int i) {
        ViewPager vp = (ViewPager) a.findViewById(R.id.zixunPager);
        if (vp.getAdapter() == null) return null;
        // Null means the pager or the fragment's view is not there yet.
        View v = ((VPFragmentAdapter) vp.getAdapter()).getItem(i).getView();
        return v == null ? null : (ListView) v.findViewById(R.id.listview);
    }

    static int count(ListView l) {
        // One is subtracted for the extra row the list holds beyond the news items, so an adapter
        // count of 3 means 2 news; -1 means not loaded.
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount() - 1;
    }

    @Test
    public void newsAreListedByCategoryAndAnItemOpensReadCountedAndShared() throws Exception {
        InfoListActivity a = Robolectric.buildActivity(InfoListActivity.class).setup().get();
        idleMainUntil(() -> count(tab(a, 0)) == 2 && count(tab(a, 1)) == 1);
        assertEquals("学习方法", ((ViewPager) a.findViewById(R.id.zixunPager)).getAdapter().getPageTitle(1));
        ListView exams = tab(a, 0);
        // Position 0 is the newest item of the first category.
        ZiXun newest = (ZiXun) exams.getItemAtPosition(0);
        assertEquals("教师资格证笔试成绩可以查询了", newest.getTitle());
        assertTrue(texts(exams.getAdapter().getView(1, null, exams)).contains("2027 年考研报名时间公布"));

        exams.getAdapter().getView(0, null, exams).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        // The item id travels as the string extra "id".
        assertEquals("2", open.getStringExtra("id"));
        InfoDetailsActivity d = Robolectric.buildActivity(InfoDetailsActivity.class, open).setup().get();
        View screen = d.getWindow().getDecorView();
        idleUntilShown(screen, "阅读：81");
        assertTrue(texts(screen).contains("教师资格证笔试成绩可以查询了"));
        assertTrue(texts(screen).contains("考生可登录官网查询本次笔试成绩。"));
        // The store's readcount matches the 81 shown on screen.
        assertEquals(81, Store.num(Backend.store().find("news", "id", 2), "readcount"));

        // The share item is tapped through GroupSteps.menu, which waits for the toolbar menu to
        // inflate.
        GroupSteps.menu(d, R.id.info_share);
        assertEquals("SINA 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anItemThatCannotBeReachedSaysSoInsteadOfAskingAgainAndAgain() throws Exception {
        Backend.stop(); // the network is gone for a moment
        try {
            Robolectric.buildActivity(InfoDetailsActivity.class, new Intent().putExtra("id", "2")).setup();
            // The wait ends only when the failure toast appears.
            idleMainUntil(() -> "访问网络失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The backend is restarted in finally, so it comes back even if the wait fails.
            Backend.start();
        }
    }

    @Test
    public void theCategoryTabsComeBackWhenTheScreenIsRecreated() throws Exception {
        org.robolectric.android.controller.ActivityController<InfoListActivity> c =
                Robolectric.buildActivity(InfoListActivity.class).setup();
        idleMainUntil(() -> count(tab(c.get(), 1)) == 1);
        // recreate() destroys and rebuilds the activity, and the fragment manager restores the
        // pager's fragments.
        c.recreate(); // e.g. the phone turned: the pager shows the tabs the framework kept
        ViewPager vp = (ViewPager) c.get().findViewById(R.id.zixunPager);
        idleMainUntil(() -> {
            android.support.v4.app.Fragment f = c.get().getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + vp.getId() + ":1");
            // The restored tab must show its one item again.
            return f != null && f.getView() != null && count((ListView) f.getView().findViewById(R.id.listview)) == 1;
        });
    }
}

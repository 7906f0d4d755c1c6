/*
 * Covers the VIP member centre, a level's courses and their search, VIP cards among the coupons,
 * and buying a VIP level. The tests log in as user 1, who is not a member, or as user 3, who is,
 * and reach the screens from the owner tab through OwnerJobs. memberCentre waits until the three
 * levels are loaded, because later steps click or read the level grid. Outcomes are checked in the
 * backend's user_vips, coupons and vip_orders rows as well as on screen. A purchase is expected to
 * leave an unpaid order and no membership.
 */
package com.renletro.youshidao.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.CommonSearchNewActivity;
import com.renletro.youshidao.activity.MemberUpgradeActivity;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.fragment.FragmentMember;
import com.renletro.youshidao.moudle.owner.OwnerFragment;
import com.renletro.youshidao.moudle.owner.OwnerMemberCenterActivity;
import com.renletro.youshidao.moudle.owner.coupon.CouponTypeFragment;
import com.renletro.youshidao.moudle.owner.coupon.MyCoupon;
import com.renletro.youshidao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** The VIP member centre, a level's courses and their search; buying VIP (stays unpaid).
 * A member sees the membership; a VIP card extends it. */
public class VipTest extends JobTest {

    /**
     * Opens the member centre from the owner tab and returns only once the level grid has its
     * three entries, so callers can click any of them.
     */
    static OwnerMemberCenterActivity memberCentre() throws Exception {
        OwnerMemberCenterActivity a = OwnerJobs.openFromOwnerTab(R.id.member_tag_ll, OwnerMemberCenterActivity.class);
        GridView levels = a.findViewById(R.id.member_type_grid);
        idleMainUntil(() -> levels.getAdapter() != null && levels.getAdapter().getCount() == 3);
        return a;
    }

    @Test
    public void theCentreShowsTheLevelsTheNewestMembersAndEachLevelsCoursesWhichCanBeSearched() throws Exception {
        logIn("student", "123456");
        OwnerMemberCenterActivity a = memberCentre();
        View root = a.getWindow().getDecorView();
        idleUntilShown(root, "钻石会员");
        assertTrue(texts(root), texts(root).contains("student") && texts(root).contains("黄金会员"));
        // A user without a membership sees "您还不是会员" where a member sees the expiry.
        assertEquals("您还不是会员", ((TextView) a.findViewById(R.id.instro)).getText().toString());
        GridView newest = a.findViewById(R.id.gv_preview);
        // The newest-members grid holds two entries once loaded.
        idleMainUntil(() -> newest.getAdapter() != null && newest.getAdapter().getCount() == 2);
        assertTrue(texts(newest.getAdapter().getView(0, null, newest)).contains("李静"));

        // Index 0 is the first FragmentMember page of the centre.
        RecyclerView courses = OwnerJobs.fragmentView(a, FragmentMember.class, 0).findViewById(R.id.list);
        idleMainUntil(() -> MoneySteps.rows(courses) == 3); // two courses and the "more" footer
        assertTrue(MoneySteps.row(courses, 0), MoneySteps.row(courses, 0).contains("考研数学基础精讲"));
        assertTrue(MoneySteps.row(courses, 1).contains("考研政治冲刺串讲"));

        ((com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter) courses.getAdapter())
                .getFooterView().findViewById(R.id.load_more_footer).performClick();
        CommonSearchNewActivity s = OwnerJobs.startNext(a, CommonSearchNewActivity.class);
        // The result list may not exist until the search answer arrives, hence the null check
        // before reading titles.
        idleMainUntil(() -> s.findViewById(R.id.search_result_video_listview) != null
                && titles(s.findViewById(R.id.search_result_video_listview)).size() > 0);
        assertEquals(List.of("考研政治冲刺串讲", "考研数学基础精讲"), titles(s.findViewById(R.id.search_result_video_listview)));
    }

    @Test
    public void aMemberSeesTheLevelAndTheExpiry() throws Exception {
        logIn("王建国", "teacher888");
        android.app.Activity home = OwnerCentreTest.ownerTab();
        idleMainUntil(() -> true);
        OwnerFragment.getInstance().getView().findViewById(R.id.member_tag_ll).performClick();
        OwnerMemberCenterActivity a = OwnerJobs.startNext(home, OwnerMemberCenterActivity.class);
        // For a member, the intro line shows the expiry formatted from the stored stamp with
        // TimeUtils.TIME3, and the upgrade screen opened from there names the current level.
        assertEquals("到期时间：" + TimeUtils.stampToDate("1821536000000", TimeUtils.TIME3),
                ((TextView) a.findViewById(R.id.instro)).getText().toString());
        idleMainUntil(() -> ((GridView) a.findViewById(R.id.member_type_grid)).getAdapter().getCount() == 3);
        a.findViewById(R.id.open_member).performClick();
        MemberUpgradeActivity u = OwnerJobs.startNext(a, MemberUpgradeActivity.class);
        assertEquals("钻石会员", ((TextView) u.findViewById(R.id.current_type)).getText().toString());
    }

    @Test
    public void aVipCardMakesTheUserAMemberOfItsLevelForItsDays() throws Exception {
        logIn("student", "123456");
        MyCoupon m = OwnerJobs.openFromOwnerTab(R.id.coupon, MyCoupon.class);
        ListView cards = OwnerJobs.fragmentView(m, CouponTypeFragment.class, 1).findViewById(R.id.listview);
        // Tab index 1 of MyCoupon holds VIP cards, and user 1 has one.
        idleMainUntil(() -> OwnerJobs.count(cards) == 1);
        // Using the card must remove it from the list and store a user_vips row with vip_id 1.
        // That row must end 30 × 86400 s from now, within 60 seconds, and coupon 4's status must
        // become 1.
        OwnerJobs.clickInRow(cards, 0, R.id.use_tv);
        idleMainUntil(() -> OwnerJobs.count(cards) == 0);
        assertEquals("会员卡使用成功！", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject v = Backend.store().find("user_vips", "uid", 1);
        assertEquals(1, Store.num(v, "vip_id"));
        assertEquals(Store.now() + 30 * 86400L, Store.lng(v, "etime"), 60);
        assertEquals(1, Store.num(Backend.store().find("coupons", "coupon_id", 4), "status"));
    }

    @Test
    public void theCardTabsComeBackWhenTheScreenIsRecreatedAndCanBeScrolledWhileTheyRefresh() throws Exception {
        logIn("student", "123456");
        // deepCopy leaves coupon 4 intact, and removing coupon_id makes each copy a new row, so
        // the tab lists 1 + 11 = 12 cards.
        for (int i = 0; i < 11; i++) { // more VIP cards than a screen shows
            com.google.gson.JsonObject card = Backend.store().find("coupons", "coupon_id", 4).deepCopy();
            card.remove("coupon_id");
            Backend.store().insert("coupons", "coupon_id", card);
        }
        org.robolectric.android.controller.ActivityController<MyCoupon> c =
                org.robolectric.Robolectric.buildActivity(MyCoupon.class).setup();
        c.recreate(); // e.g. the phone turned: the pager shows the tabs the framework kept
        ListView cards = OwnerJobs.fragmentView(c.get(), CouponTypeFragment.class, 1).findViewById(R.id.listview);
        idleMainUntil(() -> OwnerJobs.count(cards) == 12);
        // The fragment to refresh is picked by the ListView it owns, because that list is the one
        // being watched.
        for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.listview) == cards) ((CouponTypeFragment) f).onRefresh();
        }
        // Scrolling a full screen height while the refresh is pending must not lose or duplicate
        // rows: the count has to settle at 12 again.
        cards.scrollListBy(cards.getHeight()); // before the answer comes
        idleMainUntil(() -> OwnerJobs.count(cards) == 12);
    }

    /**
     * Collects, in order, the video titles of the list's Courses items and skips any other kind of
     * item; it returns an empty list if no adapter is set.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Courses) out.add(((Courses) list.getItemAtPosition(i)).getVideo_title());
        }
        return out;
    }

    @Test
    public void buyingALevelForThreeMonthsThroughAlipayStaysUnpaid() throws Exception {
        logIn("student", "123456");
        OwnerMemberCenterActivity a = memberCentre();
        GridView levels = a.findViewById(R.id.member_type_grid);
        // Position 2 is the third level. Its upgrade screen shows the prices ¥88 and ¥888 once the
        // Alipay option appears.
        levels.performItemClick(levels.getAdapter().getView(2, null, levels), 2, 2);
        MemberUpgradeActivity u = OwnerJobs.startNext(a, MemberUpgradeActivity.class);
        View root = u.getWindow().getDecorView();
        idleMainUntil(() -> u.findViewById(R.id.alpay).getVisibility() == View.VISIBLE);
        assertTrue(texts(root), texts(root).contains("¥88") && texts(root).contains("¥888"));
        // Two clicks on add take the term to three months at ¥88 each: 3 × 88 = 264.
        u.findViewById(R.id.member_time_add).performClick();
        u.findViewById(R.id.member_time_add).performClick();
        assertEquals("¥264", ((android.widget.TextView) u.findViewById(R.id.really_price)).getText().toString());
        u.findViewById(R.id.agree).performClick();
        // Payment fails and the screen stays open. The order must be stored with user_vip 3, money
        // 264 and status 0, and no user_vips row is made.
        u.findViewById(R.id.pay).performClick();
        assertEquals("支付失败", MoneySteps.toast());
        assertTrue(!u.isFinishing());
        com.google.gson.JsonObject o = Backend.store().find("vip_orders", "uid", 1);
        assertEquals(3, Store.num(o, "user_vip"));
        assertEquals(264, Store.num(o, "money"));
        assertEquals(0, Store.num(o, "status"));
        assertEquals(null, Backend.store().find("user_vips", "uid", 1));
    }
}

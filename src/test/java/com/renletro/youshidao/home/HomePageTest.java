/*
 * Builds HomeActivity and checks what the home tab loads: the banner, the exam-module tiles, the
 * recommended grid and the offline-class grid, and where clicking each one leads. It also checks
 * that pull-to-refresh reloads data after the backend store changes. Further tests check that the
 * header and "more" buttons open their screens, and that the message button depends on login
 * state. Another test picks a city in CityListActivity and hands the result back to the home
 * header. Each check of a started activity pops the next recorded intent, so the asserts follow
 * the order of the clicks.
 */
package com.renletro.youshidao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.home.HomeFragmentNew;
import com.renletro.youshidao.moudle.more.examination.activity.MoreOnlineTestActivity;
import com.renletro.youshidao.moudle.more.examination.bean.Moudles;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.widget.banner.LoopPagerAdapter;
import com.renletro.youshidao.widget.banner.RollPagerView;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.activity.CityListActivity;
import com.renletro.youshidao.activity.CommonSearchNewActivity;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.moudle.home.city.City;
import com.renletro.youshidao.moudle.home.fragment.HomeCourseFragment;
import com.renletro.youshidao.moudle.lecturer.LectureListActivity;
import com.renletro.youshidao.moudle.offline.OfflineListActivity;
import com.renletro.youshidao.moudle.owner.OwnerMesActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiboListActivity;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.bean.OfflineCourse;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home tab (HomeFragmentNew): banner, exam tiles and recommended courses from the stand-in. */
public class HomePageTest extends JobTest {

    @Test
    public void homeTabShowsBannerExamTilesAndHotCoursesAndOpensThem() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RollPagerView banner = activity.findViewById(R.id.loop_view_pager);
        GridView tiles = activity.findViewById(R.id.test_moudle);
        GridView hot = activity.findViewById(R.id.recommend_list);
        // The three grids fill from separate asynchronous loads, so the test waits for all of
        // them. The tiles must number more than one so that at least one loaded module sits next
        // to the 考试记录 tile.
        idleMainUntil(() -> hot.getAdapter().getCount() > 0 && tiles.getAdapter().getCount() > 1
                && ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount() > 0);

        // 3 banners; 4 exam modules + the "考试记录" tile; the is_best courses and lives, most learners first
        LoopPagerAdapter pages = (LoopPagerAdapter) banner.getViewPager().getAdapter();
        // The banner count is read through LoopPagerAdapter.getRealCount, which gives 3 here.
        assertEquals(3, pages.getRealCount());
        assertEquals(5, tiles.getAdapter().getCount());
        assertEquals("在线练习", ((Moudles) tiles.getAdapter().getItem(0)).getTitle());
        // The seven entries mix is_best courses and live classes. Positions 0 and 5 are clicked
        // below, one of each kind.
        assertEquals(7, hot.getAdapter().getCount());
        assertEquals("考研政治冲刺串讲", ((Courses) hot.getAdapter().getItem(0)).getVideo_title());

        // the newest offline classes still to come, the last added first; a cell opens that class
        GridView offline = activity.findViewById(R.id.offline_list);
        idleMainUntil(() -> offline.getAdapter().getCount() > 0);
        assertEquals("Java 全栈开发周末班", ((OfflineCourse) offline.getAdapter().getItem(0)).getCourse_name());
        // The cell comes from the adapter's getView with no recycled view. Clicking it starts an
        // activity with OFFLINEID "3", the id of item 0, the class added last.
        offline.getAdapter().getView(0, null, offline).performClick();
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("OFFLINEID"));
        // a cell the grid hands on to the next class shows that class
        View cell = offline.getAdapter().getView(1, offline.getAdapter().getView(0, null, offline), offline);
        assertEquals(((OfflineCourse) offline.getAdapter().getItem(1)).getCourse_name(),
                ((TextView) cell.findViewById(R.id.home_page_grid_name)).getText().toString());

        // a recommended course opens its details; the live one opens the live class
        hot.getAdapter().getView(0, null, hot).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursesDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, ((Courses) started.getSerializableExtra("data")).getId());
        hot.getAdapter().getView(5, null, hot).performClick();
        assertEquals(ZhiBoDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the second banner ("live=101") opens the live class 101
        ((View) pages.instantiateItem(banner.getViewPager(), 1)).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhiBoDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(101, ((Courses) started.getSerializableExtra("data")).getLiveId());

        // an exam tile opens that module's tests
        tiles.getAdapter().getView(1, null, tiles).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreOnlineTestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("模拟考试", ((Moudles) started.getSerializableExtra("bean")).getTitle());

        // pull to refresh loads the page again: a course made recommended meanwhile shows up
        backend.Backend.store().find("courses", "id", 8).addProperty("is_best", 1);
        HomeFragmentNew.getInstance().onRefresh();   // what the SwipeRefreshLayout calls
        // The count must grow from 7 to 8. That proves the refresh fetched the list again and did
        // not just redraw the old data.
        idleMainUntil(() -> hot.getAdapter().getCount() == 8);
    }

    /**
     * Clicks the view with the given id and returns the class name of the next activity started.
     * Because getNextStartedActivity pops the intent, each call sees only what its own click
     * started. If the click starts nothing, the call throws a NullPointerException.
     */
    private static String clickOpens(HomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerAndMoreLinksOpenTheirScreens() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonSearchNewActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("0", search.getStringExtra("TOSEARCHTYPE"));
        // The same msg button opens LoginActivity for a guest, and OwnerMesActivity after logIn on
        // the next lines.
        assertEquals(LoginActivity.class.getName(), clickOpens(activity, R.id.msg));   // a guest must log in
        logIn("student", "123456");
        assertEquals(OwnerMesActivity.class.getName(), clickOpens(activity, R.id.msg));
        assertEquals(ZhiboListActivity.class.getName(), clickOpens(activity, R.id.live_more));
        assertEquals(LectureListActivity.class.getName(), clickOpens(activity, R.id.teacher_more));
        assertEquals(OfflineListActivity.class.getName(), clickOpens(activity, R.id.offline_course_more));

        // "更多" of the recommended courses switches to the course tab
        activity.findViewById(R.id.recommend_course_more).performClick();
        // The tab switch commits its fragment transaction on the main looper, so the looper is
        // idled before any visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean courseTab = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The |= builds an OR over every fragment the manager holds, so the assert passes if
            // any of them is a visible HomeCourseFragment.
            courseTab |= f instanceof HomeCourseFragment && f.isVisible();
        }
        assertTrue(courseTab);
    }

    @Test
    public void cityPickedFromTheCityListIsShownInTheHeaderAndKept() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.city_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());

        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        ListView list = cities.findViewById(R.id.city_list);
        idleMainUntil(() -> list.getAdapter().getCount() > 0);
        int hangzhou = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            City c = (City) list.getAdapter().getItem(i);
            if (c.getType() == 1 && c.getTitle().equals("杭州")) hangzhou = i;
        }
        list.performItemClick(null, hangzhou, hangzhou);
        assertTrue(cities.isFinishing());

        // The result code and intent that CityListActivity set before finishing are handed back to
        // HomeActivity, as the framework would do on return.
        shadowOf(activity).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.city_btn)).getText().toString());
        // The picked city is checked twice: in the header, and in the preferences under "city",
        // where it is kept.
        assertEquals("杭州", Utils.getPreferences(activity, "city"));
    }
}

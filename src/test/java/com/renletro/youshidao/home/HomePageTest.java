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
import com.renletro.youshidao.moudle.more.examination.activity.MoreOnlineTestActivity;
import com.renletro.youshidao.moudle.more.examination.bean.Moudles;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.widget.banner.LoopPagerAdapter;
import com.renletro.youshidao.widget.banner.RollPagerView;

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
        idleMainUntil(() -> hot.getAdapter().getCount() > 0 && tiles.getAdapter().getCount() > 1
                && ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount() > 0);

        // 3 banners; 4 exam modules + the "考试记录" tile; the is_best courses and lives, most learners first
        LoopPagerAdapter pages = (LoopPagerAdapter) banner.getViewPager().getAdapter();
        assertEquals(3, pages.getRealCount());
        assertEquals(5, tiles.getAdapter().getCount());
        assertEquals("在线练习", ((Moudles) tiles.getAdapter().getItem(0)).getTitle());
        assertEquals(7, hot.getAdapter().getCount());
        assertEquals("考研政治冲刺串讲", ((Courses) hot.getAdapter().getItem(0)).getVideo_title());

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
    }
}

/*
 * Drives HomeActivity under Robolectric to the course tab and waits until the category pager has
 * its adapter. It then checks the tab titles and the first tab's course list, and clicks a course
 * to check which details screen it starts and with which course. The waits and the layout step
 * come from JobTest. The test uses them because the pager, its tabs and the list are only filled
 * after asynchronous loads.
 */
package com.renletro.youshidao.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The course tab (HomeCourseFragment): a tab per category, each listing its courses. */
public class CourseCatalogTest extends JobTest {

    /**
     * Counts are read from the inner adapter that the list's HeaderAndFooterRecyclerViewAdapter
     * holds, not from the wrapper. The test casts to the wrapper type, so a list whose adapter is
     * not that type fails here with a ClassCastException.
     */
    private static RecyclerView.Adapter<?> courses(RecyclerView list) {
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
    }

    @Test
    public void courseTabShowsCategoryTabsAndTheirCoursesAndOpensOne() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.home_bottom_classify).performClick();
        // Right after the click, both the pager view and its adapter may still be absent, so each
        // is checked before the cast and the adapter call that follow.
        idleMainUntil(() -> activity.findViewById(R.id.projectPager) != null
                && ((ViewPager) activity.findViewById(R.id.projectPager)).getAdapter() != null);
        ViewPager pager = activity.findViewById(R.id.projectPager);

        // the four top categories ("全部" gets no tab)
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("考研", pager.getAdapter().getPageTitle(0));
        assertEquals("IT技能", pager.getAdapter().getPageTitle(3));
        View root = activity.getWindow().getDecorView();
        // Waiting for the last title, at index 3, to appear in the tab strip means the strip has
        // been built from all four pages before any page is looked up.
        idleUntilShown(activity.findViewById(R.id.tabs), "IT技能");

        // the first tab lists the 考研 courses, newest first
        RecyclerView list = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0))
                .getView().findViewById(R.id.list);
        // The course list loads asynchronously, so reading the count before this wait could see 0
        // and fail the assertion that follows.
        idleMainUntil(() -> courses(list).getItemCount() > 0);
        assertEquals(3, courses(list).getItemCount());
        // The views get a 720×1280 layout pass here so the RecyclerView creates child rows;
        // getChildAt(0) below needs one.
        layout(root, 720, 1280);
        idleUntilShown(list, "考研政治冲刺串讲");

        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursesDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, ((Courses) started.getSerializableExtra("data")).getId());
    }
}

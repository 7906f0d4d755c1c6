/*
 * Checks that the bottom bar of HomeActivity swaps the fragment in R.id.content, one tab at a
 * time: home, courses, questions, owner and back to home. It also checks that the course tab is
 * still the one shown after the activity is recreated. The helper shown idles the main looper,
 * then reports the class of the single visible fragment in that container.
 */
package com.renletro.youshidao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.moudle.home.fragment.HomeCourseFragment;
import com.renletro.youshidao.moudle.home.HomeFragmentNew;
import com.renletro.youshidao.moudle.owner.OwnerFragment;
import com.renletro.youshidao.moudle.qa.QaFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTabsTest extends JobTest {

    /**
     * Idles first so that pending fragment transactions from the last click are applied. Then it
     * returns the class of the one visible fragment in R.id.content, or null if none is visible.
     * If two are visible, it fails with "one tab at a time".
     */
    private static Class<?> shown(HomeActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments in the R.id.content container count. Other visible fragments that the
            // activity's manager holds outside it are left out of the check.
            if (f.isVisible() && f.getId() == R.id.content) {
                assertTrue("one tab at a time", visible == null);
                visible = f;
            }
        }
        return visible == null ? null : visible.getClass();
    }

    @Test
    public void launcherOpensHomeAndEachTabShowsItsFragment() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(HomeFragmentNew.class, shown(activity));
        activity.findViewById(R.id.home_bottom_classify).performClick();
        assertEquals(HomeCourseFragment.class, shown(activity));
        activity.findViewById(R.id.home_bottom_more).performClick();
        assertEquals(QaFragment.class, shown(activity));
        activity.findViewById(R.id.home_bottom_owner).performClick();
        assertEquals(OwnerFragment.class, shown(activity));
        activity.findViewById(R.id.home_bottom_home).performClick();
        assertEquals(HomeFragmentNew.class, shown(activity));
    }

    @Test
    public void theCourseTabComesBackWhenTheScreenIsRecreated() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.home_bottom_classify).performClick();
        // A one-element array lets the lambda passed to idleMainUntil store the pager it finds. A
        // local variable captured by a lambda cannot be reassigned.
        ViewPager[] pager = new ViewPager[1];
        idleMainUntil(() -> (pager[0] = home.get().findViewById(R.id.projectPager)) != null
                && pager[0].getAdapter() != null && pager[0].getAdapter().getCount() > 0);
        home.recreate(); // e.g. the phone turned
        // Recreation builds a new activity with new views, so the pager is looked up again on
        // home.get() and the test waits for its adapter to refill.
        idleMainUntil(() -> (pager[0] = home.get().findViewById(R.id.projectPager)) != null
                && pager[0].getAdapter() != null && pager[0].getAdapter().getCount() > 0);
        // After recreation, the course tab must be shown, not the home tab that a fresh launch
        // shows.
        assertEquals(HomeCourseFragment.class, shown(home.get()));
    }
}

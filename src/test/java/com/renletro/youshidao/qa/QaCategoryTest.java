/*
 * Drives the Q&A category screen with Robolectric against the backend store. openClassify clicks
 * the tab's classify button, builds QaClassifyActivity from the intent the home activity started
 * for a result, and waits for its six grid cells. The single test first rewrites every question's
 * ctime, then opens the tab. It then uses cell 3 to filter the tab's list, cell 4 to open the hot
 * list and cell 5 to open the honour roll. Before each pick it reopens the category screen from
 * the same home activity, so each pick starts from a fresh grid.
 */
package com.renletro.youshidao.qa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import backend.Backend;
import backend.Store;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.bean.Qa;
import com.renletro.youshidao.moudle.qa.QaClassifyActivity;
import com.renletro.youshidao.moudle.qa.QaHonorActivity;
import com.renletro.youshidao.moudle.qa.QaHotActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job: pick a category (QaClassifyActivity → Wenda&getCate; the tab then lists only it), the week's
 * hot questions (QaHotActivity → Wenda&sevendayHot) and the honour roll (QaHonorActivity → Wenda&wendaCommentDesc).
 */
public class QaCategoryTest extends JobTest {

    /** Opens the category screen from the tab's toolbar, as the app starts it. */
    static QaClassifyActivity openClassify(HomeActivity home) throws InterruptedException {
        QaListTest.tab(R.id.qa_classify).performClick();
        // Building the screen from the intent that the home activity actually started keeps
        // whatever extras the tab put into it.
        Intent i = shadowOf(home).getNextStartedActivityForResult().intent;
        QaClassifyActivity c = Robolectric.buildActivity(QaClassifyActivity.class, i).setup().get();
        GridView gv = (GridView) c.findViewById(R.id.gv);
        // The test indexes cells 3 to 5, so it waits for exactly six laid-out children. With
        // fewer, getChildAt would return null and the click would throw.
        idleMainUntil(() -> gv.getChildCount() == 6);
        return c;
    }

    @Test
    public void aCategoryFiltersTheTabAndTheExtraItemsOpenHotAndHonourLists() throws Exception {
        // this week's questions (q2 is older than seven days)
        long now = Store.now();
        for (JsonObject q : Backend.store().rows("wenda")) {
            // Worked example: question 2 gets now - 691200 (eight days), so it falls outside the
            // seven-day window. Every other question gets now - 3600 × id; for example, id 5 is
            // five hours old. This is done before any screen is built, so every request sees the
            // new times.
            q.addProperty("ctime", now - (Store.num(q, "id") == 2 ? 8 * 86400 : 3600 * Store.num(q, "id")));
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = QaListTest.openQaTab(home);

        QaClassifyActivity c = openClassify(home);
        GridView gv = (GridView) c.findViewById(R.id.gv);
        assertEquals("编程技术\n", texts(gv.getChildAt(3)));
        gv.getChildAt(3).performClick();
        idleMainUntil(() -> list.getVisibility() == View.VISIBLE);
        // The tab's adapter holds one row beyond the questions, so this asserts two questions in
        // the chosen category.
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertEquals("Java 的 HashMap 为什么线程不安全？多线程下应该用什么代替？", QaListTest.first(list));

        c = openClassify(home);
        ((GridView) c.findViewById(R.id.gv)).getChildAt(4).performClick();
        Intent hotIntent = shadowOf(c).getNextStartedActivity();
        // The hot cell must pass wdtype 4 in its intent extras.
        assertEquals(4, hotIntent.getIntExtra("wdtype", 0));
        QaHotActivity hot = Robolectric.buildActivity(QaHotActivity.class, hotIntent).setup().get();
        ListView hotList = (ListView) hot.findViewById(R.id.listview);
        idleMainUntil(() -> hotList.getVisibility() == View.VISIBLE);
        // Unlike the tab's list, the hot screen's adapter count is compared as is, with no extra
        // row subtracted.
        assertEquals(2, hotList.getAdapter().getCount());
        assertEquals("Java 的 HashMap 为什么线程不安全？多线程下应该用什么代替？", ((Qa) hotList.getItemAtPosition(0)).getWd_description());

        c = openClassify(home);
        ((GridView) c.findViewById(R.id.gv)).getChildAt(5).performClick();
        QaHonorActivity honor = Robolectric.buildActivity(QaHonorActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        ListView honorList = (ListView) honor.findViewById(R.id.listview);
        idleMainUntil(() -> honorList.getVisibility() == View.VISIBLE && honorList.getChildCount() == 4);
        assertEquals("王建国\nJava 高级讲师，十年开发经验\n2\n个回答\n", texts(honorList.getChildAt(0)));
        // Row 0's view is passed back as the recycled view for row 3. This checks that the adapter
        // clears the star_level image instead of keeping row 0's medal.
        View fourth = honorList.getAdapter().getView(3, honorList.getAdapter().getView(0, null, honorList), honorList);
        assertEquals(null, ((android.widget.ImageView) fourth.findViewById(R.id.star_level)).getDrawable()); // no medal left from the first row
    }
}

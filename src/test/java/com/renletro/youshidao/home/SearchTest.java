/*
 * Opens CommonSearchNewActivity with a TOSEARCHTYPE extra, as its callers do: "0" for on-demand
 * courses, "2" for live classes. The tests check the hot-keyword grid, the search history kept in
 * the SEARCHHISTORY preference, keyword results and their re-sorting, and which details screen a
 * result opens. The helper titles reads the course titles out of a result list. Result lists
 * appear only after a search, so each test waits for them before reading.
 */
package com.renletro.youshidao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.CommonSearchNewActivity;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.HotSearch;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** CommonSearchNewActivity: hot keywords and history, on-demand and live results. */
public class SearchTest extends JobTest {

    /**
     * Returns the set-up activity for tests that never drive its lifecycle further.
     */
    private static CommonSearchNewActivity open(String type) {
        return visit(type).get();
    }

    /**
     * Returns the controller, so a caller can pause, stop and destroy the activity, as the first
     * visit in the keyword test does.
     */
    private static ActivityController<CommonSearchNewActivity> visit(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonSearchNewActivity.class);
        intent.putExtra("TOSEARCHTYPE", type);
        return Robolectric.buildActivity(CommonSearchNewActivity.class, intent).setup();
    }

    /** The course titles a result list holds (its footer left out). */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // The adapter is checked again on each pass. Before results arrive, the method returns an
        // empty list instead of failing, so the waits can poll it.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Only Courses items count, which skips the footer row and any other item type.
            if (list.getItemAtPosition(i) instanceof Courses) {
                out.add(((Courses) list.getItemAtPosition(i)).getVideo_title());
            }
        }
        return out;
    }

    /**
     * Types the keyword into the search box and clicks the search button on the same screen.
     */
    private static void search(CommonSearchNewActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.search_edit_text)).setText(keyword);
        a.findViewById(R.id.search).performClick();
    }

    @Test
    public void keywordSearchListsMatchingCoursesSortsThemAndOpensOne() throws Exception {
        // A first visit is opened and then paused, stopped and destroyed, so that the visit that
        // follows is a second visit.
        answered(() -> visit("0")).pause().stop().destroy();   // a first visit, left
        CommonSearchNewActivity a = open("0");   // as the home header opens it
        GridView hot = a.findViewById(R.id.search_hot_grid);
        idleMainUntil(() -> hot.getAdapter() != null);
        assertEquals("考研", ((HotSearch) hot.getAdapter().getItem(0)).getSk_name());
        // The grid must hold exactly one cell per hot_keywords row. Keywords added a second time
        // by the earlier visit would make the count too large.
        assertEquals(Backend.store().rows("hot_keywords").size(), hot.getAdapter().getCount());   // once each, on a second visit too

        search(a, "考研");
        idleMainUntil(() -> a.findViewById(R.id.search_result_video_listview) != null
                && titles(a.findViewById(R.id.search_result_video_listview)).size() > 0);
        ListView list = a.findViewById(R.id.search_result_video_listview);
        assertEquals(List.of("考研政治冲刺串讲", "考研英语词汇突破", "考研数学基础精讲"), titles(list));
        // History is stored as comma-terminated entries. A first search for 考研 leaves "考研,".
        assertEquals("考研,", Utils.getPreferences(a, "SEARCHHISTORY"));

        // sort: 价格递减
        a.findViewById(R.id.sort_cate_select).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView orders = sort.getContentView().findViewById(R.id.sort_window_list);
        orders.performItemClick(null, 4, 4);
        // Re-sorting loads asynchronously, so the wait holds until the first title changes to the
        // most expensive course.
        idleMainUntil(() -> titles(list).size() == 3 && titles(list).get(0).equals("考研数学基础精讲"));
        assertEquals(List.of("考研数学基础精讲", "考研英语词汇突破", "考研政治冲刺串讲"), titles(list));
        assertEquals("价格递减", ((android.widget.TextView) a.findViewById(R.id.course_sort)).getText().toString());

        // a result opens the course
        list.getAdapter().getView(0, null, list).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CoursesDetailsActivity.class.getName(), started.getComponent().getClassName());
        // After sorting, row 0 is 考研数学基础精讲, whose id is 1. That is why the expected id differs
        // from the first result before sorting.
        assertEquals(1, ((Courses) started.getSerializableExtra("data")).getId());
    }

    @Test
    public void historyShowsNewestFirstAnEmptyKeywordIsCaughtAndDeleteRecordClears() throws Exception {
        // The stored history lists older entries first. "Java,考研," must show two rows, with 考研 at
        // the top.
        Utils.savePreferences(RuntimeEnvironment.getApplication(), "SEARCHHISTORY", "Java,考研,");
        CommonSearchNewActivity a = open("0");
        ListView history = a.findViewById(R.id.search_history_list);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("考研", history.getAdapter().getItem(0));
        // the activity's refresh with a new history shows it, newest first
        com.renletro.youshidao.fragment.SearchHistoryFragment.getInstance()
                .refesh(new ArrayList<>(java.util.Arrays.asList("Java", "考研", "英语")));
        layout(a.getWindow().getDecorView(), 480, 800);
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("英语", history.getAdapter().getItem(0));

        // A keyword of spaces only is rejected with a toast, and no result list view is created.
        search(a, "   ");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(a.findViewById(R.id.search_result_video_listview));

        a.findViewById(R.id.delete_record).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // Clearing the history empties the list, hides the delete button, and stores an empty
        // string under SEARCHHISTORY.
        assertEquals(View.GONE, a.findViewById(R.id.delete_record).getVisibility());
        assertEquals("", Utils.getPreferences(a, "SEARCHHISTORY"));
    }

    @Test
    public void liveSearchListsMatchingLiveClassesAndOpensOne() throws Exception {
        // With type "2", all three live classes are listed before any keyword is typed.
        CommonSearchNewActivity a = open("2");   // as the live list's search menu opens it
        idleMainUntil(() -> a.findViewById(R.id.search_result_live_listview) != null
                && titles(a.findViewById(R.id.search_result_live_listview)).size() == 3);
        ListView list = a.findViewById(R.id.search_result_live_listview);
        search(a, "Java");
        // The keyword Java narrows the three live classes to one, read from the same list view.
        idleMainUntil(() -> titles(list).size() == 1);
        assertEquals("直播：Java 面试高频题精讲", titles(list).get(0));

        list.getAdapter().getView(0, null, list).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhiBoDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The live result is passed as the "data" extra, and its id is 102.
        assertEquals(102, ((Courses) started.getSerializableExtra("data")).getId());
    }
}

/*
 * Checks the two category screens under Robolectric. In ClassifyActivity a leaf subject starts
 * CommonSearchNewActivity filtered to that category; CommonCategorySelectActivity instead returns
 * the picked category to its caller. Both show the top categories in one list and the open
 * category's children in mall_category_fragment_list. That second list exists only after loading,
 * so each test waits for it first.
 */
package com.renletro.youshidao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.CommonCategorySelectActivity;
import com.renletro.youshidao.activity.CommonSearchNewActivity;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.home.activity.ClassifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** All subjects (ClassifyActivity) and the category picker (CommonCategorySelectActivity). */
public class ClassifyTest extends JobTest {

    @Test
    public void aSubjectLeafOpensTheSearchResultsOfThatCategory() throws Exception {
        ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        idleMainUntil(() -> activity.findViewById(R.id.mall_category_fragment_list) != null);
        ListView tops = activity.findViewById(R.id.category_list);
        assertEquals(4, tops.getAdapter().getCount());   // "全部" is not listed
        assertEquals("考研", ((CommonCategory) tops.getAdapter().getItem(0)).getTitle());

        // the first subject is open: its children; 考研英语 is a leaf
        ListView subs = activity.findViewById(R.id.mall_category_fragment_list);
        assertEquals("考研英语", ((CommonCategory) subs.getAdapter().getItem(1)).getTitle());
        // Clicking a leaf starts a search instead of opening further children. The extras carry
        // search type "1" and category id "12".
        subs.performItemClick(null, 1, 1);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonSearchNewActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("TOSEARCHTYPE"));
        assertEquals("12", search.getStringExtra("Id"));

        // the search screen lists that category's courses only
        CommonSearchNewActivity results = Robolectric.buildActivity(CommonSearchNewActivity.class, search).setup().get();
        // The search screen heads its results with the chosen category's title.
        assertEquals("考研英语", ((TextView) results.findViewById(R.id.course_profession)).getText().toString());
        // Results load asynchronously, so a count above one means at least one course has arrived
        // besides the footer.
        idleMainUntil(() -> results.findViewById(R.id.search_result_video_listview) != null
                && ((ListView) results.findViewById(R.id.search_result_video_listview)).getCount() > 1);
        ListView list = results.findViewById(R.id.search_result_video_listview);
        assertEquals(2, list.getCount());   // one course and the list's footer
        assertEquals("考研英语词汇突破", ((Courses) list.getItemAtPosition(0)).getVideo_title());

        // another subject shows its own children
        tops.performItemClick(null, 3, 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        subs = activity.findViewById(R.id.mall_category_fragment_list);
        assertEquals("Java开发", ((CommonCategory) subs.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void theDocumentCategoryPickerReturnsThePickedCategory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonCategorySelectActivity.class);
        // The CATEGORYKEY value "articlelib" selects the document categories: the screen is titled
        // "文库分类" and has three top entries.
        intent.putExtra("CATEGORYKEY", "articlelib");
        CommonCategorySelectActivity activity = Robolectric.buildActivity(CommonCategorySelectActivity.class, intent)
                .setup().get();
        idleMainUntil(() -> activity.findViewById(R.id.mall_category_fragment_list) != null);
        assertEquals("文库分类", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ListView tops = activity.findViewById(R.id.category_list);
        assertEquals(3, tops.getAdapter().getCount());

        ListView subs = activity.findViewById(R.id.mall_category_fragment_list);
        subs.performItemClick(null, 1, 1);   // 英语真题 under 考研资料
        assertTrue(activity.isFinishing());
        // The picker finishes with result code 100, not RESULT_OK, and returns the picked child's
        // id and name as string extras.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("12", shadowOf(activity).getResultIntent().getStringExtra("id"));
        assertEquals("英语真题", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }
}

/*
 * Tests question search. openSearch opens the Q&A tab, taps its search button, checks that the
 * intent carries type 3 and builds SearchActivity from it. The tests only set the query text and
 * then wait. One expects two hits and opens the first; the other expects the no-data view.
 */
package com.renletro.youshidao.qa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.bean.Qa;
import com.renletro.youshidao.moudle.qa.QaDetailsActivity;
import com.renletro.youshidao.moudle.qa.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: search questions (SearchActivity type 3 → Wenda&strSearch); a result opens the question. */
public class QaSearchTest extends JobTest {

    static SearchActivity openSearch() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        QaListTest.openQaTab(home);
        QaListTest.tab(R.id.search_btn).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        // The tab must pass type 3 to the search screen.
        assertEquals(3, i.getIntExtra("type", 0));
        return Robolectric.buildActivity(SearchActivity.class, i).setup().get();
    }

    @Test
    public void typingFindsQuestionsAndAResultOpensIt() throws Exception {
        SearchActivity s = openSearch();
        ((EditText) s.findViewById(R.id.edit_text)).setText("考研");
        ListView list = (ListView) s.findViewById(R.id.list);
        // No button is pressed: results must appear after setText alone, and the wait is for
        // exactly two hits.
        idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        idleUntilShown(list, "考研英语作文模板到底要不要背？怎样写才不会被判雷同？");

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(s).getNextStartedActivity();
        assertEquals(QaDetailsActivity.class.getName(), open.getComponent().getClassName());
        Qa qa = open.getParcelableExtra("data");
        assertEquals(2, qa.getId());
        // The first hit is question 2 by zhangsan, passed whole as the Parcelable extra data.
        assertEquals("zhangsan", qa.getUsername());
    }

    @Test
    public void aWordNoQuestionHoldsShowsNoResults() throws Exception {
        SearchActivity s = openSearch();
        ((EditText) s.findViewById(R.id.edit_text)).setText("量子力学");
        View none = s.findViewById(R.id.te_wu);
        // A query that matches nothing must reveal the te_wu view.
        idleMainUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("没有相关数据", ((android.widget.TextView) none).getText().toString());
    }
}

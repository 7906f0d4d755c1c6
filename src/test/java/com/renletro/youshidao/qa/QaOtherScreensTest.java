/*
 * Builds QaCourseActivity and QaActivity directly with empty intents and waits for their list to
 * show. For the course screen it checks the first row's title on the newest, hot and unanswered
 * tabs, and how many rows the newest and unanswered tabs hold. For QaActivity it checks the first
 * page and the intent that clicking a row starts.
 */
package com.renletro.youshidao.qa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.CourseQa;
import com.renletro.youshidao.bean.Qa;
import com.renletro.youshidao.moudle.qa.QaActivity;
import com.renletro.youshidao.moudle.qa.QaCourseActivity;
import com.renletro.youshidao.moudle.qa.QaDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: course Q&A (QaCourseActivity → Wenda&getWendaByCourse) and QaActivity, started by the host as declared. */
public class QaOtherScreensTest extends JobTest {

    /**
     * Casts the row to CourseQa, so this helper only suits the course screen's list.
     */
    private static String title(ListView list, int i) {
        return ((CourseQa) list.getItemAtPosition(i)).getQst_title();
    }

    @Test
    public void courseQuestionsListNewestRecommendedAndUnanswered() throws Exception {
        // The intent carries no extras; the screen must load with none.
        QaCourseActivity a = Robolectric.buildActivity(QaCourseActivity.class, new Intent()).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        idleMainUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        // Three course questions plus the list's extra row.
        assertEquals(3, list.getAdapter().getCount() - 1);
        assertEquals("课件下载", title(list, 0));
        // The question text is waited on separately from the title, since row views fill in after
        // the adapter is set.
        idleUntilShown(list, "这门课的课件在哪里下载？");

        a.findViewById(R.id.hot).performClick();
        idleMainUntil(() -> list.getVisibility() == View.VISIBLE);
        // On the hot tab, the political-essay question comes first.
        assertEquals("政治大题怎么背", title(list, 0));

        a.findViewById(R.id.reply).performClick();
        idleMainUntil(() -> list.getVisibility() == View.VISIBLE);
        // Only one course question has no answer, and it is the courseware one.
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertEquals("课件下载", title(list, 0));
    }

    @Test
    public void qaActivityListsTheQuestionsAndOpensOne() throws Exception {
        QaActivity a = Robolectric.buildActivity(QaActivity.class, new Intent()).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        idleMainUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 1);
        assertEquals(5, list.getAdapter().getCount() - 1);
        idleUntilShown(list, "背单词总是记了就忘，有什么科学的复习方法吗？");

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(QaDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Clicking row 1 must open question 6, passed whole as the Parcelable extra data.
        assertEquals(6, ((Qa) open.getParcelableExtra("data")).getId());
    }
}

package com.renletro.youshidao.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.bean.Qa;
import com.renletro.youshidao.moudle.qa.QaFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: browse questions on the third tab (QaFragment → Wenda&getWendaList, newest / hot / awaiting answer, paged). */
public class QaListTest extends JobTest {

    /** Starts the app and opens the Q&A tab; returns its question list once the first page is shown. */
    static ListView openQaTab(HomeActivity home) throws InterruptedException {
        home.findViewById(R.id.home_bottom_more).performClick();
        idleMainUntil(() -> QaFragment.getInstance().getView() != null);
        ListView list = (ListView) QaFragment.getInstance().getView().findViewById(R.id.listview);
        idleMainUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    static View tab(int id) {
        return QaFragment.getInstance().getView().findViewById(id);
    }

    static String first(ListView list) {
        return ((Qa) list.getItemAtPosition(0)).getWd_description();
    }

    @Test
    public void theTabShowsNewestHotAndUnansweredQuestionsPageByPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = openQaTab(home);
        // newest first, 5 a page (count=5); the rest comes when the list is scrolled to its end
        assertEquals(5, list.getAdapter().getCount() - 1);
        assertEquals("背单词总是记了就忘，有什么科学的复习方法吗？", first(list));
        QaFragment.getInstance().onLoadMore();
        idleMainUntil(() -> list.getAdapter().getCount() - 1 == 7);

        tab(R.id.hot).performClick();
        idleMainUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("考研英语作文模板到底要不要背？怎样写才不会被判雷同？", first(list));

        tab(R.id.reply).performClick();
        idleMainUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(3, list.getAdapter().getCount() - 1);
        for (int i = 0; i < 3; i++) {
            assertEquals(0, ((Qa) list.getItemAtPosition(i)).getWd_comment_count());
        }
        assertTrue(texts(list).contains("背单词总是记了就忘"));
    }
}

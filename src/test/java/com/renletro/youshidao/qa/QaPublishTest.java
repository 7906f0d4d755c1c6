/*
 * Posts a question through QaPublish and checks the outcome on the Q&A tab and in the backend
 * store. openPublish starts the home activity, opens the tab, taps the publish button and builds
 * QaPublish from the intent started. It then waits for the four category cells. publish taps the
 * toolbar's menu item as a person would. One test posts a question and follows it to the store and
 * the tab; the other checks that blank content is rejected with no new row.
 */
package com.renletro.youshidao.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import backend.Backend;
import backend.Store;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.moudle.qa.QaPublish;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: post a question (QaPublish: categories from Wenda&getCate, Wenda&postWenda); the tab then lists it. */
public class QaPublishTest extends JobTest {
    /**
     * The tab's question list from openPublish, kept so a test can check it after the publish
     * screen has finished.
     */
    private ListView list;

    private QaPublish openPublish() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = QaListTest.openQaTab(home);
        QaListTest.tab(R.id.qa_publish).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        QaPublish p = Robolectric.buildActivity(QaPublish.class, i).setup().get();
        GridView gv = (GridView) p.findViewById(R.id.gv);
        // Waits for four laid-out category cells, because the test clicks cell 3 by index.
        idleMainUntil(() -> gv.getChildCount() == 4);
        return p;
    }

    /** The toolbar's "publish" menu item, as a person taps it. */
    private static void publish(QaPublish p) {
        View item = p.findViewById(R.id.toolbar).findViewById(R.id.publish);
        // Fails with a clear assertion if the toolbar lacks the publish item, instead of failing
        // later with a null pointer.
        assertNotNull(item);
        item.performClick();
    }

    @Test
    public void aPostedQuestionShowsInItsCategoryOnTheTab() throws Exception {
        logIn("zhangsan", "abc123");
        QaPublish p = openPublish();
        ((GridView) p.findViewById(R.id.gv)).getChildAt(3).findViewById(R.id.classify_name).performClick();
        ((EditText) p.findViewById(R.id.content_edit)).setText("Spring Boot 的自动配置是怎么生效的？");
        publish(p);
        // The screen finishing marks the end of a successful post; the toast is checked only after
        // that.
        idleMainUntil(p::isFinishing);
        assertEquals("发布问答成功", ShadowToast.getTextOfLatestToast());

        JsonObject q = Backend.store().find("wenda", "wd_description", "Spring Boot 的自动配置是怎么生效的？");
        // The question is stored under the logged-in user's uid, 2.
        assertEquals(2, Store.num(q, "uid"));
        // Picking cell 3 files the question under category id 4.
        assertEquals(4, Store.num(q, "wd_category_id"));
        idleMainUntil(() -> list.getVisibility() == View.VISIBLE);
        // The tab then lists three questions plus its extra row, with the new question first.
        assertEquals(3, list.getAdapter().getCount() - 1);
        assertEquals("Spring Boot 的自动配置是怎么生效的？", QaListTest.first(list));
    }

    @Test
    public void anEmptyQuestionIsCaughtBeforeAnyRequest() throws Exception {
        logIn("zhangsan", "abc123");
        QaPublish p = openPublish();
        EditText content = (EditText) p.findViewById(R.id.content_edit);
        content.setText("  ");
        publish(p);
        // The error is set on the field as soon as publish is tapped, before the looper is idled.
        assertEquals("请输入内容！", content.getError().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After idling, the store still has seven questions, so no post was made.
        assertEquals(7, Backend.store().list("wenda").size());
    }
}

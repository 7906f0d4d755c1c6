/*
 * Exercises the document library list: opening it, narrowing it by category through the category
 * picker, and exchanging a document for points. It also covers the refusal when points are short
 * and downloading an owned document from both the library and the user's own list. The helpers
 * read the list adapter directly instead of laid-out rows. Point balances and orders are checked
 * in the backend store, which the tests read by uid.
 */
package com.renletro.youshidao.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.ArticleLibraryActivity;
import com.renletro.youshidao.activity.CommonCategorySelectActivity;
import com.renletro.youshidao.bean.ArticleLibrary;
import com.renletro.youshidao.moudle.owner.article_library.OwnerArticleLibraryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Job: the document library (ArticleLibraryActivity): documents by category, exchanged for points. */
public class DocLibraryTest extends JobTest {

    static ArticleLibraryActivity open() throws InterruptedException {
        ArticleLibraryActivity a = Robolectric.buildActivity(ArticleLibraryActivity.class).setup().get();
        // Four documents is the full list with no category chosen; waiting for it makes sure the
        // first load has landed before a test acts.
        idleMainUntil(() -> count(a) == 4);
        return a;
    }

    static ListView list(ArticleLibraryActivity a) {
        return (ListView) a.findViewById(R.id.article_library_list);
    }

    static int count(ArticleLibraryActivity a) {
        // Reports one less than the adapter count, and -1 before an adapter is set, so a wait such
        // as count == 4 cannot pass before loading.
        return list(a).getAdapter() == null ? -1 : list(a).getAdapter().getCount() - 1;
    }

    static ArticleLibrary doc(ArticleLibraryActivity a, int i) {
        return (ArticleLibrary) list(a).getItemAtPosition(i);
    }

    /** Taps the row's 兑换 button and confirms. */
    static void exchange(ArticleLibraryActivity a, int i) {
        // The row is built through getView with no recycled view, so its button carries the
        // adapter's listener for position i.
        View row = list(a).getAdapter().getView(i, null, list(a));
        // Checking the label first shows the row is still unbought; an owned row shows 下载 instead.
        assertEquals("兑换", ((android.widget.TextView) row.findViewById(R.id.article_library_download)).getText().toString());
        row.findViewById(R.id.article_library_download).performClick();
        // The exchange is sent only after the dialog's confirm button is pressed.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    static int score() {
        return Store.num(Backend.store().find("users", "uid", 1), "score");
    }

    @Test
    public void aCategoryNarrowsTheListAndADocumentIsExchangedForPoints() throws Exception {
        logIn("student", "123456");
        ArticleLibraryActivity a = open();
        GroupSteps.menu(a, R.id.article_cate);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonCategorySelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("articlelib", pick.getExtras().getCharSequence("CATEGORYKEY").toString());
        // the picker answers as CommonCategorySelectActivity does: result 100 with the category's id and name
        shadowOf(a).receiveResult(pick, 100, new Intent().putExtra("id", "1").putExtra("name", "考研资料"));
        // Category 1 leaves two documents in the list.
        idleMainUntil(() -> count(a) == 2);
        assertEquals("英语一历年真题", doc(a, 0).getTitle());

        exchange(a, 0);
        // Waits for the bought flag as well, because the count is already 2 before the exchange.
        idleMainUntil(() -> count(a) == 2 && doc(a, 0).isBuy());
        assertEquals("兑换成功，消耗100积分", ShadowToast.getTextOfLatestToast());
        // 20 is the balance left after the 100-point charge named in the toast.
        assertEquals(20, score());
        assertTrue(texts(list(a).getAdapter().getView(0, null, list(a))).contains("下载"));
    }

    @Test
    public void anExchangeBeyondTheUsersPointsIsRefused() throws Exception {
        logIn("zhangsan", "abc123");
        ArticleLibraryActivity a = open();
        // The order count is taken before the attempt, so the refused exchange can be shown to add
        // no order.
        int orders = Backend.store().rows("orders").size();
        assertEquals("Git 常用命令速查", doc(a, 0).getTitle());
        // Row 1 costs 200 points, more than the 30 this user holds.
        exchange(a, 1);
        // getTextOfLatestToast returns a CharSequence; String.valueOf turns it into a String so
        // equals can match, and gives "null" instead of throwing before any toast exists.
        idleMainUntil(() -> "积分不足，兑换需要200积分".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(30, Store.num(Backend.store().find("users", "uid", 2), "score"));
        assertEquals(orders, Backend.store().rows("orders").size());
    }

    @Test
    public void aDocumentTheUserOwnsIsDownloadedInTheLibraryAndInMyLibrary() throws Exception {
        logIn("student", "123456");
        ArticleLibraryActivity a = open();
        // Row 3 is a document the student already owns, so its row offers download.
        assertEquals("高等数学公式手册", doc(a, 3).getTitle());
        View row = list(a).getAdapter().getView(3, null, list(a));
        withText(row, "下载").performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Downloading opens the file URL with ACTION_VIEW rather than starting an in-app screen.
        assertEquals("http://www.edu-portal.example/data/upload/doc1.pdf", view.getDataString());

        OwnerArticleLibraryActivity m = Robolectric.buildActivity(OwnerArticleLibraryActivity.class).setup().get();
        ListView mine = (ListView) m.findViewById(R.id.my_article_library_list);
        // More than one adapter row means at least one document is listed.
        idleMainUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 1);
        withText(mine.getAdapter().getView(0, null, mine), "下载").performClick();
        assertEquals("http://www.edu-portal.example/data/upload/doc1.pdf", shadowOf(m).getNextStartedActivity().getDataString());
    }
}

/*
 * Runs end-to-end tests of a group's topics against the in-process Backend store. Each test logs
 * in, opens a group through GroupSteps.openGroup and drives it by clicking rows, popups, dialogs
 * and started activities. It then waits with idleMainUntil and checks toasts, the rows shown and
 * the rows in the store. row and find locate a topic by title among the topics the list holds at
 * that moment, so they see the data after each reload. The posting test chains
 * ThemePublishActivity, ActivitySelectPhoto and the Photos provider set up by
 * GroupSteps.devicePhotos.
 */
package com.renletro.youshidao.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.ActivitySelectPhoto;
import com.renletro.youshidao.bean.GroupTheme;
import com.renletro.youshidao.moudle.more.GroupTopciListActivity;
import com.renletro.youshidao.moudle.more.ThemePublishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Jobs: post a topic with photos (ThemePublishActivity, the photo picker); moderate and reply to topics. */
public class GroupTopicsTest extends JobTest {

    /** The row of the topic titled title, bound afresh. */
    static View row(Activity a, String title) {
        ListView l = GroupSteps.topics(a);
        // Only topic positions are scanned, because topicCount leaves out the footer.
        for (int i = 0; i < GroupSteps.topicCount(a); i++) {
            // Passing a null convertView makes the adapter bind a new row, so no layout is needed
            // and the view reflects the current data.
            if (GroupSteps.topic(a, i).getTitle().equals(title)) return l.getAdapter().getView(i, null, l);
        }
        // Failing here names the missing title, so a topic that never loaded is easy to spot.
        throw new AssertionError("no topic " + title);
    }

    static GroupTheme find(Activity a, String title) {
        for (int i = 0; i < GroupSteps.topicCount(a); i++) {
            // Returns null instead of failing, so callers can poll it inside idleMainUntil while
            // the list reloads.
            if (GroupSteps.topic(a, i).getTitle().equals(title)) return GroupSteps.topic(a, i);
        }
        return null;
    }

    /** Twelve more topics in group 3 (more than one page of 10). */
    private static int manyTopics() {
        // Each topic gets a distinct title, and ctime and replytime offset by i, so the twelve
        // sort apart.
        for (int i = 0; i < 12; i++) {
            com.google.gson.JsonObject t = new com.google.gson.JsonObject();
            t.addProperty("gid", 3);
            t.addProperty("uid", 2);
            t.addProperty("title", "话题 " + i);
            t.addProperty("content", "内容 " + i);
            t.add("attach", new com.google.gson.JsonArray());
            t.addProperty("ctime", 1790600000 + i);
            t.addProperty("replytime", 1790600000 + i);
            Backend.store().insert("group_topics", "id", t);
        }
        // Counts every group 3 topic in the store, not just these twelve; a second call adds
        // twelve more, and the result then covers both batches plus any topics the group already
        // had.
        return Backend.store().count("group_topics", t -> Store.num(t, "gid") == 3);
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() throws Exception {
        manyTopics();
        GroupTopciListActivity g = GroupSteps.openGroup("3", "Java 学习小组");
        // The first page holds 10, fewer than the twelve added, so a further page is still due.
        idleMainUntil(() -> GroupSteps.topicCount(g) == 10);
        // With the backend stopped, this load-more request fails.
        Backend.stop(); // the network is gone for a moment
        g.onLoadMore();
        // An always-true condition just lets the failed request run its course on the main looper.
        idleMainUntil(() -> true);
        Backend.start();
        int all = manyTopics();
        g.onLoadMore();
        // The wait passes only once the list holds every group 3 topic in the store, so any page
        // lost after the failure keeps it waiting.
        idleMainUntil(() -> GroupSteps.topicCount(g) == all);
    }

    @Test
    public void aMemberPostsATopicWithTwoPhotosAndItShowsInTheGroup() throws Exception {
        logIn("student", "123456");
        GroupTopciListActivity g = GroupSteps.openGroup("3", "Java 学习小组");
        g.findViewById(R.id.fatie).performClick();
        // The publish screen is built from the intent the group screen started, so the group's
        // extras reach it.
        ThemePublishActivity p = Robolectric.buildActivity(ThemePublishActivity.class, shadowOf(g).getNextStartedActivity()).setup().get();
        ((EditText) p.findViewById(R.id.theme_publish_title)).setText("Spring 入门笔记");
        ((EditText) p.findViewById(R.id.theme_publish_edit_txt)).setText("太短了");
        p.findViewById(R.id.theme_publish_bt).performClick();
        // A body under ten characters is refused with a toast at once, which is why no idle comes
        // before this check.
        assertEquals("内容不能少于10个字符", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.theme_publish_edit_txt)).setText("依赖注入和控制反转的第一次练习，附两张截图。");

        // The photos must be in place before the picker is created, since the grid is filled from
        // the media store.
        GroupSteps.devicePhotos(2);
        p.findViewById(R.id.select_photo_btn).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        ActivitySelectPhoto sel = Robolectric.buildActivity(ActivitySelectPhoto.class, pick).setup().get();
        GridView grid = (GridView) sel.findViewById(R.id.photo_grid);
        // Two files on the device give two grid cells.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        sel.findViewById(R.id.select_done).performClick();
        // The picker's result is handed to the publish screen by hand with receiveResult, keyed by
        // the intent the publish screen started.
        shadowOf(p).receiveResult(pick, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        // The preview grid becomes visible only once photos come back.
        assertEquals(View.VISIBLE, p.findViewById(R.id.theme_publish_grid_wow).getVisibility());

        p.findViewById(R.id.theme_publish_bt).performClick();
        idleMainUntil(p::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Each chosen photo is stored as one attaches row, two in all.
        assertEquals(2, Backend.store().rows("attaches").size());

        // A new screen reloads the list from the store, so the topic seen here is the one that was
        // saved.
        GroupTopciListActivity again = GroupSteps.openGroup("3", "Java 学习小组");
        GroupTheme t = find(again, "Spring 入门笔记");
        assertEquals(2, t.getAttach().length());
        assertEquals("student", t.getName());
        // The row's photo grid has one cell per attachment.
        assertEquals(2, ((GridView) row(again, "Spring 入门笔记").findViewById(R.id.comment_photo_grid_view)).getAdapter().getCount());
    }

    @Test
    public void theCreatorMarksAnEssenceRepliesAndDeletesATopic() throws Exception {
        logIn("王建国", "teacher888");
        GroupTopciListActivity a = GroupSteps.openGroup("1", "考研数学互助组");
        // The more button on a row opens a popup of moderation actions.
        row(a, "求推荐线代参考书").findViewById(R.id.comment_title_more).performClick();
        GroupSteps.latestPopup().getContentView().findViewById(R.id.group_more_setessence).performClick();
        // find returns null during the reload, so it is checked before reading dist, and "1" marks
        // an essence topic.
        idleMainUntil(() -> find(a, "求推荐线代参考书") != null && "1".equals(find(a, "求推荐线代参考书").getDist()));
        assertEquals("设置精华成功", ShadowToast.getTextOfLatestToast());
        assertTrue(JobTest.texts(row(a, "求推荐线代参考书")).contains("【精华】求推荐线代参考书"));

        // Tapping the reply count opens the reply dialog.
        row(a, "求推荐线代参考书").findViewById(R.id.comment_count).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.topic_reply_content)).setText("推荐同济版，配合习题册。");
        reply.findViewById(R.id.sure).performClick();
        // replaycount is a string and reads "1" only after the list reloads following the reply.
        idleMainUntil(() -> find(a, "求推荐线代参考书") != null && "1".equals(find(a, "求推荐线代参考书").getReplaycount()));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

        row(a, "本周答疑安排").findViewById(R.id.comment_title_more).performClick();
        GroupSteps.latestPopup().getContentView().findViewById(R.id.group_more_delete).performClick();
        // The group shows three topics before the delete, so two remain afterwards.
        idleMainUntil(() -> GroupSteps.topicCount(a) == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted topic is the store row with id 1, which find no longer returns.
        assertEquals(null, Backend.store().find("group_topics", "id", 1));
    }

    @Test
    public void aReplyFromSomeoneOutsideTheGroupIsRefusedWithTheServersMessage() throws Exception {
        logIn("student", "123456");
        GroupTopciListActivity a = GroupSteps.openGroup("1", "考研数学互助组");
        row(a, "求推荐线代参考书").findViewById(R.id.comment_count).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.topic_reply_content)).setText("我也想知道");
        reply.findViewById(R.id.sure).performClick();
        // The refusal shows the server's own message as a toast.
        idleMainUntil(() -> "加入小组后才能回复".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // group_posts still holds one row, so the refused reply wrote nothing.
        assertEquals(1, Backend.store().rows("group_posts").size());
    }

    @Test
    public void afterARefusedReplyAGoodReplyReloadsAllTopicsAsShown() throws Exception {
        logIn("王建国", "teacher888");
        GroupTopciListActivity a = GroupSteps.openGroup("1", "考研数学互助组");
        row(a, "求推荐线代参考书").findViewById(R.id.comment_count).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.topic_reply_content)).setText("  ");
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // A reply of only spaces is refused before it is sent.
        idleMainUntil(() -> "请输入回复内容".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        row(a, "求推荐线代参考书").findViewById(R.id.comment_count).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.topic_reply_content)).setText("先看同济版。");
        reply.findViewById(R.id.sure).performClick();
        idleMainUntil(() -> "回复成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // All three topics are shown after the reload that follows the good reply.
        assertEquals(3, GroupSteps.topicCount(a));
        assertEquals("1", find(a, "求推荐线代参考书").getReplaycount());
    }
}

/*
 * Tests following and fans for the student, uid 1. In the follows table, uid is the follower and
 * fid the followed user. Each test opens the following or fans list from the owner tab, taps a
 * row's follow button and then its popup item. It checks the toast, the store and, at the end, the
 * counts on a freshly built owner tab.
 */
package com.renletro.youshidao.owner;

import static com.renletro.youshidao.owner.OwnerJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.OwnerAttentionActivity;
import com.renletro.youshidao.moudle.owner.OwnerFansActivity;
import com.renletro.youshidao.moudle.owner.OwnerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Following and fans; a follow changes both users' lists and counts. */
public class FollowsTest extends JobTest {

    private static boolean follows(int uid, int fid) {
        // True when at least one row records uid following fid.
        return Backend.store().count("follows", f -> Store.num(f, "uid") == uid && Store.num(f, "fid") == fid) > 0;
    }

    /** The student's following list (王建国 and one more), from the owner tab. */
    private static ListView following() throws Exception {
        logIn("student", "123456");
        OwnerAttentionActivity a = openFromOwnerTab(R.id.attention_count, OwnerAttentionActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.attention_listview);
        // The student follows two users in the seed data.
        idleMainUntil(() -> count(lv) == 2);
        return lv;
    }

    @Test
    public void unfollowATeacherAndFollowAFanBack() throws Exception {
        ListView lv = following();
        // The teacher's row is found by name, because the test does not rely on row order.
        int row = row(lv, 0).contains("王建国") ? 0 : 1;
        clickInRow(lv, row, R.id.attention_btn);
        // The popup's single item names the action it will take: unfollow, for a user already
        // followed.
        TextView item = (TextView) latestPopup().findViewById(R.id.guanzhu);
        assertEquals("取消关注", item.getText().toString());
        item.performClick();
        idleMainUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow of user 3 is gone.
        assertTrue(!follows(1, 3));

        OwnerFansActivity f = openFromOwnerTab(R.id.fans_count, OwnerFansActivity.class);
        ListView fans = (ListView) f.findViewById(R.id.fans_listview);
        // The student has one fan, zhangsan, who is not followed back, so the popup offers to
        // follow.
        idleMainUntil(() -> count(fans) == 1);
        assertTrue(row(fans, 0), row(fans, 0).contains("zhangsan"));
        clickInRow(fans, 0, R.id.attention_btn);
        TextView follow = (TextView) latestPopup().findViewById(R.id.guanzhu);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        idleMainUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(follows(1, 2));

        // The home activity is torn down and the owner tab rebuilt so its counts load again. They
        // should show two follows (the remaining one plus zhangsan) and one fan.
        OwnerCentreTest.home.pause().stop().destroy();
        OwnerCentreTest.ownerTab();
        View tab = OwnerFragment.getInstance().getView();
        idleUntilShown(tab, "2 关注");
        idleUntilShown(tab, "1 粉丝");
    }

    @Test
    public void unfollowingAFanOffersToFollowThemAgain() throws Exception {
        // A follow from user 3 to user 1 is added to the store, so the teacher is a fan before the
        // list loads.
        com.google.gson.JsonObject f = new com.google.gson.JsonObject();
        f.addProperty("uid", 3);
        f.addProperty("fid", 1);
        f.addProperty("ctime", Store.now());
        Backend.store().list("follows").add(f);
        ListView lv = following();
        int row = row(lv, 0).contains("王建国") ? 0 : 1;
        clickInRow(lv, row, R.id.attention_btn);
        ((TextView) latestPopup().findViewById(R.id.guanzhu)).performClick();
        idleMainUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        clickInRow(lv, row, R.id.attention_btn); // the row as the list shows it again: he follows me, I don't
        assertEquals("关注", ((TextView) latestPopup().findViewById(R.id.guanzhu)).getText().toString());
    }

    @Test
    public void aUserWithNoFansSeesTheEmptyHint() throws Exception {
        logIn("李静", "teacher666");
        // Removes the third seeded follows row before the fans screen loads; the test expects the
        // empty hint afterwards.
        backend.Backend.store().list("follows").remove(2);
        OwnerFansActivity f = openFromOwnerTab(R.id.fans_count, OwnerFansActivity.class);
        View empty = f.findViewById(R.id.fans_null);
        idleMainUntil(() -> empty.getVisibility() == View.VISIBLE);
    }
}

/*
 * Covers group administration. The creator sees members and pending applicants in the details
 * screen, approves an applicant and makes him an admin. A member's own-groups screen lists joined
 * and created groups and lets him leave one. Lists are found by view id, actions go through the
 * popup that a row click opens, and the member level is read back from the same JsonObject the
 * test added to the store. count returns -1 until a list and its adapter exist.
 */
package com.renletro.youshidao.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Group;
import com.renletro.youshidao.moudle.more.GroupDetailsActivity;
import com.renletro.youshidao.moudle.more.GroupMemberManageActivity;
import com.renletro.youshidao.moudle.more.group.OwnerGroup;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Jobs: group details and member administration (GroupDetailsActivity, GroupMemberManageActivity); my groups (OwnerGroup). */
public class GroupMembersTest extends JobTest {

    static int count(ListView l) {
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount() - 1;
    }

    @Test
    public void theCreatorAllowsAnApplicantAndMakesHimAnAdmin() throws Exception {
        // A level 0 row for uid 1 in group 2 makes the student an applicant; the object is kept so
        // its level can be checked after each action.
        JsonObject apply = new JsonObject();
        apply.addProperty("gid", 2);
        apply.addProperty("uid", 1);
        apply.addProperty("level", 0);
        apply.addProperty("reason", "想练口语");
        Backend.store().list("group_members").add(apply);
        logIn("zhangsan", "abc123");
        // as GroupTopciListActivity opens it when the header image is tapped
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class);
        Bundle b = new Bundle();
        b.putString("GroupId", "2");
        b.putString("GroupName", "考研英语角");
        b.putString("GroupInstro", "每天一篇阅读");
        b.putString("GroupAnnounce", "加入请写明目标院校");
        b.putBoolean("ISGROUPCREATER", true);
        b.putInt("ISGROUPMANAGER", 1);
        b.putString("GUID", "2");
        i.putExtras(b);
        // The extras copy what the header tap passes: group texts, creator and manager flags, and
        // GUID "2".
        GroupDetailsActivity d = Robolectric.buildActivity(GroupDetailsActivity.class, i).setup().get();
        View members = d.findViewById(R.id.group_member_horizontal_lay), applying = d.findViewById(R.id.group_member_apply_horizontal_lay);
        // The applicant shows up in the applying strip, while the members strip shows the creator.
        idleUntilShown(applying, "student");
        assertTrue(texts(members).contains("zhangsan"));

        d.findViewById(R.id.group_memmber_apply_rl).performClick();
        GroupMemberManageActivity m = Robolectric.buildActivity(GroupMemberManageActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ListView list = (ListView) m.findViewById(R.id.group_member_list);
        // One applicant row, the one seeded above.
        idleMainUntil(() -> count(list) == 1);
        list.performItemClick(null, 0, 0);
        // On an applicant's popup the settop item approves, as the toast confirms, and the level
        // moves from 0 to 3.
        GroupSteps.latestPopup().getContentView().findViewById(R.id.group_more_settop).performClick();
        idleMainUntil(() -> "已同意加入".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, Store.num(apply, "level"));

        d.findViewById(R.id.group_memmber_rl).performClick();
        GroupMemberManageActivity all = Robolectric.buildActivity(GroupMemberManageActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ListView l2 = (ListView) all.findViewById(R.id.group_member_list);
        // After approval the member list has two rows, with the student at position 1.
        idleMainUntil(() -> count(l2) == 2);
        assertTrue(texts(l2.getAdapter().getView(1, null, l2)).contains("student"));
        l2.performItemClick(null, 1, 0);
        // On a member's popup the setessence item makes an admin, and the level moves from 3 to 2.
        GroupSteps.latestPopup().getContentView().findViewById(R.id.group_more_setessence).performClick();
        idleMainUntil(() -> "已设置为管理员".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, Store.num(apply, "level"));
    }

    static ListView tab(OwnerGroup o, int i) {
        // Same reach into the pager adapter as in GroupBrowseTest, but the list id here is
        // listview.
        View v = ((VPFragmentAdapter) ((ViewPager) o.findViewById(R.id.projectPager)).getAdapter()).getItem(i).getView();
        return v == null ? null : (ListView) v.findViewById(R.id.listview);
    }

    @Test
    public void myGroupsListsJoinedAndCreatedAndLeavingDropsOne() throws Exception {
        logIn("student", "123456");
        OwnerGroup o = Robolectric.buildActivity(OwnerGroup.class).setup().get();
        // Waits for one joined group and for the second tab's list to exist.
        idleMainUntil(() -> count(tab(o, 0)) == 1 && tab(o, 1) != null);
        assertEquals("Java 学习小组", ((Group) tab(o, 0).getItemAtPosition(0)).getName());
        // The second tab is expected to be empty: its kc_wu marker, two parents above the list,
        // must become visible.
        idleMainUntil(() -> tab(o, 1).getRootView() != null
                && ((View) tab(o, 1).getParent().getParent()).findViewById(R.id.kc_wu).getVisibility() == View.VISIBLE);

        ListView joined = tab(o, 0);
        // Leaving starts from the row's more button, then the popup's del item.
        joined.getAdapter().getView(0, null, joined).findViewById(R.id.more).performClick();
        GroupSteps.latestPopup().getContentView().findViewById(R.id.del).performClick();
        // count falls to 0 once the only joined group is gone.
        idleMainUntil(() -> count(tab(o, 0)) == 0);
        assertEquals("已退出小组", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks group browsing. GroupActivity shows one pager tab per category, each tab fragment lists
 * its groups, and a tapped group starts the topic list with its id and name. That topic list shows
 * all topics with the pinned one first, switches to essence only through its menu popup, and opens
 * a topic in the web screen. groupsOfTab reaches into the pager's adapter for a tab's fragment
 * view and returns null until that view exists. count turns that null, or a missing adapter, into
 * -1 so waits keep polling.
 */
package com.renletro.youshidao.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.WebActivity;
import com.renletro.youshidao.bean.Group;
import com.renletro.youshidao.moudle.more.GroupActivity;
import com.renletro.youshidao.moudle.more.GroupTopciListActivity;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs: browse groups by category (GroupActivity) and read a group's topics, all or essence (GroupTopciListActivity). */
public class GroupBrowseTest extends JobTest {

    static ListView groupsOfTab(GroupActivity a, int tab) {
        ViewPager vp = (ViewPager) a.findViewById(R.id.projectPager);
        // getItem returns the tab's fragment, whose view exists only once the fragment is created,
        // hence the null check below.
        android.view.View v = ((VPFragmentAdapter) vp.getAdapter()).getItem(tab).getView();
        return v == null ? null : (ListView) v.findViewById(R.id.group_list);
    }

    static int count(ListView l) {
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount() - 1;
    }

    @Test
    public void eachCategoryTabListsItsGroupsAndAGroupOpensItsTopics() throws Exception {
        GroupActivity a = Robolectric.buildActivity(GroupActivity.class).setup().get();
        idleMainUntil(() -> ((ViewPager) a.findViewById(R.id.projectPager)).getAdapter() != null);
        ViewPager vp = (ViewPager) a.findViewById(R.id.projectPager);
        // Three tabs, one per seeded category.
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals("编程技术", vp.getAdapter().getPageTitle(1));
        // Both tabs are waited for together, since each fragment loads its own list.
        idleMainUntil(() -> count(groupsOfTab(a, 0)) == 2 && count(groupsOfTab(a, 1)) == 1);
        ListView first = groupsOfTab(a, 0);
        // Position 1 of the first tab is the maths group, whose member count comes back as the
        // string "2".
        Group g = (Group) first.getItemAtPosition(1);
        assertEquals("考研数学互助组", g.getName());
        assertEquals("2", g.getMemberCount());
        assertEquals("Java 学习小组", ((Group) groupsOfTab(a, 1).getItemAtPosition(0)).getName());

        // Clicking position 1 with no view and id 0 is enough for the item listener, which takes
        // the group from the list data.
        first.performItemClick(null, 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupTopciListActivity.class.getName(), open.getComponent().getClassName());
        // The group id and name travel as string extras under GROUPID and GROUPNAME.
        assertEquals("1", open.getStringExtra("GROUPID"));
        assertEquals("考研数学互助组", open.getStringExtra("GROUPNAME"));
    }

    @Test
    public void aGroupShowsAllTopicsTopFirstOrOnlyTheEssenceAndATopicOpensItsPage() throws Exception {
        GroupTopciListActivity a = GroupSteps.openGroup("1", "考研数学互助组");
        assertEquals(3, GroupSteps.topicCount(a));
        assertEquals("本周答疑安排", GroupSteps.topic(a, 0).getTitle());
        // A top value of "1" marks the pinned topic, which is listed first.
        assertEquals("1", GroupSteps.topic(a, 0).getTop());
        assertTrue(texts(a.findViewById(R.id.group_detail_vp)).contains("考研数学互助组"));

        GroupSteps.menu(a, R.id.group_more);
        ((ListView) GroupSteps.latestPopup().getContentView()).performItemClick(null, 0, 0);
        idleMainUntil(() -> GroupSteps.topicCount(a) == 1);
        assertEquals("极限计算的三种常用方法", GroupSteps.topic(a, 0).getTitle());

        // The click goes to the row view itself rather than the list item, and that opens the
        // topic.
        GroupSteps.topics(a).getAdapter().getView(0, null, GroupSteps.topics(a)).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("极限计算的三种常用方法", web.getStringExtra("title"));
        // The URL carries the group and topic ids; the message argument prints the URL if the
        // check fails.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("gid=1&tid=2"));
    }
}

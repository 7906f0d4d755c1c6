/*
 * Covers the life of a group from the user's side: creating one with a category, text and a
 * required logo, editing it from the group's header, joining with a reason, leaving, and
 * dissolving it as the creator. Photo picking is answered by handing the activity a result that
 * carries a device photo URI. Each outcome is checked in the backend store: the new group's
 * category and logo, the member row and its reason, and the removal of the group and its topics.
 * header looks up views inside the topic list's header area, and member finds one membership row
 * or null.
 */
package com.renletro.youshidao.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.GroupActivity;
import com.renletro.youshidao.moudle.more.GroupCreatActivity;
import com.renletro.youshidao.moudle.more.GroupTopciListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Jobs: create a group with a logo and edit it; join (with a reason), leave and dissolve a group. */
public class GroupMembershipTest extends JobTest {

    static View header(Activity a, int id) {
        // The join, edit and dismiss buttons live inside the group_detail_vp header, so lookups
        // start there.
        return a.findViewById(R.id.group_detail_vp).findViewById(id);
    }

    /**
     * Sets the text and returns the same string.
     */
    static String text(EditText e, String s) {
        e.setText(s);
        return s;
    }

    @Test
    public void aLoggedInUserCreatesAGroupWithALogoAndEditsIt() throws Exception {
        logIn("student", "123456");
        GroupActivity g = Robolectric.buildActivity(GroupActivity.class).setup().get();
        idleMainUntil(() -> ((android.support.v4.view.ViewPager) g.findViewById(R.id.projectPager)).getAdapter() != null);
        GroupSteps.menu(g, R.id.group_add);
        GroupCreatActivity c = Robolectric.buildActivity(GroupCreatActivity.class, shadowOf(g).getNextStartedActivity()).setup().get();
        c.findViewById(R.id.group_creat_category_lay).performClick();
        ((ListView) GroupSteps.latestPopup().getContentView()).performItemClick(null, 1, 0);
        assertEquals("编程技术", ((TextView) c.findViewById(R.id.group_creat_category)).getText().toString());
        text((EditText) c.findViewById(R.id.group_create_name_input), "算法刷题小组");
        text((EditText) c.findViewById(R.id.group_creat_intro), "每天一道算法题");
        text((EditText) c.findViewById(R.id.group_creat_notice), "周末讲题");
        // no logo yet: caught before any request
        c.findViewById(R.id.create_group).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        // Provides one device photo, whose URI photoUri(0) returns in the pick result below.
        GroupSteps.devicePhotos(1);
        c.findViewById(R.id.group_creat_get_photo).performClick();
        Intent pick = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GroupSteps.photoUri(0)));
        // The logo uploads after the pick, and create is pressed only once the upload message
        // shows.
        idleUntilShown(c.getWindow().getDecorView(), "上传成功");
        c.findViewById(R.id.create_group).performClick();
        idleMainUntil(c::isFinishing);
        assertEquals("创建小组成功", ShadowToast.getTextOfLatestToast());
        Store s = Backend.store();
        JsonObject made = s.find("groups", "name", "算法刷题小组");
        // A cid0 of 2 is the category picked at position 1.
        assertEquals(2, Store.num(made, "cid0"));
        // The logo field holds the id of the single uploaded attachment.
        assertEquals(Store.str(s.rows("attaches").get(0), "attach_id"), Store.str(made, "logo"));
        int id = Store.num(made, "id");

        // the creator edits it from the group's header
        GroupTopciListActivity t = GroupSteps.openGroup("" + id, "算法刷题小组");
        // For the creator the join button is hidden.
        assertEquals(View.GONE, header(t, R.id.group_details_join).getVisibility());
        header(t, R.id.group_details_edit).performClick();
        GroupCreatActivity e = Robolectric.buildActivity(GroupCreatActivity.class, shadowOf(t).getNextStartedActivity()).setup().get();
        // The edit screen opens filled with the saved intro.
        assertEquals("每天一道算法题", ((EditText) e.findViewById(R.id.group_creat_intro)).getText().toString());
        text((EditText) e.findViewById(R.id.group_creat_intro), "每天两道算法题");
        e.findViewById(R.id.create_group).performClick();
        idleMainUntil(e::isFinishing);
        assertEquals("编辑小组成功", ShadowToast.getTextOfLatestToast());
        assertEquals("每天两道算法题", Store.str(made, "intro"));
        // Editing without a new photo keeps the earlier logo.
        assertEquals(Store.str(s.rows("attaches").get(0), "attach_id"), Store.str(made, "logo"));
    }

    @Test
    public void aUserJoinsWithAReasonAndLeavesAndTheCreatorDissolvesTheGroup() throws Exception {
        logIn("student", "123456");
        GroupTopciListActivity a = GroupSteps.openGroup("1", "考研数学互助组");
        TextView join = (TextView) header(a, R.id.group_details_join);
        assertEquals("加入小组", join.getText().toString());
        join.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // no reason given: the dialog asks for one and nothing is sent
        d.findViewById(R.id.sure).performClick();
        assertEquals("请输入你加入小组的原因", ((TextView) d.findViewById(R.id.add_group_titel)).getText().toString());
        ((EditText) d.findViewById(R.id.add_group_reason)).setText("想提高数学成绩");
        d.findViewById(R.id.sure).performClick();
        // The join button's label switching to the leave text shows the join went through.
        idleMainUntil(() -> "退出小组".equals(((TextView) header(a, R.id.group_details_join)).getText().toString()));
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // The membership of user 1 in group 1 carries the typed reason.
        assertEquals("想提高数学成绩", Store.str(member(1, 1), "reason"));

        header(a, R.id.group_details_join).performClick();
        // Leaving also needs the dialog's confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        idleMainUntil(() -> "加入小组".equals(((TextView) header(a, R.id.group_details_join)).getText().toString()));
        assertEquals("已退出小组", ShadowToast.getTextOfLatestToast());
        assertNull(member(1, 1));

        // Dissolving is done as the group's creator, so the session switches user.
        logIn("王建国", "teacher888");
        GroupTopciListActivity c = GroupSteps.openGroup("1", "考研数学互助组");
        header(c, R.id.group_details_dismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        idleMainUntil(c::isFinishing);
        assertEquals("小组已解散", ShadowToast.getTextOfLatestToast());
        // The dissolved screen finishes with result code 110 for whichever screen started it.
        assertEquals(110, shadowOf(c).getResultCode());
        assertNull(Backend.store().find("groups", "id", 1));
        // Dissolving also removes every topic of the group.
        assertEquals(0, Backend.store().count("group_topics", o -> Store.num(o, "gid") == 1));
    }

    static JsonObject member(int gid, int uid) {
        // findFirst on an empty match gives null, as after leaving.
        return Backend.store().where("group_members", m -> Store.num(m, "gid") == gid && Store.num(m, "uid") == uid)
                .stream().findFirst().orElse(null);
    }
}

/*
 * Checks what the owner tab of HomeActivity shows for a logged-in student and for a guest.
 * ownerTab is shared with the other owner tests: it builds HomeActivity, taps the owner button,
 * idles the main looper and keeps the controller in the static home field.
 */
package com.renletro.youshidao.owner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.moudle.owner.OwnerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The personal centre on the owner tab (User&userContent, User&show, User&accountInfo). */
public class OwnerCentreTest extends JobTest {

    /** The launcher with the owner tab shown. */
    static org.robolectric.android.controller.ActivityController<HomeActivity> home;

    /**
     * Each call builds a new HomeActivity and overwrites home. Callers reach the tab through
     * OwnerFragment.getInstance() rather than through the returned activity.
     */
    static HomeActivity ownerTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity h = home.get();
        h.findViewById(R.id.home_bottom_owner).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return h;
    }

    /**
     * Puts one unread message to uid 1 straight into the store list, then waits for each expected
     * text in turn. The dot is checked only after all of them have appeared.
     */
    @Test
    public void showsNameCountsPointsBalanceAndUnreadDot() throws Exception {
        logIn("student", "123456");
        backend.Backend.store().list("messages").add(com.google.gson.JsonParser.parseString(
                "{\"id\":1,\"from_uid\":2,\"to_uid\":1,\"is_read\":0}"));
        ownerTab();
        View root = OwnerFragment.getInstance().getView();
        for (String shown : new String[] {"student", "¥88.50", "2 关注", "1 粉丝", "120", "每天进步一点点"}) {
            idleUntilShown(root, shown);
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_msg_tishi).getVisibility());
    }

    /**
     * Without logIn the tab shows the login block, and a tile click must start LoginActivity
     * instead of the notes screen.
     */
    @Test
    public void aGuestSeesTheLoginPromptAndItsTileOpensLogin() throws Exception {
        HomeActivity h = ownerTab();
        View root = OwnerFragment.getInstance().getView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_denglu_info).getVisibility());
        root.findViewById(R.id.note_block).performClick();
        assertEquals("com.renletro.youshidao.activity.LoginActivity",
                shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }
}

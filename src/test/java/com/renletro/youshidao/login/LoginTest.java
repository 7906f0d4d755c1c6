/*
 * Runs LoginActivity's flows against the backend store: a right password, guest entry, a login
 * started from the home message button, a wrong password, and an empty password. Success shows up
 * as the login screen finishing. Either HomeActivity is started next, or, when login was opened
 * from home, nothing is started, and the existing home then routes the message button to
 * OwnerMesActivity. typeAndLogin is shared with PasswordResetTest.
 */
package com.renletro.youshidao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.moudle.owner.OwnerMesActivity;
import com.renletro.youshidao.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: log in with account and password (LoginActivity → Login&login → HomeActivity's owner tab). */
public class LoginTest extends JobTest {

    /** Starts the login screen as the app does, types name and password, clicks log in. */
    static LoginActivity typeAndLogin(String name, String pwd) {
        // An empty Intent carries no extras. The activity then takes the path where, once login
        // succeeds, it starts HomeActivity, unlike the home-button case below.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.user_name)).setText(name);
        ((EditText) a.findViewById(R.id.password)).setText(pwd);
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }

    @Test
    public void loginShowsTheUserOnTheOwnerTab() throws Exception {
        LoginActivity a = typeAndLogin("student", "123456");
        // The login request finishes asynchronously, and the activity finishes only once it
        // succeeds, so the test waits for isFinishing.
        idleMainUntil(a::isFinishing);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Home is built from the intent that login started, so any extras it carries reach the new
        // screen.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        h.findViewById(R.id.home_bottom_owner).performClick();
        View root = h.getWindow().getDecorView();
        // The owner tab must show the logged-in user name somewhere in the window.
        idleUntilShown(root, "student");
    }

    @Test
    public void guestEntersHome() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // The guest button starts HomeActivity and finishes the login screen without any request.
        a.findViewById(R.id.guest_login).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** A guest logs in from the home page's message button and is back on the same, working home screen. */
    @Test
    public void loginFromTheHomeMessageButtonReturnsToHome() throws Exception {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        h.findViewById(R.id.msg).performClick();
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.user_name)).setText("student");
        ((EditText) a.findViewById(R.id.password)).setText("123456");
        a.findViewById(R.id.login_btn).performClick();
        idleMainUntil(a::isFinishing);
        // When login was opened from home, success starts no activity; it only finishes the login
        // screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        // The same HomeActivity now opens OwnerMesActivity, which proves it saw the login and did
        // not stay in guest mode.
        h.findViewById(R.id.msg).performClick();
        assertEquals(OwnerMesActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStoresNoToken() throws Exception {
        typeAndLogin("student", "654321");
        idleMainUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves no oauth_token in the preferences.
        assertNull(PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("oauth_token", null));
    }

    @Test
    public void emptyPasswordIsCaughtBeforeAnyRequest() throws Exception {
        // The number of tokens rows is taken before and compared after. An unchanged count shows
        // the empty password was rejected before any login request reached the backend.
        int tokens = backend.Backend.store().list("tokens").size();
        typeAndLogin("student", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(tokens, backend.Backend.store().list("tokens").size());
    }
}

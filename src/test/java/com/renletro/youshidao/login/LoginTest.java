package com.renletro.youshidao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.renletro.youshidao.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: log in with account and password (LoginActivity → Login&login → HomeActivity's owner tab). */
public class LoginTest extends JobTest {

    /** Starts the login screen as the app does, types name and password, clicks log in. */
    static LoginActivity typeAndLogin(String name, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.user_name)).setText(name);
        ((EditText) a.findViewById(R.id.password)).setText(pwd);
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }

    @Test
    public void loginShowsTheUserOnTheOwnerTab() throws Exception {
        LoginActivity a = typeAndLogin("student", "123456");
        idleMainUntil(a::isFinishing);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        h.findViewById(R.id.home_bottom_owner).performClick();
        View root = h.getWindow().getDecorView();
        idleUntilShown(root, "student");
    }

    @Test
    public void guestEntersHome() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.guest_login).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** QQ, Sina, WeChat: the umeng stand-in never completes an authorisation; the screen stays usable. */
    @Test
    public void thirdPartyLoginEndsInCancelAndTheScreenStaysUsable() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        for (int id : new int[] {R.id.qq_login, R.id.sina_weibo_login, R.id.renren_login}) {
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals("退出授权！", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStoresNoToken() throws Exception {
        typeAndLogin("student", "654321");
        idleMainUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("oauth_token", null));
    }

    @Test
    public void emptyPasswordIsCaughtBeforeAnyRequest() throws Exception {
        int tokens = backend.Backend.store().list("tokens").size();
        typeAndLogin("student", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(tokens, backend.Backend.store().list("tokens").size());
    }
}

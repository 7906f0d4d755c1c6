/*
 * Checks sign-in through the third-party buttons of the login screen. An identity already present
 * in third_logins logs its user straight into the home screen, while an unknown one is sent to
 * PhoneRegDone, whose registration then binds the identity to the new user. signIn builds a login
 * screen from a given intent, presses one button and returns the first screen that screen starts.
 * This lets the second test feed the intent PhoneRegDone starts back into a fresh login screen and
 * see the new binding take effect.
 */
package com.renletro.youshidao.login;

import static com.renletro.youshidao.login.RegisterTest.fillAndDone;
import static com.renletro.youshidao.login.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.activity.PhoneRegDone;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

/** Job: sign in with WeChat / QQ (umeng stand-in → QQ's unionid lookup → Login&login_sync; unbound: PhoneRegDone binds). */
public class ThirdPartyLoginTest extends JobTest {

    /** Clicks the platform's button on a login screen started by intent; waits until it finishes or starts a screen. */
    private static Intent signIn(Intent intent, int button) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        a.findViewById(button).performClick();
        // Waits with peek so the intent stays queued for the get that returns it.
        idleMainUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aBoundWeChatIdentityLogsItsUserIn() throws Exception {
        // Seeds a binding for uid 1 with the token and login type that the login screen is
        // expected to send for this button; a difference in either field leaves the identity
        // unbound.
        JsonObject bound = new JsonObject();
        bound.addProperty("uid", 1);
        bound.addProperty("app_token", "standin-weixin");
        bound.addProperty("app_login_type", "weixin");
        Backend.store().list("third_logins").add(bound);

        assertEquals(HomeActivity.class.getName(), signIn(new Intent(), R.id.renren_login).getComponent().getClassName());
        // The uid is read from the app's preferences, showing the login was saved, and the user
        // name from the app-wide current user.
        assertEquals(1, PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getInt("uid", 0));
        assertEquals("student", ChuYouApp.getMy().getUserName());
    }

    @Test
    public void anUnboundQqIdentityRegistersAndIsBound() throws Exception {
        Intent next = signIn(new Intent(), R.id.qq_login);
        assertEquals(PhoneRegDone.class.getName(), next.getComponent().getClassName());
        // The platform type and token travel as extras so PhoneRegDone can bind them after
        // creating the user.
        assertEquals("qzone", next.getStringExtra("logintype"));

        PhoneRegDone reg = Robolectric.buildActivity(PhoneRegDone.class, next).setup().get();
        type(reg, R.id.et_phone, "13712345678");
        fillAndDone(reg, "qquser", "pw12345");
        idleMainUntil(reg::isFinishing);
        int uid = Store.num(Backend.store().find("users", "uname", "qquser"), "uid");
        // The binding row is found by the new user's uid and must carry the exact token that was
        // passed in the intent.
        assertEquals(next.getStringExtra("token"), Store.str(Backend.store().find("third_logins", "uid", uid), "app_token"));

        // Signing in again with the same button now finds the binding and goes to the home screen.
        assertEquals(HomeActivity.class.getName(), signIn(shadowOf(reg).getNextStartedActivity(), R.id.qq_login).getComponent().getClassName());
        assertEquals(uid, PreferenceUtil.getInstance(reg).getInt("uid", 0));
    }
}

/*
 * Drives the account-registration screens under Robolectric and checks both the screens they start
 * and the rows they leave in the backend store. Two shared helpers, type and fillAndDone, fill
 * fields by view id and press the done button, and ThirdPartyLoginTest reuses both. Each test
 * builds its activity from an intent, acts on it, and waits on the main looper for a toast, a
 * finish or a started screen. It then reads the next started intent to follow the flow into the
 * following activity. Phone numbers and names typed here are later looked up in the store by
 * value, so they must match across steps.
 */
package com.renletro.youshidao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.EmailRegisterActivity;
import com.renletro.youshidao.activity.GetPhoneCode;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.activity.PhoneRegDone;
import com.renletro.youshidao.activity.PhoneRegisterActivity;
import com.renletro.youshidao.activity.ProtocolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Job: register a new account (login menu → PhoneRegDone; PhoneRegisterActivity, GetPhoneCode type 0, e-mail). */
public class RegisterTest extends JobTest {

    /**
     * Casts the found view to EditText, so the id must name an EditText in that activity's layout;
     * another view type throws ClassCastException and a missing id throws NullPointerException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the name and passwords of PhoneRegDone (or EmailRegisterActivity) and clicks 完成. */
    static void fillAndDone(Activity reg, String uname, String pwd) {
        type(reg, R.id.et_uname, uname);
        type(reg, R.id.et_pwd, pwd);
        // The confirmation gets the same value, so this helper never trips the password-mismatch
        // check; registerRefusesATakenNameAndMismatchedPasswords types the fields by hand to reach
        // it.
        type(reg, R.id.et_confirm_pwd, pwd);
        withText(reg.getWindow().getDecorView(), "完成").performClick();
    }

    @Test
    public void registerFromTheLoginMenuThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // The toolbar menu is only filled after setup, so the test waits for the register item to
        // exist before firing it.
        idleMainUntil(() -> ((Toolbar) login.findViewById(R.id.toolbar)).getMenu().findItem(R.id.register) != null);
        ((Toolbar) login.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.register, 0);
        // getNextStartedActivity removes the intent from Robolectric's queue, so later reads see
        // only screens started after this point.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneRegDone.class.getName(), next.getComponent().getClassName());

        PhoneRegDone reg = Robolectric.buildActivity(PhoneRegDone.class, next).setup().get();
        type(reg, R.id.et_phone, "13712345678");
        fillAndDone(reg, "newbie", "pass789");
        // The screen finishes only once the server accepts the account; its next started intent,
        // the login screen, is read after that.
        idleMainUntil(reg::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

        // Logging in with the fresh credentials shows that the registration stored a usable name
        // and password.
        LoginActivity again = LoginTest.typeAndLogin("newbie", "pass789");
        idleMainUntil(again::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        // Extra type 0 is the value this registration flow uses; phone_number is the number the
        // code is sent to and is later used as the store key.
        Intent start = new Intent().putExtra("type", 0).putExtra("phone_number", "13512345678");
        GetPhoneCode code = Robolectric.buildActivity(GetPhoneCode.class, start).setup().get();
        code.findViewById(R.id.send_code).performClick();
        idleMainUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the backend's sms_codes row for this phone rather than guessed, so
        // the test does not depend on how codes are made.
        JsonObject sms = Backend.store().find("sms_codes", "phone", "13512345678");
        type(code, R.id.mes_code, Store.str(sms, "code"));
        withText(code.getWindow().getDecorView(), "下一步").performClick();
        idleMainUntil(code::isFinishing);

        Intent next = shadowOf(code).getNextStartedActivity();
        // The number reaches PhoneRegDone under the key phone, not phone_number.
        assertEquals("13512345678", next.getStringExtra("phone"));
        PhoneRegDone reg = Robolectric.buildActivity(PhoneRegDone.class, next).setup().get();
        fillAndDone(reg, "smsuser", "pw12345");
        idleMainUntil(reg::isFinishing);
        // No phone field is typed in this flow, so the phone on the new user row can only come
        // from the intent extra.
        assertEquals("13512345678", Store.str(Backend.store().find("users", "uname", "smsuser"), "phone"));
    }

    @Test
    public void registerByEmail() throws Exception {
        EmailRegisterActivity reg = Robolectric.buildActivity(EmailRegisterActivity.class, new Intent()).setup().get();
        type(reg, R.id.email, "new@example.com");
        fillAndDone(reg, "mailuser", "pw12345");
        idleMainUntil(reg::isFinishing);
        assertNotNull(Backend.store().find("users", "email", "new@example.com"));
    }

    @Test
    public void phoneRegisterChecksAgreementNumberAndServer() throws Exception {
        PhoneRegisterActivity a = Robolectric.buildActivity(PhoneRegisterActivity.class, new Intent()).setup().get();
        type(a, R.id.phone_number, "13800138000");
        a.findViewById(R.id.get_phone_code).performClick();
        // The agreement check runs without a request, so the toast is read at once with no wait.
        assertEquals("请同意示例平台协议才能注册！", ShadowToast.getTextOfLatestToast());

        // Ticks the agreement so the following clicks reach the number check.
        a.findViewById(R.id.ok).performClick();
        // Eleven digits yet rejected, so the format check is more than a length check.
        type(a, R.id.phone_number, "12345678901");
        a.findViewById(R.id.get_phone_code).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        type(a, R.id.phone_number, "13800138000");   // the seeded student's number
        a.findViewById(R.id.get_phone_code).performClick();
        // Spotting an already registered number needs a server round trip, hence the wait instead
        // of a direct assertion.
        idleMainUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.phone_number, "13712345678");
        a.findViewById(R.id.get_phone_code).performClick();
        // peek leaves the intent queued, so the get on the next line still returns it.
        idleMainUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PhoneRegDone.class.getName(), next.getComponent().getClassName());
        assertEquals("13712345678", next.getStringExtra("phone"));

        // The protocol link opens its screen whatever state the form is in.
        a.findViewById(R.id.protocol).performClick();
        assertEquals(ProtocolActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerRefusesATakenNameAndMismatchedPasswords() throws Exception {
        // Built with an empty intent, so no phone or third-party extras are present.
        PhoneRegDone reg = Robolectric.buildActivity(PhoneRegDone.class, new Intent()).setup().get();
        type(reg, R.id.et_phone, "13712345678");
        type(reg, R.id.et_uname, "x");
        type(reg, R.id.et_pwd, "a1");
        type(reg, R.id.et_confirm_pwd, "a2");
        withText(reg.getWindow().getDecorView(), "完成").performClick();
        // The mismatch is reported at once, before any request is sent.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());

        // student already exists in the seeded data, so the server answers with the taken-name
        // toast.
        fillAndDone(reg, "student", "pw12345");
        idleMainUntil(() -> "该用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}

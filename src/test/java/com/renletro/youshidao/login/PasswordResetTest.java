/*
 * Walks through the password-reset screens against the backend store: choosing an area code,
 * entering a phone number, and getting and typing the SMS code from the sms_codes rows. It then
 * sets a new password, after which only the new password logs in. The e-mail path must add an
 * email_resets row. The refusal tests check a malformed number, a code typed before one was sent,
 * a wrong code, an unknown phone, and an empty or unknown address. Each screen is built from the
 * intent the previous one started, so the order of steps matters.
 */
package com.renletro.youshidao.login;

import static com.renletro.youshidao.login.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.GetPhoneCode;
import com.renletro.youshidao.activity.GetPwdByEmailActivity;
import com.renletro.youshidao.activity.GetPwdByPhoneActivity;
import com.renletro.youshidao.activity.GetPwdDone;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.widget.select_area.CountryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Jobs: reset the password by SMS (GetPwdByPhone → GetPhoneCode type 1 → GetPwdDone) and by e-mail. */
public class PasswordResetTest extends JobTest {

    /**
     * Clicks the view in the activity's window that shows the given text, found through withText.
     */
    private static void click(Activity a, String text) {
        withText(a.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Checks the class of the next started activity and builds it from that intent, so extras such
     * as phone_number reach the new screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Opens the code screen for reset (type 1) with the given phone number and clicks send. It
     * waits for any toast, so callers then wait for the exact text they expect.
     */
    private static GetPhoneCode sendCode(String phone) throws Exception {
        GetPhoneCode a = Robolectric.buildActivity(GetPhoneCode.class,
                new Intent().putExtra("type", 1).putExtra("phone_number", phone)).setup().get();
        a.findViewById(R.id.send_code).performClick();
        idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void resetBySmsThenOnlyTheNewPasswordWorks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.findViewById(R.id.forget_pwd).performClick();
        GetPwdByPhoneActivity byPhone = next(login, GetPwdByPhoneActivity.class);

        byPhone.findViewById(R.id.get_area).performClick();
        Intent pick = shadowOf(byPhone).getNextStartedActivityForResult().intent;
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
        ListView list = (ListView) country.findViewById(R.id.country_list);
        // Row 0 of the country list must give the area code +86 shown on the button.
        list.performItemClick(null, 0, 0);
        shadowOf(byPhone).receiveResult(pick, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertEquals("+86", ((TextView) byPhone.findViewById(R.id.get_area)).getText().toString());

        type(byPhone, R.id.phone, "13800138000");
        click(byPhone, "下一步");
        GetPhoneCode code = next(byPhone, GetPhoneCode.class);
        code.findViewById(R.id.send_code).performClick();
        idleMainUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the sms_codes row the backend stored for this phone, so the test
        // never has to know its value.
        type(code, R.id.mes_code, Store.str(Backend.store().find("sms_codes", "phone", "13800138000"), "code"));
        click(code, "下一步");
        // The code screen finishes once the code is accepted, and it has started GetPwdDone by
        // then.
        idleMainUntil(code::isFinishing);

        GetPwdDone done = next(code, GetPwdDone.class);
        type(done, R.id.et_pwd, "newpass1");
        type(done, R.id.et_confirm_pwd, "newpass1");
        click(done, "完成");
        idleMainUntil(done::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        LoginTest.typeAndLogin("student", "123456");
        // After the reset, the old password 123456 must be refused with 密码错误.
        idleMainUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivity again = LoginTest.typeAndLogin("student", "newpass1");
        idleMainUntil(again::isFinishing);
    }

    @Test
    public void smsResetRefusesBadNumberMissingOrWrongCodeAndUnknownPhone() throws Exception {
        GetPwdByPhoneActivity byPhone = Robolectric.buildActivity(GetPwdByPhoneActivity.class, new Intent()).setup().get();
        // A 10-digit number is rejected on the screen with a toast, before the next screen opens.
        type(byPhone, R.id.phone, "1380013800");
        click(byPhone, "下一步");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        GetPhoneCode code = Robolectric.buildActivity(GetPhoneCode.class,
                new Intent().putExtra("type", 1).putExtra("phone_number", "13800138000")).setup().get();
        // Typing a code before any was sent is refused with 请先获取短信验证码.
        type(code, R.id.mes_code, "000000");
        click(code, "下一步");
        assertEquals("请先获取短信验证码", ShadowToast.getTextOfLatestToast());

        code.findViewById(R.id.send_code).performClick();
        idleMainUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String sent = Store.str(Backend.store().find("sms_codes", "phone", "13800138000"), "code");
        // Picks whichever of 000000 and 111111 differs from the sent code, so the typed code is
        // always wrong.
        type(code, R.id.mes_code, sent.equals("000000") ? "111111" : "000000");
        click(code, "下一步");
        idleMainUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        sendCode("13600000000");
        // A code request for a phone with no account is refused with 该手机号未注册.
        idleMainUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetByEmail() throws Exception {
        GetPwdByPhoneActivity byPhone = Robolectric.buildActivity(GetPwdByPhoneActivity.class, new Intent()).setup().get();
        byPhone.findViewById(R.id.get_email).performClick();
        GetPwdByEmailActivity byEmail = next(byPhone, GetPwdByEmailActivity.class);
        type(byEmail, R.id.email, "student@example.com");
        byEmail.findViewById(R.id.next_btn).performClick();
        idleMainUntil(byEmail::isFinishing);
        assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
        // A successful request adds exactly one email_resets row.
        assertEquals(1, Backend.store().list("email_resets").size());
    }

    @Test
    public void emailResetRefusesEmptyAndUnknownAddress() throws Exception {
        GetPwdByEmailActivity a = Robolectric.buildActivity(GetPwdByEmailActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.next_btn).performClick();
        // An empty address is reported as an error on the e-mail field, not as a toast.
        assertEquals("邮箱不能为空！", ((EditText) a.findViewById(R.id.email)).getError().toString());

        type(a, R.id.email, "nobody@example.com");
        a.findViewById(R.id.next_btn).performClick();
        idleMainUntil(() -> "该邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));
    }
}

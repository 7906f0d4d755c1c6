/*
 * Exercises the settings screen and the feedback form as user 1, each test starting from the
 * settings screen that the @Before opens from the owner tab. The tests check the no-Wi-Fi
 * preference, the cache directory size, the About and update Intents, and log-out. For log-out
 * they check that the token, the stored user and ChuYouApp's current user are cleared. Feedback is
 * checked in the backend's feedbacks table and in the local refusal of empty content.
 */
package com.renletro.youshidao.owner;

import static com.renletro.youshidao.owner.OwnerJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.activity.WebActivity;
import com.renletro.youshidao.db.UserSqlHelper;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.moudle.owner.FeedBackActivity;
import com.renletro.youshidao.moudle.owner.OwnerFragment;
import com.renletro.youshidao.moudle.owner.OwnerSettingsActivity;
import com.renletro.youshidao.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Settings (no-Wi-Fi toggle, cache, About, update check, log out) and feedback. */
public class SettingsTest extends JobTest {
    private OwnerSettingsActivity settings;

    @Before
    public void openSettings() throws Exception {
        logIn("student", "123456");
        settings = openFromOwnerTab(R.id.system_set, OwnerSettingsActivity.class);
        // Waiting for the user name makes sure the screen has loaded before any control is
        // touched.
        idleUntilShown(settings.getWindow().getDecorView(), "student");
    }

    @Test
    public void toggleCacheAboutAndUpdate() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        TextView isOpen = (TextView) settings.findViewById(R.id.isOpen);
        // The no-Wi-Fi video switch starts off ("关闭"), and one click turns on both the label and
        // the stored preference.
        assertEquals("关闭", isOpen.getText().toString());
        isOpen.performClick();
        assertEquals("打开", isOpen.getText().toString());
        assertTrue(PreferenceUtil.getInstance(ctx).isOpenNotWifiPlayVideo());

        TextView cache = (TextView) settings.findViewById(R.id.cache_size);
        assertTrue(cache.getText().toString(), cache.getText().toString().endsWith("KB"));
        settings.findViewById(R.id.cleancache).performClick();
        confirm();
        // The first wait lets the size refresh after cleaning run; the second requires it to reach
        // 0KB.
        idleMainUntil(() -> cache.getText().toString().endsWith("KB"));
        idleMainUntil(() -> "0KB".equals(cache.getText().toString()));
        // 10240 bytes in one file count as 10240 / 1024 = 10 KB.
        java.nio.file.Files.write(new java.io.File(ctx.getCacheDir(), "page").toPath(), new byte[10240]);
        assertEquals(10, com.renletro.youshidao.utils.CacheSpUtils.getCacheSize(ctx)); // KB

        settings.findViewById(R.id.about_us).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("url").contains("mod=Public&act=showAbout"));

        // Raising the server's android_version makes the update check find a newer build. A dialog
        // then asks whether to update, and confirming starts an ACTION_VIEW Intent on the APK
        // link.
        Backend.store().config().addProperty("android_version", "40");
        settings.findViewById(R.id.updata).performClick();
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否立即更新版本？"));
        confirm();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/data/upload/app.apk"));
    }

    @Test
    public void theCurrentVersionIsUpToDate() throws Exception {
        // With the seeded server version, the check reports that this build is current.
        settings.findViewById(R.id.updata).performClick();
        idleMainUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutForgetsTheUserAndTheOwnerTabAsksToLogIn() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Confirming log-out starts the login screen and finishes the home activity, and it clears
        // the token preference, the stored logged-in user and the app's current user.
        settings.findViewById(R.id.exit_btn).performClick();
        confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(PreferenceUtil.getInstance(ctx).getString("oauth_token", null));
        assertNull(UserSqlHelper.getInstance(ctx).getLoginedUser());
        assertNull(ChuYouApp.getMy());
        assertTrue(OwnerCentreTest.home.get().isFinishing());
        // Reopening the owner tab after log-out must show the log-in prompt layout.
        OwnerCentreTest.home.pause().stop().destroy();
        OwnerCentreTest.ownerTab();
        assertEquals(View.VISIBLE, OwnerFragment.getInstance().getView().findViewById(R.id.ll_denglu_info).getVisibility());
    }

    @Test
    public void sendFeedback() throws Exception {
        settings.findViewById(R.id.feedback).performClick();
        FeedBackActivity f = startNext(settings, FeedBackActivity.class);
        ((EditText) f.findViewById(R.id.content)).setText("希望增加夜间模式");
        ((EditText) f.findViewById(R.id.tel)).setText("13800138000");
        menu(f, R.id.feed_do);
        idleMainUntil(f::isFinishing);
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加夜间模式", Store.str(Backend.store().rows("feedbacks").get(0), "content"));
    }

    @Test
    public void emptyFeedbackIsCaughtBeforeAnyRequest() throws Exception {
        settings.findViewById(R.id.feedback).performClick();
        FeedBackActivity f = startNext(settings, FeedBackActivity.class);
        ((EditText) f.findViewById(R.id.tel)).setText("13800138000");
        // Without content the form refuses at once, before any request, so the feedbacks table
        // stays empty.
        menu(f, R.id.feed_do);
        assertEquals("请输入反馈意见内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.store().list("feedbacks").size());
    }
}

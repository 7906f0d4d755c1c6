/*
 * Checks the profile screens against the in-process backend: saving the nickname, sex and
 * signature, replacing the avatar with a camera photo, and changing the password. Every test runs
 * as user 1 after the @Before login. student() reads that user's row from the Store, so assertions
 * see what the server kept rather than what a screen shows. The camera test registers MediaScanner
 * under the MediaStore authority before the activity starts. changePwd and loginScreen each fill
 * and submit a whole form in one call.
 */
package com.renletro.youshidao.owner;

import static com.renletro.youshidao.owner.OwnerJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.moudle.owner.OwnerChangePwd;
import com.renletro.youshidao.moudle.owner.OwnerFragment;
import com.renletro.youshidao.moudle.owner.OwnerSettingsActivity;
import com.renletro.youshidao.moudle.owner.OwnerUserInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Edit the profile and the avatar; change the password. */
public class ProfileTest extends JobTest {

    @Before
    public void login() throws Exception {
        logIn("student", "123456");
    }

    private static com.google.gson.JsonObject student() {
        // Looked up on every call rather than kept, so each assertion reads the row as left by the
        // step before it.
        return Backend.store().find("users", "uid", 1);
    }

    @Test
    public void editNameSexAndSignatureAndTheOwnerTabShowsThem() throws Exception {
        OwnerUserInfo info = openFromOwnerTab(R.id.user_info, OwnerUserInfo.class);
        EditText name = (EditText) info.findViewById(R.id.nick_name);
        // The nickname field is filled from the server's answer, so the test waits for the current
        // name before overwriting it.
        idleMainUntil(() -> "student".equals(name.getText().toString()));
        name.setText("学霸小明");
        ((RadioButton) info.findViewById(R.id.radio_female)).setChecked(true);
        ((EditText) info.findViewById(R.id.personal_signature)).setText("书山有路勤为径");
        menu(info, R.id.setting_save);
        // Saving finishes the screen once the server accepts, and the sex is stored as "女" because
        // the female button was checked.
        idleMainUntil(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("女", Store.str(student(), "sex"));

        // The home activity is torn down and the owner tab opened anew, so its fragment loads the
        // profile again and must show the saved name and signature.
        OwnerCentreTest.home.pause().stop().destroy();
        OwnerCentreTest.ownerTab();
        idleUntilShown(OwnerFragment.getInstance().getView(), "学霸小明");
        idleUntilShown(OwnerFragment.getInstance().getView(), "书山有路勤为径");
    }

    @Test
    public void takeAPhotoForTheAvatar() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        OwnerUserInfo info = Robolectric.buildActivity(OwnerUserInfo.class).setup().get();
        // Set before the click, so the screen sees a camera on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        info.findViewById(R.id.upload_btn).performClick();
        latestPopup().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A real PNG is written to the path the activity chose for the camera. The result below
        // carries no data, so the photo has to be found at that path.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String before = Store.str(student(), "avatar");
        // RESULT_OK with null data stands for a camera that saved to EXTRA_OUTPUT; the upload that
        // follows must change the avatar field in the store.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        idleMainUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(before, Store.str(student(), "avatar"));
    }

    /**
     * Builds a fresh change-password screen, fills all three fields and submits. Callers check the
     * toast themselves, because a mismatch is answered at once while the other cases are answered
     * only after the server replies.
     */
    private static OwnerChangePwd changePwd(String old, String pwd, String again) {
        OwnerChangePwd a = Robolectric.buildActivity(OwnerChangePwd.class).setup().get();
        ((EditText) a.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) a.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_confirm_pwd)).setText(again);
        a.findViewById(R.id.confirm_btn).performClick();
        return a;
    }

    private static void loginScreen(String name, String pwd) {
        // Types a name and password into a new login screen and taps login; the outcome shows only
        // as a toast or a new token row.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.user_name)).setText(name);
        ((EditText) a.findViewById(R.id.password)).setText(pwd);
        a.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void changeThePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        OwnerSettingsActivity s = openFromOwnerTab(R.id.system_set, OwnerSettingsActivity.class);
        s.findViewById(R.id.change_pwd).performClick();
        OwnerChangePwd a = startNext(s, OwnerChangePwd.class);
        ((EditText) a.findViewById(R.id.et_old_pwd)).setText("123456");
        ((EditText) a.findViewById(R.id.et_new_pwd)).setText("newpass88");
        ((EditText) a.findViewById(R.id.et_confirm_pwd)).setText("newpass88");
        a.findViewById(R.id.confirm_btn).performClick();
        idleMainUntil(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));

        loginScreen("student", "123456");
        idleMainUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The token count is taken after the failed try as the base. Only a successful login adds
        // a row, so a rise of one shows that the new password works.
        int tokens = Backend.store().count("tokens", t -> Store.num(t, "uid") == 1);
        loginScreen("student", "newpass88");
        idleMainUntil(() -> Backend.store().count("tokens", t -> Store.num(t, "uid") == 1) == tokens + 1);
    }

    @Test
    public void aNewPasswordWithAnAmpersandIsStoredAsTyped() throws Exception {
        // The password must reach the store exactly as typed, with the & intact.
        changePwd("123456", "abc&1234", "abc&1234");
        idleMainUntil(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc&1234", Store.str(student(), "password"));
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        changePwd("654321", "newpass88", "newpass88");
        idleMainUntil(() -> "原始密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", Store.str(student(), "password"));
    }

    @Test
    public void mismatchedNewPasswordsAreCaughtBeforeAnyRequest() throws Exception {
        // No idling here: the screen reports the mismatch synchronously, and the store still holds
        // the old password.
        changePwd("123456", "newpass88", "newpass89");
        assertEquals("新密码和确认密码不相同", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", Store.str(student(), "password"));
    }

    /**
     * The system's media provider, as far as a camera Intent needs it: Android converts a file:// EXTRA_OUTPUT
     * of an app targeting SDK < 30 by asking MediaStore to scan the file; the host answers with the same file.
     */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            Object f = extras == null ? null : extras.get(Intent.EXTRA_STREAM);
            out.putParcelable(Intent.EXTRA_STREAM, f instanceof Uri ? (Uri) f : Uri.fromFile(new File(String.valueOf(f == null ? arg : f))));
            return out;
        }

        /**
         * Create succeeds and the data methods give empty answers; the camera path here goes
         * through call.
         */
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }
}

/*
 * Exercises face binding, face login and face checks on FaceCheckingActivity without a real
 * camera. Before each test a front camera is registered with ShadowCamera; the preview surface's
 * callbacks are fired by hand so the activity opens that camera, and photos are submitted by
 * calling post_img with temp files. Photos differ only in their bytes, and bound() seeds faces by
 * the MD5 of one file's content. The "OperationType" extra picks the flow: 3 binds, 1 logs in by
 * face, 2 checks a logged-in user. The login test chains LoginActivity, its dialog and the
 * for-result face check through shared fields, so faceCheckAtLogin must run before endsLoggedIn.
 */
package com.renletro.youshidao.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.db.UserSqlHelper;
import com.renletro.youshidao.moudle.owner.OwnerFragment;
import com.renletro.youshidao.moudle.owner.OwnerSettingsActivity;
import com.renletro.youshidao.utils.PreferenceUtil;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import backend.Backend;

/**
 * Job: face binding, face login and face check (FaceCheckingActivity over FaceCheckActivity). Robolectric has no
 * real camera: the device's front camera is opened through the surface callbacks, and the photo is handed to
 * post_img as the picture callback would.
 */
public class FaceTest extends JobTest {
    /**
     * Two photo files with different content: one matches the bound face and the other does not.
     */
    private File me, other;

    @Before
    public void photos() throws Exception {
        me = File.createTempFile("face", ".jpg");
        Files.write(me.toPath(), "photo of student".getBytes("UTF-8"));
        other = File.createTempFile("face", ".jpg");
        Files.write(other.toPath(), "photo of someone else".getBytes("UTF-8"));
        // Registering camera 0 as front-facing lets the activity's front-camera lookup succeed
        // under Robolectric.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    private static FaceCheckingActivity start(int operationType, User u) {
        Intent i = new Intent().putExtra("OperationType", operationType);
        // Only the logged-in flows pass the OAuth token pair; face login passes null and sends
        // neither extra.
        if (u != null) i.putExtra("oauth_token", u.getOauthToken()).putExtra("oauth_token_secret", u.getOauthTokenSecret());
        return Robolectric.buildActivity(FaceCheckingActivity.class, i).setup().get();
    }

    /** The preview surface appears: FaceCheckActivity opens the front camera. */
    private static void surfaceCreated(Activity a) {
        // The preview SurfaceView is the first child of the detect layout. Its callbacks are
        // invoked directly because Robolectric never creates a real surface.
        SurfaceView v = (SurfaceView) ((FrameLayout) a.findViewById(R.id.detect_surface_layout)).getChildAt(0);
        SurfaceHolder h = v.getHolder();
        for (SurfaceHolder.Callback cb : ((ShadowSurfaceView.FakeSurfaceHolder) h).getCallbacks()) cb.surfaceCreated(h);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int faces() {
        return Backend.store().count("faces", f -> true);
    }

    /** Binds the student's face as stored by the stand-in: five faces of these bytes. */
    private void bound() throws Exception {
        // Builds the hex MD5 of the photo bytes. Signum 1 keeps the BigInteger non-negative, and
        // %032x pads it to 32 digits so a digest with leading zero bits keeps its full length.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(me.toPath()))));
        // Adds five rows for uid 1, the same count the bind flow in bind() reaches.
        for (int i = 0; i < 5; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", 1);
            f.addProperty("md5", md5);
            Backend.store().list("faces").add(f);
        }
    }

    @Test
    public void bindAFace() throws Exception {
        User u = logIn("student", "123456");
        FaceCheckingActivity a = start(3, u);
        bind(a);
        idleUntilShown(a.getWindow().getDecorView(), "人脸信息上传成功");
    }

    /** Creates the person from one photo, then adds four more: blink, shake, open the mouth. */
    private void bind(FaceCheckingActivity a) throws Exception {
        // The button label marks the state: "创建人物" before any face exists, then "上传更多人脸信息" once
        // the first photo is stored.
        idleMainUntil(() -> "创建人物".equals(text(a, R.id.face_go)));
        a.findViewById(R.id.face_go).performClick();
        surfaceCreated(a);
        a.post_img(me.getPath());
        idleMainUntil(() -> "上传更多人脸信息".equals(text(a, R.id.face_go)));
        assertEquals(1, faces());

        a.findViewById(R.id.face_go).performClick();   // four more photos: blink, shake, open the mouth
        // Each upload is awaited until the face count reaches n, so the loop ends with five faces.
        for (int n = 2; n <= 5; n++) {
            // The lambda needs an effectively final copy of n.
            int want = n;
            a.post_img(me.getPath());
            idleMainUntil(() -> faces() == want);
        }
    }

    /** Config&getFaceScene forces a face check at login: the student binds a face first, and passes by verify the next time. */
    @Test
    public void forcedFaceCheckAtLogin() throws Exception {
        // Setting is_open in the face_scene config makes login demand a face step.
        Backend.store().config().getAsJsonObject("face_scene").addProperty("is_open", 1);
        // On the first login no face is bound, so the dialog offers binding; the second login,
        // after binding, offers verification instead.
        bind(faceCheckAtLogin("登录需要绑定人脸，是否开始绑定？"));
        endsLoggedIn();

        FaceCheckingActivity f = faceCheckAtLogin("登录需要扫脸验证，是否开始扫脸验证？");
        surfaceCreated(f);
        f.post_img(me.getPath());
        // The result panel becoming visible marks a passed check.
        idleMainUntil(() -> f.findViewById(R.id.attestation_result_ll).getVisibility() == View.VISIBLE);
        f.findViewById(R.id.attestation_ok).performClick();
        endsLoggedIn();
    }

    /**
     * These fields are shared by faceCheckAtLogin and endsLoggedIn: the login screen, its
     * for-result request, and the face check built from it. Each call to faceCheckAtLogin replaces
     * all three.
     */
    private LoginActivity login;
    private ShadowActivity.IntentForResult asked;
    private FaceCheckingActivity check;

    /** The student logs in on the real screen; the face check asks question, is accepted and starts. */
    private FaceCheckingActivity faceCheckAtLogin(String question) throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // The login screen is used only once its face_login button is visible.
        idleMainUntil(() -> login.findViewById(R.id.face_login).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.user_name)).setText("student");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Login answers with an AlertDialog, and its message is the question being checked.
        idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The assignment inside the poll keeps the for-result record. Request code 100 is the one
        // the login screen uses for the face check.
        idleMainUntil(() -> (asked = shadowOf(login).getNextStartedActivityForResult()) != null && asked.requestCode == 100);
        check = Robolectric.buildActivity(FaceCheckingActivity.class, asked.intent).setup().get();
        return check;
    }

    /** The face check ends with RESULT_OK; the login screen then stores the student and opens HomeActivity. */
    private void endsLoggedIn() throws Exception {
        idleMainUntil(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // Robolectric does not pass results between activities, so RESULT_OK is handed back to the
        // login screen by hand, together with the request's intent.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idleMainUntil(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // uid 1 saved in preferences shows that the login completed.
        assertEquals(1, PreferenceUtil.getInstance(login).getInt("uid", 0));
    }

    /** After a face login the app holds the student as after a password login: the owner tab and Settings show the name. */
    @Test
    public void faceLoginKeepsTheUser() throws Exception {
        bound();
        FaceCheckingActivity a = start(1, null);
        surfaceCreated(a);
        a.post_img(me.getPath());
        idleMainUntil(() -> a.findViewById(R.id.attestation_result_ll).getVisibility() == View.VISIBLE);
        // Face login writes the uid to preferences and the logged-in user to the database before
        // the user confirms.
        assertEquals(1, PreferenceUtil.getInstance(a).getInt("uid", 0));
        assertEquals(1, UserSqlHelper.getInstance(a).getLoginedUser().getUid());
        a.findViewById(R.id.attestation_ok).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        h.findViewById(R.id.home_bottom_owner).performClick();
        idleUntilShown(h.getWindow().getDecorView(), "student");
        // OwnerFragment is reached through its static instance once the owner tab has opened.
        OwnerFragment.getInstance().getView().findViewById(R.id.system_set).performClick();
        Activity settings = Robolectric.buildActivity(OwnerSettingsActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
        idleUntilShown(settings.getWindow().getDecorView(), "student");
    }

    @Test
    public void faceCheckPassesOnlyTheBoundFace() throws Exception {
        bound();
        User u = logIn("student", "123456");
        FaceCheckingActivity a = start(2, u);
        surfaceCreated(a);
        // The other photo is submitted first, so the same activity is shown to reject it before it
        // accepts the bound photo.
        a.post_img(other.getPath());
        idleMainUntil(() -> "认证失败".equals(text(a, R.id.face_notice)));

        a.post_img(me.getPath());
        idleMainUntil(() -> a.findViewById(R.id.attestation_result_ll).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.attestation_ok).performClick();
        // On success the check returns RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}

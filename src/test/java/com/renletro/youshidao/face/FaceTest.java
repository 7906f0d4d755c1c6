package com.renletro.youshidao.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.utils.PreferenceUtil;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import backend.Backend;

/**
 * Job: face binding, face login and face check (FaceCheckingActivity over FaceCheckActivity). Robolectric has no
 * real camera: the device's front camera is opened through the surface callbacks, and the photo is handed to
 * post_img as the picture callback would.
 */
public class FaceTest extends JobTest {
    private File me, other;

    @Before
    public void photos() throws Exception {
        me = File.createTempFile("face", ".jpg");
        Files.write(me.toPath(), "photo of student".getBytes("UTF-8"));
        other = File.createTempFile("face", ".jpg");
        Files.write(other.toPath(), "photo of someone else".getBytes("UTF-8"));
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    private static FaceCheckingActivity start(int operationType, User u) {
        Intent i = new Intent().putExtra("OperationType", operationType);
        if (u != null) i.putExtra("oauth_token", u.getOauthToken()).putExtra("oauth_token_secret", u.getOauthTokenSecret());
        return Robolectric.buildActivity(FaceCheckingActivity.class, i).setup().get();
    }

    /** The preview surface appears: FaceCheckActivity opens the front camera. */
    private static void surfaceCreated(Activity a) {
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
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(me.toPath()))));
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
        idleMainUntil(() -> "创建人物".equals(text(a, R.id.face_go)));
        a.findViewById(R.id.face_go).performClick();
        surfaceCreated(a);
        a.post_img(me.getPath());
        idleMainUntil(() -> "上传更多人脸信息".equals(text(a, R.id.face_go)));
        assertEquals(1, faces());

        a.findViewById(R.id.face_go).performClick();   // four more photos: blink, shake, open the mouth
        for (int n = 2; n <= 5; n++) {
            int want = n;
            a.post_img(me.getPath());
            idleMainUntil(() -> faces() == want);
        }
        idleUntilShown(a.getWindow().getDecorView(), "人脸信息上传成功");
    }

    @Test
    public void faceLogin() throws Exception {
        bound();
        FaceCheckingActivity a = start(1, null);
        surfaceCreated(a);
        a.post_img(me.getPath());
        idleMainUntil(() -> a.findViewById(R.id.attestation_result_ll).getVisibility() == View.VISIBLE);
        assertEquals(1, PreferenceUtil.getInstance(a).getInt("uid", 0));
        a.findViewById(R.id.attestation_ok).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faceCheckPassesOnlyTheBoundFace() throws Exception {
        bound();
        User u = logIn("student", "123456");
        FaceCheckingActivity a = start(2, u);
        surfaceCreated(a);
        a.post_img(other.getPath());
        idleMainUntil(() -> "认证失败".equals(text(a, R.id.face_notice)));

        a.post_img(me.getPath());
        idleMainUntil(() -> a.findViewById(R.id.attestation_result_ll).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.attestation_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}

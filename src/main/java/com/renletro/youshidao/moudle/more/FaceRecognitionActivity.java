/*
 * Runs a front-camera face capture screen that, depending on the FACETYPE extra, logs the user in,
 * verifies the face, or registers a person and adds more face photos on the server. Preview frames
 * go from SurfaceCallback through MyPreviewCallback into one FaceTask at a time, which compresses
 * each NV21 frame to JPEG and runs the platform FaceDetector on it. A detected face triggers
 * takePhoto, whose callback rotates and saves the picture and uploads it through post_img and
 * post. The upload reply gives an attachment id that post routes by type and faceInterfaceType to
 * one of the Youtu requests, and each reply reaches its own Handler, which updates the views and
 * either restarts the preview or stops capture. The shared flag isChecking gates detection:
 * takePhoto sets it, and a failed picture or a handler that wants another capture clears it.
 */
package com.renletro.youshidao.moudle.more;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.MySurfaceViewNoCall;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别
 *
 */

public class FaceRecognitionActivity extends MyActivity implements View.OnClickListener {
    private ImageView back;



    /**
     * Result slot for FaceDetector; detectionFaces replaces it with a one-element array on every
     * frame, so at most one face is ever reported.
     */
    private FaceDetector.Face[] faces;
    /**
     * type comes from the FACETYPE extra (0 login, 1 register or add faces, 3 verify, going by how
     * post and onClick branch on it). faceInterfaceType is set by GetPersonStatue to 1 (create a
     * person) or 2 (add faces). orientionOfCamera holds the sensor's raw mounting angle.
     */
    private int faceNumber, mScreenWidth, mScreenHeight, orientionOfCamera, type, faceInterfaceType;
    private ViewGroup contentLayout;
    private Animation rotateOut, rotateIn;
    private LinearLayout fac_camera_ll, fac_info_ll, attestation_result_ll;
    private TextView attestation_result, attestation_ok,face_go,face_notice,face_info;
    private ImageView ainm_out, ainm_in;
    /**
     * Each handler receives the reply to one kind of server request and branches on msg.what
     * values 274 and 275.
     */
    private Handler mHandler, faceVerifyHandler, creatPersonFaceHandler, creatPersonHandler, getPersonStatueHandler;
    private MySurfaceViewNoCall preview;
    /**
     * Every capture writes to this same file, so each upload sends only the latest photo.
     */
    private final static String faceSavePath = "/storage/emulated/0/Aduline_Face/face.jpg";
    /**
     * Attachment id text cut out of the upload reply, later parsed to int for the follow-up
     * request.
     */
    private String attach_id;
    /**
     * oriention is the display rotation worked out by setCameraDisplayOrientation and read by
     * SaveCameraPhoto. morefaceCount counts successful addFace replies and selects the next
     * prompt.
     */
    private int oriention, morefaceCount = 0;

    private Camera camera;
    private Camera.Parameters parameters;
    /**
     * Latest preview frame, written by the FaceTask constructor and read later in doInBackground,
     * so it is shared by whichever task was created last.
     */
    private byte[] datas;
    /**
     * The detection task in flight; MyPreviewCallback uses its status so that at most one task
     * runs at a time.
     */
    private FaceTask mFaceTask;
    /**
     * While true, FaceTask skips face detection, so no new photo is taken while one is being
     * processed or after a flow has finished.
     */
    private boolean isChecking = false;
    private ImageView mImg;
    private Camera.AutoFocusCallback mAutoFocusCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags below are set before setContentView so the layout is inflated into a
        // window that already draws under a transparent status bar.
        super.onCreate(savedInstanceState);
        contentLayout = (ViewGroup) findViewById(android.R.id.content);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (contentLayout != null) {
                transparencyBar(this);
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //使用SystemBarTint库使4.4版本状态栏变色，需要先将状态栏设置为透明
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintColor(Color.TRANSPARENT);//通知栏所需颜色
            }
        }
        // Missing extra defaults to 0, which onStart and post treat as the login flow.
        type = this.getIntent().getIntExtra("FACETYPE",0);
        // Views are looked up in onStart, not here, so onStart must run before any click or
        // handler touches them.
        this.setContentView(R.layout.activity_face_check);
    }

    //通过设置全屏，设置状态栏透明
    @TargetApi(19)
    public static void transparencyBar(Activity activity) {
        // On Lollipop and later, the status bar is colored transparent directly. On KitKat the
        // translucent-status flag is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Because this setup runs in onStart, every return to the foreground repeats the view
        // lookup, creates new handlers and reissues the status request or camera setup.
        back = (ImageView) this.findViewById(R.id.back);
        face_notice = (TextView) this.findViewById(R.id.face_notice);
        attestation_result = (TextView) this.findViewById(R.id.attestation_result);
        attestation_result_ll = (LinearLayout) this.findViewById(R.id.attestation_result_ll);
        attestation_ok = (TextView) this.findViewById(R.id.attestation_ok);
        face_go = (TextView)this.findViewById(R.id.face_go);
        face_info = (TextView)this.findViewById(R.id.face_info);
        fac_camera_ll = (LinearLayout) this.findViewById(R.id.fac_camera_ll);
        fac_info_ll = (LinearLayout) this.findViewById(R.id.fac_info_ll);
        back.setOnClickListener(this);
        face_go.setOnClickListener(this);
        attestation_ok.setOnClickListener(this);
        ainm_out = (ImageView) this.findViewById(R.id.ainm_out);
        ainm_in = (ImageView) this.findViewById(R.id.ainm_in);
        rotateOut = AnimationUtils.loadAnimation(this, R.anim.face_out);
        rotateIn = AnimationUtils.loadAnimation(this, R.anim.face_in);

        mImg = (ImageView) this.findViewById(R.id.mImg);


        mHandler = new FaceLoginHandler();//人脸刷脸验证
        faceVerifyHandler = new FaceVerifyHandler();//人脸校验验证
        getPersonStatueHandler = new GetPersonStatue();//人脸状态
        creatPersonHandler = new CreatePersonHandler();//新建人物
        creatPersonFaceHandler = new CreatePersonFace();//添加人脸信息
        preview = (MySurfaceViewNoCall) this.findViewById(R.id.preview);
        //获取屏幕高
        DisplayMetrics dm = new DisplayMetrics();
        // The new DisplayMetrics is replaced at once by the resource metrics, and their pixel
        // sizes are kept only for a log line in surfaceChanged.
        dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // Registration (type 1) first asks the server for the person's status and waits for the
        // user to tap face_go; the other types open the camera right away.
        if(type == 1){
            //添加人脸信息   人脸状态的值
            getPersonStatue();
        }else{
            setLoginFaceView();
        }


        //自动对焦的回调函数
        mAutoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    camera.setOneShotPreviewCallback(null);
                }
            }
        };
    }

    //检测到人脸后拍照，在回调中保存照片
    private void takePhoto() {

        // Set before the picture is taken so that frames still being analysed do not trigger a
        // second takePhoto.
        isChecking = true;

        if (camera != null) {
            try {
                // The focus request passes no callback, so takePicture is issued at once without
                // waiting for focus.
                camera.autoFocus(null);
                camera.takePicture(null, null, new MyPictureCallback());

            } catch (Exception e) {
                e.printStackTrace();
                // If the camera throws, detection is re-enabled so a later frame can try again.
                isChecking = false;
            }
        }
    }

    private final class MyPictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            // Runs when the JPEG arrives. The preview-size conversion of datas below produces
            // rawImage, but only the JPEG bytes in data are saved and uploaded.
            camera.cancelAutoFocus();
            Camera.Parameters mParameters = camera.getParameters();
            Size size = mParameters.getPreviewSize();
            System.out.println("doInBackground()" + size.width + size.height);
            YuvImage yuvImage = new YuvImage(datas, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, baos);
            byte[] rawImage = baos.toByteArray();
            SaveCameraPhoto(data);
        }
    }

    /**
     * Decodes the captured JPEG, rotates it upright, writes it to faceSavePath at quality 100,
     * shows it in mImg, then uploads the file.
     */
    private void SaveCameraPhoto(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        File file = new File(faceSavePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        try {
            Matrix mMatrix = new Matrix();
            // 90 and 270 are swapped because oriention was mirrored for the front camera. Example:
            // a sensor at 270 on a phone at ROTATION_0 gives oriention 90, so the photo is rotated
            // by 270. Other values, such as 0 or 180, are applied as they are.
            switch (oriention) {
                case 90:
                    mMatrix.postRotate(270);
                    break;
                case 270:
                    mMatrix.postRotate(90);
                    break;
                default:
                    mMatrix.postRotate(oriention);
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            System.out.println(bmp.getWidth() + ",,_1_,," + bmp.getHeight() + "oriention" + oriention);
            // With filter false the rotation is exact and unsmoothed. createBitmap may return bmp
            // itself, which is why the recycle below is guarded.
            Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mMatrix, false);
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, bos);   //将图片压缩到流中
            mImg.setImageBitmap(rotated);
            if (rotated != bmp) {
                bmp.recycle();
            }
            // The stream is closed before post_img so the uploaded file holds the complete JPEG.
            bos.flush();
            bos.close();

            if (file != null) {
                post_img(faceSavePath);
            }
        } catch (Exception e) {
            // Any failure in decoding, writing or rotating ends here with a long toast, and
            // nothing is uploaded.
            Toast.makeText(this, "拍照失败！" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks the supported preview size whose long-to-short side ratio is closest to the surface's.
     * Example: a 1080x1920 surface has ratio about 1.778, so 1280x720 (diff 0) beats 640x480
     * (ratio 1.333, diff about 0.444). The first size seeds min_diff, and on ties the earlier size
     * is kept.
     */
    private Size getBestPreviewSize(int width, int height) {
        Size result = null;
        Camera.Parameters p = camera.getParameters();
        float rate = (float) Math.max(width, height) / (float) Math.min(width, height);
        // -1 marks no size seen yet, because every real difference is zero or more.
        float min_diff = -1f;
        for (Size size : p.getSupportedPreviewSizes()) {
            System.out.println("Width = " + size.width + "  ,Height =" + size.height);
            float current_rate = (float) Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
            float tmp_diff = Math.abs(current_rate - rate);
            System.out.println("tmp_diff " + tmp_diff + "min_diff " + min_diff);
            if (min_diff < 0) {
                min_diff = tmp_diff;
                result = size;
            }
            if (tmp_diff < min_diff) {
                min_diff = tmp_diff;
                result = size;
            }
        }
        return result;
    }

    private class MyPreviewCallback implements PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // A RUNNING task makes this frame be dropped. A PENDING task is cancelled and
            // replaced, and a FINISHED one is simply replaced, so frames arriving during detection
            // are skipped rather than queued.
            if (mFaceTask != null) {
                switch (mFaceTask.getStatus()) {
                    case RUNNING:
                        return;
                    case PENDING:
                        mFaceTask.cancel(false);
                        break;
                }
            }
            mFaceTask = new FaceTask(data);
            mFaceTask.execute((Void) null);
            System.out.println("K  K  K  K  K  K  K  K  K  K  K  K  K  K  K  K K  K  K ");
        }
    }


    private class FaceTask extends AsyncTask<Void, Integer, Void> {
        private Size previewSize;

        FaceTask(byte[] data) {
            // Stores the frame in the shared datas field and snapshots the preview size now,
            // because the camera parameters can change before doInBackground runs.
            datas = data;
            previewSize = camera.getParameters().getPreviewSize();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Size size = previewSize;
            System.out.println("doInBackground()" + size.width + size.height);
            // Preview frames are NV21. They are compressed to JPEG at quality 80 so that
            // BitmapFactory can decode them in detectionFaces.
            YuvImage yuvImage = new YuvImage(datas, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, baos);
            byte[] rawImage = baos.toByteArray();

            // The frame is still converted when isChecking is set, but detection and any resulting
            // photo are skipped.
            if (isChecking != true) {
                detectionFaces(rawImage);
            }
            return null;
        }
    }


    /**
     * Redraws the decoded frame into an RGB_565 bitmap rotated by the sensor angle, because
     * FaceDetector needs RGB_565 and upright faces. A non-zero count starts takePhoto from this
     * worker thread.
     */
    private void detectionFaces(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = bitmap1.getWidth();
        int height = bitmap1.getHeight();
        Bitmap bitmap2 = null;
        FaceDetector myFaceDetect = null;
        Matrix matrix = new Matrix();
        System.out.println();
        // 按摄像头方向旋转画面，再交给FaceDetector检测
        switch (orientionOfCamera) {
            case 0:
                myFaceDetect = new FaceDetector(width, height, 1);
                matrix.postRotate(0, width / 2, height / 2);
                bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                break;
            case 90:
                myFaceDetect = new FaceDetector(height, width, 1);
                matrix.postRotate(-270, height / 2, width / 2);
                bitmap2 = Bitmap.createBitmap(height, width, Bitmap.Config.RGB_565);
                break;
            case 180:
                myFaceDetect = new FaceDetector(width, height, 1);
                matrix.postRotate(-180, width / 2, height / 2);
                bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                break;
            case 270:
                myFaceDetect = new FaceDetector(height, width, 1);
                matrix.postRotate(-90, height / 2, width / 2);
                bitmap2 = Bitmap.createBitmap(height, width, Bitmap.Config.RGB_565);
                break;
        }

        // The detector was built to find at most one face, so one slot is enough.
        this.faces = new FaceDetector.Face[1];
        Paint mPaint = new Paint();
        mPaint.setDither(true);
        Canvas cas = new Canvas();
        cas.setBitmap(bitmap2);
        cas.setMatrix(matrix);
        cas.drawBitmap(bitmap1, -40, 40, mPaint);
        faceNumber = myFaceDetect.findFaces(bitmap2, faces);
        System.out.println(bitmap2.getWidth() + ",,_0_,," + bitmap2.getHeight() + "orientionOfCamera" + orientionOfCamera);
        Log.e("检测到人脸数", faceNumber + "");

        if (faceNumber != 0) {
            takePhoto();
        }
        // Both bitmaps are recycled on every frame, because detection runs at preview rate and
        // would otherwise keep their pixel memory until garbage collection.
        bitmap2.recycle();
        bitmap1.recycle();
    }


    /**
     * Owns the camera's lifetime: it opens and starts the front camera when the surface appears,
     * applies the parameters when the size is known, and releases it when the surface goes away.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        private boolean isFirst = true;
        StringBuffer sb = new StringBuffer();

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            System.out.println("surfaceChanged()");
            if (camera != null) {
                // Focus mode, JPEG format, a preview size matching the surface ratio, 5 preview
                // frames per second, a 2448x3264 picture size and quality 100 are all set in one
                // batch.
                parameters = camera.getParameters();
                parameters.setFocusMode("auto");
                parameters.setPictureFormat(ImageFormat.JPEG);
                Camera.Parameters mParameters = parameters;
                Size bestSize = getBestPreviewSize(width, height);
                System.out.println("width" + width + ",height" + (width * mScreenWidth / mScreenHeight));
                mParameters.setPreviewSize(bestSize.width, bestSize.height);
                mParameters.setPreviewFrameRate(5);
                mParameters.setPictureSize(2448, 3264);
                mParameters.setJpegQuality(100);
                try {
                    // The preview is stopped before setParameters and restarted afterwards. A
                    // failed setParameters is only logged, and the preview restarts with the old
                    // settings.
                    camera.stopPreview();
                    camera.setParameters(mParameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            System.out.println("surfaceCreated()");
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = 0;
            cameraCount = Camera.getNumberOfCameras(); // 得到摄像头的个数

            // Loops over every camera and opens any front-facing one, so camera ends up holding
            // the last front camera found. With no front camera, camera stays null and the null
            // checks elsewhere skip their work.
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo); // 得到每一个摄像头的信息
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // 打开前置摄像头
                    try {
                        camera = Camera.open(i);
                        // 通过surfaceview显示取景画面
                        camera.setPreviewDisplay(holder);
                        // setCameraDisplayOrientation also stores orientionOfCamera and oriention
                        // as side effects, which detection and saving depend on.
                        camera.setDisplayOrientation(setCameraDisplayOrientation(i, camera));
                        camera.setPreviewCallback(new MyPreviewCallback());
                        camera.startPreview();  //开始预览
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                // The preview callback is cleared before stopPreview and release so that no frame
                // reaches MyPreviewCallback after release. camera is then set to null, so the null
                // checks in takePhoto and surfaceChanged skip it.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;

            }

        }

    }

    /**
     * Converts the display rotation to degrees and combines it with the sensor angle. Front
     * cameras are mirrored: with sensor 270 and ROTATION_90, (270+90)%360 is 0 and (360-0)%360 is
     * 0. A back camera at 90 with ROTATION_0 gives (90-0+360)%360 = 90.
     */
    private int setCameraDisplayOrientation(int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // The raw sensor angle is kept separately because detectionFaces rotates preview frames by
        // it, while SaveCameraPhoto uses the display result.
        orientionOfCamera = info.orientation;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        System.out.println("Camera orientation" + result);
        oriention = result;
        return result;
    }

    /**
     * Builds a multipart request with type 1 and the saved photo. If the file is missing, the
     * exception is only printed and the request is still sent.
     */
    public void post_img(String path) {
        RequestParams params = new RequestParams();
        File file = new File(path);
        params.put("type", 1);
        try {
            params.put("face", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("上传图片参数" + params + ",,," + path);
        post(params);
    }

    public void post(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        String path = "https://www.school.example/index.php?app=api&mod=Exam&act=addAttach" + Utils.getTokenString(this);
        // The token suffix is stripped from the logged copy so the log line shows only the base
        // address.
        System.out.println("上传人脸图片 path" + path.replace(Utils.getTokenString(this), ""));
        client.post(path, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(FaceRecognitionActivity.this, "服务器繁忙，请稍后...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("info_img_id", responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    // Only an array under data is used. Example: data [123] gives the string
                    // "[123]", and cutting the first and last characters leaves "123". Any other
                    // data shape leaves the flow without a follow-up request.
                    if (json.get("data") instanceof JSONArray) {
                        JSONArray datas = (JSONArray) json.get("data");
                        String s = datas.toString();
                        System.out.println(s);
                        attach_id = s.substring(1, s.length() - 1);
                        // Routes the attachment id by type: 0 to faceLogin, 3 to faceVerify, and 1
                        // to createPerson or createPersonFace depending on faceInterfaceType from
                        // the status check.
                        if (type == 0) {
                            face_notice.setText("认证中......");
                            faceLogin(Integer.parseInt(attach_id));
                        } else if (type == 1) {

                            //创建person
                            if(faceInterfaceType == 1){
                                face_notice.setText("正在创建人物......");
                                createPerson(Integer.parseInt(attach_id));
                            }

                            //上传更多人物信息
                            if(faceInterfaceType == 2){
                                // The long instruction is shown only before the first added face.
                                // After that, CreatePersonFace sets the per-step prompts.
                                if(morefaceCount == 0){
                                    face_notice.setText("正在上传人脸信息,请按提示完成相应动作......");
                                }
                                createPersonFace(Integer.parseInt(attach_id));
                            }

                        }else if(type == 3){
                            faceVerify(Integer.parseInt(attach_id));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }


    /**
     * Each request method appends the token and the attachment id, logs the address without the
     * token, and passes the handler whose 274 or 275 message drives the next step.
     */
    private void faceLogin(int attach_id) {
        String url = "https://www.school.example/index.php?app=api&mod=Youtu&act=faceLogin" + Utils.getTokenString(this);
        url += "&attach_id=" + attach_id;
        System.out.println("刷脸登录 验证 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this,  mHandler, url, true);
    }

    private void faceVerify(int attach_id) {
        String url = "https://www.school.example/index.php?app=api&mod=Youtu&act=faceverify" + Utils.getTokenString(this);
        url += "&attach_id=" + attach_id;
        System.out.println("人脸识别 验证 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this,  faceVerifyHandler, url, true);
    }

    //获取刷脸人物状态
    private void getPersonStatue() {
        String url = "https://www.school.example/index.php?app=api&mod=Youtu&act=getFaceStatus" + Utils.getTokenString(this);
        System.out.println("获取人物人脸储存状态 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, getPersonStatueHandler, url, true);
    }

    //创建person
    private void createPerson(int attach_id) {
        String url = "https://www.school.example/index.php?app=api&mod=Youtu&act=newperson" + Utils.getTokenString(this);
        url += "&attach_id=" + attach_id;
        System.out.println("新建人物 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, creatPersonHandler, url, true);
    }

    //创建人物人脸照片
    private void createPersonFace(int attach_id) {
        String url = "https://www.school.example/index.php?app=api&mod=Youtu&act=addFace" + Utils.getTokenString(this);
        // This endpoint takes the id under attach_ids, unlike the other calls, which use
        // attach_id.
        url += "&attach_ids=" + attach_id;
        System.out.println("添加人物人脸 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, creatPersonFaceHandler, url, true);
    }

    //初始化刷脸界面
    private void setLoginFaceView(){
        fac_info_ll.setVisibility(View.GONE);
        fac_camera_ll.setVisibility(View.VISIBLE);
        if (rotateOut != null) {
            ainm_out.startAnimation(rotateOut);
            ainm_in.startAnimation(rotateIn);
        } else {
            ainm_out.setAnimation(rotateOut);
            ainm_out.startAnimation(rotateOut);
            ainm_in.setAnimation(rotateIn);
            ainm_in.startAnimation(rotateIn);
        }

        //开启图像传感器
        preview.getHolder().addCallback(new SurfaceCallback());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back://返回
                this.finish();
                break;
            // In the registration flow this is what opens the camera. It is also the only way to
            // restart capture after CreatePersonHandler switches back to the info panel.
            case R.id.face_go://创建人物
                setLoginFaceView();
                break;
            case R.id.attestation_ok://认证成功，返回
                // Type 0 continues to HomeActivity, and type 3 returns RESULT_OK to its caller. In
                // type 1 this button does nothing.
                if(type == 0){
                    this.startActivity(new Intent(this, HomeActivity.class));
                    this.finish();
                }else if(type == 3){
                    this.setResult(RESULT_OK);
                    this.finish();
                }
                break;

        }
    }


    /**
     * 刷脸登录
     */

    public class FaceLoginHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object;
            switch (msg.what) {
                case 274://执行
                    try {
                        object = (JSONObject) msg.obj;
                        // isChecking stays true after a successful login, so detection stops. The
                        // returned oauth_token, oauth_token_secret and uid are saved through
                        // PreferenceUtil before the result view is shown.
                        isChecking = true;
                        face_notice.setVisibility(View.GONE);
                        attestation_result_ll.setVisibility(View.VISIBLE);
                        isChecking = true;
                        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
                        preferenceUtil.saveString("oauth_token_secret", object.getString("oauth_token_secret"));
                        preferenceUtil.saveString("oauth_token", object.getString("oauth_token"));
                        preferenceUtil.saveInt("uid", object.getInt("uid"));
                        ainm_out.clearAnimation();
                        ainm_in.clearAnimation();
                        ainm_in.setVisibility(View.GONE);
                        ainm_out.setBackgroundResource(R.drawable.circle_blue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // On 275 detection is re-enabled and the preview restarted, so the next detected
                // face starts another attempt.
                case 275://错误
                    isChecking = false;
                    face_notice.setVisibility(View.VISIBLE);
                    face_notice.setText("认证失败");
                    attestation_result_ll.setVisibility(View.GONE);
                    camera.startPreview();
                    break;
            }
        }
    }

    /**
     * 人脸信息验证验证
     */

    public class FaceVerifyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274://执行
                    // Verification success mirrors the login success branch but saves nothing.
                    // Detection stays off until the user taps attestation_ok.
                    isChecking = true;
                    face_notice.setVisibility(View.GONE);
                    attestation_result_ll.setVisibility(View.VISIBLE);
                    ainm_out.clearAnimation();
                    ainm_in.clearAnimation();
                    ainm_in.setVisibility(View.GONE);
                    ainm_out.setBackgroundResource(R.drawable.circle_blue);
                    break;

                case 275://错误
                    isChecking = false;
                    face_notice.setVisibility(View.VISIBLE);
                    face_notice.setText("认证失败");
                    attestation_result_ll.setVisibility(View.GONE);
                    camera.startPreview();
                    break;
            }
        }
    }

    /**
     * 刷脸人物状态
     */

    public class GetPersonStatue extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274://执行
                    try {
                        // status 0 leads to creating a person (faceInterfaceType 1). Status 1 or 2
                        // leads to adding faces (faceInterfaceType 2), and only status 1 also
                        // makes face_go visible. Any other status leaves faceInterfaceType
                        // unchanged.
                        int status = ((JSONObject) msg.obj).getInt("status");
                        if(status == 0){
                            face_info.setText("当前账号还未创建人物信息,请创建人物人物");
                            face_go.setText("创建人物");
                            faceInterfaceType = 1;
                        }else if(status == 1){
                            face_info.setText("已创建人物人脸信息。");
                            face_go.setVisibility(View.VISIBLE);
                            face_go.setText("上传更多人脸信息");
                            faceInterfaceType = 2;
                        }else if(status == 2){
                            face_info.setText("当前账号已创建人物信息,请创建人物人物");
                            face_go.setText("上传更多人脸信息");
                            faceInterfaceType = 2;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 275://错误
                    isChecking = false;
                    face_notice.setVisibility(View.VISIBLE);
                    face_notice.setText("认证失败");
                    attestation_result_ll.setVisibility(View.GONE);
                    // This reply can arrive before the camera has been opened, which is why camera
                    // is checked here, unlike in the other handlers.
                    if (camera != null) {
                        camera.startPreview();
                    }
                    break;
            }
        }
    }

    /**
     * 刷脸人物创建
     */

    public class CreatePersonHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274://执行
                    // After the person is created, the info panel is shown again and the status is
                    // fetched again, which should switch faceInterfaceType to 2 so the next
                    // face_go tap adds faces.
                    face_notice.setText("创建成功......");
                    fac_info_ll.setVisibility(View.VISIBLE);
                    fac_camera_ll.setVisibility(View.GONE);
                    if (rotateOut != null) {
                        ainm_out.clearAnimation();
                        ainm_in.clearAnimation();
                        ainm_in.setVisibility(View.GONE);
                        ainm_out.setBackgroundResource(R.drawable.circle_blue);
                    }
                    getPersonStatue();
                    break;
                case 275://错误
                    face_notice.setText("创建失败......");
                    ToastUtils.show(mContext,msg.obj == null ? "": msg.obj.toString());
                    camera.startPreview();
                    break;
            }
        }
    }

    /**
     * 添加人物人脸照片
     */

    public class CreatePersonFace extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274://执行
                    // Each successful addFace advances the count. Counts 1 to 3 show the blink,
                    // head-shake and open-mouth prompts and restart the preview. At 4 the success
                    // text appears, but detection is still on, so one more face is uploaded. That
                    // reply sets the count to 5 and stops detection.
                    morefaceCount++;

                    if(morefaceCount > 4){
                        isChecking = true;
                    }else{
                        isChecking = false;
                        camera.startPreview();
                        if(morefaceCount == 1){
                            face_notice.setText("眨眨眼");
                        }else if(morefaceCount == 2){
                            face_notice.setText("左右摇头");
                        }else if(morefaceCount == 3){
                            face_notice.setText("张张嘴");
                        }else if(morefaceCount == 4){
                            face_notice.setVisibility(View.VISIBLE);
                            face_notice.setText("人脸信息上传成功");
                            attestation_result_ll.setVisibility(View.GONE);
                            if (rotateOut != null) {
                                ainm_out.clearAnimation();
                                ainm_in.clearAnimation();
                                ainm_in.setVisibility(View.GONE);
                                ainm_out.setBackgroundResource(R.drawable.circle_blue);
                            }
                        }

                    }
                    break;
                case 275://错误
                    // A failed addFace leaves morefaceCount unchanged and restarts capture, so the
                    // same prompt is retried.
                    isChecking = false;
                    camera.startPreview();
                    break;
            }
        }
    }
}

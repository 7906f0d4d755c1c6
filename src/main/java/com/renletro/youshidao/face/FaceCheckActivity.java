/*
 * Runs a front-camera face capture and sends the photo to a server for login, enrollment or
 * verification. Each preview frame goes to a FaceTask, which JPEG-encodes it and runs the platform
 * FaceDetector; a found face triggers takePhoto, SaveCameraPhoto writes a rotated JPEG, and post
 * uploads it. The attachment id from the upload is routed by type and faceInterfaceType to one
 * server call, and the reply lands in one of the Handler subclasses, which update the views. The
 * isChecking flag is shared by all of these and stops new captures until a handler clears it.
 * onCreate must read type before onStart, and setLoginFaceView must register the surface callback
 * before the camera can open.
 */
package com.renletro.youshidao.face;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.HomeActivity;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.db.UserSqlHelper;
import com.renletro.youshidao.global.ChuYouApp;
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
 * Handles clicks on back, face_go and attestation_ok itself. The int extra FACETYPE, read once in
 * onCreate, decides whether the status screen or the camera comes first and which endpoint follows
 * an upload.
 */
public class FaceCheckActivity extends MyActivity implements View.OnClickListener{
    /**
     * SaveCameraPhoto writes each capture to this one fixed file and post_img reads it back, so
     * every capture overwrites the previous one.
     */
    private static final String faceSavePath = "/storage/emulated/0/Aduline_Face/face.jpg";
    private Camera camera;
    private Camera.Parameters parameters;
    protected SurfaceHolder mSurfaceHolder;
    private ImageView mImg;


    private ImageView back;
    private TextView face_notice;
    private TextView attestation_result;
    private LinearLayout attestation_result_ll;
    private ImageView ainm_out,ainm_in;
    private TextView attestation_ok;
    private TextView face_go;
    private TextView face_info;
    private LinearLayout fac_camera_ll;
    private LinearLayout fac_info_ll;

    /**
     * takePhoto and some success handlers set this to true; FaceTask skips detection while it is
     * true, so only one photo is taken and uploaded until a handler sets it back to false.
     */
    private boolean isChecking = false;//是忙状态

    private Handler mHandler;   //人脸登录Handler
    private Handler faceVerifyHandler;   //人脸验证Handler
    private Handler getPersonStatueHandler;   //获取人物人脸存储状态Handler
    private Handler creatPersonHandler;   //创建人物Handler
    private Handler creatPersonFaceHandler;   //添加人脸数据handler
    /**
     * 面孔数目
     **/
    private int faceNumber;


    /**
     * android自带的人脸识别
     **/
    private FaceDetector.Face[] faces;
    /**
     * Screen size in pixels, read in onStart. It sizes the preview surface to 75 percent of each
     * dimension.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    protected FrameLayout mFrameLayout;
    protected SurfaceView mSurfaceView;
    /**
     * 圆形人脸识别
     */
    protected FaceDetectRoundView mFaceDetectRoundView;

    /**
     * The one detection task in flight; MyPreviewCallback drops preview frames while it runs, so
     * at most one frame is being processed.
     */
    private FaceTask mFaceTask;
    private Camera.AutoFocusCallback mAutoFocusCallback;

    /**
     * The newest NV21 preview frame. Each FaceTask constructor overwrites it, and both
     * FaceTask.doInBackground and MyPictureCallback encode from it.
     */
    private byte[] datas;
    /**界面类型，来自FACETYPE**/
    private int type;
    private ViewGroup contentLayout;

    /**
     * The sensor mounting angle from CameraInfo (0, 90, 180 or 270). detectionFaces uses it to
     * choose the detector size and rotation.
     */
    private int orientionOfCamera;

    /**
     * The display rotation worked out in setCameraDisplayOrientation. SaveCameraPhoto uses it to
     * turn the saved photo upright.
     */
    private int oriention;
    private String attach_id;
    /**
     * Counts successful add-face replies; CreatePersonFace uses it to step through the prompt
     * sequence and to stop capturing after the fifth reply.
     */
    private int morefaceCount = 0;//第几次检测人脸
    /**
     * Set by GetPersonStatue: 1 makes the next upload create a person, 2 makes it add a face.
     * While it stays 0, an upload in type 1 calls nothing further.
     */
    private int faceInterfaceType;//几号人脸接口
    private Animation rotateIn,rotateOut;
    private MySurfaceViewNoCall preview;


    /**
     * Only prepares the window and reads the mode; all views are looked up in onStart, after the
     * layout set here is in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout = (ViewGroup) findViewById(android.R.id.content);
        Window window = getWindow();
        // Clears the translucent-status flag and asks for a stable full-screen layout, so content
        // draws under the status bar on every API level.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // API 21 and up can paint the status bar transparent directly; API 19–20 fall back to the
        // translucent flag plus a tint manager.
        if (Build.VERSION.SDK_INT >= 21) { //5.0及以上
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) { //4.4
            if (contentLayout != null) {
                transparencyBar(this);
            }
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(android.graphics.Color.TRANSPARENT);
        }
        // A missing extra gives 0, which sends the upload result to faceLogin.
        type = getIntent().getIntExtra("FACETYPE", 0);
        setContentView(R.layout.a_face_check);
    }

    /**
     * Applies the same status-bar treatment as onCreate to any activity. On API 19–20 it only sets
     * the translucent-status flag.
     */
    @TargetApi(19)
    public static void transparencyBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) { //5.0及以上
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) { //4.4
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Binds views, builds the five reply handlers and the preview surface on every start. The null
     * checks on mSurfaceView here and on mSurfaceHolder in setLoginFaceView keep a restart from
     * adding a second surface or callback.
     */
    @Override
    protected void onStart() {
        super.onStart();
        back = (ImageView)findViewById(R.id.back);
        face_notice = (TextView)findViewById(R.id.face_notice);
        attestation_result = (TextView)findViewById(R.id.attestation_result);
        attestation_result_ll =(LinearLayout) findViewById(R.id.attestation_result_ll);
        attestation_ok= (TextView) findViewById(R.id.attestation_ok);
        face_go = (TextView) findViewById(R.id.face_go);
        face_info = (TextView) findViewById(R.id.face_info);
        fac_camera_ll= (LinearLayout) findViewById(R.id.fac_camera_ll);
        fac_info_ll= (LinearLayout) findViewById(R.id.fac_info_ll);

        back.setOnClickListener(this);
        face_go.setOnClickListener(this);
        attestation_ok.setOnClickListener(this);


        ainm_out = (ImageView)findViewById(R.id.ainm_out);
        ainm_in = (ImageView)findViewById(R.id.ainm_in);
        //加载旋转动画
       rotateOut = AnimationUtils.loadAnimation(this, R.anim.face_out);
       rotateIn = AnimationUtils.loadAnimation(this, R.anim.face_in);


        mImg = (ImageView) findViewById(R.id.mImg);
        // Each handler receives the reply of one server call made through NetDataHelper. They are
        // recreated here, so calls made after a restart report to the new instances.
        mHandler = new FaceLoginHandler();        //人脸登录Handler
        faceVerifyHandler = new FaceVerifyHandler();        //人脸验证Handler
        getPersonStatueHandler = new GetPersonStatue();        //获取人物人脸存储状态Handler
        creatPersonHandler = new CreatePersonHandler();        //创建人物Handler
        creatPersonFaceHandler = new CreatePersonFace();        //添加人脸数据handler
        preview=(MySurfaceViewNoCall) findViewById(R.id.preview);
        //获取屏幕宽高
        DisplayMetrics mLDisplayMetrics = new DisplayMetrics();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        mFrameLayout = (FrameLayout) findViewById(R.id.detect_surface_layout);
        if (mSurfaceView == null) {
            mSurfaceView = new SurfaceView(this);   //建立表面视图
            // The surface is centered at three quarters of the screen in each direction; a
            // 1080x1920 screen gives an 810x1440 surface.
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams((int) (0.75f * mScreenWidth), (int) (0.75f * mScreenHeight), Gravity.CENTER);
            mSurfaceView.setLayoutParams(mLayoutParams);
            mFrameLayout.addView(mSurfaceView);
        }
        mFaceDetectRoundView = (FaceDetectRoundView) findViewById(R.id.detect_face_round);
        mFaceDetectRoundView.processDrawState(true);
        // Type 1 first asks the server whether enrollment exists and waits for a face_go tap
        // before opening the camera. Every other type opens the camera at once.
        if (type==1){
            getPersonStatue();
        }else{
            setLoginFaceView();//设置刷脸登录界面
        }

        mAutoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    camera.setOneShotPreviewCallback(null);
                }
            }
        };
    }



    /**
     * Sets isChecking before taking the picture, so any FaceTask that finishes in the meantime
     * skips detection and no second capture starts.
     */
    private void takePhoto(){
        isChecking = true;

        if (null != camera) {
            camera.autoFocus(null);
            try {
                // Taking a picture stops the preview. The failure handlers call startPreview to
                // resume detection.
                camera.takePicture(null,null,new MyPictureCallback());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Ignores the JPEG the camera hands over and builds the saved image from the preview frame
     * FaceTask last stored in datas, which already shows the detected face.
     */
    private final class MyPictureCallback implements Camera.PictureCallback{


        @Override
        public void onPictureTaken(byte[] data,Camera pictureCamera) {
            camera.cancelAutoFocus();
            // The frame in datas has the preview size, so its dimensions must come from the
            // preview size and not from the picture size.
            Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
            System.out.println("doInBackground()"+size.width+size.height);
            final int w = size.width;  //宽度
            final int h = size.height;
            // NV21 stores width*height luma bytes plus half as many chroma bytes, so a 640x480
            // frame is 460800 bytes; a mismatched size would make YuvImage reject or misread the
            // buffer.
            final YuvImage image = new YuvImage(datas, ImageFormat.NV21, w, h, null);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, w, h), 80, os);
            byte[] bytes = os.toByteArray();
            SaveCameraPhoto(bytes);
        }

    }

    /**
     * Decodes the JPEG, turns it upright, writes it to faceSavePath at full quality, shows it in
     * mImg and then starts the upload. Any exception along the way only shows a toast.
     */
    private void SaveCameraPhoto(byte[] data){
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length,op);
        //手机摄像头获取的Bitmap图片需要做一定的旋转处理
        File file = new File(faceSavePath);
        // mkdir creates just the last directory, so this works only when the parent of that
        // directory already exists.
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdir();
        }
        try{
            Matrix mMatrix = new Matrix();
            // Swaps 90 and 270 and leaves 0 and 180 as they are. Example: a front camera mounted
            // at 270 with the screen at ROTATION_0 gives oriention 90, so the photo is rotated
            // 270.
            switch (oriention){
                case 90:
                    mMatrix.postRotate(270);
                    break;
                case 270:
                    mMatrix.postRotate(90);
                    break;
                default:
                    mMatrix.postRotate(oriention);
                    break;
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            System.out.println(bmp.getWidth()+",,_1_,,"+bmp.getHeight() + "oriention" + oriention);
            Bitmap src = bmp;
            // createBitmap can return its source unchanged when no transform is needed, so the
            // original is recycled only if a new bitmap was made.
            bmp = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(),mMatrix,false);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            mImg.setImageBitmap(bmp);
            if (src != bmp) {
                src.recycle();
            }
            // The stream is flushed and closed before the upload so that post_img reads the
            // complete file.
            bos.flush();
            bos.close();

            if (file!=null){
                    post_img(faceSavePath);
            }

        }
        catch(Exception e){
            Toast.makeText(this, "拍照失败！" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Opens the front camera when the surface appears and releases it when the surface goes away,
     * so the camera's lifetime follows the preview surface.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback{
        private boolean isFirst = true;
        StringBuffer sb = new StringBuffer();
        @Override
        public void surfaceChanged(SurfaceHolder holder,int format,int width,int height) {
            System.out.println("surfaceChanged()" );
            if (camera != null) {
                parameters = camera.getParameters();
                parameters.setFocusMode("auto");
                parameters.setPictureFormat(ImageFormat.JPEG);
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size previewSize = getBestPreviewSize(width, height);
                System.out.println("width"+width+",height"+(width*mScreenWidth/mScreenHeight));
                parameters.setPreviewSize(width, (width*mScreenWidth/mScreenHeight)); // 预览图片大小
                parameters.setPreviewFrameRate(5);  //设置每秒更新图片次数
                parameters.setPictureSize(2448,3264);  //设置拍照的图片大小
                parameters.setJpegQuality(100); // 设置照片质量
            }
        }


        //打开前置摄像头并开始预览
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            System.out.println("surfaceCreated()");
            android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
            int cameraCount = 0;
            cameraCount = Camera.getNumberOfCameras();

            // Takes the first front camera that opens without error. If opening throws, the loop
            // moves on to the next front camera. With no front camera, camera stays null and no
            // frames ever arrive.
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        camera = Camera.open(camIdx);    //获取前摄像头
                        camera.setPreviewDisplay(holder); //设置SurfaceView
                        // Besides returning the angle, this call records orientionOfCamera and
                        // oriention, which detection and saving read later.
                        camera.setDisplayOrientation(setCameraDisplayOrientation(camIdx,camera));
                        // Registering this callback starts the whole pipeline; every preview frame
                        // becomes a candidate FaceTask.
                        camera.setPreviewCallback(new MyPreviewCallback());
                        camera.startPreview();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }


        //释放摄像头
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                // The callback is removed before release so that no frame reaches
                // MyPreviewCallback, which reads camera, after the camera is gone.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
    /**根据宽高比选择最接近的预览尺寸**/
    private Camera.Size getBestPreviewSize(int width,int height){
        Camera.Size result = null;
        Camera.Parameters p = camera.getParameters();
        // 宽高比
        float rate = (float) Math.max(width, height) / Math.min(width, height);
        float min_diff = -1f;
        for(Camera.Size size : p.getSupportedPreviewSizes()){
            System.out.println("Width = "+size.width+"  ,Height ="+size.height);
            float current_rate = (float) Math.max(size.width, size.height)
                    / Math.min(size.width, size.height);
            float tmp_diff = Math.abs(current_rate - rate);
            System.out.println("tmp_diff "+tmp_diff+"min_diff "+min_diff);
            // The -1 start value marks "nothing seen yet", so the first supported size is always
            // taken as the first candidate.
            if(min_diff < 0){
                min_diff = tmp_diff;
                result = size;
            }
            if(tmp_diff < min_diff){
                min_diff = tmp_diff;
                result = size;
            }
        }
        return result;
    }

    /**
     * The constructor runs on the preview-callback thread, stores the frame in datas and captures
     * the preview size at that moment, so the background step decodes with the size that matches
     * the frame.
     */
    private class FaceTask extends AsyncTask {
        private final Camera.Size previewSize;
        FaceTask(byte[] data){
            datas = data;
            previewSize = camera.getParameters().getPreviewSize();
        }
        @Override
        protected Object doInBackground(Object[] params) {
            Camera.Size size = previewSize; //获取预览大小
            System.out.println("doInBackground()"+size.width+size.height);
            final int w = size.width;  //宽度
            final int h = size.height;
            final YuvImage image = new YuvImage(datas, ImageFormat.NV21, w, h, null);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, w, h), 80, os);
            byte[] tmp = os.toByteArray();
            // isChecking is checked after the frame is encoded, so a capture that started in the
            // meantime still stops detection.
            if (!isChecking){
                detectionFaces(tmp);
            }
            return null;
        }
    }
    private class MyPreviewCallback implements Camera.PreviewCallback {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // RUNNING drops this frame; PENDING cancels the unstarted task so that only the newest
            // frame runs; a FINISHED task is simply replaced.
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
            mFaceTask.execute((Void)null);
            System.out.println("K  K  K  K  K  K  K  K  K  K  K  K  K  K  K  K K  K  K ");
        }
    }

    /**
     * 人脸检测
     */
    private void detectionFaces(byte[] data){
        BitmapFactory.Options op = new BitmapFactory.Options();

        Bitmap faceBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,op);
        int width = faceBitmap.getWidth();
        int height = faceBitmap.getHeight();
        //若使用RGB_565必须是偶数
        FaceDetector detector = null;
        Matrix matrix = new Matrix();
        Bitmap facePointBitmap = null;
        System.out.println();
        // For 90 and 270 the width and height are swapped. Example: a 640x480 frame with the
        // sensor at 270 gives a 480x640 detector and bitmap, rotated -90 about (240,320).
        switch (orientionOfCamera){
            case 0:
                detector = new FaceDetector(width, height, 1);
                matrix.postRotate(0, width / 2, height / 2);
                facePointBitmap =  Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                break;
            case 90:
                detector = new FaceDetector(height, width, 1);
                matrix.postRotate(-270, height / 2, width / 2);
                facePointBitmap =  Bitmap.createBitmap(height, width, Bitmap.Config.RGB_565);
                break;
            case 180:
                detector = new FaceDetector(width, height, 1);
                matrix.postRotate(-180, width / 2, height / 2);
                facePointBitmap =  Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                break;
            case 270:
                detector = new FaceDetector(height, width, 1);
                matrix.postRotate(-90, height / 2, width / 2);
                facePointBitmap =  Bitmap.createBitmap(height, width, Bitmap.Config.RGB_565);
                break;
        }

        // The one-slot array matches the detector's limit of one face, so faceNumber is 0 or 1.
        faces = new FaceDetector.Face[1];
        Paint paint = new Paint();
        paint.setDither(true);

        Canvas canvas = new Canvas();
        canvas.setBitmap(facePointBitmap);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(faceBitmap, -40, 40, paint);

        faceNumber = detector.findFaces(facePointBitmap, faces);

        System.out.println(facePointBitmap.getWidth()+",,_0_,,"+facePointBitmap.getHeight()+ "orientionOfCamera"+orientionOfCamera);

        Log.e("检测到人脸数",faceNumber+"");
        // A single detected face is enough to capture. takePhoto is called from this worker
        // thread.
        if (faceNumber != 0){
            //检测到人脸后执行拍照

            takePhoto();
        }


        // Both bitmaps are recycled right away because a new pair is allocated for each processed
        // frame.
        facePointBitmap.recycle();
        faceBitmap.recycle();
    }



    /**
     * 返回相机旋转角度
     **/
    private int setCameraDisplayOrientation(int cameraId, Camera camera) {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        // Saves the raw sensor angle as a side effect for detectionFaces, separate from the
        // display angle stored in oriention.
        orientionOfCamera = info.orientation;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        System.out.println("Camera orientation"+result);
        oriention = result;
        return result;
    }
    /**
     * 发送图片到服务器
     */
    public void post_img(String picturePath) {
        RequestParams params = new RequestParams();
        File file = new File(picturePath);
        params.put("type", 1);
        try {
            params.put("face", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("上传图片参数"+params+",,,"+picturePath);
        post(params);
    }

    /**
     * Uploads the photo. On success it takes the attachment id from the reply and makes the next
     * call according to type; a network failure only shows a busy toast.
     */
    public void post(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();
        String path = "https://www.learn-app.example/index.php?app=api&mod=Exam&act=addAttach"+Utils.getTokenString(this);
        // The log line removes the token string so that it is not printed.
        System.out.println("上传人脸图片 path"+path.replace(Utils.getTokenString(this), ""));
        client.post(path, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                Toast.makeText(FaceCheckActivity.this, "服务器繁忙，请稍后...",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {

                Log.i("info_img_id", arg2);
                try {
                    JSONObject json = null;
                    json = new JSONObject(arg2);
                    // Only a JSON array under "data" is acted on; any other shape of reply leaves
                    // the screen and isChecking unchanged.
                    if (json.get("data") instanceof JSONArray) {
                        JSONArray datas = (JSONArray) json.get("data");

                        String s = datas.toString();
                        System.out.println(s);
                        // Strips the outer brackets of the array text, so [123] becomes "123".
                        // This assumes the array holds exactly one number.
                        attach_id = s.substring(1,s.length()-1);
                        // Type 0 logs in by face, type 1 creates a person or adds a face depending
                        // on faceInterfaceType, and type 3 verifies the face.
                        if (type==0){
                            face_notice.setText("认证中......");
                            faceLogin(Integer.parseInt(attach_id));

                        }else if (type==1){
                            if (faceInterfaceType==1){
                                face_notice.setText("正在创建人物......");
                                createPerson(Integer.parseInt(attach_id));
                            }
                            if (faceInterfaceType==2){
                                // The action instructions appear only before the first add-face
                                // upload; later prompts come from CreatePersonFace.
                                if (morefaceCount==0){

                                    face_notice.setText("正在上传人脸信息,请按提示完成相应动作......");
                                }
                                createPersonFace(Integer.parseInt(attach_id));
                            }
                        }else if(type==3){
                            faceVerify(Integer.parseInt(attach_id));
                        }



                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isChecking = false;
                    face_notice.setText("认证失败");
                    if (camera != null) {
                        camera.startPreview();
                    }
                }

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * 刷脸登录 返回结果，人脸识别
     ***/
    private void faceLogin(int attach_id){
        String url ="https://www.learn-app.example/index.php?app=api&mod=Youtu&act=faceLogin"+Utils.getTokenString(this);
        url+="&attach_id="+attach_id;
        System.out.println("刷脸登录 验证 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, mHandler, url, true);
    }
    /**
     * 人脸识别 验证人脸
     ***/
    private void faceVerify(int attach_id){
        String url ="https://www.learn-app.example/index.php?app=api&mod=Youtu&act=faceverify"+Utils.getTokenString(this);
        url+="&attach_id="+attach_id;
        System.out.println("人脸识别 验证 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, faceVerifyHandler, url, true);
    }
    /**
     * 刷脸登录 获取人物人脸存储状态
     ***/
    private void getPersonStatue(){
        String url ="https://www.learn-app.example/index.php?app=api&mod=Youtu&act=getFaceStatus"+Utils.getTokenString(this);
        System.out.println("获取人物人脸存储状态 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, getPersonStatueHandler, url, true);
    }
    /**
     * 刷脸登录 人物新建
     ***/
    private void createPerson(int attach_id){
        String url ="https://www.learn-app.example/index.php?app=api&mod=Youtu&act=newperson"+Utils.getTokenString(this);
        url+="&attach_id="+attach_id;
        System.out.println("新建人物 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, creatPersonHandler, url, true);
    }
    /**
     * 刷脸登录 添加人物人脸
     ***/
    private void createPersonFace(int attach_id){
        String url ="https://www.learn-app.example/index.php?app=api&mod=Youtu&act=addFace"+Utils.getTokenString(this);
        url+="&attach_ids="+attach_id;
        System.out.println("添加人物人脸 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, creatPersonFaceHandler, url, true);
    }
    /**
     * 初始化刷脸界面并开始动画和预览
     ***/
    private void setLoginFaceView(){
        fac_info_ll.setVisibility(View.GONE);
        fac_camera_ll.setVisibility(View.VISIBLE);
        if (rotateOut!=null){
            ainm_out.startAnimation(rotateOut);
            ainm_in.startAnimation(rotateIn);
        }else{
            ainm_out.setAnimation(rotateOut);
            ainm_out.startAnimation(rotateOut);
            ainm_in.setAnimation(rotateIn);
            ainm_in.startAnimation(rotateIn);
        }

        // Guards against adding a second callback when face_go is tapped again or onStart runs
        // again.
        if (mSurfaceHolder == null) {
            mSurfaceHolder = mSurfaceView.getHolder();
            mSurfaceHolder.setSizeFromLayout();  //宽高跟随布局
            mSurfaceHolder.addCallback(new SurfaceCallback());
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  //设置PUSH BUFFERS型SURFACE
        }
    }

    /**
     * 识别返回类
     **/
    public class FaceLoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;

                        isChecking = true;
                        face_notice.setVisibility(View.GONE);
                        attestation_result_ll.setVisibility(View.VISIBLE);
                        isChecking = true;
                        //写入配置文件
                        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
                        preferenceUtil.saveString("oauth_token_secret",jsonObject.getString("oauth_token_secret"));
                        preferenceUtil.saveString("oauth_token",jsonObject.getString("oauth_token"));
                        preferenceUtil.saveInt("uid",jsonObject.getInt("uid"));
                        ChuYouApp.setMy(new User(jsonObject));
                        UserSqlHelper.getInstance(mContext).addUser(ChuYouApp.getMy(), true);
                        ainm_out.clearAnimation();
                        ainm_in.clearAnimation();
                        ainm_in.setVisibility(View.GONE);
                        ainm_out.setBackgroundResource(R.drawable.circle_blue);
                        //通过识别，界面初始化

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 275:
                    isChecking = false;
                    face_notice.setVisibility(View.VISIBLE);
                    face_notice.setText("认证失败");
                    attestation_result_ll.setVisibility(View.GONE);
                    // The preview stopped when the picture was taken, so it has to be restarted
                    // for detection to resume.
                    if (camera != null) {
                        camera.startPreview();
                    }
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * 识别验证返回类
     **/
    public class FaceVerifyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    isChecking = true;
                    face_notice.setVisibility(View.GONE);
                    attestation_result_ll.setVisibility(View.VISIBLE);
                    ainm_out.clearAnimation();
                    ainm_in.clearAnimation();
                    ainm_in.setVisibility(View.GONE);
                    ainm_out.setBackgroundResource(R.drawable.circle_blue);
                        break;

                case 275:
                    isChecking = false;
                    face_notice.setVisibility(View.VISIBLE);
                    face_notice.setText("认证失败");
                    attestation_result_ll.setVisibility(View.GONE);
                    if (camera != null) {
                        camera.startPreview();
                    }
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * 获取人物人脸存储状态返回类
     **/
    public class GetPersonStatue extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    try {
                        JSONObject datas = (JSONObject) msg.obj;
                        int status = datas.getInt("status");
                        if (status==0){
                            face_info.setText("当前账号还未创建人物信息,请创建人物人物");
                            face_go.setText("创建人物");
                            faceInterfaceType = 1;
                        }else if (status==1){
                            face_info.setText("已创建人物人脸信息。");
                            face_go.setVisibility(View.VISIBLE);
                            face_go.setText("上传更多人脸信息");
                            faceInterfaceType = 2;
                        }else if (status==2 ){
                            face_info.setText("当前账号已创建人物信息,请创建人物人物");
                            face_go.setText("上传更多人脸信息");
                            faceInterfaceType = 2;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 275:
                    isChecking = false;
                    face_notice.setVisibility(View.VISIBLE);
                    face_notice.setText("认证失败");
                    attestation_result_ll.setVisibility(View.GONE);
                    if (camera != null) {
                        camera.startPreview();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     *创建人物 返回类
     **/
    public class CreatePersonHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    face_notice.setText("创建成功......");
                    fac_info_ll.setVisibility(View.VISIBLE);
                    fac_camera_ll.setVisibility(View.GONE);
                    if (rotateOut!=null){
                        ainm_out.clearAnimation();
                        ainm_in.clearAnimation();
                        ainm_in.setVisibility(View.GONE);
                        ainm_out.setBackgroundResource(R.drawable.circle_blue);
                    }
                    getPersonStatue();
                    break;

                case 275:
                    face_notice.setText("创建失败......");
                    ToastUtils.show(mContext,msg.obj==null ? "" : msg.obj.toString());
                    if (camera != null) {
                        camera.startPreview();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 添加人脸 返回结果
     ***/
    public class CreatePersonFace extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    morefaceCount++;
                    if (morefaceCount>4){
                        isChecking = true;
                    }else{
                        isChecking = false;

                        if (camera != null) {
                            camera.startPreview();
                        }
                        if (morefaceCount==1){
                            face_notice.setText("眨眨眼");
                        }else if (morefaceCount==2){
                            face_notice.setText("左右摇头");
                        }else if (morefaceCount==3){
                            face_notice.setText("张张嘴");
                        }else if (morefaceCount==4){
                            face_notice.setVisibility(View.VISIBLE);
                            face_notice.setText("人脸信息上传成功");
                            attestation_result_ll.setVisibility(View.GONE);
                            if (rotateOut!=null){
                                ainm_out.clearAnimation();
                                ainm_in.clearAnimation();
                                ainm_in.setVisibility(View.GONE);
                                ainm_out.setBackgroundResource(R.drawable.circle_blue);
                            }
                        }
                    }
                    break;

                // A failed add-face only clears isChecking and leaves morefaceCount unchanged, so
                // the current prompt stays on screen.
                case 275:
                    isChecking = false;
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * attestation_ok goes to the home screen in type 0 and returns RESULT_OK in type 3; in other
     * types it does nothing. face_go opens the camera, and back closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.attestation_ok:
                if (type==0){
                    startActivity(new Intent(this,HomeActivity.class));
                    finish();
                }else if (type==3){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.face_go:
                setLoginFaceView();
                break;
        }
    }
}

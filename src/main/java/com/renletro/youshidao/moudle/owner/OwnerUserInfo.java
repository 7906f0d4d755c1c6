/*
 * Shows and edits the signed-in user's profile: nickname, sex, a signature with a live length
 * counter, and an avatar. On creation it builds the toolbar, binds the views and requests the
 * profile through NetDataHelper, whose reply reaches getHandler and fills the form. The toolbar
 * save item encodes the form into a query string for the saveUserInfo action, and saveHandler then
 * updates the cached user name and closes the screen. Avatar changes start from a bottom popup
 * (camera or gallery); onActivityResult crops gallery picks, writes the image to a cache file and
 * uploads it with OkHttp while a progress dialog is shown.
 */
package com.renletro.youshidao.moudle.owner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.my.MyBaseActivity;
import com.renletro.youshidao.utils.ImageFromPhone;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.SociaxUIUtils;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.CustomPopupWindow;
import com.renletro.youshidao.widget.CustomShapeSquareImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人页面的个人资料
 */
public class OwnerUserInfo extends MyBaseActivity implements View.OnClickListener{

    private RelativeLayout upload_btn;
    private CustomShapeSquareImageView user_photo;
    private EditText nick_name;
    private RadioGroup sex_group;
    private RadioButton radio_male;
    private RadioButton radio_female;
    private EditText personal_signature;

    //头像修改要用到一些参数
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Request codes matched in onActivityResult; startPhotoZoom starts the crop with
     * PHOTO_REQUEST_CUT, while selectPicFromLocal uses code 19 rather than PHOTO_REQUEST_GALLERY.
     */
    private static final int PHOTO_REQUEST_CAMERA = 10;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 11;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 12;// 结果
    /**
     * Cache file that the cropped bitmap is written to before upload; it is rebuilt under the same
     * name on each crop result, so each crop overwrites the previous one.
     */
    private File tempFile = null;
    /**
     * Used only as the denominator of the counter text, e.g. "12/50"; nothing here stops input
     * beyond it.
     */
    private static final int WORDS_NUMBER = 50;// 最多输入50字

    private TextView input_number;
    /**
     * Signature length last recorded by the text watcher; being static, the value outlives this
     * activity and is what initView first shows in the counter.
     */
    private static int index = 0;
    /**
     * 修改头像的功能
     */
    private Bitmap bitmap;
    /**
     * Set to the picked file's path only when that file decoded to a bitmap; afterwards it is only
     * logged.
     */
    private String imagePath;
    /**
     * Progress dialog created by uploadFaceWithProgress and dismissed by the upload callbacks.
     */
    AlertDialog dialog = null;
    Thread thread = null;
    private ImageFromPhone imageFromPhone;
    private CustomPopupWindow menuWindow;
    /**
     * Replaced with a newly built client on every saveMyFace call.
     */
    private OkHttpClient client;
    /**
     * Receives the cropped bitmap as JPEG at quality 75 in the crop-result branch.
     */
    private ByteArrayOutputStream stream;
    //ToolBar
    private Toolbar mToolbar;

    @Override
    public int getContentViewId() {
        return R.layout.my_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initUser, because getHandler writes into them; imageFromPhone
        // must exist before the popup's take_photo button is used.
        super.onCreate(savedInstanceState);
        initToolBar();
        initView();
        initUser();
        imageFromPhone = new ImageFromPhone(this);
    }

    /**
     * Clears the default title in favour of the layout's own title view, turns off the home-as-up
     * arrow, sets the navigation icon through initToolbarNav and routes menu clicks to
     * onMenuItemClickListener.
     */
    private void initToolBar(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(false);

        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("个人资料");
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.setting_menu, menu);
        return true;
    }

    /**
     * Handles the save item: reads the form, URL-encodes name and signature (e.g. "Tom Lee"
     * becomes "Tom+Lee"), maps sex to 1 or 2 and sends the query to saveHandler; every item click
     * returns true.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.setting_save){
                String uname = nick_name.getText().toString().trim();
                int sexId = sex_group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(sexId);
                String sex = rb.getText().toString();
                String intro = personal_signature.getText().toString().trim();

                // The token string is appended before the form parameters, so they follow it in
                // the query.
                String postUrl = "https://www.learning-app.example/index.php?app=api&mod=User&act=saveUserInfo"+Utils.getTokenString(OwnerUserInfo.this);

                try {
                    // If encoding fails, the raw, unencoded text is placed in the URL.
                    uname = URLEncoder.encode(uname, "UTF-8");
                    intro = URLEncoder.encode(intro, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                postUrl = postUrl+"&uname="+uname;
                // The choice is read from the checked button's label, so any label other than the
                // male one, including the female one, is sent as sex=2.
                if (sex.equals("男")){
                    postUrl = postUrl+"&sex=1";
                } else {
                    postUrl = postUrl+"&sex=2";
                }
                postUrl = postUrl+"&intro="+intro;
                NetDataHelper.getJSONBoolean(OwnerUserInfo.this,saveHandler,postUrl,true);



            }
            return true;
        }
    };

    /**
     * Binds the form views and the avatar button; the signature field also gets a click listener
     * so a tap opens the soft keyboard.
     */
    private void initView() {
        user_photo = (CustomShapeSquareImageView) findViewById(R.id.user_photo);
        nick_name = (EditText) findViewById(R.id.nick_name);
        sex_group = (RadioGroup) findViewById(R.id.sex_readio);
        radio_male = (RadioButton) findViewById(R.id.radio_male);
        radio_female = (RadioButton) findViewById(R.id.radio_female);

        personal_signature = (EditText) findViewById(R.id.personal_signature);
        personal_signature.setOnClickListener(this);

        input_number = (TextView) findViewById(R.id.input_number);
        input_number.setText(index + "/" + WORDS_NUMBER);
        personal_signature.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length counts UTF-16 chars of the whole field, recomputed after every edit; 12
                // chars shows "12/50".
                index = personal_signature.getText().toString().length();
                input_number.setText(index + "/" + WORDS_NUMBER);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        upload_btn = (RelativeLayout) findViewById(R.id.upload_btn);
        upload_btn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the profile request from the uid of the cached user returned by ChuYouApp.getMy();
     * the reply is delivered to getHandler.
     */
    private void initUser() {
        ChuYouApp app = (ChuYouApp) getApplicationContext();
        User u = ChuYouApp.getMy();
        String path = "https://www.learning-app.example/index.php?app=api&mod=User&act=show" + Utils.getTokenString(this);
        path = path + "&user_id=" + u.getUid();
        NetDataHelper.getJSONObject(this, getHandler, path);

    }

    /**
     * Created during activity construction, so it handles messages on the main thread; message
     * codes other than the two below are ignored.
     */
    private Handler saveHandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("info", "收到广播");
            String error = "";
            switch (msg.what) {
                // On the 274 message, which this handler treats as success, the cached user name
                // is set from the unencoded trimmed field text before the screen finishes.
                case 274://成功
                    Log.i("info", "成功");
                    Utils.showToast(OwnerUserInfo.this,"修改成功");
                    ChuYouApp app = (ChuYouApp)getApplicationContext();
                    ChuYouApp.getMy().setUserName(nick_name.getText().toString().trim());
                    OwnerUserInfo.this.finish();
                    break;
                case 275:
                    // msg.obj is shown as text; a null obj produces the toast "null".
                    error = "" + msg.obj;
                    Utils.showToast(OwnerUserInfo.this,error);
                    break;
            }
        }
    };




    /**
     * Fills the form from the profile JSON on the 274 message; a missing key throws JSONException,
     * which stops filling the remaining fields.
     */
    private Handler getHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String error = "";
            switch (msg.what) {
                case 274:
                    JSONObject userInfoJb = (JSONObject) msg.obj;
                    try {
                        nick_name.setText(userInfoJb.getString("uname"));
                        // Places the cursor after the loaded name.
                        nick_name.setSelection(userInfoJb.getString("uname").length());
                        // Only the exact male label selects the male button; any other sex value
                        // checks the female one.
                        if (userInfoJb.getString("sex").equals("男")) {
                            radio_male.setChecked(true);
                        } else {
                            radio_female.setChecked(true);
                        }
                        if (userInfoJb.getString("intro") != null)
                            personal_signature.setText(userInfoJb.getString("intro"));
                        ImageLoaderUtils.displayImage(user_photo, userInfoJb.getString("avatar_middle"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 275:
                    error = "" + msg.obj;
                    Utils.showToast(OwnerUserInfo.this, error);
                    break;
            }

        }
    };




    /**
     * The popup is built with this activity as its listener for the take_photo, pick_photo and
     * cancel ids, so those buttons are handled here too.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.personal_signature:
                SociaxUIUtils.showSoftKeyborad(OwnerUserInfo.this, personal_signature);
                break;

            case R.id.upload_btn:
                // Created on first use and then reused, anchored to the bottom of the root view
                // R.id.main.
                if (menuWindow == null) {
                    menuWindow = new CustomPopupWindow(OwnerUserInfo.this, R.layout.photo_main_layout, new int[]{R.id.take_photo, R.id.pick_photo, R.id.cancel}, this);
                }
                menuWindow.showAtLocation((View) OwnerUserInfo.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.cancel:
                menuWindow.dismiss();
                break;

            case R.id.take_photo:
                menuWindow.dismiss();
                imageFromPhone.getImageFromCamera();
                break;
            case R.id.pick_photo:
                menuWindow.dismiss();
                selectPicFromLocal();
                break;
            default:
                break;
        }
    }

    public void selectPicFromLocal() {
        Intent intent;

        // Below API 19 a GET_CONTENT chooser filtered to images is used; from 19 on, a PICK
        // against external media images; both results return under request code 19.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(intent, 19);
    }
    /**
     * 保存头像
     *
     * @param mContext
     * @param file
     */

    public void saveMyFace(Context mContext, File file) {

        String uri = "https://www.learning-app.example/index.php?app=api&mod=User&act=upload_face"+Utils.getTokenString(mContext);

        // Timeouts: 30 s to connect, 60 s to write the image, 30 s to read the reply.
        client = new OkHttpClient.Builder()
                .connectTimeout(30l, TimeUnit.SECONDS)
                .writeTimeout(60l, TimeUnit.SECONDS)
                .readTimeout(30l, TimeUnit.SECONDS)
                .build();
        MultipartBody.Builder build = new MultipartBody.Builder();
        RequestBody body = build.setType(MultipartBody.FORM)
                .addFormDataPart("img", System.currentTimeMillis() + ".png", RequestBody.create(MediaType.parse("image/png"), file)).build();
        Request requestPost = new Request.Builder().url(uri).post(body).build();
        client.newCall(requestPost).enqueue(new okhttp3.Callback() {

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                try {

                    if (dialog != null)
                        dialog.dismiss();

                    // The body is read once; a reply that is not JSON lands in the catch and shows
                    // the failure toast.
                    String str = response.body().string();
                    JSONObject result = new JSONObject(str);
                    int status = result.optInt("status");
                    String info = result.optString("info");
                    if (status != 1) {
                        ToastUtils.show(OwnerUserInfo.this, info);
                    } else {
                        ToastUtils.show(OwnerUserInfo.this, "头像修改成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(OwnerUserInfo.this, "头像修改失败！");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dialog.dismiss();
                ToastUtils.show(OwnerUserInfo.this, "头像修改失败！");
            }
        });
    }

    /**
     * 上传到服务器
     *
     * @param file 文件路径
     */
    private void uploadPhoto(File file) {
        try {
            if (!IsNet.isNets(this))
                return;
            String url = "https://www.learning-app.example/index.php?app=api&mod=User&act=upload_face" + Utils.getTokenString(this);
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            try {
                // If the file cannot be opened, the request is still sent without the "face"
                // field.
                params.put("face", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The token is stripped from the URL before logging.
            System.out.println("上传头像URL = " + url.replace(Utils.getTokenString(this), ""));

            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        String string = new String(responseBody);
                        System.out.println("上传头像返回的数据F" + string);
                    }
                    OwnerUserInfo.this.dialog.dismiss();
                    Toast.makeText(OwnerUserInfo.this, "头像修改失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {

                        if (OwnerUserInfo.this.dialog != null)
                            OwnerUserInfo.this.dialog.dismiss();

                        String str = new String(responseBody);
                        System.out.println("上传头像返回的数据S" + str);
                        JSONObject result = new JSONObject(str);
                        int status = result.optInt("status");
                        String info = result.optString("info");
                        if (status != 1) {
                            Toast.makeText(OwnerUserInfo.this, info, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OwnerUserInfo.this, "头像修改成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            uploadPhoto(file);
        }

    }

    /**
     * Dispatches on requestCode; apart from the camera branch without data, resultCode is not
     * checked, so a cancelled screen is recognised only by null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode" + requestCode);
        switch (requestCode) {
            // Resolves a filesystem path, decodes a downscaled bitmap to confirm the file is
            // readable, then starts the crop; an exception in path lookup or decoding skips the
            // crop.
            case 19:// 从本地选择图片
                if (data != null) {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        try {
                            String filePath = getRealPathFromURI(originalUri);
                            bitmap = compressPicToBitmap(new File(filePath));
                            if (bitmap != null) {
                                imagePath = filePath;
                            }
                            startPhotoZoom(originalUri);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                break;
            case PHOTO_REQUEST_CAMERA:// 相机
                Log.i("=========》》》》》》》", "resultCode:" + resultCode);
                // Requires a camera feature on the device; otherwise a toast reports that there is
                // none.
                if (checkCameraHardWare(getApplicationContext())) {
                    if (data != null) {
                        // The "data" extra holds a camera bitmap; it is shown and, when the
                        // helper's file is missing or empty, written to the cache file so there is
                        // something to upload.
                        if (data.hasExtra("data")) {
                            Bitmap bitmap = (Bitmap) data.getParcelableExtra("data"); // 从intent中获取Bitmap图片
                            user_photo.setImageBitmap(bitmap);
                            File file = imageFromPhone.getFile();
                            if ((file == null || file.length() == 0) && bitmap != null) {
                                file = new File(getCacheDir(), PHOTO_FILE_NAME);
                                Utils.compressBmpToFile(bitmap, file);
                            }
                            if (file != null) {
                                uploadFaceWithProgress(file);
                            }
                        }
                    } else if (resultCode == RESULT_OK) {
                        // With no data but RESULT_OK, the full-size photo is read from the
                        // helper's file path and scaled to the view.
                        int targetW = user_photo.getWidth();
                        int targetH = user_photo.getHeight();

                        // Get the dimensions of the bitmap
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        bmOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imageFromPhone.getFilePath(), bmOptions);
                        int photoW = bmOptions.outWidth;
                        int photoH = bmOptions.outHeight;
                        // Determine how much to scale down the image        
                        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

                        // Decode the image file into a Bitmap sized to fill the view
                        bmOptions.inJustDecodeBounds = false;
                        bmOptions.inSampleSize = scaleFactor;
                        bmOptions.inPurgeable = true;

                        Bitmap bitmap = BitmapFactory.decodeFile(imageFromPhone.getFilePath(), bmOptions);

                        user_photo.setImageBitmap(bitmap);
                        File file = imageFromPhone.getFile();
                        uploadFaceWithProgress(file);

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "没有相机存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case PHOTO_REQUEST_GALLERY:// 从相册中选择
                // Same handling as the code-19 branch; null data returns without further work.
                if (data != null && !"".equals(data)) {
                    Uri originalUri = data.getData(); // 获得图片的uri

                    try {
                        String filePath = getRealPathFromURI(originalUri);
                        bitmap = compressPicToBitmap(new File(filePath));
                        if (bitmap != null) {
                            imagePath = filePath;
                        }
                        startPhotoZoom(originalUri);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }


                } else {
                    return;
                }
                break;
            // Receives the bitmap returned by the crop activity in the "data" extra, as requested
            // by return-data in startPhotoZoom.
            case PHOTO_REQUEST_CUT:// 结果
                System.out.println("data = " + data);
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        bitmap = extras.getParcelable("data");
                        if (bitmap != null) {
                            stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        }

                    }
                    // If the extras held no bitmap, the field still holds the bitmap decoded when
                    // the picture was picked, and that one is saved and uploaded.
                    if (bitmap != null) {
                        System.out.println("----------filePath:" + imagePath);
                        tempFile = new File(getCacheDir(), PHOTO_FILE_NAME);
                        Utils.compressBmpToFile(bitmap, tempFile);

                        user_photo.setImageBitmap(bitmap);
                        uploadFaceWithProgress(tempFile);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows a titled dialog and starts the upload; saveMyFace uses the passed context only to
     * build the token string.
     */
    private void uploadFaceWithProgress(File file) {
        dialog = new AlertDialog.Builder(this).setTitle("上传图片中，请稍候...").show();
        saveMyFace(mContext, file);
    }

    private boolean checkCameraHardWare(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Reports whether the package manager lists the FEATURE_CAMERA feature.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        }
        return false;
    }

    /*
    * 裁剪压缩图片
    *
    */


    public void startPhotoZoom(Uri uri) {
        // Launches the system crop action for a 1:1 square of 300x300 pixels with return-data set,
        // so the result arrives as a bitmap extra under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");    // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例    
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Looks up the DATA column for the URI; a null cursor throws, which the callers' catch blocks
     * absorb so no crop starts.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result = contentUri.toString();

        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            throw new NullPointerException("reader file field");
        }
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read; the initial URI string is always replaced by this
            // column's value when a cursor exists.
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            try {

                // managedQuery leaves the cursor to the activity, so it is closed here only below
                // API 14; any parsing error is ignored.
                int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

                if (sdkVersion < 14) {
                    cursor.close();
                }

            } catch (Exception e) {

            }

        }
        return result;
    }

    /**
     * 按手机屏幕大小来进行图片压缩
     *
     * @param f :白定义的图片file路径
     * @return
     * @throws Exception
     */
    public static Bitmap compressPicToBitmap(File f) throws Exception {

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(f.getPath(), opts);

        // 找到使宽高都不超过1024的最小2的幂次
        int i = 0;
        while (true) {
            // Example: 3000x2000 exceeds the limit at shifts 0 and 1 (1500), fits at shift 2
            // (750x500), giving inSampleSize 4; an unreadable file reports -1 sizes, so the loop
            // stops at 0 and the decode below returns null.
            if (opts.outWidth >> i <= 1024 && opts.outHeight >> i <= 1024) {
                break;
            }

            i++;

        }

        opts.inSampleSize = (int) Math.pow(2.0D, i);

        opts.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(), opts);

        if (bitmap == null) {
            throw new Exception("load image error");
        }

        return bitmap;

    }

}

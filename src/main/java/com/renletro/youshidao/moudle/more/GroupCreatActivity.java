/*
 * Lets a user fill in a group's name, category, logo, intro and announcement, then sends them to
 * the server to create a new group or edit an existing one. The GROUPAIMTYPE extra picks the mode:
 * "0" creates and "1" edits. initView reads the launching intent, then either fills the category
 * popup or pre-fills the fields, and routes clicks into onClick. A picked picture goes from
 * selectPicFromLocal through onActivityResult to showPhotoByUri, which uploads it with post_img
 * and post and previews it with showPhoto. Upload progress goes through UploadPhotoHandler, and a
 * successful upload stores the returned attachment text in groupLogo, which the submit request
 * later reads.
 */
package com.renletro.youshidao.moudle.more;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Category;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.ActionItem;
import com.renletro.youshidao.widget.TitlePopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreatActivity extends MyFragmentActivity implements
        View.OnClickListener {
    private Context mContext;
    private String url;
    /**
     * Equals the what value that onProgress puts on its messages, so UploadPhotoHandler acts on
     * upload progress under this case.
     */
    private static final int UPLOAD_PHOTO_CODE = 1;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult to recognise
     * the gallery pick.
     */
    public static final int REQUEST_CODE_LOCAL = 19;// 本地图库
    /**
     * Replaced by the GROUPCATEGORY extra in initView; in create mode its order defines the popup
     * item positions.
     */
    private ArrayList<Category> categoryList = new ArrayList<Category>();
    private ImageView group_creat_get_photo;
    private ImageView group_creat_get_photo1;
    private ImageView radio_img;
    private TextView create_group;
    private TextView group_creat_category;
    private RelativeLayout group_creat_category_lay;
    private LinearLayout radio_lay;
    private TitlePopup titlePopup;
    private EditText group_create_name_input;
    private EditText group_creat_intro;
    private EditText group_creat_notice;
    private Handler creatGroupHandler;
    private UploadPhotoHandler uploadPhotoHandler;
    private String groupName;
    /**
     * Kept as text because it is URL-encoded into cate_id. The popup sets it in create mode, and
     * the GROUPCATEGORYID int sets it in edit mode.
     */
    private String groupCategoryId;
    /**
     * Null until an upload reply succeeds. creatGroup refuses to submit while it is null or empty,
     * and editGroup then sends an empty group_logo.
     */
    private String groupLogo;
    /**
     * Sent as the type parameter: "open" by default, and "" while the radio is selected.
     */
    private String groupType;
    private String groupIntro;
    private String groupAnnounce;
    private String groupCategoryName;
    /**
     * Mode from the intent. For any value other than "0" or "1", the submit button does nothing
     * and toastString stays null.
     */
    private String groupAimType;
    /**
     * Mode label read from resources; it becomes the toolbar title and the start of the success
     * toast.
     */
    private String toastString;
    private boolean isSelectRadio;
    private static final String TAG = "GroupCreatActivity";
    private ProgressBar uploadPhotoProgress;
    private TextView isloadOK;
    /**
     * Only assigned in edit mode, where editGroup parses it into group_id.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_creat);
        initView();
    }

    // 初始化
    private void initView() {
        // Starts unselected, which matches the default "open" type set on the next line.
        isSelectRadio = false;
        groupType = "open"; // 默认开放小组
        // Must be set before the branches below, which read resources through mContext.
        mContext = this;
        creatGroupHandler = new CreatGroupHandler();
        uploadPhotoHandler = new UploadPhotoHandler();
        uploadPhotoProgress = (ProgressBar) findViewById(R.id.progress);
        isloadOK = (TextView) findViewById(R.id.isloadOK);
        radio_img = (ImageView) findViewById(R.id.radio_img);
        create_group = (TextView) findViewById(R.id.create_group);
        radio_lay = (LinearLayout) findViewById(R.id.radio_lay);
        group_creat_get_photo = (ImageView) findViewById(R.id.group_creat_get_photo);
        group_creat_get_photo1 = (ImageView) findViewById(R.id.group_creat_get_photo1);
        group_creat_category = (TextView) findViewById(R.id.group_creat_category);
        group_creat_category_lay = (RelativeLayout) findViewById(R.id.group_creat_category_lay);
        group_create_name_input = (EditText) findViewById(R.id.group_create_name_input);
        group_creat_intro = (EditText) findViewById(R.id.group_creat_intro);
        group_creat_notice = (EditText) findViewById(R.id.group_creat_notice);
        radio_lay.setOnClickListener(this);
        group_creat_get_photo.setOnClickListener(this);
        categoryList.clear();
        // The cleared list is dropped and replaced by the extra. Every extra read in this method
        // dereferences getExtras(), so the activity must be started with extras.
        categoryList = getIntent().getExtras().getParcelableArrayList(
                "GROUPCATEGORY");
        groupAimType = getIntent().getExtras().getString("GROUPAIMTYPE");
        if ("0".equals(groupAimType)) {
            toastString = mContext.getResources().getString(R.string.create_group);
            titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Items are added in list order, so the position passed to onItemClick equals the
            // category's index.
            for (int i = 0; i < categoryList.size(); i++) {
                titlePopup.addAction(new ActionItem(categoryList.get(i).getTitle(), categoryList.get(i).getId()));
            }
            titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    // Appending "" turns the title into a String whatever its declared type.
                    groupCategoryName = titlePopup.mActionItems.get(position).mTitle + "";
                    group_creat_category.setText(groupCategoryName);
                    // The cast requires the id stored in the ActionItem to be a String at runtime.
                    groupCategoryId = (String) titlePopup.mActionItems.get(position).mId;
                }
            });
            // Only create mode registers the category row and builds titlePopup; in edit mode the
            // category shown comes from the intent and cannot be changed here.
            group_creat_category_lay.setOnClickListener(this);
        } else if ("1".equals(groupAimType)) {
            toastString = mContext.getResources().getString(R.string.edit_group);
            create_group.setText(toastString);
            // Edit mode calls toString() on GROUPID, GROUPNAME, GROUPLOGOURL, GROUPINSTRO and
            // GROUPANNOUNCE, so a missing one throws. Here GROUPCATEGORY is read as the category
            // name, while create mode reads the same key as a list.
            groupId = getIntent().getExtras().get("GROUPID").toString();
            groupCategoryName = getIntent().getExtras().getString("GROUPCATEGORY").toString();
            // The int id becomes text, for example 7 gives "7", so it can be URL-encoded like the
            // id from the popup.
            groupCategoryId = getIntent().getExtras().getInt("GROUPCATEGORYID") + "";
            group_create_name_input.setText(getIntent().getExtras().get("GROUPNAME").toString());
            group_creat_category.setText(groupCategoryName);
            // The current logo is only displayed; groupLogo stays null unless a new picture is
            // uploaded.
            ImageLoaderUtils.displayImage(group_creat_get_photo1, getIntent()
                    .getExtras().get("GROUPLOGOURL").toString());
            group_creat_intro.setText(getIntent().getExtras().get("GROUPINSTRO").toString());
            group_creat_notice.setText(getIntent().getExtras().get("GROUPANNOUNCE").toString());
            // Tapping a field hides the soft keyboard, using the window of whichever view
            // currently has focus.
            group_create_name_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            group_creat_intro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            group_creat_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }
        // Runs after both branches, so the toolbar title is the mode label chosen above.
        initCenterTitleToolbar(this, true, toastString);
        create_group.setOnClickListener(this);
    }

    // 编辑小组的网络请求
    private void editGroup() {
        // Inputs are trimmed, so text made only of spaces counts as empty.
        groupName = group_create_name_input.getText().toString().trim();
        groupIntro = group_creat_intro.getText().toString().trim();
        groupAnnounce = group_creat_notice.getText().toString().trim();
        // Checks run in the order name, category, intro, announcement, and only the first missing
        // field gets a toast. Unlike creatGroup, no logo is required.
        if (!"".equals(groupName) && groupName != null) {
            if (!"".equals(groupCategoryId) && groupCategoryId != null) {
                if (!"".equals(groupIntro) && groupIntro != null) {
                    if (!"".equals(groupAnnounce) && groupAnnounce != null) {
                        try {
                            // The token string from Utils is appended straight onto the query,
                            // ahead of the encoded fields.
                            url = "https://www.edu-platform.example/index.php?app=api&mod=Group&act=editGroup"
                                    + Utils.getTokenString(this);
                            // groupId is parsed as an int; a non-numeric id throws
                            // NumberFormatException, which the catch below does not handle.
                            url = url + "&group_id=" + Integer.parseInt(groupId);
                            url = url + "&name=" + URLEncoder.encode(groupName, "utf-8");
                            // A new logo is sent only when an upload succeeded on this screen;
                            // otherwise group_logo goes out empty.
                            if (!"".equals(groupLogo) && groupLogo != null) {
                                url = url + "&group_logo=" + URLEncoder.encode(groupLogo, "utf-8");
                            } else {
                                url = url + "&group_logo=";
                            }
                            url = url + "&cate_id=" + URLEncoder.encode(groupCategoryId, "utf-8");
                            url = url + "&type=" + URLEncoder.encode(groupType, "utf-8");
                            url = url + "&intro=" + URLEncoder.encode(groupIntro, "utf-8");
                            url = url + "&announce=" + URLEncoder.encode(groupAnnounce, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Log.i("GroupCreatActivity", "编辑小组 group_id: " + groupId);
                        // The reply comes back as a message to creatGroupHandler.
                        NetDataHelper.getJSONObject_C1(mContext, creatGroupHandler, url);
                    } else {
                        Toast.makeText(mContext, "请输入小组公告", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请输入小组简介", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "请选择小组类别", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "请输入小组名称", Toast.LENGTH_SHORT).show();
        }
    }

    // 创建小组的网络请求
    private void creatGroup() {
        groupName = group_create_name_input.getText().toString().trim();
        groupIntro = group_creat_intro.getText().toString().trim();
        groupAnnounce = group_creat_notice.getText().toString().trim();
        // Checks run in the order name, category, logo, intro, announcement. The logo check means
        // an upload must have succeeded before the group can be created.
        if (!"".equals(groupName) && groupName != null) {
            if (!"".equals(groupCategoryId) && groupCategoryId != null) {
                if (!"".equals(groupLogo) && groupLogo != null) {
                    if (!"".equals(groupIntro) && groupIntro != null) {
                        if (!"".equals(groupAnnounce) && groupAnnounce != null) {
                            try {
                                url = "https://www.edu-platform.example/index.php?app=api&mod=Group&act=createGroup" + Utils.getTokenString(this);
                                url = url + "&name=" + URLEncoder.encode(groupName, "utf-8");
                                // groupLogo is the bracket-stripped data text kept from the upload
                                // reply in post.
                                url = url + "&group_logo=" + URLEncoder.encode(groupLogo, "utf-8");
                                url = url + "&cate_id=" + URLEncoder.encode(groupCategoryId, "utf-8");
                                // groupType is "" while the radio is selected, which gives an
                                // empty type parameter.
                                url = url + "&type=" + URLEncoder.encode(groupType, "utf-8");
                                url = url + "&intro=" + URLEncoder.encode(groupIntro, "utf-8");
                                url = url + "&announce=" + URLEncoder.encode(groupAnnounce, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Log.i("GroupCreatActivity", "创建小组");
                            NetDataHelper.getJSONObject_C1(mContext, creatGroupHandler, url);
                        } else {
                            Toast.makeText(mContext, "请输入小组公告", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "请输入小组简介", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请上传图片", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "请选择小组类别", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "请输入小组名称", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择图库图片
     */
    public void selectPicFromLocal() {
        Intent intent;
        // Below API 19 a generic content picker filtered to images is used; from 19 on, the images
        // MediaStore collection is picked directly. Either way the result arrives in
        // onActivityResult under REQUEST_CODE_LOCAL.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {

            intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_creat_category_lay:
                // Only reachable in create mode, the one mode that registers this row and builds
                // titlePopup.
                titlePopup.show(v);
                break;
            case R.id.radio_lay:
                // Each tap flips the state: unselected means "open" and selected means "". Two
                // taps return to "open".
                if (isSelectRadio) {
                    System.out.println("1");
                    radio_img.setImageResource(R.mipmap.radionbutton);
                    groupType = "open";
                    isSelectRadio = false;
                } else if (!isSelectRadio) {
                    radio_img.setImageResource(R.mipmap.radiobutton_sel);
                    groupType = "";
                    isSelectRadio = true;
                }
                break;
            case R.id.create_group:
                // The mode from the intent picks the request. Both validate first and may end with
                // just a toast.
                if ("0".equals(groupAimType)) {
                    creatGroup();
                } else if ("1".equals(groupAimType)) {
                    editGroup();
                }
                break;
            case R.id.group_creat_get_photo:
                selectPicFromLocal();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted; only the presence of data and its URI decides whether the
        // pick is handled.
        if (requestCode == REQUEST_CODE_LOCAL) {
            // 直接从图库获取图片
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    showPhotoByUri(selectedImage);
                }
            }
        }
    }

    /**
     * Resolves the picked URI to a file path through the DATA column, then starts the upload and
     * shows the preview.
     */
    private void showPhotoByUri(Uri uri) {
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        String CANTNOTFINDPICTURE = getResources().getString(
                R.string.cant_find_pictures);
        if (cursor != null) {
            String img_path = null;
            // getColumnIndex gives -1 when the provider has no DATA column, and the next check
            // then leaves img_path null.
            int position = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst() && position >= 0) {
                img_path = cursor.getString(position);
            }
            // The cursor is closed before any upload or decoding starts.
            cursor.close();
            // A literal "null" text is handled the same way as a missing path.
            if (img_path != null && !img_path.equals("null")) {
                // The upload is started first. Its callbacks arrive later, after showPhoto has
                // shown the progress bar and cleared the status text.
                post_img(img_path);
                showPhoto(img_path);
            } else {
                Toast no_find_toast = Toast.makeText(this, CANTNOTFINDPICTURE,
                        Toast.LENGTH_SHORT);
                no_find_toast.setGravity(Gravity.CENTER, 0, 0);
                no_find_toast.show();
            }
        } else {
            // Without a cursor, the URI path is checked as a file, and only a missing file gives
            // feedback.
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast no_find_toast = Toast.makeText(this, CANTNOTFINDPICTURE,
                        Toast.LENGTH_SHORT);
                no_find_toast.setGravity(Gravity.CENTER, 0, 0);
                no_find_toast.show();
                return;
            }
        }

    }

    /**
     * 显示图片
     *
     * @param img_path
     */
    private void showPhoto(String img_path) {
        if (img_path.equals("")) {
            return;
        }
        // Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the size; the
        // second decodes the pixels at a reduced scale.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(img_path, op);
        // Aims for a width of about 300 px. A 1200 px wide image gives 4, while anything under 300
        // px wide gives 0 and falls back to 1, meaning full size.
        int wRatio = (int) (op.outWidth / (float) 300);
        if (wRatio > 0) {
            op.inSampleSize = wRatio;
        } else {
            op.inSampleSize = 1;
        }
        op.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(img_path, op);

        group_creat_get_photo1
                .setImageBitmap(bm);
        group_creat_get_photo1.setMaxHeight(350);
        // Readies the status area for the upload that showPhotoByUri has just started.
        uploadPhotoProgress.setVisibility(View.VISIBLE);
        isloadOK.setText("");
    }

    /**
     * Decodes the image behind data.getData() into the preview, but only when the intent carries
     * no "data" bitmap extra.
     */
    private void showImageFromLocal(Intent data) {
        Bitmap photo = (Bitmap) data.getParcelableExtra("data");
        if (photo == null) {
            try {
                InputStream is = getContentResolver().openInputStream(
                        data.getData());
                photo = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            group_creat_get_photo1.setImageBitmap(photo);
        }
    }


    /**
     * Uploads the prepared params to the attachment endpoint and reports the outcome in the
     * isloadOK label. On success, the returned data array becomes groupLogo.
     */
    public void post(RequestParams par, final String img_path) {
        final AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://www.edu-platform.example/index.php?app=api&mod=Exam&act=addAttach"
                + Utils.getTokenString(mContext);
        System.out.println("上传图片");
        // A new AsyncHttpClient is made per upload, and the methods below run as callbacks while
        // and after the request is sent.
        client.post(url, par, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                isloadOK.setTextColor(mContext.getResources().getColor(R.color.red));
                isloadOK.setText("上传失败");
                Toast.makeText(mContext,
                        "服务器繁忙，请稍后...", 0).show();

            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                Log.i("info_img_id", arg2);
                try {
                    JSONObject json = new JSONObject(arg2);
                    // Success requires data to be a JSON array. Any other shape, or text that
                    // fails to parse, is shown as a failure.
                    if (json.get("data") instanceof JSONArray) {
                        isloadOK.setTextColor(mContext.getResources().getColor(R.color.green));
                        isloadOK.setText("上传成功");
                        JSONArray data = (JSONArray) json.get("data");
                        String s = data.toString();
                        System.out.println(s);
                        // Keeps the array's text without its outer brackets, so [42] gives "42".
                        // An empty array [] gives "", which creatGroup treats as no logo.
                        groupLogo = s.substring(1, s.length() - 1);
                        System.out.println(groupLogo);
                    } else {
                        isloadOK.setTextColor(mContext.getResources().getColor(R.color.red));
                        isloadOK.setText("上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isloadOK.setTextColor(mContext.getResources().getColor(R.color.red));
                    isloadOK.setText("上传失败");
                }
            }

            // Forwards the byte counts under what 1, equal to UPLOAD_PHOTO_CODE; the long counts
            // are narrowed into the int fields of Message.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = (int) bytesWritten;
                msg.arg2 = (int) totalSize;
                uploadPhotoHandler.sendMessage(msg);
            }

        });

    }

    /**
     * 上传一张图片
     *
     * @param img_path
     */
    public void post_img(String img_path) {
        RequestParams params = new RequestParams();
        File img_file = new File(img_path);
        // Sends two form fields: type with value 1, and the file under face.
        params.put("type", 1);
        try {
            params.put("face", img_file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, getResources().getString(R.string.cant_find_pictures),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        System.out.println("上传图片参数" + params + ",,," + img_path);
        post(params, img_path);
    }

    /**
     * 上传多张图片
     *
     * @param images
     */
    public void post_imgs(ArrayList<String> images) {
        // Each path starts its own upload. They share groupLogo and the one progress bar, so the
        // last successful reply to arrive decides groupLogo.
        for (int i = 0; i < images.size(); i++) {
            post_img(images.get(i));
        }

    }

    /**
     * 上传图片更新进度
     */
    public class UploadPhotoHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_PHOTO_CODE:
                    // Equal counts mean the whole body was sent, so the bar is hidden. Otherwise
                    // the max is reset to the total on each update, so 512 of 2048 shows a
                    // quarter.
                    if (msg.arg1 == msg.arg2) {
                        uploadPhotoProgress.setVisibility(View.GONE);
                    } else {
                        uploadPhotoProgress.setMax(msg.arg2);
                        uploadPhotoProgress.setProgress(msg.arg1);
                    }
                    break;
            }
        }
    }

    /**
     * Receives the reply messages from NetDataHelper.getJSONObject_C1 for both creating and
     * editing.
     */
    public class CreatGroupHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: // 请求成功
                    // The toast text is the mode label followed by the success suffix.
                    Toast.makeText(mContext, toastString + "成功", 0).show();
                    Intent intent = new Intent();
                    // Returns the category name under "name" with result code 110, then closes the
                    // activity.
                    intent.putExtra("name", groupCategoryName);
                    setResult(110, intent);
                    finish();
                    break;
                // Codes 275 and 276 both show the String carried in msg.obj; other codes are
                // ignored.
                case 275:
                    Toast.makeText(mContext, (String) msg.obj, 0).show();
                    break;
                case 276:
                    Toast.makeText(mContext, (String) msg.obj, 0).show();
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Lets a learner request a refund for an order. On creation it reads the order from the intent,
 * maps its type to the server's type code and requests the refund details. WorkerHandler receives
 * that result, builds the reason popup and enables or disables the submit button. Attachment
 * images come from the system camera or from two picker screens, and onActivityResult keeps
 * wowLists, the grid adapter and the layout in step. On submit it checks the agreement box, reason
 * and note, then either posts the refund at once or uploads each image first, collects the
 * returned ids in voucher, and posts the refund once the upload count reaches the list size.
 */
package com.renletro.youshidao.moudle.owner.orders;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.ActivitySelectPhoto;
import com.renletro.youshidao.activity.ActivityShowWowImage;
import com.renletro.youshidao.activity.GetAllImageForder;
import com.renletro.youshidao.adapter.ReimburseGridViewAdapter;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.owner.orders.bean.OrdersBean;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PictureUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.ActionItem;
import com.renletro.youshidao.widget.GridViewNoScroll;
import com.renletro.youshidao.widget.TitlePopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款页面
 */
public class ReimburseActivity extends MyFragmentActivity implements View.OnClickListener {
    // 请求图片码
    private static final int GET_WOW_CODE = 145;
    private static final int CHECK_WOW_CODE = 147;
    // 拍照保存的文件
    private File cameraFile;

    // 压缩图片的保存目录
    private String targetPath = Environment.getExternalStorageDirectory().getPath() + "/TakePhotoCaches/";

    ImageView camera, album, cover;
    TextView refund_reason_txt, refund_money, refund_way, refund_file, refund_title, refund_price;
    RelativeLayout refund_reason_rl;
    Button refund_submit, OK;
    EditText refund_declare;

    //申请退款功能需要的参数
    private TextView course_name;
    private EditText result;
    /**
     * Reason code sent as refund_reason. It stays "" until an item in the reason popup is picked,
     * and both submit paths stop with a toast while it is still "".
     */
    private String resonId = "";
    /**
     * Refund note sent to the server. Only the refund_submit click fills it from refund_declare,
     * and postReimburse URI-encodes it before appending it.
     */
    private String refund_note = "";
    /**
     * Pipe-separated attachment ids built by the upload callbacks, such as "|12|13|". post_imgs
     * resets it to "" at the start of each batch.
     */
    private String voucher = "";
    private WorkerHandler handler;
    /**
     * Null until the handler gets a detail response, so tapping the reason row does nothing before
     * then.
     */
    private TitlePopup titlePopup;
    private int order_id;
    /**
     * Server-side type code derived in initView from the order's own type. It keeps its default of
     * 0 for types that are not mapped, but those types never send a request.
     */
    private int order_type;
    private GridViewNoScroll gridView;

    private ReimburseGridViewAdapter gridImageAdapter;
    /**
     * Image paths shown in the grid and uploaded on submit. After a picker result this field
     * refers to the same list object as wowList.
     */
    private ArrayList<String> wowLists = new ArrayList<String>();
    private ArrayList<String> wowList = new ArrayList<String>();
    /**
     * Selection limit passed to both picker screens.
     */
    private int WOW_MAX = 9;
    private OrdersBean order;
    private CheckBox ok;
    /**
     * Counts uploads that succeeded in the current batch. When it reaches wowLists.size(), the
     * refund request is sent.
     */
    private int uploadPhotoCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimburse);
        initCenterTitleToolbar(this, true, "申请退款");
        // 传递取得的数据对象
        order = (OrdersBean) getIntent().getSerializableExtra("order");
        initView();
        initListener();
    }

    private void initView() {
        // Created before loadData runs, so the detail response has a handler to reach.
        handler = new WorkerHandler();
        course_name = (TextView) findViewById(R.id.course_name);
        result = (EditText) findViewById(R.id.result);
        OK = (Button) findViewById(R.id.OK);
        cover = (ImageView) findViewById(R.id.cover);
        refund_title = (TextView) findViewById(R.id.refund_title);
        refund_price = (TextView) findViewById(R.id.refund_price);
        // 附件图片九宫格
        gridView = (GridViewNoScroll) findViewById(R.id.theme_publish_grid_wow);
        gridView.setAdapter(gridImageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "camera_default" cell opens the picker. Any other cell opens the full-screen
                // viewer.
                if (wowLists.get(position).equals("camera_default")) {
                    selectPhoto();
                } else {
                    // 展示所有照片
                    ArrayList<String> photoLists = new ArrayList<String>();
                    for (int i = 0; i < wowLists.size(); i++) {
                        if (!"camera_default".equals(wowLists.get(i))) {
                            photoLists.add(wowLists.get(i));
                        }
                    }
                    Intent intent = new Intent(mContext, ActivityShowWowImage.class);
                    intent.putExtra("image_index", position);
                    intent.putStringArrayListExtra("PHOTOLIST", photoLists);
                    mContext.startActivity(intent);
                }
            }
        });
        camera = (ImageView) findViewById(R.id.camera);
        album = (ImageView) findViewById(R.id.album);
        camera.setOnClickListener(this);
        album.setOnClickListener(this);

        refund_reason_rl = (RelativeLayout) findViewById(R.id.refund_reason_rl);
        refund_reason_txt = (TextView) findViewById(R.id.refund_reason_txt);
        refund_money = (TextView) findViewById(R.id.refund_money);
        refund_way = (TextView) findViewById(R.id.refund_way);
        refund_file = (TextView) findViewById(R.id.refund_file);
        refund_declare = (EditText) findViewById(R.id.refund_declare);
        ok = (CheckBox) findViewById(R.id.ok);
        refund_submit = (Button) findViewById(R.id.refund_submit);
        refund_submit.setOnClickListener(this);
        refund_file.setOnClickListener(this);
        refund_reason_rl.setOnClickListener(this);
        order_id = order.getOrder_id();
        //转换order_type
        if (order.getOrder_type() == 3) {
            order_type = 2;
        } else if (order.getOrder_type() == 4) {
            order_type = 0;
        } else if (order.getOrder_type() == 5) {
            order_type = 3;
        }
        // Only these three types send a detail request. For any other type the handler never runs,
        // so the popup and the submit button are never set up.
        if (order.getOrder_type() == 3 || order.getOrder_type() == 4 || order.getOrder_type() == 5) {
            loadData(order_type, order_id);
        } else {
            Toast.makeText(mContext, "该类商品无法退款", Toast.LENGTH_SHORT).show();
        }

        // Adapter bound to wowLists. Later changes reach it through setData in onActivityResult.
        gridImageAdapter = new ReimburseGridViewAdapter(this, wowLists);
        gridView.setAdapter(gridImageAdapter);
        //展示商品图片和说明
        if (order.getOrder_type() == 5) {
            refund_title.setText(order.getOfflineCourse().getCourse_name());
            refund_price.setText("¥ " + order.getOfflineCourse().getPrice());
            course_name.setText(order.getOfflineCourse().getCourse_name());
            ImageLoaderUtils.displayImage(cover, order.getOfflineCourse().getImageurl());
        } else {
            refund_title.setText(order.getCourse().getVideo_title());
            refund_price.setText("¥ " + order.getCourse().getPrice());
            course_name.setText(order.getCourse().getVideo_title());
            ImageLoaderUtils.displayImage(cover, order.getCourse().getCover());
        }
    }

    private void initListener() {
        OK.setOnClickListener(this);
    }

    /**
     * 检查学员提交的申请退款内容
     */
    private void checkResult() {
        // Checks the result field first, then the agreement, then the reason, and posts without
        // uploading any images. It sends whatever refund_note the last refund_submit click left.
        String content = result.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(mContext, "请填写退款说明", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ok.isChecked()) {
            ToastUtils.show(this, "请同意示例课堂在线退款服务协议才能退款！");
            return;
        }
        if ("".equals(resonId)) {
            Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
            return;
        }
        postReimburse();
    }

    /**
     * 初始化退款原因弹窗及设置其内容
     *
     * @param day 无理由退款天数
     */
    private void initPopup(String day) {
        // Builds a new popup each time it is called, replacing any earlier one. The third item's
        // label comes from day, so "7" gives "7天无理由退款".
        titlePopup = new TitlePopup(mContext, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 1);
        titlePopup.addAction(new ActionItem("讲师不专业"));
        titlePopup.addAction(new ActionItem("课程不是想学的"));
        titlePopup.addAction(new ActionItem(day + "天无理由退款"));
        titlePopup.addAction(new ActionItem("其他原因"));
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                String groupCategoryName = "" + titlePopup.mActionItems.get(position).mTitle;
                // The reason id is the 1-based position in the popup: picking the third item sends
                // refund_reason=3.
                resonId = "" + (position + 1);
                refund_reason_txt.setText(groupCategoryName);
            }
        });
    }

    /**
     * 加载申请退款详情数据
     *
     * @param order_type 商品类型
     * @param order_id   订单ID号
     */
    private void loadData(int order_type, int order_id) {
        // The token string from Utils is appended right after the fixed query, followed by the
        // type and id.
        String path = "https://www.learning-site.example/index.php?app=api&mod=Order&act=refund_info"
                + Utils.getTokenString(mContext) + "&order_type=" + order_type + "&order_id=" + order_id;
        System.out.println("退款详情 order_type= " + order_type + "&order_id=" + order_id);
        // The response comes back to handler as a message whose what is 274, 275 or 276.
        NetDataHelper.getJSON_1(mContext, handler, path, false);
    }

    /**
     * 申请退款
     */
    private void postReimburse() {
        // Only refund_note is encoded. For example, type 0, order 88, reason 2 and no images give
        // "&order_type=0&order_id=88&refund_reason=2&refund_note=...&voucher=".
        String params = "&order_type=" + order_type + "&order_id=" + order.getOrder_id() + "&refund_reason=" + resonId + "&refund_note=" + Uri.encode(refund_note) + "&voucher=" + voucher;
        String url = "https://www.learning-site.example/index.php?app=api&mod=Order&act=refund" + Utils.getTokenString(mContext)
                + params;
        Log.i("", "申请退款 params = " + params);
        post_handler(url);
    }

    /**
     * 发送退款信息
     *
     * @param path 请求地址
     */
    private void post_handler(String path) {
        try {
            // Without a network connection it returns silently, with no toast and no result set.
            if (!IsNet.isNets(mContext)) {
                return;
            }
            NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject jsonObject) {

                    // These defaults remain if parsing fails. A missing "msg" leaves this text and
                    // code 0. A missing "code" shows the server message with code 0.
                    String txt = "数据解析失败，请重试！";
                    int code = 0;
                    try {
                        txt = jsonObject.getString("msg");
                        code = jsonObject.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ToastUtils.show(mContext, txt);
                    // The server's code becomes the result code returned to the calling screen.
                    setResult(code);
                    exit();
                }

                @Override
                public void OnError(String error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the refund-detail response from NetDataHelper.getJSON_1. Codes 274, 275 and 276 are
     * the cases it logs as success, error and empty.
     */
    public class WorkerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    Log.i("ReimburseActivity  ", "- WorkerHandlerSUCCESS" + msg.obj.toString());
                    JSONObject object = ((JSONObject) msg.obj);

                    try {
                        // refundConfig supplies the day count for the popup label. If a later key
                        // is missing, the popup is already built but the button keeps its earlier
                        // state.
                        initPopup(object.getString("refundConfig"));
                        refund_way.setText("原支付途径（" + object.getString("pay_type") + "）");
                        refund_money.setText("¥ " + object.getString("price"));
                        refund_submit.setBackgroundResource(R.drawable.lijichongzhi_lan);
                        refund_submit.setEnabled(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 275:
                    refund_submit.setBackgroundResource(R.drawable.lijichongzhi_hui);
                    refund_submit.setEnabled(false);
                    Log.i("ReimburseActivity ", "- WorkerHandlerERROR");
                    break;
                case 276:
                    // With empty details a reason can still be picked from a popup with a 7-day
                    // label, but submitting stays disabled.
                    initPopup("7");
                    refund_submit.setBackgroundResource(R.drawable.lijichongzhi_hui);
                    refund_submit.setEnabled(false);
                    Log.i("ReimburseActivity ", "- WorkerHandlerEMPTY");
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.OK:
                checkResult();
                break;
            case R.id.refund_submit:
                // Re-read on every press, before validation, so postReimburse sends the current
                // text.
                refund_note = refund_declare.getText().toString().trim();
                // This path checks the agreement, then the reason, then the note, which is a
                // different order from checkResult.
                if (!ok.isChecked()) {
                    ToastUtils.show(this, "请同意示例课堂在线退款服务协议才能退款！");
                    return;
                }
                if ("".equals(resonId)) {
                    Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(refund_note)) {
                    Toast.makeText(mContext, "请填写退款说明", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断是否有选择图片
                if (wowLists.size() == 0) {
                    System.out.println("没有选择附件图片");
                    //上传退款信息
                    postReimburse();
                } else {
                    System.out.println("选择了" + wowLists.size() + "张附件图片");
                    //先上传退款图
                    post_imgs(wowLists);
                }
                break;
            case R.id.camera://拍摄图片
                takePhoto();
                break;
            case R.id.album://选择照片
                selectPhoto();
                break;
            case R.id.refund_reason_rl:
                // The guard covers the time before the detail response has built the popup.
                if (titlePopup != null)
                    titlePopup.show(view);
                break;
            case R.id.refund_file://上传凭证
                getWowPhotos();
                break;
        }
    }

    /**
     * Restores the collapsed layout: full background on the note field and the grid hidden, like
     * the empty branch at the end of onActivityResult.
     */
    public void setB() {
        refund_declare.setBackgroundResource(R.drawable.refund_up);
        refund_declare.setPadding(18, 18, 18, 18);
        gridView.setVisibility(View.GONE);
    }

//-------------------------------选择图片部分--------------------------------//

    /**
     * 选择凭证图片
     */
    private void getWowPhotos() {
        // Passes wowList with GET_WOW_CODE. onActivityResult handles this result the same way as
        // request code 0.
        Intent intent = new Intent(getApplicationContext(), ActivitySelectPhoto.class);
        intent.putExtra("dataList", wowList);
        intent.putExtra("maxSel", WOW_MAX); // 最多可选图片数量
        startActivityForResult(intent, GET_WOW_CODE);
    }

    /**
     * 检查ＳＤ卡是否存在
     */
    public static boolean isExitsSdcard() {
        // True only when external storage reports MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void takePhoto() {
        // 调用系统相机拍照
        if (isExitsSdcard()) {
            // The capture file gets a timestamp name under TakePhotoCache. The compressed copy
            // later goes to TakePhotoCaches (targetPath). Request code 1 sends the result to the
            // camera branch.
            cameraFile = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/TakePhotoCache/" + System.currentTimeMillis() + ".jpg");
            cameraFile.getParentFile().mkdirs();
            startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(cameraFile)),
                    1);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
        }
    }

    public void selectPhoto() {
        // Sends the current wowLists so the picker can show earlier picks. Request code 0 sends
        // the result to the picker branch.
        Intent intent = new Intent(this, GetAllImageForder.class);
        Bundle bundle = new Bundle();
        System.out.println("wowList.size()  = " + wowLists.size());
        bundle.putStringArrayList("dataList", wowLists);
        bundle.putInt("maxSel", WOW_MAX);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker request codes replace the image list as a whole instead of appending to it.
        if (requestCode == 0 || requestCode == GET_WOW_CODE) {
            // -1 is RESULT_OK. On cancel the lists stay unchanged, but the layout refresh below
            // still runs.
            if (resultCode == -1) {
                ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                System.out.println("tDataList.size() = " + tDataList.size());
                if (tDataList != null) {
                    // Both lists are cleared before the copy. After the assignment below they are
                    // one object, so a later camera add changes both.
                    wowList.clear();
                    wowLists.clear();
                    wowList.addAll(tDataList);
                    // ActivitySelectPhoto (145) appends the "camera_default" cell; it is no photo to upload
                    wowList.remove("camera_default");
                    wowLists = wowList;
                    // Used only for the log line. For example, paths a and b give "a;b;".
                    String imageListStr = "";
                    for (int i = 0; i < wowLists.size(); i++) {
                        if (i == 0) {
                            imageListStr = wowLists.get(i) + ";";
                        } else {
                            imageListStr = imageListStr + wowLists.get(i) + ";";
                        }
                    }
                    // 选择返回的数据
                    System.out.println("选择的图片地址" + imageListStr);
                    gridImageAdapter.setData(wowLists);
                }
            }
        } else if (requestCode == 1) {
            // If the capture file does not exist, neither the list nor the file is touched.
            if (cameraFile != null && cameraFile.exists()) {
                if (resultCode == -1) {
                    try {
                        // 压缩后保存到缓存目录
                        File targerFile = new File(Environment.getExternalStorageDirectory().getPath()
                                + "/TakePhotoCaches/");
                        if (!targerFile.exists()) {
                            targerFile.mkdirs();
                        }
                        // compressImage writes into targetPath and returns the new path, which is
                        // what gets shown and uploaded. The original capture file is kept.
                        String path = PictureUtil.compressImage(getApplicationContext(), cameraFile, targetPath, 60, true);
                        wowLists.add(path);
                    } catch (FileNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "文件不存在，处理失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A cancelled capture deletes the file reserved for it.
                    cameraFile.delete();
                }
            }
        }
        System.out.println(" wowLists.size() = " + wowLists.size());
        // With at least one image the note field and grid share split backgrounds. With none, the
        // grid is hidden.
        if (wowLists.size() > 0) {
            refund_declare.setBackgroundResource(R.drawable.refund_half_up);
            refund_declare.setPadding(18, 18, 18, 18);
            gridView.setVisibility(View.VISIBLE);
            gridView.setBackgroundResource(R.drawable.refund_half_down);
            gridView.setPadding(24, 24, 24, 24);
        } else {
            refund_declare.setBackgroundResource(R.drawable.refund_up);
            gridView.setVisibility(View.GONE);
        }
        gridImageAdapter.setData(wowLists);
    }

    public void post_imgs(ArrayList<String> imgageList_s) {
        //逐张上传附件图片
        voucher = "";
        uploadPhotoCount = 0;
        // Starts one upload per path without waiting for replies. Replies can arrive in any order,
        // so the ids in voucher follow reply order.
        for (int i = 0; i < imgageList_s.size(); i++) {
            if (wowLists.get(i).equals("camera_default")) {

            } else {
                String imagePath = imgageList_s.get(i);
                post_img(imagePath);
            }
        }
    }

    public void post_img(String imagePath) {
        // 开始准备上传
        RequestParams params = new RequestParams();
        File file = new File(imagePath);
        // Form field type=1, plus the file under "face". If the file is missing, the request is
        // still sent, without the file part.
        params.put("type", 1);
        try {
            params.put("face", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("上传图片参数" + params + ",,," + imagePath);
        post(params);
    }

    public void post(RequestParams params) {
        // A new client is created for each image.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://www.learning-site.example/index.php?app=api&mod=Exam&act=addAttach" + Utils.getTokenString(mContext);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                // A failed upload is not counted, so this batch never reaches the total and the
                // refund is not posted.
                Toast.makeText(mContext, "服务器繁忙，请稍后...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                Log.i("info_img_id", responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    // Only code 1 counts as success. Any other code shows a toast and is not
                    // counted.
                    if ((Integer) json.get("code") == 1) {//服务器正常
                        JSONArray datas = (JSONArray) json.get("data");
                        String s = datas.toString();
                        System.out.println(s);
                        // The leading pipe is added once per batch. A first reply with data [12]
                        // gives s "[12]" and voucher "|12|". A second reply with [13] makes it
                        // "|12|13|".
                        if (voucher.isEmpty()) {
                            voucher += "|";
                        }
                        voucher += (s.substring(1, s.length() - 1) + "|");
                        uploadPhotoCount++;
                        System.out.println("上传的图片数" + uploadPhotoCount + "voucher = " + voucher);
                        //全部上传完毕提交申请
                        if (uploadPhotoCount == wowLists.size()) {
                            postReimburse();
                        }
                    } else {
                        Toast.makeText(mContext, "服务器繁忙，上传失败...", Toast.LENGTH_SHORT).show();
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
}

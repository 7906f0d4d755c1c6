/*
 * Books a lecturer and pays for the booking. The toolbar's appointment item opens a dialog where
 * the user picks Alipay or WeChat Pay; its buy button stores the choice in payStyle and calls pay,
 * whose reply arrives on buyHandler. For Alipay, checkBuyData pulls the order string and passes it
 * through bHandler to Alipay.pay; for WeChat, genPayReq fills the shared PayReq and sendPayReq
 * hands it to the WeChat app. The online and offline radio buttons only set type, which pay reads.
 */
package com.renletro.youshidao.moudle.lecturer;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renletro.youshidao.R;
import com.renletro.youshidao.alipay.Alipay;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.moudle.owner.orders.bean.OrdersBean;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约老师
 */
public class LecturerOrderStudyActivity extends MyFragmentActivity implements View.OnClickListener {
    private static final int BUY_SUCCESS = 2;
    private static final int BUY_ERROR = 3;
    private RadioButton online, offline;
    private TextView teacher_name, offline_txt, online_txt;
    private EditText word;

    private Dialog payDialog;
    private Alipay al;
    private IWXAPI api;
    private PayReq req;
    /**
     * Set only by the pay dialog's buy button and read later by buyHandler, so the branch taken
     * for a reply follows the last button press.
     */
    String payStyle;

    private Lecturer teacher;
    /**
     * Sent as the booking type; stays "online" until the user taps the offline radio button.
     */
    private String type = "online";
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecturer_order_study);
        initToolBar();
        teacher = (Lecturer) getIntent().getSerializableExtra("teacher");
        // Without a lecturer there is nothing to book, so the activity closes before any views or
        // listeners are set up; the toolbar is already initialised by then.
        if (teacher == null) {
            exit();
            return;
        }
        // Order matters: initView looks up the views and creates the payment clients that
        // initPayDialog, initListener, initData and later pay rely on.
        initView();
        initPayDialog();
        initListener();
        initData();
    }

    private void initToolBar(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        TextView tv= (TextView)mToolbar.findViewById(R.id.title);
        tv.setText("预约老师");

        // The menu click listener set here is what opens the pay dialog.
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.teacher_appointment_menu, menu);
        return true;
    }

    private void initData() {
        teacher_name.setText("老师姓名：" + teacher.getName());
        // Only the exact text "0.00" shows as free; any other value gets the yuan suffix, so
        // "25.00" becomes "线下学习：25.00元" and "0" would show as "0元".
        offline_txt.setText("线下学习：" + (teacher.getOffline_price().equals("0.00") ? "免费"
                : teacher.getOffline_price() + "元"));
        online_txt.setText("在线学习："
                + (teacher.getOnline_price().equals("0.00") ? "免费" : teacher
                .getOnline_price() + "元"));
    }

    private void initView() {
        al = new Alipay(mContext);
        // The same app id is registered here and again in sendPayReq before each request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
        online = (RadioButton) findViewById(R.id.online);
        offline = (RadioButton) findViewById(R.id.offline);

        offline_txt = (TextView) findViewById(R.id.offline_txt);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        online_txt = (TextView) findViewById(R.id.online_txt);
        word = (EditText) findViewById(R.id.word);
    }

    private void initListener() {
        online.setOnClickListener(this);
        offline.setOnClickListener(this);

    }

    /**
     * 初始化支付弹窗
     */
    public void initPayDialog() {
        payDialog = new Dialog(mContext, R.style.dialog_style);
        payDialog.setContentView(R.layout.dialog_select_pay);
        payDialog.setCanceledOnTouchOutside(true);

        // Only the Alipay button is read; any other state of the dialog, including no choice at
        // all, falls to WeChat Pay.
        final RadioButton alpay = (RadioButton) payDialog
                .findViewById(R.id.alpay);
        TextView buy = (TextView) payDialog.findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alpay.isChecked()) {
                    payStyle = "alipay";
                } else
                    payStyle = "wxpay";
                pay(payStyle);
                // The progress dialog is closed by buyHandler when the network reply arrives.
                showProgressDialog("数据加载中，请稍后！", false);
            }
        });
    }

    /**
     * 去支付订单
     *
     * @param orders
     * @param payWay 支付方式
     */
    private void buy(OrdersBean orders, String payWay) {
        // Builds the payOrder request for an existing order from the token, the OrdersBean's order
        // type and id, and the chosen pay method; the reply goes to the same buyHandler as a
        // booking reply.
        String url = "https://www.api-host.example/index.php?app=api&mod=Order&act=payOrder"
                + Utils.getTokenString(mContext) + "&order_type="
                + orders.getOrder_type() + "&order_id=" + orders.getOrder_id();

        url += "&pay_for=" + payWay;

        Log.i("info", "payOrder order_id = " + orders.getOrder_id());
        NetDataHelper.getJSONObject_C1(mContext, buyHandler, url);
    }

    private void genPayReq(JSONObject obj) {
        try {
            // Each field is copied from the server's signed WeChat parameters; a missing key
            // throws JSONException, which is only logged, so no payment request is sent.
            req.appId = obj.getString("appid");
            req.partnerId = obj.getString("partnerid");
            req.prepayId = obj.getString("prepayid");
            req.packageValue = obj.getString("package");
            req.nonceStr = obj.getString("noncestr");
            req.timeStamp = obj.getString("timestamp");
            req.sign = obj.getString("sign");
            sendPayReq();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void sendPayReq() {
        // The request is sent only when the installed WeChat reports an API level at or above this
        // constant; otherwise a toast says WeChat was not found.
        if (api.getWXAppSupportAPI() >= 0x22000001) {
            api.registerApp("YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        } else {
            Toast.makeText(this, "未检测到微信！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One call both books the teacher and asks for payment. type holds the last radio choice and
     * defaults to "online". word is appended trimmed and URI-encoded.
     */
    private void pay(String payWay){
        String url = "https://www.api-host.example/index.php?app=api&mod=Teacher&act=bespeak"
                + Utils.getTokenString(mContext) + "&teacher_id="
                + teacher.getId() + "&type=" + type + "&word="
                + Uri.encode(word.getText().toString().trim()) + "&pay_for=" + payWay;
        System.out.println("老师预约" + " teacher_id=" + teacher.getId());
        NetDataHelper.getJSONObject_C1(mContext, buyHandler, url);
    }

    private Handler buyHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, success or error, closes the progress dialog shown by the buy button.
            dimissProgressDialog();
            switch (msg.what) {
                // This handler treats the obj of message 274 as a JSONObject reply and that of 275
                // as an error string to show.
                case 274:
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }
                    if ("alipay".equals(payStyle)) {
                        checkBuyData((JSONObject) msg.obj);
                    } else if ("wxpay".equals(payStyle)) {
                        // optInt reads a missing is_free as 0, so the reply must then carry
                        // wxpay.public for WeChat Pay to start.
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            // getJSONObject throws on a missing "wxpay" or "public" key. The
                            // exception is logged, a toast is shown, and no payment starts.
                            if (obj.optInt("is_free") == 1) {
                                Utils.showToast(mContext, "兑换成功");
                            } else if (obj.getJSONObject("wxpay") != null) {
                                genPayReq(obj.getJSONObject("wxpay")
                                        .getJSONObject("public"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
                        }
                    }
                    break;
                case 275:
                    Utils.showToast(mContext, (String) msg.obj);
                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View arg0) {

        // Only the two radio buttons are registered here; the last one tapped decides type for the
        // next booking request.
        switch (arg0.getId()) {

            case R.id.offline:
                type = "offline";
                break;
            case R.id.online:
                type = "online";
                break;
        }

    }

    /**
     * 老师预约 支付
     */
    private void checkBuyData(JSONObject data) {
        try {
            // An is_free of 1 means nothing to pay, 0 leads to Alipay, and any other value does
            // nothing; a missing key throws and shows the parse-failure toast.
            if (data.getInt("is_free") == 1) {
                Utils.showToast(mContext, "兑换成功");
            } else if (data.getInt("is_free") == 0) {
                String pub_ali = data.getJSONObject("alipay").getString("public");
                // The order string is posted to bHandler rather than paid here, so Alipay.pay runs
                // from a later message on that handler.
                Message msg = new Message();
                msg.obj = pub_ali;
                msg.what = 274;
                bHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
        }

    }


    private Handler bHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // Skips the Alipay call when no order string was posted.
                    if (msg.obj != null) {
                        String orderInfo = msg.obj.toString();
                        al.pay(orderInfo, null);
                    }
                    break;
                // Expects a Boolean in msg.obj and chooses the success or failure toast from it.
                case BUY_SUCCESS:
                    boolean success = (boolean) msg.obj;
                    if (success) {
                        Utils.showToast(mContext, "购买成功");
                    } else {
                        Utils.showToast(mContext, "购买失败");
                    }
                    break;
                case BUY_ERROR:
                    Utils.showToast(mContext, "" + msg.obj);
                    break;
            }

        }
    };
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Every menu click is reported as handled, but only the appointment item opens the pay
            // dialog.
            if(item.getItemId()==R.id.appointment){
                payDialog.show();
            }
            return true;
        }
    };
}

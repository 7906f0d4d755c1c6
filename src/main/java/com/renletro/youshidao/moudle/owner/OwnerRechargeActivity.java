/*
 * Lets the user pick a recharge amount and a payment channel, asks the server for an order, and
 * hands that order to the Alipay or WeChat SDK. onCreate builds the views and defaults to Alipay
 * and 10. Tab taps update the shared fields payMode and rechargeMoney, and typing a custom amount
 * overwrites rechargeMoney. The recharge button is enabled only while the agreement box is ticked;
 * pressing it routes by payMode to Pay, which records payStyle and fetches the order. The reply
 * arrives on buyHandler, which reads payStyle to choose the Alipay path through checkBuyData and
 * bHandler or the WeChat path through genPayReq and sendPayReq.
 */
package com.renletro.youshidao.moudle.owner;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.renletro.youshidao.R;
import com.renletro.youshidao.alipay.Alipay;
import com.renletro.youshidao.alipay.PayResult;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
@SuppressLint("ResourceAsColor")
public class OwnerRechargeActivity extends MyActivity implements View.OnClickListener {
    public static final String TAG = OwnerRechargeActivity.class.getName();
    private TextView alipay, weixin, online_pay, ten, twenty, fifty, hundred, money;
    private EditText learn_edit;
    private CheckBox agree;
    private Button recharge;
    /**
     * Blue text color for tabs that are not chosen, paired with the white backgrounds in setPayTab
     * and setMoneyTab.
     */
    private static int unselected = Color.parseColor("#2069CF");
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final String TN_URL_01 = "http://203.0.113.10:8080/sim/gettn";

    /**
     * White text color for the chosen tab, shown over a blue background.
     */
    private static int selected = Color.parseColor("#FFFFFFFF");
    /**
     * Amount sent to the server as a string of yuan. setMoneyTab and the custom amount watcher
     * both set it, and whichever ran last wins; it is empty when the custom field is cleared.
     */
    private String rechargeMoney;

    private ProgressDialog progressDialog;
    /*
     * 1 alipay
     * 2 online_pay
     * 3 weixin
     */
    private int payMode;
    private String mMode = "01";
    private int uid;

    private Alipay al;
    private IWXAPI api;
    private PayReq req;
    /**
     * Channel name sent as pay_for. It is set in pay() before the request and read by buyHandler
     * when the reply arrives, so it must be assigned before Pay is called.
     */
    String payStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_recharge);
        initCenterTitleToolbar(this, true, "充值");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("充值信息获取中...");

        initView();

        al = new Alipay(this);

        // Creates the WeChat API client and registers the app id with it; sendPayReq later sends
        // the filled req through this client.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // Single reusable request object; genPayReq overwrites all seven of its fields before each
        // send.
        req = new PayReq();

        //默认支付宝支付
        setPayTab(0);
        //默认10元钱
        setMoneyTab(0);
    }

    private void initView() {
        alipay = (TextView) findViewById(R.id.alipay);
        weixin = (TextView) findViewById(R.id.weixin);
        online_pay = (TextView) findViewById(R.id.online_pay);
        ten = (TextView) findViewById(R.id.ten);
        twenty = (TextView) findViewById(R.id.twenty);
        fifty = (TextView) findViewById(R.id.fifty);
        hundred = (TextView) findViewById(R.id.hundred);
        money = (TextView) findViewById(R.id.money);
        learn_edit = (EditText) findViewById(R.id.learn_edit);
        agree = (CheckBox) findViewById(R.id.agree);
        recharge = (Button) findViewById(R.id.recharge);
        // Starts disabled because the agreement box starts unchecked; only the agree branch of
        // onClick enables it.
        recharge.setEnabled(false);

        alipay.setOnClickListener(this);
        weixin.setOnClickListener(this);
        online_pay.setOnClickListener(this);
        ten.setOnClickListener(this);
        twenty.setOnClickListener(this);
        fifty.setOnClickListener(this);
        hundred.setOnClickListener(this);
        agree.setOnClickListener(this);
        recharge.setOnClickListener(this);

        learn_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s. An empty field shows 0元 and clears
                // rechargeMoney so Pay rejects it; otherwise the typed text is used as-is, e.g.
                // typing 35 shows 35元 and sends money=35.
                if (learn_edit.getText().toString().equals("")) {
                    money.setText("0元");
                    rechargeMoney = "";
                } else {
                    money.setText(learn_edit.getText().toString() + "元");
                    rechargeMoney = learn_edit.getText().toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.alipay:
                // Index 0 selects Alipay and index 2 selects WeChat, matching the cases in
                // setPayTab.
                setPayTab(0);
                break;
            case R.id.weixin:
                setPayTab(2);
                break;
            case R.id.online_pay:
                setPayTab(1);
                break;
            case R.id.ten:
                setMoneyTab(0);
                break;
            case R.id.twenty:
                setMoneyTab(1);
                break;
            case R.id.fifty:
                setMoneyTab(2);
                break;
            case R.id.hundred:
                setMoneyTab(3);
                break;
            case R.id.agree:
                Log.i("agree state", agree.isChecked() + "");
                // The enabled state and the blue or grey background follow the checkbox after each
                // tap, so the button can only be pressed while agreement is given.
                if (agree.isChecked()) {
                    recharge.setBackgroundResource(R.drawable.lijichongzhi_lan);
                    recharge.setEnabled(true);
                } else {
                    recharge.setBackgroundResource(R.drawable.lijichongzhi_hui);
                    recharge.setEnabled(false);
                }
                break;
            case R.id.recharge:
                pay();
                break;
        }
    }


    @SuppressLint("NewApi")
    private void setPayTab(int index) {
        // Recolors the two tabs as a pair and records payMode 1 for Alipay or 3 for WeChat, the
        // values pay() switches on; any other index changes nothing.
        switch (index) {
            case 0:
                weixin.setTextColor(unselected);
                alipay.setTextColor(selected);
                alipay.setBackground(getResources().getDrawable(R.drawable.half_rectangle_left_blue));
                weixin.setBackground(getResources().getDrawable(R.drawable.half_rectangle_right_white));
                payMode = 1;
                break;
            case 2:
                alipay.setTextColor(unselected);
                weixin.setTextColor(selected);
                alipay.setBackground(getResources().getDrawable(R.drawable.half_rectangle_left_white));
                weixin.setBackground(getResources().getDrawable(R.drawable.half_rectangle_right_blue));
                payMode = 3;
                break;
        }

    }

    @SuppressLint("NewApi")
    private void setMoneyTab(int index) {
        // Highlights one of the four preset buttons, resets the other three, and sets both the
        // shown total and rechargeMoney. Picking a preset therefore overrides a custom amount
        // typed earlier, although the text field keeps its text.
        switch (index) {
            case 0:
                ten.setTextColor(selected);
                ten.setBackground(getResources().getDrawable(R.mipmap.bg_lan));
                twenty.setTextColor(unselected);
                twenty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                fifty.setTextColor(unselected);
                fifty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                hundred.setTextColor(unselected);
                hundred.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                money.setText("10元");
                rechargeMoney = "10";
                break;
            case 1:
                ten.setTextColor(unselected);
                ten.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                twenty.setTextColor(selected);
                twenty.setBackground(getResources().getDrawable(R.mipmap.bg_lan));
                fifty.setTextColor(unselected);
                fifty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                hundred.setTextColor(unselected);
                hundred.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                money.setText("20元");
                rechargeMoney = "20";
                break;
            case 2:
                ten.setTextColor(unselected);
                ten.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                twenty.setTextColor(unselected);
                twenty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                fifty.setTextColor(selected);
                fifty.setBackground(getResources().getDrawable(R.mipmap.bg_lan));
                hundred.setTextColor(unselected);
                hundred.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                money.setText("50元");
                rechargeMoney = "50";
                break;
            case 3:
                ten.setTextColor(unselected);
                ten.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                twenty.setTextColor(unselected);
                twenty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                fifty.setTextColor(unselected);
                fifty.setBackground(getResources().getDrawable(R.mipmap.bg_bai));
                hundred.setTextColor(selected);
                hundred.setBackground(getResources().getDrawable(R.mipmap.bg_lan));
                money.setText("100元");
                rechargeMoney = "100";
                break;
        }
    }


    /**
     * 从个人信息中 获取uid
     */
    private int getUserId_2() {
        ChuYouApp app = (ChuYouApp) this.getApplicationContext();
        // Reads the uid from the app-wide User held by ChuYouApp.
        User my = ChuYouApp.getMy();
        int uid = my.getUid();
        return uid;
    }

    private void pay() {
        // Dispatches on payMode from setPayTab. Alipay and WeChat both go through Pay with a
        // different pay_for name, while case 2 calls the UnionPay starter.
        switch (payMode) {
            case 1:
                payStyle = "alipay";
                Pay(payStyle);
                break;
            case 2:
                unionPay();
                break;
            case 3:
                payStyle = "wxpay";
                Pay(payStyle);
                break;
        }
    }

    /**
     * 生成交易订单号
     */
    public String getOutTradeNo() {
        // Builds a 15-character order number from ten digits of month, day, hour, minute and
        // second, followed by the first five characters of a random int's decimal text. That text
        // may start with a minus sign, e.g. a random value of -123456789 contributes -1234.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        // substring needs at least 15 characters, so it throws when the random int's text is
        // shorter than five characters, for example for 42.
        key = key.substring(0, 15);
        return key;
    }

    private void unionPay() {
        // Starts the UnionPay activity with no transaction data, then shows a toast saying the
        // feature is not yet developed.
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, null, null);
        Toast.makeText(this, "暂时没开发", Toast.LENGTH_SHORT).show();
    }


    /**
     * 向服务器请求充值订单
     */
    private void Pay(String payWay) {
        // The agreement is checked again here even though the button is disabled without it.
        if (agree.isChecked()) {
            // Only an empty amount is rejected; any other text goes into the URL unchanged.
            if (rechargeMoney.equals("")) {
                Toast.makeText(this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.show();
                // The URL carries the token string from Utils, followed by money and pay_for.
                String url = "https://www.app.example/index.php?app=api&mod=User&act=pay" + Utils.getTokenString(this);
                url += "&money=" + rechargeMoney + "&pay_for=" + payWay;
                Log.i(payWay + "充值", "money = " + rechargeMoney);
                // Returns at once; the progress dialog shown above stays up until buyHandler
                // handles the reply.
                NetDataHelper.getJSONObject_C1(this, buyHandler, url);
            }
        } else {
            Toast.makeText(this, "请同意《亿师学虚拟货币服务协议》", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the order reply. What 274 carries the JSON object and 275 carries a text message
     * shown as a toast; both cases end by dismissing the progress dialog.
     */
    private Handler buyHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    if ("alipay".equals(payStyle))
                        checkBuyData((JSONObject) msg.obj);
                    else if ("wxpay".equals(payStyle)) {
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            // A missing wxpay or public key makes getJSONObject throw
                            // JSONException rather than return null. The exception is caught and
                            // only printed, so no payment starts.
                            if (obj.getJSONObject("wxpay") != null)
                                genPayReq(obj.getJSONObject("wxpay").getJSONObject("public"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 275:
                    Utils.showToast(mContext,
                            (String) msg.obj);
                    break;
            }

            if (progressDialog != null)
                progressDialog.dismiss();

        }
    };

    /**
     * Extracts alipay.public, the order string for the Alipay SDK, and forwards it to bHandler
     * under what 274; a parse failure shows a retry toast instead.
     */
    private void checkBuyData(JSONObject data) {
        try {
            String pub_ali = data.getJSONObject("alipay").getString("public");
            Message msg = new Message();
            msg.obj = pub_ali;
            msg.what = 274;

            bHandler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
        }
    }

    /**
     * Passes the order string to Alipay.pay with a null second argument; a null obj is only
     * logged.
     */
    private Handler bHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 274) {

                if (msg.obj != null) {
                    String orderInfo = msg.obj.toString();
                    Log.i("info", "msg.obj = " + msg.obj);
                    al.pay(orderInfo, null);
                } else {
                    Log.i("info", "msg.obj 是 空的");
                }
            }

        }
    };

    /**
     * Turns an Alipay result string posted with SDK_PAY_FLAG into a toast based on the PayResult
     * status; SDK_CHECK_FLAG shows the check result text as a toast.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            Log.i("info", "msg.what = " + msg.what + "     " + ",msg.obj = " + (msg.obj == null ? "null" : msg.obj));
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OwnerRechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OwnerRechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(OwnerRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(OwnerRechargeActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Shows msg.obj as a toast for what 274 or 275 and ignores other codes.
     */
    private Handler alipyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 274:
                case 275: {
                    Toast.makeText(OwnerRechargeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };

    /**
     * Copies seven fields from the server's WeChat public object into req, using their lowercase
     * keys. If any key is missing, the JSONException skips sendPayReq and is only printed.
     */
    private void genPayReq(JSONObject obj) {
        try {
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

    /**
     * Sends req only when the WeChat app reports an API level at or above the threshold; otherwise
     * a toast says WeChat was not found.
     */
    private void sendPayReq() {
        // 微信版本需支持支付接口
        if (api.getWXAppSupportAPI() >= 570425345)
            api.sendReq(req);
        else
            Toast.makeText(mContext, "未检测到微信！", Toast.LENGTH_SHORT).show();
    }

}

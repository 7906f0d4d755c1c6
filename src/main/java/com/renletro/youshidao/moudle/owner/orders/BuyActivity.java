/*
 * Shows a checkout screen for either an online course or an offline class passed in the launching
 * intent, and places the purchase order through the payment channel the user picks. Setup fills
 * the views, then starts two background requests whose handlers show the account balance and
 * reveal the enabled payment channels, preselecting the first one; a third request may apply the
 * first usable coupon on its own. The coupon, number-card and address screens return through
 * onActivityResult, which updates the shared coupon_id, payMoney and address_id fields that pay()
 * later adds to the order URL. The order response goes through buyHandler to the Alipay helper, to
 * a WeChat PayReq, or to closing the screen.
 */
package com.renletro.youshidao.moudle.owner.orders;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renletro.youshidao.Net;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.alipay.Alipay;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.listener.PayListener;
import com.renletro.youshidao.moudle.owner.OwnerReceiveGoodsAddressActivity;
import com.renletro.youshidao.moudle.owner.coupon.CouponBean;
import com.renletro.youshidao.moudle.owner.money.MMoney;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.YesDialog;
import com.renletro.youshidao.widget.YesOrNoDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends MyFragmentActivity implements View.OnClickListener {

    /**
     * Message codes for bHandler: BUY_SUCCESS toasts success or failure from a Boolean in msg.obj,
     * and BUY_ERROR toasts msg.obj as text.
     */
    private static final int BUY_SUCCESS = 2;
    private static final int BUY_ERROR = 3;

    private CouponBean couponBean;
    private Courses course;
    /**
     * -1 means no coupon is applied; pay() adds the coupon_id parameter only when this differs
     * from -1.
     */
    private int coupon_id = -1;
    /**
     * Amount used in the balance-payment confirmation; set from course.getPrice() in initData and
     * recomputed from the list price by showCoupon.
     */
    private double payMoney = 0;
    private OfflineCourse offline;

    private LinearLayout address_ll, number_card_ll, coupon_ll;
    private TextView pay_money, address_name, address, number_card_bt, card, buy, price,
            pay_price, discount, course_name;
    private ImageView cover;
    private RadioButton alpay, wxpay, balance;
    private CheckBox agree;

    /**
     * Holds "alipay", "wxpay" or "lcnpay" once a channel is chosen and is sent as pay_for; left
     * empty, pay() only shows a dialog asking for a payment method.
     */
    String payStyle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        initCenterTitleToolbar(this, true, "订单支付");

        course = (Courses) getIntent().getSerializableExtra("course");
        offline = (OfflineCourse) getIntent().getSerializableExtra("offline");

        // Either extra is enough, and course takes priority over offline everywhere below; with
        // neither there is nothing to sell, so the screen closes before any view is touched.
        if (course == null && offline == null) {
            exit();
            return;
        }

        // initView must run first because the listener and data steps dereference the views and
        // the payment objects it creates.
        initView();
        initListener();
        initData();

    }

    private void initListener() {
        address_ll.setOnClickListener(this);
        number_card_ll.setOnClickListener(this);
        number_card_bt.setOnClickListener(this);
        balance.setOnClickListener(this);
        card.setOnClickListener(this);
        buy.setOnClickListener(this);
        alpay.setOnClickListener(this);
        wxpay.setOnClickListener(this);
    }

    /**
     * True while the applied coupon came from the number-card screen; decides which label shows
     * the coupon text and whether the coupon picker stays enabled.
     */
    private boolean isEntityCard = false;

    private void entityPay() {
    }

    @Override
    public void onClick(View v) {
        // The radio cases only record payStyle; initHandler calls this method with the radio views
        // to reuse that mapping.
        switch (v.getId()) {
            case R.id.address_ll:
                //向我的地址传送一个标识：标识要跳到地址选择界面
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))) {
                    Intent intent = new Intent(this, LoginActivity.class).putExtra("SkipToHome", false);
                    startActivity(intent);
                    return;
                }

                Intent intent2 = new Intent(mContext, OwnerReceiveGoodsAddressActivity.class);
                intent2.putExtra("TORECEIVETYPE", 1);
                // The result comes back under request 919 and is read in onActivityResult's
                // address branch.
                startActivityForResult(intent2, 919);
                break;
            case R.id.card:
                // That screen's result returns under request 0 and, with RESULT_OK, goes to the
                // couponBean branch of onActivityResult.
                startActivityForResult(new Intent(this, BuyCouponAvtivity.class).putExtra("course", course), 0);
                break;
            case R.id.wxpay:
                payStyle = "wxpay";
                break;
            case R.id.alpay:
                payStyle = "alipay";
                break;
            case R.id.balance:
                payStyle = "lcnpay";
                break;
            case R.id.number_card_ll:
            case R.id.number_card_bt:
                Intent intent1 = new Intent(mContext, EntityCardUseActivity.class);
                intent1.putExtra("course", course);
                // The current card coupon is passed back only when one was applied from this
                // screen, so a coupon from the picker is never sent here.
                if (isEntityCard) {
                    intent1.putExtra("coupon", couponBean);
                }
                startActivityForResult(intent1, 101);
                break;
            case R.id.buy:
                // When the agreement box is unchecked the tap does nothing at all.
                if (agree.isChecked()) {
                    if (course != null
                            && (course.isIs_mail() && (address_id == null || address_id.isEmpty()))) {
                        ToastUtils.show(mContext, "请选择收货地址！");
                        return;
                    }

                    // Balance payment asks for confirmation with the amount, except when that
                    // amount is zero, when it pays at once.
                    if (payStyle == "lcnpay") {
                        YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(this);
                        if (course != null) {
                            if (payMoney == 0) {
                                pay(payStyle);
                                return;
                            } else
                                builder.setMessage("确定要花费" + payMoney + "元购买该课程？");
                        } else {
                            if (offline.getPrice() == 0) {
                                pay(payStyle);
                                return;
                            } else
                                builder.setMessage("确定要花费" + offline.getPrice() + "元购买该课程？");
                        }
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                pay(payStyle);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else if (payStyle == "entity_card") {
                        entityPay();
                    } else
                        pay(payStyle);
                }
                break;

        }
    }


    /**
     * Derives the discount and payable amount from the applied coupon, always starting from the
     * course list price t_price; with no coupon it resets the id to -1 and the amount to the full
     * list price.
     */
    private void showCoupon() {
        if (couponBean != null) {
            double can_discount = 0;
            String catdTxt = "";
            switch (couponBean.getType()) {
                case 1:
                    // Type 1 takes a fixed amount off: t_price 100 with price 15 gives a discount
                    // of 15 and payMoney 85.
                    can_discount = couponBean.getPrice();
                    catdTxt = "优惠券 " + can_discount;
                    break;
                case 2:
                    // Type 2 uses a tenths scale: t_price 100 with discount 8 gives 100 - 8*100/10
                    // = 20 off, so payMoney is 80.
                    can_discount = course.getT_price() - (couponBean.getDiscount() * course.getT_price() / 10.0);
                    catdTxt = "打折卡 " + couponBean.getDiscount() + "折";
                    break;
                // Type 5 only sets a label; can_discount stays 0, so payMoney equals t_price.
                case 5:
                    catdTxt = "课程卡";
                    break;
            }

            coupon_id = couponBean.getCoupon_id();
            payMoney = course.getT_price() - can_discount;

            // The coupon text goes under whichever control produced the coupon, and the other
            // control is blanked.
            if (isEntityCard) {
                number_card_bt.setText(catdTxt + "  ");
                card.setText("  ");
            } else {
                number_card_bt.setText("  ");
                card.setText(catdTxt + "  ");

            }
            discount.setText("-¥" + can_discount);
            pay_price.setText("¥" + payMoney);
        } else {
            coupon_id = -1;
            payMoney = course.getT_price();
            card.setText("");
            number_card_bt.setText("");
            discount.setText("-¥" + 0);
            pay_price.setText("¥" + payMoney);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从收货地址页返回的结果
        if(resultCode == -1 && requestCode == 919){
            String mall_address = data.getStringExtra("RECEIVEADDRESS");
            String name = data.getStringExtra("NAME");
            address_id = data.getStringExtra("RECEIVEADDRESSID");
            address_name.setText(name);
            address.setText(mall_address);
        }else if (resultCode == -1) {
            couponBean = (CouponBean) data.getSerializableExtra("couponBean");
            showCoupon();

        } else if (resultCode == 101) {
            couponBean = (CouponBean) data.getSerializableExtra("cb");
            isEntityCard = couponBean != null;
            showCoupon();

            card.setEnabled(!isEntityCard);
        }
    }

    /**
     * Fills the product summary and starts the balance and payment-switch requests; for offline
     * classes there is no coupon row and no coupon lookup.
     */
    private void initData() {
        if (course != null) {
            course_name.setText(course.getVideo_title());
            payMoney = course.getPrice();
            ImageLoaderUtils.displayImage(cover, course.getCover());

            // A zero price hides the coupon row and shows the free label, so no coupon request is
            // sent.
            if (payMoney == 0) {
                coupon_ll.setVisibility(View.GONE);
                pay_money.setText("免费");
            } else {
                pay_money.setText("¥" + course.getPrice());
                loadListCouponData();
            }
            if (course.isIs_mail()) {
                address_ll.setVisibility(View.VISIBLE);
            } else {
                address_ll.setVisibility(View.GONE);
            }

        } else {
            course_name.setText(offline.getCourse_name());
            ImageLoaderUtils.displayImage(cover, offline.getImageurl());
            pay_money.setText("¥" + offline.getPrice());
            coupon_ll.setVisibility(View.GONE);
        }
        // Runs after the coupon request starts but before its reply, so a coupon that listHandler
        // applies later overwrites these labels.
        showPrice();

        String url = "https://www.learning.example/index.php?app=api&mod=User&act=accountInfo" + Utils.getTokenString(this);
        // The token string is removed from the logged URL.
        Log.i("info", "number url = " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, numberHandler, url, true);

        String url2 = "https://www.learning.example/index.php?app=api&mod=Config&act=paySwitch" + Utils.getTokenString(this);
        // Only the payment-switch request also carries Net.getHexTimeAndToken(); its reply decides
        // which payment radios become visible.
        url2 += Net.getHexTimeAndToken();
        Log.i("info", "initHandler url = " + url2.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(this, initHandler, url2, true);

    }

    //查询可用优惠券
    private void loadListCouponData() {
        String url = null;
        Log.i("info", "courses getType= " + course.getType());
        // Type "1" looks up coupons by course id, type "2" by live id; any other type leaves url
        // null and no request is made.
        if (course.getType().equals("1")) {
            url = "https://www.learning.example/index.php?app=api&mod=Video&act=getCanUseCouponList"
                    + Utils.getTokenString(mContext);
            url += "&id=" + course.getId();
        } else if (course.getType().equals("2")) {
            url = "https://www.learning.example/index.php?app=api&mod=Live&act=getCanUseCouponList"
                    + Utils.getTokenString(mContext);
            // A live id of 0 falls back to the course id, the same rule pay() uses for live
            // orders.
            url += "&live_id=" + (course.getLiveId() == 0 ? course.getId() : course.getLiveId());
        }

        if (url == null)
            return;
        NetDataHelper.getJSON_1(mContext, listHandler, url, false);
    }

    /**
     * For a course, the list price is shown as the original price and getPrice() as the payable
     * amount with zero discount; offline classes hide the coupon and discount rows.
     */
    private void showPrice() {
        if (course != null) {
            price.setText("¥" + course.getT_price());
            pay_price.setText("¥" + course.getPrice());
            discount.setText("-¥0");
        } else {
            findViewById(R.id.coupon_ll).setVisibility(View.GONE);
            findViewById(R.id.discount_ll).setVisibility(View.GONE);
            pay_price.setText("¥" + offline.getPrice());
        }

    }

    private PayListener listener;
    private MMoney meMoney;

    /**
     * Besides the view lookups, creates the Alipay helper, the WeChat API object and the reusable
     * PayReq that the payment handlers fill in later.
     */
    private void initView() {
        alipay = new Alipay(mContext);
        api = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
        //地址选择布局
        address_ll = (LinearLayout) findViewById(R.id.address_ll);
        number_card_ll = (LinearLayout) findViewById(R.id.number_card_ll);
        coupon_ll = (LinearLayout) findViewById(R.id.coupon_ll);
        pay_money = (TextView) findViewById(R.id.pay_money);
        address_name = (TextView)findViewById(R.id.address_name);
        address = (TextView)findViewById(R.id.address);
        number_card_bt = (TextView) findViewById(R.id.number_card_bt);
        cover = (ImageView) findViewById(R.id.cover);
        card = (TextView) findViewById(R.id.card);
        buy = (TextView) findViewById(R.id.buy);
        price = (TextView) findViewById(R.id.price);//课程原价
        pay_price = (TextView) findViewById(R.id.pay_price);//支付价格
        discount = (TextView) findViewById(R.id.discount);//优惠价
        alpay = (RadioButton) findViewById(R.id.alpay);
        wxpay = (RadioButton) findViewById(R.id.wxpay);
        balance = (RadioButton) findViewById(R.id.balance);
        agree = (CheckBox) findViewById(R.id.agree);//支付条款
        course_name = (TextView) findViewById(R.id.course_name);//课程名字

    }

    /**
     * Copies the seven signed fields from the order's wxpay.public object into req and sends it;
     * any missing key fails the whole request with a parse-error toast.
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
            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
        }

    }

    private void sendPayReq() {
        // The request is sent only when the installed WeChat client reports a supported API level
        // at or above this threshold; otherwise a toast says WeChat was not found.
        if (api.getWXAppSupportAPI() >= 570425345) {
            Log.d("info", "check args " + req.checkArgs());
            Log.d("info", "send return :" + api.sendReq(req));
        } else {
            Toast.makeText(this, "未检测到微信！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the order URL for the chosen channel and sends it to buyHandler; if a PayListener has
     * been set, that listener is called instead and no URL is built.
     */
    private void pay(String payStyle) {
        if (payStyle.isEmpty()) {
            YesDialog.Builder builder = new YesDialog.Builder(mContext);
            builder.setMessage("请选择支付方式！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            if (listener == null) {
                if (agree.isChecked()) {
                    String url = null;
                    if (course != null) {
                        // Course types other than "1" and "2" cannot be bought: a toast is shown
                        // and the screen closes.
                        if (course.getType().equals("1")) {

                            url = "https://www.learning.example/index.php?app=api&mod=Video&act=buyVideos"
                                    + Utils.getTokenString(mContext);
                            url += "&vids=" + course.getId();
                        } else if (course.getType().equals("2")) {

                            url = "https://www.learning.example/index.php?app=api&mod=Live&act=buyOperating"
                                    + Utils.getTokenString(mContext);
                            url += "&live_id=" + (course.getLiveId() == 0 ? course.getId() : course.getLiveId());
                        } else {
                            Utils.showToast(mContext, "无法购买");
                            exit();
                            return;
                        }
                    } else {
                        url = "https://www.learning.example/index.php?app=api&mod=Video&act=buyLineClass"
                                + Utils.getTokenString(mContext);
                        url += "&vids=" + offline.getCourse_id();
                    }
                    // Example: a type "1" course with id 42, paid by wxpay with coupon 7, ends in
                    // "buyVideos" plus the token string plus "&vids=42&pay_for=wxpay&coupon_id=7".
                    url += "&pay_for=" + payStyle;
                    if (coupon_id != -1)
                        url += "&coupon_id=" + coupon_id;

                    // address_id is added only for mailed courses, which onClick has already
                    // checked have one.
                    if (course != null && course.isIs_mail()) {
                        url += "&address_id=" + address_id;
                    }
                    Log.i("购买url", url.replace(Utils.getTokenString(mContext), ""));
                    NetDataHelper.getJSON_1(mContext, buyHandler, url, false);
                } else {
                    Utils.showToast(mContext, "无法购买");
                }
            } else {
                listener.pay();
            }
        }
    }

    /**
     * Handles the Alipay order reply: is_free 1 shows a purchase-success dialog that closes the
     * screen, is_free 0 passes the alipay.public string to bHandler to start payment, and any
     * other value does nothing.
     */
    private void checkBuyData(JSONObject json) {

        try {
            if (json.getInt("is_free") == 1) {
                YesDialog.Builder builder = new YesDialog.Builder(mContext);
                builder.setMessage("课程购买成功");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exit();
                    }
                });
                builder.create().show();
            } else if (json.getInt("is_free") == 0) {
                String pub_ali = json.getJSONObject("alipay").getString("public");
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

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the order reply from NetDataHelper; on code 274 the reply goes down the path of the
     * payStyle recorded when the order was placed.
     */
    @SuppressLint("HandlerLeak")
    private Handler buyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // Alipay and WeChat replies start the matching payment; for any other style,
                    // such as balance, the order is taken as done and the screen closes.
                    if ("alipay".equals(payStyle))
                        checkBuyData((JSONObject) msg.obj);
                    else if ("wxpay".equals(payStyle)) {
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            if (obj.getJSONObject("wxpay") != null) {
                                JSONObject object = obj.getJSONObject("wxpay").getJSONObject("public");
                                genPayReq(object);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
                        }
                    } else
                        exit();
                    break;
                // 275 only shows the message text, while 276 shows it and closes the screen.
                case 275:
                    Utils.showToast(mContext, (String) msg.obj);
                    break;
                case 276:
                    Utils.showToast(mContext, (String) msg.obj);
                    exit();
                    break;
            }
        }
    };

    /**
     * Runs the Alipay step on the main thread using the order string checkBuyData posts under code
     * 274.
     */
    @SuppressLint("HandlerLeak")
    private Handler bHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            switch (msg.what) {
                case BUY_SUCCESS:
                    boolean canBuy = (Boolean) msg.obj;
                    if (canBuy)
                        Utils.showToast(mContext, "购买成功");
                    else
                        Utils.showToast(mContext, "购买失败");
                    break;
                case BUY_ERROR:
                    Utils.showToast(mContext, "" + msg.obj);
                    break;
                case 274:

                    // A null order string is only logged, and no payment starts.
                    if (msg.obj != null) {
                        String orderInfo = msg.obj.toString();
                        Log.i("info", "msg.obj = " + msg.obj);
                        alipay.pay(orderInfo, null);
                    } else
                        Log.i("info", "msg.obj 是 空的");
                    break;
            }
        }
    };

    /**
     * Handles the usable-coupon list; an empty list or the 275 and 276 replies set the "no usable
     * coupon" label.
     */
    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    JSONArray array = (JSONArray) msg.obj;
                    if (array.length() == 0) {
                        card.setText("无可用优惠券  ");
                        return;
                    }

                    // The first coupon in the list is applied on its own by sending it through
                    // onActivityResult as an OK result with request code 0, which reaches the
                    // couponBean branch and showCoupon.
                    Intent intent = new Intent();
                    CouponBean bean = new CouponBean(array.optJSONObject(0));
                    intent.putExtra("couponBean", bean);
                    onActivityResult(0, -1, intent);
                    break;
                case 276:
                    System.out.println("返回结果 EMPTY");
                    card.setText("无可用优惠券  ");
                    break;
                case 275:
                    System.out.println("返回结果 ERROR");
                    card.setText("无可用优惠券  ");
                    break;
            }
        }
    };
    private Alipay alipay;
    private PayReq req;
    private IWXAPI api;

    /**
     * Shows each payment radio listed in the server's "pay" array; only the entry at index 0 is
     * preselected and copied into payStyle.
     */
    @SuppressLint("HandlerLeak")
    private Handler initHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONObject json = (JSONObject) msg.obj;
                    JSONArray array = json.optJSONArray("pay");
                    // Example: ["wxpay","alipay"] shows both radios, checks wxpay and sets
                    // payStyle to "wxpay"; a radio for a channel not in the list stays as the
                    // layout defines it.
                    for (int i = 0; i < array.length(); i++) {
                        if (array.optString(i).equals("alipay")) {
                            alpay.setVisibility(View.VISIBLE);
                            if (i == 0) {
                                payStyle = "alipay";
                                onClick(alpay);
                                alpay.setChecked(true);
                            }
                        }
                        if (array.optString(i).equals("wxpay")) {
                            if (i == 0) {
                                payStyle = "wxpay";
                                onClick(wxpay);
                                wxpay.setChecked(true);
                            }
                            wxpay.setVisibility(View.VISIBLE);

                        }
                        if (array.optString(i).equals("lcnpay")) {
                            balance.setVisibility(View.VISIBLE);
                            if (i == 0) {
                                payStyle = "lcnpay";
                                onClick(balance);
                                balance.setChecked(true);

                            }


                        }
                    }
                    break;
            }

        }
    };

    /**
     * Puts the account's "learn" value into the balance radio's text; if that fails, the text
     * shows a zero balance instead.
     */
    @SuppressLint("HandlerLeak")
    private Handler numberHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    try {
                        JSONObject data = (JSONObject) msg.obj;
                        balance.setText("   (当前账户余额为¥" + data.optString("learn") + ")");

                    } catch (Exception e) {
                        e.printStackTrace();
                        balance.setText("   (当前账户余额为¥ 0)");
                    }
                    break;
            }
        }
    };

    /**
     * Set only from the address screen's result; pay() adds it for mailed courses.
     */
    private String address_id;

}

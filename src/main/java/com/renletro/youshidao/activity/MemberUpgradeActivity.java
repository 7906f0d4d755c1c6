/*
 * Lets a user pick a membership tier, a billing unit (month or year) and a count, shows the total,
 * and starts a purchase through Alipay or WeChat Pay. onCreate reads the current tier and the full
 * tier list from the Intent and keeps only tiers whose id is at least the current type. It then
 * asks the server which payment methods are enabled, and initHandler reveals and preselects the
 * matching buttons. Pressing pay builds a rechargeVip request, and buyHandler routes the reply by
 * the method sent: an Alipay order string goes through checkBuyData to bHandler and the Alipay
 * wrapper, while WeChat fields fill PayReq. The unit price, unit and count are shared fields that
 * every price change multiplies again.
 */
package com.renletro.youshidao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renletro.youshidao.Net;
import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.MemberTypeSelectAdapter;
import com.renletro.youshidao.alipay.Alipay;
import com.renletro.youshidao.alipay.PayResult;
import com.renletro.youshidao.bean.Member;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.listener.MemberTypeSelectedListener;
import com.renletro.youshidao.moudle.owner.coupon.CouponBean;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.GridViewNoScroll;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the click listener for every button, as the adapter's tier-selection
 * callback and as the grid's item listener, so all three paths end in the same shared pricing
 * fields.
 */
public class MemberUpgradeActivity extends MyFragmentActivity implements View.OnClickListener, MemberTypeSelectedListener, AdapterView.OnItemClickListener {
    private LinearLayout year_price_ll, month_price_ll;
    private TextView month_price_txt, year_price_txt, member_time_reduce, member_time_add, member_time_type;
    private RadioButton wxpay, alpay;
    private TextView pay;
    private GridViewNoScroll member_type_grid; //会员类型的grid

    Member member;
    private TextView current_type, member_what;
    private EditText member_time_count;
    private CheckBox agree;
    private TextView really_price;
    String toast;

    /**
     * Tracks the radio choice. initHandler may overwrite it with the first method the server
     * lists.
     */
    String payStyle = "alipay";//支付方式
    private ArrayList<Member> datas = new ArrayList<>();
    /**
     * isVip and currentVipType come from the Intent. currentVipType also filters the tier list and
     * decides between upgrade and renewal labels.
     */
    private boolean isVip = false;
    private int currentVipType = 0; //当前的会员类型

    private IWXAPI api;
    private PayReq req;

    /**
     * Handles the pay-switch reply, where 274 is the success code carrying a JSONObject with a
     * "pay" array. Each listed method's button is made visible. Only the entry at index 0 becomes
     * preselected, so ["wxpay","alipay"] shows both buttons but checks WeChat. Methods not listed
     * keep their layout visibility.
     */
    private Handler initHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONObject object = (JSONObject) msg.obj;
                    JSONArray paySwitch = object.optJSONArray("pay");
                    for (int i = 0; i < paySwitch.length(); i++) {
                        if (paySwitch.optString(i).equals("alipay")) {
                            alpay.setVisibility(View.VISIBLE);
                            if (i == 0) {
                                payStyle = "alipay";
                                // Goes through onClick, the same path a user tap takes, before the
                                // button is marked checked.
                                onClick(alpay);
                                alpay.setChecked(true);
                            }
                        }
                        if (paySwitch.optString(i).equals("wxpay")) {
                            wxpay.setVisibility(View.VISIBLE);
                            if (i == 0) {
                                payStyle = "wxpay";
                                wxpay.setChecked(true);
                            }

                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Either "month" or "year". It decides which tier price becomes singlePrice and is sent as
     * vip_type_time.
     */
    private String vip_type_time = "month"; //会员充值时间单位

    /**
     * Count of units bought. The minus button never takes it below 1, but typed text can set any
     * int.
     */
    private int vip_time = 1; //会员充值时长
    /**
     * Numeric id of the chosen tier, parsed from Member.getId() and sent as user_vip.
     */
    private int user_vip; //选中会员类型
    /**
     * Price of one unit in whole currency units, parsed from the tier's month or year string.
     */
    private int singlePrice = 0;
    /**
     * Snapshot of the method taken in pay(), so a reply is handled for the method it was ordered
     * with.
     */
    private String orderPayStyle = "alipay"; //发起订单时的支付方式

    /**
     * Receives the rechargeVip reply. 274 carries the JSONObject, and 275 carries an error text
     * shown as a toast.
     */
    private Handler buyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // The branch follows the pay method that pay() sent with the request, not
                    // payStyle as it stands when the response arrives.
                    if ("alipay".equals(orderPayStyle)) {
                        checkBuyData((JSONObject) msg.obj);
                    } else if ("wxpay".equals(orderPayStyle)) {
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            // A missing or non-object "wxpay" key makes getJSONObject throw, which
                            // lands in the catch below and shows the parse-failure toast.
                            if (obj.getJSONObject("wxpay") != null) {
                                genPayReq(obj.getJSONObject("wxpay").getJSONObject("public"));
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
                default:
                    break;
            }
        }
    };

    private static final int BUY_SUCCESS = 2;
    private static final int BUY_ERROR = 3;
    /**
     * Carries Alipay work. 274 holds the order string posted by checkBuyData, which is handed to
     * the Alipay wrapper with a callback handler. BUY_SUCCESS expects a Boolean and BUY_ERROR any
     * object shown as text.
     */
    private Handler bHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 274:
                    if (msg.obj != null) {
                        String param = msg.obj.toString();
                        Log.i("info", "msg.obj = " + msg.obj);
                        al.pay(param, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    // A what of 1 carries the raw result string, which PayResult
                                    // parses to read the status.
                                    case 1:
                                        PayResult res = new PayResult((String) msg.obj);

                                        res.getResult();
                                        // 9000	订单支付成功
                                        // 8000	正在处理中
                                        String status = res.getResultStatus();
                                        if (TextUtils.equals(status, "9000")) {
                                            Log.i("-))))))", "支付成功");
                                            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                                            // On confirmed payment, the caller receives result
                                            // code 952 with this Intent and the screen closes. A
                                            // status of 8000 or a failure leaves the screen open.
                                            Intent intent = new Intent(MemberUpgradeActivity.this, HomeActivity.class);
                                            setResult(952, intent);
                                            finish();

                                        } else if (TextUtils.equals(status, "8000")) {
                                            Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                                        } else {
                                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

                                        }

                                        break;
                                    case 2:
                                        Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    } else {
                        Log.i("info", "msg.obj 是 空的");
                    }
                    break;
                case BUY_SUCCESS: {
                    // The cast unboxes, so the sender must put a non-null Boolean in obj.
                    boolean isParaseSuccess = (boolean) msg.obj;
                    if (isParaseSuccess) {
                        Utils.showToast(mContext, "购买成功");
                    } else {
                        Utils.showToast(mContext, "购买失败");
                    }
                }
                break;
                case BUY_ERROR: {
                    Utils.showToast(mContext, msg.obj + "");
                }
                break;
                default:
                    break;
            }
        }
    };


    private Alipay al;

    /**
     * Order matters here. The extras must be read before initView because the adapter is built
     * from datas and currentVipType. initView must run before setMemberTypeSelect, which writes
     * into its views. The "member" and "MEMBER" extras must be present, since both are
     * dereferenced at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_upgrade);
        initCenterTitleToolbar(this, true, "会员充值");
        vipGrade = getIntent().getStringExtra("vipGrade");
        isVip = getIntent().getBooleanExtra("isVip", false);
        currentVipType = getIntent().getIntExtra("currentVipType", 0);
        member = (Member) getIntent().getSerializableExtra("member");
        ArrayList<Member> alldatas = (ArrayList<Member>) getIntent().getSerializableExtra("MEMBER");
        System.out.println("isVip =" + isVip + "vipGrade =" + vipGrade + "currentVipType =" + currentVipType + "member.getId() =" + member.getId() + " =");

        // Ids are parsed as ints, and a non-numeric id throws. Example: with tiers 1, 2 and 3 and
        // currentVipType 2, datas holds tiers 2 and 3.
        for (int i = 0; i < alldatas.size(); i++) {
            if (Integer.parseInt(alldatas.get(i).getId()) >= currentVipType) {
                datas.add(alldatas.get(i));
            }
        }

        initView();
        initListener();
        setMemberTypeSelect(member);//默认选中的会员类型
        // vip_type_time starts as "month", so this matches what setMemberTypeSelect already
        // computed from the same tier.
        singlePrice = Integer.parseInt(member.getVip_month());
        setReallyPrice();

        String url = "https://www.school.example/index.php?app=api&mod=Config&act=paySwitch";
        url += Utils.getTokenString(MemberUpgradeActivity.this);

        url += Net.getHexTimeAndToken();
        // The token string is removed from the URL before logging.
        Log.i("info", "initHandler url = " + url.replace(Utils.getTokenString(MemberUpgradeActivity.this), ""));
        NetDataHelper.getJSON_1(MemberUpgradeActivity.this, initHandler, url, true);
    }

    private String vipGrade;

    /**
     * 设置选中的position
     */
    private int setCurrentPosition() {
        // Compares ids as integers, so "03" matches "3". If the passed member was filtered out,
        // for example id 1 with currentVipType 2, the grid highlights position 0.
        for (int i = 0; i < datas.size(); i++) {
            if (Integer.parseInt(member.getId()) == Integer.parseInt(datas.get(i).getId())) {//当前会员的id 和数据中的一个相等
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds the payment clients once. A single PayReq is reused and refilled for each WeChat
     * order.
     */
    private void initView() {
        al = new Alipay(mContext);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        req = new PayReq();

        month_price_ll = (LinearLayout) findViewById(R.id.month_price_ll);
        year_price_ll = (LinearLayout) findViewById(R.id.year_price_ll);
        month_price_txt = (TextView) findViewById(R.id.month_price_txt);
        year_price_txt = (TextView) findViewById(R.id.year_price_txt);
        member_time_reduce = (TextView) findViewById(R.id.member_time_reduce);
        member_time_count = (EditText) findViewById(R.id.member_time_count);
        member_time_add = (TextView) findViewById(R.id.member_time_add);
        member_time_type = (TextView) findViewById(R.id.member_time_type);
        current_type = (TextView) findViewById(R.id.current_type);
        member_what = (TextView) findViewById(R.id.member_what);
        agree = (CheckBox) findViewById(R.id.agree);
        // The pay button takes the blue background and becomes clickable only while the agreement
        // box is checked. onClick also checks the box before ordering.
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pay.setBackgroundResource(R.color.blue);
                    pay.setClickable(true);
                } else {
                    pay.setBackgroundResource(R.color.unpay);
                    pay.setClickable(false);
                }
            }
        });
        member_type_grid = (GridViewNoScroll) findViewById(R.id.member_type_grid);
        // The adapter gets the same datas list and this activity as its
        // MemberTypeSelectedListener, so its callbacks arrive in select().
        adapter = new MemberTypeSelectAdapter(mContext, datas, this, currentVipType);
        member_type_grid.setOnItemClickListener(this);
        // The highlight is set before the adapter is attached, so the first draw already marks the
        // passed tier.
        adapter.setSelectedItem(setCurrentPosition());
        member_type_grid.setAdapter(adapter);

        alpay = (RadioButton) findViewById(R.id.alpay);
        wxpay = (RadioButton) findViewById(R.id.wxpay);
        pay = (TextView) findViewById(R.id.pay);
        really_price = (TextView) findViewById(R.id.really_price);

        alpay.setOnClickListener(this);
        wxpay.setOnClickListener(this);

    }

    private void initListener() {
        month_price_ll.setOnClickListener(this);
        year_price_ll.setOnClickListener(this);
        member_time_reduce.setOnClickListener(this);
        member_time_add.setOnClickListener(this);
        pay.setOnClickListener(this);
        // setText from the plus and minus buttons also fires this watcher. vip_time is then parsed
        // again from the same text and the price recomputed.
        member_time_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text counts as 1 unit. Text that does not parse as an int keeps the
                // previous count, and "0" is accepted, giving a price of ¥0.
                String is_select = member_time_count.getText().toString().trim();
                if (!"".equals(is_select)) {
                    try {
                        vip_time = Integer.parseInt(is_select);
                    } catch (NumberFormatException e) {
                        return;
                    }
                } else {
                    vip_time = 1;
                }
                setReallyPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private MemberTypeSelectAdapter adapter;

    /**
     * Tier choice reported by the adapter. It runs the same update as a grid tap.
     */
    @Override
    public void select(Member m) {
        setMemberTypeSelect(m);//设置选中的会员类型

    }

    /**
     * 设置不同 类型的右侧的月：￥88 和 年：￥888 以及，下面的选择会员时间 还是选择会员年份
     * 以及底部视图
     */
    public void setMemberTypeSelect(Member m) {
        // Replaces the current tier, so later month or year clicks read this tier's prices.
        member = m;
        user_vip = Integer.parseInt(member.getId());

        month_price_txt.setText("¥" + m.getVip_month());
        year_price_txt.setText("¥" + m.getVip_year());

        // The chosen unit is kept when switching tiers. Example: with "month" selected, a tier
        // priced "88" per month and vip_time 3, the total shows ¥264.
        if (vip_type_time.equals("month")) {//默认是月
            singlePrice = Integer.parseInt(m.getVip_month());
        } else if (vip_type_time.equals("year")) {
            singlePrice = Integer.parseInt(m.getVip_year());
        }
        setReallyPrice();

        // Non-VIP users get no tier label or upgrade or renewal text. For VIPs, a higher tier id
        // reads as an upgrade and an equal id as a renewal.
        if (isVip) {
            current_type.setText(vipGrade);
        }
        if (!isVip) {//普通人没有底部视图
            return;
        }
        if (currentVipType < Integer.parseInt(m.getId())) {
            member_what.setText("会员升级");
        }
        if (currentVipType == Integer.parseInt(m.getId())) {
            member_what.setText("会员续费");
        }


    }

    /**
     * The month and year cases swap highlight, colors and unit label, then reprice. The plus and
     * minus cases change vip_time and rewrite the text field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month_price_ll:
                month_price_ll.setBackgroundResource(R.drawable.in_money_select);
                year_price_ll.setBackgroundResource(R.drawable.rectangle_gray_transport);

                month_price_txt.setTextColor(mContext.getResources().getColor(R.color.red));
                year_price_txt.setTextColor(mContext.getResources().getColor(R.color.t88));


                member_time_type.setText("月");

                vip_type_time = "month";
                singlePrice = Integer.parseInt(member.getVip_month());
                setReallyPrice();
                break;
            case R.id.year_price_ll:
                month_price_ll.setBackgroundResource(R.drawable.rectangle_gray_transport);
                year_price_ll.setBackgroundResource(R.drawable.in_money_select);

                month_price_txt.setTextColor(mContext.getResources().getColor(R.color.t88));
                year_price_txt.setTextColor(mContext.getResources().getColor(R.color.red));

                member_time_type.setText("年");

                vip_type_time = "year";
                singlePrice = Integer.parseInt(member.getVip_year());
                setReallyPrice();
                break;
            case R.id.member_time_reduce:
                // Floors the count at 1. Plus has no upper bound.
                if (vip_time > 1) {
                    vip_time -= 1;
                }

                member_time_count.setText("" + vip_time);
                setReallyPrice();
                break;
            case R.id.member_time_add:
                vip_time += 1;
                member_time_count.setText("" + vip_time);
                setReallyPrice();
                break;
            case R.id.alpay:
                payStyle = "alipay";
                break;
            case R.id.wxpay:
                payStyle = "wxpay";
                break;
            case R.id.pay:
                // The agreement is checked again here, so ordering needs the box ticked even if
                // the button is clickable.
                if (agree.isChecked()) {
                    pay(payStyle);
                }

                break;
        }
    }

    /**
     * Plain int product in whole units. Example: 12 months at 30 gives ¥360, and 1 year at 300
     * gives ¥300.
     */
    private void setReallyPrice() {
        really_price.setText("¥" + vip_time * singlePrice);
    }

    /**
     * 微信支付生成订单
     */
    private void genPayReq(JSONObject obj) {
        // Copies the seven WeChat fields from the server's "public" object. Any missing key
        // throws, so nothing is sent and only a stack trace is printed.
        try {

            req.appId = obj.getString("appid");
            req.partnerId = obj.getString("partnerid");
            req.prepayId = obj.getString("prepayid");
            req.packageValue = obj.getString("package");
            req.nonceStr = obj.getString("noncestr");
            req.timeStamp = obj.getString("timestamp");
            req.sign = obj.getString("sign");
            MyConfig.WxPayTag = 1;
            sendPayReq();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信发送支付
     */
    private void sendPayReq() {
        // 微信客户端需支持支付接口
        if (api.getWXAppSupportAPI() >= 570425345) {
            api.sendReq(req);
        } else {
            Toast.makeText(this, "未检测到微信！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * @param type alipay 支付宝支付
     *             wxpay 微信支付
     */
    private void pay(String type) {
        // Builds a GET URL from the token and the current selection. Example tail:
        // &pay_for=wxpay&user_vip=3&vip_type_time=year&vip_time=2.
        String url = "https://www.school.example/index.php?app=api&mod=User&act=rechargeVip";

        url += Utils.getTokenString(mContext);
        // Recorded before the request goes out, so switching the radio while waiting does not
        // change how buyHandler reads the reply.
        orderPayStyle = type;
        url += "&pay_for=" + type;//支付方式
        url += "&user_vip=" + user_vip;//选择用户会员类型id
        url += "&vip_type_time=" + vip_type_time;//支付按年支付还是按月支付
        url += "&vip_time=" + vip_time;//支付时长

        // The token string is removed before logging.
        Log.i("购买url", url.replace(Utils.getTokenString(mContext), ""));
        // The reply arrives on buyHandler.
        NetDataHelper.getJSONObject_C1(mContext,  buyHandler, url);
    }

    /**
     * Pulls the order string from "alipay"."public" and posts it to bHandler as 274. A missing key
     * shows the parse-failure toast and no payment starts.
     */
    private void checkBuyData(JSONObject obj) {
        try {

            final String orderInfo = obj.getJSONObject("alipay").getString("public");

            Message msg = new Message();
            msg.obj = orderInfo;
            msg.what = 274;
            bHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(mContext, "数据解析失败，请稍后重试！");
        }

    }

    /**
     * 支付宝支付业务
     */
    public void payV2(final String orderInfo) {
        // PayTask.pay blocks, so it runs on a new thread. Its result string comes back to mHandler
        // as what 1, which runs on the thread that created mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MemberUpgradeActivity.this);
                String result = alipay.pay(orderInfo, false);

                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Reads the same status codes as bHandler's callback. Here success only shows a toast and sets
     * no result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("info", "msg.what = " + msg.what + "     ,msg.obj = " + (msg.obj == null ? "null" : msg.obj));
            switch (msg.what) {
                case 1:
                    PayResult res = new PayResult((String) msg.obj);

                    res.getResult();
                    // 9000	订单支付成功
                    // 8000	正在处理中
                    String status = res.getResultStatus();
                    if (TextUtils.equals(status, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.equals(status, "8000")) {
                        Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

                    }

                    break;
                case 2:
                    Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * Each element is parsed into a CouponBean inside its own try, so a bad element is logged and
     * the loop goes on.
     */
    private void checkData(JSONArray obj) {
        for (int i = 0; i < obj.length(); i++) {
            try {
                JSONObject optJSONObject = obj.getJSONObject(i);
                CouponBean couponBean = new CouponBean(optJSONObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Grid tap. The adapter's highlight moves and is redrawn before the tier at that position is
     * applied to the prices and labels.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.member_type_grid) {
            adapter.setSelectedItem(position);
            adapter.notifyDataSetChanged();
            Member m = (Member) adapter.getItem(position);
            setMemberTypeSelect(m);
        }
    }
}

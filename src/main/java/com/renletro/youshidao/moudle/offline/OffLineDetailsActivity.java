/*
 * Shows one offline course, picked by the OFFLINEID intent extra, and reloads it on every resume
 * through ReceiveGoodsAdressHandler. That handler stores the parsed OfflineCourse in courses and
 * fills the header views, the collect icon, the booking button and a two-tab pager. Toolbar items
 * open a share board or toggle the collected state through collect() and CollectHandler. The
 * consult and booking buttons need a stored oauth_token and a loaded course. The pay path (buy,
 * buyHandler, checkBuyData or genPayReq, sendPayReq) requests an order in the chosen mode and
 * passes the reply to Alipay or the WeChat API according to payStyle.
 */
package com.renletro.youshidao.moudle.offline;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.alipay.Alipay;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.common.Share;
import com.renletro.youshidao.dialog.PayDialog;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.fragment.CommentFragment;
import com.renletro.youshidao.fragment.OfflineDetailsFragment;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.moudle.owner.OwnerPrivateLetterDialog;
import com.renletro.youshidao.moudle.owner.orders.BuyActivity;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.AutoHeightViewPager;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the consult (zixun) and booking (yuyue) buttons, which initView
 * registers.
 */
public class OffLineDetailsActivity extends MyActivity implements View.OnClickListener {
    private static final String TAG = "OffLineDetailsActivity";
    private Toolbar mToolbar;
    private TextView titleView;
    /**
     * Empty until onCreate reads the extra; onResume and the 276 branch of buyHandler pass it to
     * the loader.
     */
    private String id = "";
    private Handler mReceiveGoodsHandler;
    private String url;
    private PagerSlidingTabStrip2 tabs;
    private AutoHeightViewPager viewPager;
    private ImageView cover;
    private TextView offline_title;
    private TextView teacher_name;
    private TextView student_count;
    private TextView time;
    private TextView address;
    private TextView price;
    private TextView tprice;
    private TextView zixun;
    private TextView yuyue;
    /**
     * Null until the first 274 message reaches ReceiveGoodsAdressHandler, so the share, collect,
     * consult and booking actions check it before using it.
     */
    private OfflineCourse courses;
    private PayDialog payDialog;
    private Alipay al;
    /**
     * Set by buy() before its request, so buyHandler knows how to read the reply; only "alipay"
     * and "wxpay" are handled, and any other mode leaves the reply unused.
     */
    private String payStyle;
    private IWXAPI api;
    /**
     * One request object reused for every WeChat payment; genPayReq overwrites its seven fields
     * each time.
     */
    private PayReq req;
    private CommentFragment commentFragment;
    /**
     * Kept so setFragmenList can remove the listener it added before, since the loader runs again
     * on every resume.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Returns true for every item, so the toolbar treats each menu click as handled.
            switch (item.getItemId()) {
                case R.id.offine_share: {
                    ShareBoardConfig config = new ShareBoardConfig();
                    config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM); //设置弹出分享列表页面出现的位置
                    config.setMenuItemBackgroundColor(Color.WHITE); //设置选中的背景色
                    config.setIndicatorVisibility(false); //设置指示的显示
                    config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR); //配置背景形状，圆角或者圆形
                    config.setShareboardBackgroundColor(Color.WHITE);//设置最底层背景色
                    config.setTitleText("分享给朋友");
                    config.setTitleTextColor(Color.BLACK);
                    config.setCancelButtonText("取消");
                    config.setCancelButtonTextColor(getResources().getColor(R.color.blue));
                    config.setIndicatorVisibility(false);
                    // The board config is built first, but sharing silently does nothing until the
                    // course has loaded.
                    if (courses == null) break;
                    // The shared link comes from the course id, which is turned into a string by
                    // concatenating it with "".
                    new ShareAction(OffLineDetailsActivity.this)
                            .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(new UMWeb(Share.getOfflineHome(courses.getCourse_id() + ""), courses.getCourse_name(), courses.getCourse_intro(), new UMImage(mContext, courses.getImageurl())))
                            .setCallback(umShareListener)
                            .open(config);
                    break;
                }

                case R.id.offine_collect:
                    // A missing token (the default is null) or an empty one counts as logged out
                    // and opens LoginActivity with SkipToHome false instead of collecting.
                    if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
                        startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
                    } else {
                        collect();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Compares the enum name, so only the WEIXIN_FAVORITE target shows the collected
            // message and every other platform shows the shared message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    Menu menu;

    /**
     * Receives the replies to buy(); the message code picks the branch, and msg.obj is a
     * JSONObject for 274 and a String for 275 and 276.
     */
    private Handler buyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // Uses the mode stored by the latest buy() call to decide which payment SDK
                    // reads the reply.
                    if ("alipay".equals(payStyle))
                        checkBuyData((JSONObject) msg.obj);
                    else if ("wxpay".equals(payStyle)) {
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            // getJSONObject throws JSONException when "wxpay" or "public" is
                            // missing; the exception is caught below and no WeChat request is
                            // sent.
                            if (obj.getJSONObject("wxpay") != null)
                                genPayReq(obj.getJSONObject("wxpay").getJSONObject("public"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 275:
                    Utils.showToast(mContext, (String) msg.obj);
                    break;
                case 276:
                    Utils.showToast(mContext, (String) msg.obj);
                    // After showing the message, reloads the course so fields such as is_buy
                    // reflect the server again.
                    loadReceiveGoodsAddressListData(id);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_details_layout);
        initToolBar();
        // Both handlers must exist before onResume starts the first load and before any collect
        // click.
        mReceiveGoodsHandler = new ReceiveGoodsAdressHandler();
        collectHandler = new CollectHandler();
        // The starting intent has to carry an OFFLINEID string extra.
        id = getIntent().getExtras().getString("OFFLINEID");
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the purchase and collect state after returning from
        // BuyActivity or LoginActivity.
        loadReceiveGoodsAddressListData(id);
    }


    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");//设置主标题
        openOptionsMenu();

        this.setSupportActionBar(mToolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        titleView = (TextView) mToolbar.findViewById(R.id.title);
        titleView.setText("线下课详情");

        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        System.out.println("执行了onPrepareOptionsMenu");

        return super.onPrepareOptionsMenu(menu);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.offline_menu, menu);
        // Kept so the handlers can change the collect icon later; they call findItem on this
        // field.
        this.menu = menu;
        return true;
    }

    private void loadReceiveGoodsAddressListData(String id) {
        // The token query string goes before the id parameter, so id "12" gives
        // ...act=lineClassInfo<token>&id=12.
        url = "https://www.edu-app.example/index.php?app=api&mod=Video&act=lineClassInfo" + Utils.getTokenString(this);
        url = url + "&id=" + id;
        // The log line strips the token part from the URL.
        System.out.println("线下课详情 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_0(mContext, mReceiveGoodsHandler, url, false);
    }

    private void initView() {
        al = new Alipay(mContext);
        // The WeChat API object is created and registered here, before any payment request can use
        // it.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        req = new PayReq();
        // The pay dialog is created once, and its listener sends the chosen mode to buy().
        initPayDialog();
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (AutoHeightViewPager) findViewById(R.id.projectPager);
        cover = (ImageView) findViewById(R.id.cover);
        offline_title = (TextView) findViewById(R.id.offline_title);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        student_count = (TextView) findViewById(R.id.student_count);
        time = (TextView) findViewById(R.id.time);
        address = (TextView) findViewById(R.id.address);
        price = (TextView) findViewById(R.id.price);
        tprice = (TextView) findViewById(R.id.tprice);
        zixun = (TextView) findViewById(R.id.zixun);
        yuyue = (TextView) findViewById(R.id.yuyue);
        zixun.setOnClickListener(this);
        yuyue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zixun:
                // Both buttons use the same login test as the collect menu item.
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))) {
                    startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
                } else if (courses != null) {
                    OwnerPrivateLetterDialog dialog = new OwnerPrivateLetterDialog(this);
                    // The teacher uid is parsed as an int; a non-numeric value throws
                    // NumberFormatException, and nothing in onClick catches it.
                    dialog.setToUid(Integer.parseInt(courses.getTeacher_uid()));
                    dialog.setRecvName(courses.getTeacher_name());//接受者的名字
                    dialog.show();
                }

                break;
            case R.id.yuyue: {
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
                    startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
                } else if (courses != null) {
                    Intent intent = new Intent(mContext, BuyActivity.class);
                    // 离线 使用
                    intent.putExtra("offline", courses);
                    // The whole OfflineCourse is passed as an extra, which putExtra accepts only
                    // for Serializable or Parcelable types.
                    mContext.startActivity(intent);
                }
                break;
            }
        }
    }

    public void initPayDialog() {
        payDialog = new PayDialog(mContext, new PayDialog.BuyListener() {
            @Override
            public void buy_ls(String mode) {
                buy(mode);
            }
        });
    }

    private void buy(String mode) {
        // Needs courses to be loaded; mode "wxpay" appends &pay_for=wxpay after the course id in
        // vids.
        String url = "https://www.edu-app.example/index.php?app=api&mod=Video&act=buyLineClass" + Utils.getTokenString(mContext) + "&vids=" + courses.getCourse_id();
        url += ("&pay_for=" + mode);
        // Stored before the network call so that buyHandler reads the mode of this request.
        payStyle = mode;
        android.util.Log.i("info", "url = " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSON_1(mContext, buyHandler, url, false);
    }

    private void checkBuyData(JSONObject obj) {
        try {
            // is_free 1 only shows a toast, 0 hands the "public" string of the alipay object to
            // Alipay.pay, and any other value does nothing.
            if (obj.getInt("is_free") == 1) {
                //如果为免费
                Utils.showToast(mContext, "兑换成功");
            } else if (obj.getInt("is_free") == 0) {
                String pub_ali = obj.getJSONObject("alipay").getString("public");
                al.pay(pub_ali, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void genPayReq(JSONObject wxpay) {
        try {
            // Copies the seven fields from the wxpay.public object; a missing key throws before
            // sendPayReq, so nothing is sent, though fields set earlier stay in req.
            req.appId = wxpay.getString("appid");
            req.partnerId = wxpay.getString("partnerid");
            req.prepayId = wxpay.getString("prepayid");
            req.packageValue = (wxpay.getString("package"));
            req.nonceStr = wxpay.getString("noncestr");
            req.timeStamp = wxpay.getString("timestamp");
            req.sign = wxpay.getString("sign");

            sendPayReq();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendPayReq() {
        // Sends only when the installed WeChat reports an API level of at least 0x22000001;
        // otherwise the user sees a toast.
        if (api.getWXAppSupportAPI() >= 0x22000001)
            api.sendReq(req);
        else
            Toast.makeText(mContext, "未检测到微信！", Toast.LENGTH_SHORT).show();
    }


    /**
     * Called by the loader after courses is set, because the comment tab and the is_buy check read
     * it.
     */
    public void setFragmenList(String content) {
        final ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
        fragmenList.add(new FragmentBean("课程详情", new OfflineDetailsFragment(mContext, content)));
        fragmenList.add(new FragmentBean("课程评价", commentFragment = new CommentFragment(mContext, null, courses, 4, null)));
        tabs.setShouldExpand(false);
        // An is_buy of "1" tells the comment fragment the course was bought.
        commentFragment.setBuy(courses.getIs_buy().equals("1"));
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // With two tabs the limit is 2 - 1 = 1, so the other page stays alive while one is shown.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);

        // Removing the previous listener first keeps repeated loads from stacking listeners on the
        // pager.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Lets the auto-height pager resize to the page just selected.
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * 线下课程收藏
     **/
    private CollectHandler collectHandler;
    /**
     * Mirrors the collected state: the loader sets it from the course, and CollectHandler flips it
     * after each toggle.
     */
    private boolean is_collect = false;

    private void collect() {
        if (courses == null) return;
        String url = "https://www.edu-app.example/index.php?app=api&mod=Video&act=collect" + Utils.getTokenString(this);
        // Already collected sends type 0 and not yet collected sends type 1; sctype is fixed at 7
        // and source_id is the course id.
        if (is_collect) {
            url += ("&type=" + 0);
        } else {
            url += ("&type=" + 1);
        }
        url += ("&sctype=" + 7 + "&source_id=" + courses.getCourse_id());
        System.out.println("线下课收藏 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_0(mContext, collectHandler, url, false);
    }

    public class CollectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // The message is chosen before the flip below, so it describes the action just
                    // done.
                    Toast.makeText(OffLineDetailsActivity.this,is_collect?"取消收藏成功":"收藏成功", Toast.LENGTH_SHORT).show();
                    // The state and icon are flipped locally without reloading the course.
                    if (is_collect){
                        menu.findItem(R.id.offine_collect).setIcon(R.mipmap.ic_collect);
                        is_collect = false;

                    }else{
                        menu.findItem(R.id.offine_collect).setIcon(R.mipmap.ic_collect_press);
                        is_collect = true;
                    }
                    break;

                case 275:
                    Toast.makeText(OffLineDetailsActivity.this, "" + (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                case 276:
                    Toast.makeText(OffLineDetailsActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }

    /**
     * 加载 线下课 数据
     **/
    public class ReceiveGoodsAdressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONObject data = (JSONObject) msg.obj;
                    try {
                        // The OfflineCourse constructor may throw DataInvalidException, which is
                        // caught at the end.
                        courses = new OfflineCourse(data);
                        is_collect = courses.getIs_collect().equals("1");
                        // 收藏
                        if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
                            menu.findItem(R.id.offine_collect).setIcon(R.mipmap.ic_collect);
                        } else {
                            if (is_collect) {
                                menu.findItem(R.id.offine_collect).setIcon(R.mipmap.ic_collect_press);
                            } else {
                                menu.findItem(R.id.offine_collect).setIcon(R.mipmap.ic_collect);
                            }
                        }

                        offline_title.setText(data.getString("course_name"));
                        titleView.setText(data.getString("course_name"));
                        teacher_name.setText("主讲人：" + courses.getTeacher_name());
                        student_count.setText("已报名：" + data.getString("course_order_count"));
                        // The timestamps have "000" appended to turn seconds into milliseconds, so
                        // "123" becomes "123000" before formatting.
                        time.setText("开课时间：" + TimeUtils.stampToDate(data.getString("listingtime") + "000", TimeUtils.TIME3)
                                + "~" + TimeUtils.stampToDate(data.getString("uctime") + "000", TimeUtils.TIME3));
                        // getString throws when the key is missing; a literal "null" or an empty
                        // value falls back to the no-data text.
                        if (data.getString("teach_areas") != null && !data.getString("teach_areas").equals("null")
                                && !data.getString("teach_areas").isEmpty()) {
                            address.setText("上课地点：" + data.getString("teach_areas"));
                        } else {
                            address.setText("上课地点：暂无数据");
                        }
                        tprice.setText("原价：¥" + data.getString("t_price"));
                        // A price of 0 shows the free text and colour; otherwise the double is
                        // concatenated, so 99 displays as "¥99.0" in both the view and the pay
                        // dialog.
                        double pricedouble = data.getDouble("price");
                        //0元免费
                        if (pricedouble == 0) {
                            price.setTextColor(mContext.getResources().getColor(R.color.free));
                            price.setText("免费");
                            payDialog.setPrice("免费");
                        } else {
                            price.setTextColor(mContext.getResources().getColor(R.color.price));
                            price.setText("¥" + pricedouble);
                            payDialog.setPrice("¥" + pricedouble);
                        }
                        ImageLoaderUtils.displayImage(cover, data.getString("imageurl"));

                        //已购买
                        if (Integer.parseInt(courses.getIs_buy()) == 0) {
                            yuyue.setClickable(true);
                            yuyue.setText("预约");
                        } else if (Integer.parseInt(courses.getIs_buy()) == 1) {
                            yuyue.setClickable(false);
                            yuyue.setText("已购买");
                        }
                        // The tabs are built last because setFragmenList reads the courses object
                        // set above.
                        setFragmenList(courses.getCourse_intro());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;

            }

        }
    }


}

/*
 * Shows the details of one live course that arrives as the "data" intent extra, then asks the
 * server for fresh details through NetDataHelper, which answers on ZhiBoDetailsHandler. A good
 * reply becomes a new Courses object that drives the buy button, the collect label, the cover, the
 * title and three tab pages. The fields zhibo, is_collect, isStartBuyCourse and
 * loadDataSuccessCount are shared by the click handlers, the network callbacks and the handler.
 * initView must run before any request, because it creates the handler that receives the result,
 * and the refresh spinner is cleared once two loads have been counted.
 */
package com.renletro.youshidao.moudle.zhibo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.activity.WebActivity;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.common.Share;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.fragment.CommentFragment;
import com.renletro.youshidao.fragment.DetailsFragment;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.moudle.owner.orders.BuyActivity;
import com.renletro.youshidao.moudle.zhibo.fragment.ZhiBoCourseListFragment;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;
import com.renletro.youshidao.widget.YesDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiBoDetailsActivity extends MyFragmentActivity implements View.OnClickListener {

    private TextView[] navbar;
    private ViewPager viewPager;
    private PagerSlidingTabStrip2 tabs;
    private DetailsFragment deatailsFragment;
    private ZhiBoCourseListFragment zhibo_fragment;
    /**
     * The current course; it is replaced by each successfully parsed server reply, and every
     * button, share and purchase action reads this field.
     */
    public Courses zhibo;
    private PopupWindow popupWindow;
    private ZhiBoDetailsHandler coursesHandler;
    private Button download, like_btn;
    private ImageView img;
    private TextView right_arrow;
    private TextView tv_pop_fenxiang;
    private Button shopping_button, share;
    /**
     * Mirrors the text of the right_arrow label: true while it reads "取消收藏", false while it reads
     * "收藏".
     */
    private boolean is_collect = false;
    /**
     * Counts calls to loadDataSuccessData since the last reset in onRefresh or onResume; the swipe
     * spinner stops only when it reaches exactly 2.
     */
    public int loadDataSuccessCount;

    /**
     * 课程是否处于预售、尚未开售
     */
    private boolean isStartBuyCourse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhibo_details_layout);
        setSwipeRefreshLayout();
        // The extra must be present, because the next line dereferences it at once.
        zhibo = (Courses) getIntent().getSerializableExtra("data");
        initCenterTitleToolbar(this, true, zhibo.getVideo_title());
        // Must precede initCollect, which hands coursesHandler to the network helper; before
        // initView that handler is still null.
        initView();
        initCollect();
        initPopUpWindow();
        showCover();
    }

    /**
     * 展示封面图
     */
    public void showCover() {
        // Prefers img_url and falls back to the cover field only when img_url is null or empty.
        if (zhibo.getImg_url() != null && !zhibo.getImg_url().isEmpty()) {
            ImageLoaderUtils.displayImage(img, zhibo.getImg_url());
        } else {
            ImageLoaderUtils.displayImage(img, zhibo.getCover());
        }
    }

    /**
     * 初始化fragmen列表
     */
    public void setFragmenList() {
        ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
        // The three pages are details, course list and comments, in that tab order, and each one
        // gets the swipe layout. They are built from the zhibo field, so the latest course must
        // already be set.
        deatailsFragment = new DetailsFragment(mContext, zhibo, 1, mSwipeLayout);
        fragmenList.add(new FragmentBean("详情", deatailsFragment));
        zhibo_fragment = new ZhiBoCourseListFragment(mContext, zhibo, mSwipeLayout);
        fragmenList.add(new FragmentBean("课程", zhibo_fragment));
        fragmenList.add(new FragmentBean("点评", new CommentFragment(mContext, null, zhibo, 1, mSwipeLayout)));
        tabs.setShouldExpand(true);
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // With three pages the limit is 2, so no page is ever destroyed when the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1); // 三个页面进行预加载
        tabs.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void loadDataSuccessData()
    {
        // The handler calls this once for every message, success or failure. The spinner is turned
        // off only on the second call; a third call changes nothing.
        loadDataSuccessCount++;
        android.util.Log.i("ZhiBoDetailsActivity","直播详情 loadDataSuccessCount = "+loadDataSuccessCount);
        if(loadDataSuccessCount == 2)
        {
            setRefresh(false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The counter is reset before reloading, so the spinner again waits for two fresh calls.
        loadDataSuccessCount = 0;
        initCollect();
    }

    private void initCollect() {
        setRefresh(true);
        // The live id is getLiveId(), or getId() when the live id is 0. For example, liveId 0 and
        // id 15 give live_id=15.
        String url = "https://www.edu-app.example/index.php?app=api&mod=Live&act=getDetail" + Utils.getTokenString(this) + "&live_id=" + (zhibo.getLiveId() == 0 ? zhibo.getId() : zhibo.getLiveId());
        android.util.Log.i("ZhiBoDetailsActivity","直播详情 live_id= "+(zhibo.getLiveId() == 0 ? zhibo.getId() : zhibo.getLiveId()));
        NetDataHelper.getJSONObject_C1(mContext, coursesHandler, url);
    }

    private void initPopUpWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_more_layout, null);
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A PopupWindow needs a background for setOutsideTouchable to dismiss it when the user
        // touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        tv_pop_fenxiang = (TextView) view.findViewById(R.id.tv_pop_fenxiang);
        tv_pop_fenxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share item in this menu only closes the popup.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 设置课程
     *
     * @param course
     */
    public void setCourse(Courses course) {
        this.zhibo = course;
        // Each of the following steps reads the new zhibo, so the assignment must come first.
        setCollectState();
        showIsBuy(course);
        showCover();
        initCenterTitleToolbar(this, true, zhibo.getVideo_title());
    }

    /**
     * 检测是否已经购买课程
     *
     * @param course
     */
    public void showIsBuy(Courses course) {
        String oauthtoken = PreferenceUtil.getInstance(this).getString(
                "oauth_token", "");
        // The flag and the blue background are reset before the branches, so a presale or sold-out
        // state from an earlier load does not carry over. Only the bought and sold-out branches
        // turn the button grey.
        isStartBuyCourse = false;
        shopping_button.setBackgroundResource(R.color.lan);
        // Bought takes priority over presale and any sale limit.
        if (course.isBuy()) {
            shopping_button.setText("已购买");
            shopping_button.setClickable(false);
            shopping_button.setBackgroundResource(R.color.course_buy_gary);
        } else if (course.isIs_booking()) // 预售
        {
            presell(course);
        } else {
            unpresell(course);
        }
    }

    private void presell(Courses course) {
        // Converts milliseconds to seconds for the comparison with bookingtime. Once the booking
        // time has passed, the course is treated as an ordinary sale.
        long nowTime = System.currentTimeMillis() / 1000;
        if (nowTime > course.getBookingtime()) {
            unpresell(course);
        } else {
            // While this flag is set, show_buy shows a "please wait" dialog instead of opening the
            // purchase screen.
            isStartBuyCourse = true;
            shopping_button.setText("即将开售");
            shopping_button.setClickable(true);
        }
    }

    /**
     * 非预售课程
     *
     * @param course
     */
    private void unpresell(Courses course) {
        if (course.isIs_tlimit()) // 限时购买
        {
            long nowTime = System.currentTimeMillis() / 1000;
            // The rush label appears only when now lies strictly between the start and end times;
            // outside that window, boundaries included, the button reads "购买". It stays clickable
            // in both cases.
            if (nowTime > course.getStarttime()
                    && nowTime < course.getEndtime()) {
                shopping_button.setText("去抢购");
            } else {
                shopping_button.setText("购买");
            }
            shopping_button.setClickable(true);
        } else if (course.isIs_limitsale()) {// 限量销售
            // A remaining count of 0 or less shows sold out, greys the button and disables it.
            if (course.getRest_count() < 1) {
                shopping_button.setText("已售罄");
                shopping_button
                        .setBackgroundResource(R.color.course_buy_gary);
                shopping_button.setClickable(false);
            } else {
                shopping_button.setText("去抢购");
                shopping_button.setClickable(true);
            }
        } else // 普通
        {
            shopping_button.setText("购买");
            shopping_button.setClickable(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        coursesHandler = new ZhiBoDetailsHandler();
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.projectPager);
        // 拖动页面时关闭下拉刷新，松手或取消后恢复
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Pull-to-refresh is disabled while a page is being dragged and enabled again on
                // release or cancel. Returning false lets the ViewPager still consume the gesture.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        setSlide(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setSlide(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        right_arrow = (TextView) findViewById(R.id.right_arrow);
        share = (Button) findViewById(R.id.share);
        like_btn = (Button) findViewById(R.id.like_btn);
        download = (Button) findViewById(R.id.download);
        img = (ImageView) findViewById(R.id.img);
        shopping_button = (Button) findViewById(R.id.shopping_button);
        right_arrow.setVisibility(View.VISIBLE);
        download.setOnClickListener(this);
        like_btn.setOnClickListener(this);
        img.setOnClickListener(this);
        shopping_button.setOnClickListener(this);
        share.setOnClickListener(this);
        right_arrow.setOnClickListener(this);
    }




    // 分享
    private String getShareInfo() {
        // Strips the HTML from the intro and trims it, then keeps at most 30 characters; a
        // 45-character intro becomes its first 30.
        String share_info = Html.fromHtml(zhibo.getVideo_intro()).toString().trim();
        if (share_info.length() > 30) {
            share_info = share_info.substring(0, 30);
        }
        return share_info;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Both the download and the like button open the same consult page in WebActivity.
            case R.id.download:
            case R.id.like_btn:
                startActivity(new Intent(ZhiBoDetailsActivity.this, WebActivity.class).
                        putExtra("title", "咨询").putExtra("url", "http://p.qiao.baidu.com/cps/mobileChat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID&type=1&reqParam=&appId=&referer="));
                break;
            case R.id.right_arrow:
                // Without a stored oauth token the user is sent to login and the collect state is
                // left unchanged.
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))) {
                    startActivity(new Intent(ZhiBoDetailsActivity.this, LoginActivity.class).putExtra("SkipToHome", false));
                } else {
                    collect();
                }
                break;
            case R.id.share:
                // The share link uses the same id rule as the detail request: the live id, or the
                // course id when the live id is 0.
                System.out.println("分享的url  =" + Share.getZhiBoDetails(zhibo.getLiveId() == 0 ? zhibo.getId() + "" : zhibo.getLiveId() + ""));
                ShareBoardConfig config = new ShareBoardConfig();
                config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
                config.setMenuItemBackgroundColor(Color.WHITE);
                config.setIndicatorVisibility(false);
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
                config.setShareboardBackgroundColor(Color.WHITE);
                config.setTitleText("分享给朋友");
                config.setTitleTextColor(Color.BLACK);
                config.setCancelButtonText("取消");
                config.setCancelButtonTextColor(getResources().getColor(R.color.blue));
                config.setIndicatorVisibility(false);
                // Opens a bottom share board with four platforms. The shared web item carries the
                // link, the course title, the 30-character summary and the image from getBig_ids.
                new ShareAction(this)
                        .setDisplayList(SHARE_MEDIA.SINA,
                                SHARE_MEDIA.QQ,
                                SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(new UMWeb(Share.getZhiBoDetails(zhibo.getLiveId() == 0 ? zhibo.getId() + "" : zhibo.getLiveId() + ""), zhibo.getVideo_title(), getShareInfo(), new UMImage(mContext, zhibo.getBig_ids())))
                        .setCallback(umShareListener)
                        .open(config);
                break;
            case R.id.shopping_button:
                show_buy();
                break;
            default:
                break;
        }
    }

    /**
     * Reports the outcome of each share as a toast that names the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // Only the platform name WEIXIN_FAVORITE gets the "收藏成功" wording; every other platform
            // gets the share-success text.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    // 收藏
    private void collect() {
        // The state is flipped locally first, so the label changes at once. The request sends
        // type=1 to collect and type=0 to cancel, with sctype=2 and the same live-id rule.
        is_collect = !is_collect;
        if (is_collect) {
            right_arrow.setText("取消收藏");
            is_collect = true;
        } else {
            right_arrow.setText("收藏");
            is_collect = false;
        }

        String url = "https://www.edu-app.example/index.php?app=api&mod=Video&act=collect"
                + Utils.getTokenString(this);
        if (is_collect) {
            url += "&type=1";
        } else {
            url += "&type=0";
        }
        url += "&sctype=2&source_id=" + (zhibo.getLiveId() == 0 ? zhibo.getId() : zhibo.getLiveId());
        http(url);
    }

    public void setCollectState(){
        // Only an iscollect value of exactly 1 counts as collected.
        setCollectState(zhibo.getIscollect() == 1);
    }

    public void setCollectState(boolean type) {

        if (type) {
            right_arrow.setText("取消收藏");
            is_collect = true;
        } else {
            right_arrow.setText("收藏");
            is_collect = false;
        }
    }

    public void http(String url) {
        try {
            IsNet.isNets(this);
            NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    try {
                        if (jsonObject.getInt("code") == 0) {
                            // On code 0 the new state is written into zhibo, so the following
                            // setCollectState keeps the label the user chose.
                            zhibo.setIscollect(is_collect?1:0);
                            setCollectState();
                        } else {
                            String string = jsonObject.getString("message");
                            // On any other code the label and flag fall back to zhibo's stored
                            // iscollect, which undoes the local flip, and the server message is
                            // shown.
                            setCollectState();
                            Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnError(String err) {
                    // A network error also falls back to the stored state.
                    setCollectState();
                }
            });
        } catch (Exception e) {
            // Any exception thrown while starting the request is only printed, leaving the locally
            // flipped label in place.
            e.printStackTrace();
        }
    }

    /**
     * 检测是否已经登录
     */
    public void show_buy() {
        try {
            String oauth_token = PreferenceUtil.getInstance(this).getString(
                    "oauth_token", "");
            if (TextUtils.isEmpty(oauth_token)) {
                startActivity(new Intent(ZhiBoDetailsActivity.this,
                        LoginActivity.class).putExtra("SkipToHome", false));
            } else {
                // Presale courses get a dialog; otherwise BuyActivity opens with the whole course
                // as the "course" extra.
                if (isStartBuyCourse) {
                    YesDialog.Builder builder = new YesDialog.Builder(mContext);
                    builder.setMessage("请等待课程开售！");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    Intent intent = new Intent(mContext, BuyActivity.class);
                    intent.putExtra("course", zhibo);
                    mContext.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume resets the counter and fetches the details again, so the bought and collect
        // states are reloaded after returning from login or purchase screens.
        loadDataSuccessCount = 0;
        initCollect();
    }

    public class ZhiBoDetailsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Counted before the switch, so failed replies also count toward stopping the spinner.
            loadDataSuccessData();
            switch (msg.what) {
                // For what 274, obj is the reply JSONObject. If parsing throws
                // DataInvalidException, a toast is shown and the break skips rebuilding the tabs.
                case 274:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        Courses zhibo = new Courses(jsonObject);
                        setCourse(zhibo);
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    try {
                        // Runs after setCourse so the new pages are built from the freshly parsed
                        // course.
                        setFragmenList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 275:
                    // For what 275, the buy button is disabled, and obj's text, if any, is shown
                    // as a toast.
                    shopping_button.setClickable(false);
                    if (msg.obj != null) {
                        Toast.makeText(mContext, msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}

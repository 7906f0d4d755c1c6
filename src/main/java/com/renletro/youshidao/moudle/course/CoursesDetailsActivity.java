/*
 * Shows one course's detail screen: a video player fragment above a three-tab pager for details,
 * chapters and comments, plus a bottom bar for buying, downloading, sharing, consulting and
 * collecting. The course passed in the launching intent under "data" seeds the title and cover,
 * and the public setCoursesDetails later replaces it and redraws the buy button, the collect label
 * and the comment and chapter tabs. play(JSONObject) decides whether a section plays or the
 * purchase flow starts, using the trial length that getPlayTime fetches. The pull-to-refresh
 * spinner stops once loadDataSuccessData has been called four times since the last reset. Full
 * screen hides the surrounding chrome, and leaving it shows the player fragment again.
 */
package com.renletro.youshidao.moudle.course;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.fragment.VideoPlayerFragment;
import com.easefun.polyvsdk.listener.MyVideoViewListener;
import com.easefun.polyvsdk.util.PolyvScreenUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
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
import com.renletro.youshidao.fragment.CommentFragment;
import com.renletro.youshidao.fragment.DetailsFragment;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.moudle.owner.OwnerExitOrCacheCleanDialog;
import com.renletro.youshidao.moudle.owner.orders.BuyActivity;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.utils.WiFiUtils;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;
import com.renletro.youshidao.widget.YesDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the bottom-bar buttons, the collect label and the "more" view;
 * play() and the popup also call onClick directly to reuse its branches.
 */
public class CoursesDetailsActivity extends MyFragmentActivity implements View.OnClickListener {

    private Context mContext;
    //上下文对象
    private AppBarLayout rl_title;//标题
    private ViewPager viewPager;//显示页面
    private PagerSlidingTabStrip2 tabs;//详情，章节，点评三栏
    private RelativeLayout video;
    private LinearLayout ll_bottom;
    private TextView right_arrow;//收藏按钮
    private LinearLayout ll_tab;
    private Button shopping_button;//购买按钮
    private Button like_btn;//咨询按钮
    private Button download;//下载按钮
    private Button share;//分享按钮
    private ImageView video_cover;//视频封面
    private PopupWindow popupWindow;//弹出的view
    /**
     * Replaced by setCoursesDetails. The buy state, playback, sharing, collecting and watch
     * records all read this field, so they follow the latest course passed in.
     */
    public Courses courses;
    private FragmentManager fragmentManager;
    private CommentFragment commentFragment;//评论Fragment
    private DetailsFragment detailsFragment;//课程详情Fragment
    private VideoPlayerFragment vvf;//视频播放器Fragment
    private CoursesSectionFragment specialSectionFragment;//目录页Fragment
    private TextView tv_pop_biji;//做笔记按钮
    private TextView tv_pop_fenxiang;//分享按钮
    /**
     * collect flips this before the server answers, and the http callbacks use its current value
     * to confirm the change or restore the opposite state.
     */
    private boolean is_collect = false;//是否被收藏
    private DownLoadHandler downLoadHandler;//下载图标处理
    private String is_play_all;
    /**
     * Trial length taken from the server. It stays 0 until getPlayTime succeeds, and while it is
     * 0, unpaid sections that are not free open the purchase flow instead of playing.
     */
    int freeTime = 0;//免费播放时间
    /**
     * setVideoCoverUrl clears this. Because onCreate sets it back to true, only the first
     * setCoursesDetails call replaces the intent's image with the fetched cover.
     */
    private boolean isFirst = true;

    /**
     * 课程数据加载次数
     */
    public int loadDataSuccessCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_details_layout);
        setSwipeRefreshLayout();
        this.mContext = this;
        PolyvScreenUtils.generateHeight16_9(this);
        fragmentManager = getSupportFragmentManager();
        // The intent must carry a Courses object under "data", or the title call below throws a
        // NullPointerException.
        courses = (Courses) CoursesDetailsActivity.this.getIntent().getSerializableExtra("data");
        initCenterTitleToolbar(this, true, courses.getVideo_title());
        setRefresh(true);

        // The request is asynchronous, so its callback, which uses vvf, runs after initView has
        // created the player fragment.
        getPlayTime();
        initView();
        initPopUpWindow();
        if (IsNet.isNets(this)) {
            if (!WiFiUtils.isWifi(this)) {
                ToastUtils.show(this, "请注意,当前网络不是WiFi!");
            }
        } else {
            ToastUtils.show(this, "没有连接到网络！");
        }
        setVideoCoverUrl(courses.getImg_url());
        // setVideoCoverUrl has just cleared the flag, so it is set again so that the first fetched
        // course can replace this provisional cover.
        isFirst = true;
        // Runs after initView and setSwipeRefreshLayout, because it needs viewPager, tabs and
        // mSwipeLayout.
        setFragmenList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Restarts the count so the spinner stops only after four new loads report success.
        loadDataSuccessCount = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDataSuccessCount = 0;
        // Refreshes the details tab's collect state whenever the screen returns to the front, for
        // example after a login.
        if (detailsFragment != null)
            detailsFragment.initCollect();
    }


    public void loadDataSuccessData() {

        // Example: after a reset the count is 0. getPlayTime's success makes it 1, and three more
        // calls make it 4 and stop the spinner. A fifth call makes it 5, which no longer matches.
        loadDataSuccessCount++;
        if (loadDataSuccessCount == 4) {
            setRefresh(false);
        }
    }

    public void setFragmenList() {
        ArrayList<FragmentBean> list = new ArrayList<>();
        // The fragments are assigned inline so that setCoursesDetails can forward course data to
        // them later.
        list.add(new FragmentBean("详情", detailsFragment = new DetailsFragment(mContext, courses, 2, mSwipeLayout)));//详情
        list.add(new FragmentBean("章节", specialSectionFragment = new CoursesSectionFragment(mContext, mSwipeLayout)));//章节
        list.add(new FragmentBean("点评", commentFragment = new CommentFragment(mContext, null, courses, 2, mSwipeLayout)));//评价
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), list));
        tabs.setViewPager(viewPager);
        tabs.setShouldExpand(true);
        // With three pages the limit is 2, so every tab stays alive and keeps receiving data while
        // another tab is shown.
        viewPager.setOffscreenPageLimit(list.size() - 1);
    }

    /**
     * 获取试听时间
     */
    public void getPlayTime() {
        HttpUtils httpUtils = new HttpUtils();
        String url = "http://www.learning-app.example/index.php?app=api&mod=Video&act=getFreeTime";
        // A failure leaves freeTime at 0 and does not advance the load counter.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Counted before parsing, so a malformed body still counts as one successful
                    // load.
                    loadDataSuccessData();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The server sends the trial length as the integer under "data", and it is
                    // handed on to the player below.
                    freeTime = jsonObject.getInt("data");
                    vvf.setPlayTime(freeTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setCoursesDetails(Courses co) {
        this.courses = co;
        is_play_all = co.getIs_play_all() + "";
        // An iscollect of 0 means not collected; any other value means collected.
        setCollectState(co.getIscollect() == 0 ? false : true);
        if (isFirst)
            setVideoCoverUrl(courses.getCover());
        // Runs after courses is replaced, so the button reflects the new purchase and sale fields.
        showIsBuy();
        if (commentFragment != null) {
            commentFragment.setData(co);
        }

        if (specialSectionFragment != null) {
            specialSectionFragment.setSl(co);
        }
    }

    /**
     * True only during presale before the booking time. In that state the buy button shows a
     * waiting dialog instead of opening BuyActivity.
     */
    private boolean isStartBuyCourse = false;

    private void showIsBuy() {
        // The same button is reused on every refresh, so the flag and the blue background are
        // reset before a branch decides the final look.
        isStartBuyCourse = false;
        shopping_button.setBackgroundResource(R.color.lan);
        if (courses.isBuy()) {
            shopping_button.setText("已购买");
            shopping_button.setClickable(false);
            download.setClickable(true);
            shopping_button.setBackgroundResource(R.color.course_buy_gary);
            topDrawable = getResources().getDrawable(R.mipmap.downloadable);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
            // the icon would not show. DownLoadHandler redraws this same drawable.
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            download.setText("");
            download.setCompoundDrawables(null, topDrawable, null, null);
        } else {
            if (courses.isIs_booking()) {
                presell();
            } else {
                unpresell();
            }
        }
    }


    /**
     * Compares Unix seconds with the booking time. Example: booking 1000 and now 900 gives "即将开售",
     * disabled and flagged. Now 1001 falls through to normal sale. Now exactly 1000 is still
     * presale because the test is strict.
     */
    private void presell() {
        long nowTime = System.currentTimeMillis() / 1000;
        if (nowTime > courses.getBookingtime()) {
            unpresell();
        } else {
            isStartBuyCourse = true;
            shopping_button.setText("即将开售");
            shopping_button.setClickable(false);
            shopping_button.setBackgroundResource(R.color.course_buy_gary);
        }
    }

    /**
     * Stops the current video first. The param object supplies is_free, zy_video_section_id and
     * cid. A bought or free section plays normally. Otherwise a positive freeTime plays it as a
     * trial, with the sixth argument false. With no trial time the buy button's click logic runs,
     * which means login, the waiting dialog or BuyActivity.
     */
    public void play(JSONObject param) {


        vvf.onStop();
        if (courses.isBuy() || param.optInt("is_free") == 1) {
            vvf.play(
                    courses.isBuy(),
                    param.optInt("is_free") == 1 ? true : false,
                    param.optString("zy_video_section_id"),
                    param.optString("cid"),
                    PolyvBitRate.ziDong.getNum(),//初始清晰度（码率）
                    (courses.isBuy() || param.optInt("is_free") == 1) ? true : false,
                    false
            );
            // Hides the cover image so the player surface is visible.
            setVideCoverGone();

        } else {
            if (freeTime > 0) {
                vvf.play(
                        courses.isBuy(),
                        param.optInt("is_free") == 1 ? true : false,
                        param.optString("zy_video_section_id"),
                        param.optString("cid"),
                        PolyvBitRate.ziDong.getNum(),//初始清晰度（码率）
                        (courses.isBuy() || param.optInt("is_free") == 1) ? true : false,
                        false
                );
                setVideCoverGone();
            } else {
                //未购买
                onClick(shopping_button);
            }

        }
    }

    /**
     * A time-limited sale takes precedence over a limited-stock one. Example: window 100–200 and
     * now 150 gives "去抢购", while now 200 gives "购买", because both bounds are strict. With limited
     * stock, a rest_count of 0 shows "已售罄" and disables the button.
     */
    private void unpresell() {
        if (courses.isIs_tlimit()) {//是否限时
            long nowTime = System.currentTimeMillis() / 1000;
            if (nowTime > courses.getStarttime() && nowTime < courses.getEndtime()) {
                shopping_button.setText("去抢购");
            } else {
                shopping_button.setText("购买");
            }
            shopping_button.setClickable(true);
        } else if (courses.isIs_limitsale()) {
            if (courses.getRest_count() < 1) {
                shopping_button.setText("已售罄");
                shopping_button.setBackgroundResource(R.color.course_buy_gary);
                shopping_button.setClickable(false);
            } else {
                shopping_button.setText("去抢购");
                shopping_button.setClickable(true);
            }
        } else {
            shopping_button.setText("购买");
            shopping_button.setClickable(true);
        }
    }

    /**
     * Builds the "more" popup once. A background drawable is needed for outside touches to dismiss
     * it, and focusable lets the back key close it.
     */
    private void initPopUpWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_more_layout, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        tv_pop_biji = (TextView) view.findViewById(R.id.tv_pop_biji);
        tv_pop_fenxiang = (TextView) view.findViewById(R.id.tv_pop_fenxiang);
        tv_pop_biji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(CoursesDetailsActivity.this, NoteActivity.class);
                Bundle bundle = new Bundle();
                // Passes the course from the launching intent, not the refreshed courses field.
                bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tv_pop_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Delegates to the share button's branch so both entry points behave the same.
                CoursesDetailsActivity.this.onClick(share);
            }
        });
    }

    public void play() {

    }

    /**
     * With a connection, asks through startDialog before playing; without one, only shows a toast.
     */
    private void checkNet() {
        if (IsNet.isNets(this)) {
            startDialog();
        } else {
            ToastUtils.show(this, "没有连接到网络！");
        }
    }

    private boolean checkWifi() {
        if (!WiFiUtils.isWifi(this)) {
            return false;
        }
        return true;
    }

    /**
     * Confirming stores the preference to allow playback off WiFi, then calls the no-argument
     * play() and closes the dialog.
     */
    private void startDialog() {
        OwnerExitOrCacheCleanDialog oeccd = new OwnerExitOrCacheCleanDialog(this);
        oeccd.setCancelMessage("取消");
        oeccd.setMessage("你现在使用的是运营商网络，继续观看可能产生超额流量费");
        oeccd.setOkMessage("继续观看");
        oeccd.setTitle("取消观看");
        oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
            @Override
            public void dialogdo(Dialog dialog) {
                PreferenceUtil.getInstance(CoursesDetailsActivity.this).setOpenNotWifiPlayVideo();
                play();
                dialog.dismiss();
            }
        });
        oeccd.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the player gets the back key first. If it consumes the key, the activity
        // does not handle it further.
        if (keyCode == KeyEvent.KEYCODE_BACK && PolyvScreenUtils.isLandscape(mContext) && vvf != null) {
            if (vvf.onKeyBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Creates the player only once, inside the R.id.video container. Later calls only show it and
     * register the listener again. Because vvf is assigned inline, the listener can be set before
     * the transaction commits.
     */
    private void setVideoViewFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (vvf == null) {
            transaction.add(R.id.video, vvf = VideoPlayerFragment.getInstance(this));
        }
        transaction.show(vvf);
        transaction.commit();

        vvf.setOnFullScreenListener(new MyVideoViewListener.OnFullScreenListener() {

            @Override
            public void onFullScreenListener(boolean yes) {
                setFullScreen(yes);
            }


            @Override
            public void addRecode(String sid, long time) {
                // The player reports section id and time here, and addRecord sends them to the
                // server.
                addRecord(sid, time);
            }

        });

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation drives the layout: landscape enters full screen and portrait leaves it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            setFullScreen(true);
        } else {//竖屏
            setFullScreen(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Full screen turns setSlide off and hides the title, tabs and bottom bar. Leaving restores
     * them and calls setVideoViewFragment so the player is shown again.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            setSlide(false);

            rl_title.setVisibility(View.GONE);
            ll_tab.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        } else {
            setSlide(true);
            rl_title.setVisibility(View.VISIBLE);
            ll_tab.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            setVideoViewFragment();

        }
    }

    private void addRecord(String sid, long time) {
        HttpUtils httpUtils = new HttpUtils();
        // getTokenString's result is appended directly after the action parameter. Course id,
        // section id and time follow, and the response and any failure are ignored.
        String url = "https://www.learning-app.example/index.php?app=api&mod=User&act=addRecord" + Utils.getTokenString(mContext) + "&vid=" + courses.getId() + "&sid=" + sid + "&time=" + time;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }
        });
    }


    /**
     * Also clears isFirst, so later setCoursesDetails calls leave the cover alone.
     */
    public void setVideoCoverUrl(String url) {
        setVideCoverVisible();
        isFirst = false;
        ImageLoaderUtils.displayImage(video_cover, url);
    }

    public void setVideCoverVisible() {
        video_cover.setVisibility(View.VISIBLE);
    }


    public void setVideCoverGone() {
        video_cover.setVisibility(View.GONE);
    }

    Drawable topDrawable = null;


    private void initView() {
        // Runs first so vvf exists before getPlayTime's callback or any play call uses it.
        setVideoViewFragment();
        downLoadHandler = new DownLoadHandler();
        viewPager = (ViewPager) findViewById(R.id.projectPager);
        // Turns setSlide off while a finger moves across the pager and back on at up or cancel.
        // Returning false lets the pager still process the touch.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        setSlide(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //在ontouch接收到事件
                        setSlide(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        right_arrow = (TextView) findViewById(R.id.right_arrow);
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        video = (RelativeLayout) findViewById(R.id.video);
        video_cover = (ImageView) findViewById(R.id.video_cover);
        rl_title = (AppBarLayout) findViewById(R.id.rl_title);
        share = (Button) findViewById(R.id.share);
        download = (Button) findViewById(R.id.download);
        like_btn = (Button) findViewById(R.id.like_btn);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        shopping_button = (Button) findViewById(R.id.shopping_button);
        // This label doubles as the collect toggle and as the anchor for the "more" popup.
        right_arrow.setVisibility(View.VISIBLE);
        like_btn.setOnClickListener(this);
        shopping_button.setOnClickListener(this);
        download.setOnClickListener(this);
        share.setOnClickListener(this);
        right_arrow.setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download:
                // Only the unpurchased case reacts here, with a toast; a bought course does
                // nothing in this branch.
                if (!courses.isBuy()) {
                    ToastUtils.show(this, "您需要先购买课程，才能下载！");
                }
                break;
            case R.id.like_btn:
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "咨询").putExtra("url", "http://p.qiao.baidu.com/cps/mobileChat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID&type=1&reqParam=&appId=&referer="));
                break;
            case R.id.right_arrow:
                // A missing or empty oauth_token counts as logged out and opens LoginActivity; the
                // buy button uses the same check.
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))) {
                    startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
                } else {
                    collect();
                }
                break;
            case R.id.share:

                // Shares a course link built from the id, with the course title, a summary of up
                // to 30 characters and the course image. umShareListener reports the outcome.
                // Colors are ARGB, so 0xffffffff is opaque white and 0xff000000 opaque black.
                final UMImage image = new UMImage(mContext, courses.getBig_ids());
                ShareBoardConfig config = new ShareBoardConfig();
                config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
                config.setMenuItemBackgroundColor(0xffffffff);
                config.setIndicatorVisibility(false);
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
                config.setShareboardBackgroundColor(0xffffffff);
                config.setTitleText("分享给朋友");
                config.setTitleTextColor(0xff000000);
                config.setCancelButtonText("取消");
                config.setCancelButtonTextColor(getResources().getColor(R.color.blue));
                config.setIndicatorVisibility(false);
                new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ
                        , SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                ).withMedia(new UMWeb(Share.getCourseDetails(courses.getId() + ""), courses.getVideo_title(), getShareInfo(), image))
                        .setCallback(umShareListener).open(config);
                break;
            case R.id.shopping_button:
                if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))) {
                    startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
                } else {
                    // During presale only an informational dialog appears; otherwise BuyActivity
                    // receives the current course.
                    if (isStartBuyCourse) {
                        YesDialog.Builder builder = new YesDialog.Builder(mContext);
                        builder.setMessage("请等待课程开售！");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        Intent intent = new Intent(mContext, BuyActivity.class);
                        intent.putExtra("course", courses);
                        mContext.startActivity(intent);
                    }
                }
                break;
            case R.id.more:
                more();
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 收藏
     */
    private void collect() {

        // Updates the label before the request (optimistic). Example: not collected becomes
        // is_collect true and "取消收藏", and the URL ends with type=1, then sctype=2 and the course
        // id as source_id; type=0 removes the collection.
        is_collect = !is_collect;
        if (is_collect) {
            right_arrow.setText("取消收藏");
            is_collect = true;
        } else {
            right_arrow.setText("收藏");
            is_collect = false;
        }
        String url = "https://www.learning-app.example/index.php?app=api&mod=Video&act=collect" + Utils.getTokenString(this);
        if (is_collect) {
            url += "&type=1";
        } else {
            url += "&type=0";
        }
        url += "&sctype=2&source_id=" + courses.getId();
        CoursesDetailsActivity.this.http(url);


    }


    /**
     * Html.fromHtml strips the markup before trimming. Example: a 45-character plain intro is cut
     * to its first 30 characters, and shorter text is returned whole.
     */
    private String getShareInfo() {
        String s = Html.fromHtml(courses.getVideo_intro()).toString().trim();
        if (s.length() > 30) {
            s = s.substring(0, 30);
        }
        return s;
    }


    /**
     * Tapping "more" toggles the popup below the collect label.
     */
    private void more() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(right_arrow);
        }
    }

    /**
     * A code of 0 keeps the optimistic state. Any other code, or a network error, applies the
     * opposite. Example: collect set true, the server answers 1, and the label goes back to "收藏".
     * Errors while starting the request are caught and logged.
     */
    public void http(String url) {
        android.util.Log.i("info", "COLLECT_COURSES_URL request");
        try {
            IsNet.isNets(this);
            NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    try {
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            setCollectState(is_collect);
                        } else {
                            setCollectState(!is_collect);
                            jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void OnError(String error) {
                    setCollectState(!is_collect);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the label text and the is_collect flag in step. Both the server callbacks and
     * setCoursesDetails go through here.
     */
    public void setCollectState(boolean type) {
        if (type) {
            right_arrow.setText("取消收藏");
            is_collect = true;
        } else {
            right_arrow.setText("收藏");
            is_collect = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows a toast for each share outcome. A result named WEIXIN_FAVORITE, matched by enum name,
     * is reported as saved rather than shared.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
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

    /**
     * Ignores the message contents and always sets topDrawable as the download button's top icon.
     * topDrawable is assigned only when showIsBuy runs for a bought course, so that must happen
     * before any message arrives.
     */
    public class DownLoadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            download.setCompoundDrawables(null, topDrawable, null, null);
        }
    }

}

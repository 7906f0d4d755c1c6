/*
 * Application object that holds process-wide state as statics: the logged-in user, the feature
 * switches for face checks, and a list of every activity that is alive. onCreate sets up the Api
 * and ImageLoader singletons and registers lifecycle callbacks that add each activity to the list
 * when it is created and remove it when it is destroyed. When a saved token exists, it also loads
 * the stored user. loginOut uses the list to finish every open screen and clears the user and the
 * face-check flag.
 */
package com.renletro.youshidao.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renletro.youshidao.api.Api;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.db.UserSqlHelper;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ChuYouApp extends Application {

    private static ChuYouApp instance;
    private static User my;
    /**
     * Kept up to date only by the lifecycle callbacks registered in onCreate, so it holds exactly
     * the activities that have been created and not yet destroyed.
     */
    private static final List<Activity> allActivity = new ArrayList<Activity>();

    // 人脸识别模块开关；各场景是否真正开启由服务器 Config&getFaceScene 决定
    public static boolean isOpenFaceMoudle = true;
    // 登录时强制人脸验证
    public static boolean isOpenFaceMoudleLoginCompulsiveFaceCheck = true;
    // 看视频、考试时本次运行只验证一次
    public static boolean isOpenFaceMoudleVideoSingleCheck = true;
    public static boolean isOpenFaceMoudleExamSingleCheck = true;

    private Api.Oauth oauth;
    /**
     * Per-process flag for whether a face check has passed in this run; it resets to false on
     * loginOut or when the process restarts.
     */
    private boolean isFaceChecking;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Api.getInstance(this, false, null);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                allActivity.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                allActivity.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // 已登录（偏好里有 token）时取回本地保存的用户
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", ""))) {
            // Runs only when the oauth_token preference is non-empty, so after a fresh install or
            // a logout getMy() returns null until setMy is called.
            my = UserSqlHelper.getInstance(this).getLoginedUser();
        }
    }

    public static ChuYouApp getInstance() {
        return instance;
    }

    public static User getMy() {
        return my;
    }

    public static void setMy(User user) {
        my = user;
    }

    public static List<Activity> getAllActivity() {
        return allActivity;
    }

    /**
     * Created lazily on first use and reused after that, so every caller shares one Api.Oauth for
     * the life of the process.
     */
    public Api.Oauth getOauth() {
        if (oauth == null) {
            oauth = new Api.Oauth();
        }
        return oauth;
    }

    /**
     * 无网络时显示 view（无网络提示位），有网络时隐藏。
     */
    public void setNetState(View view) {
        if (view != null) {
            // Does nothing for a null view; otherwise the view is hidden (GONE) while IsNet
            // reports a connection and shown when it does not.
            view.setVisibility(IsNet.isNets(this) ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isFaceChecking() {
        return isFaceChecking;
    }

    /**
     * 本次运行是否已通过人脸验证
     */
    public void setIsFaceChecking(boolean isFaceChecking) {
        this.isFaceChecking = isFaceChecking;
    }

    /**
     * 退出登录：清掉内存里的用户并关闭已打开的界面
     */
    public void loginOut() {
        my = null;
        isFaceChecking = false;
        // Loops over a copy because finishing activities leads to onActivityDestroyed removing
        // them from allActivity, and that change must not affect this loop.
        for (Activity activity : new ArrayList<Activity>(allActivity)) {
            activity.finish();
        }
    }
}

/*
 * Base for account screens: onCreate inflates the layout from getContentViewId(), and on API 21
 * and above it first tints the status bar blue unless isPointHeadColor is false. The flag is read
 * inside this onCreate, so a subclass must change it before calling super.onCreate.
 * transparencyBar is a separate static helper that makes the status bar see-through for any
 * activity.
 */
package com.renletro.youshidao.my;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renletro.youshidao.R;

/**
 * 账号类页面的基类（居中标题的 Toolbar 见 MyActivity）：onCreate 里 setContentView(getContentViewId())；
 * isPointHeadColor 为 true（默认）时状态栏着主题蓝色，子类在 super.onCreate 之前可改为 false。
 */
public abstract class MyBaseActivity extends MyActivity {
    protected ViewGroup contentLayout;
    protected boolean isPointHeadColor = true;

    public abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (isPointHeadColor && Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.blue));
        }
        setContentView(getContentViewId());
        contentLayout = (ViewGroup) findViewById(android.R.id.content);
    }

    /**
     * 透明状态栏
     */
    @TargetApi(19)
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // On API 21 and above the bar gets a transparent color and the content is laid out
        // underneath it; on 19 and 20 the translucent flag is used instead; below 19 nothing
        // changes.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

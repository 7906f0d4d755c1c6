package com.renletro.youshidao.my;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renletro.youshidao.R;

/**
 * 账号类页面的基类：onCreate 里 setContentView(getContentViewId())；
 * isPointHeadColor 为 true（默认）时状态栏着主题蓝色，子类在 super.onCreate 之前可改为 false。
 */
public abstract class MyBaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected ViewGroup contentLayout;
    protected boolean isPointHeadColor = true;

    public abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (isPointHeadColor && Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.blue));
        }
        setContentView(getContentViewId());
        contentLayout = (ViewGroup) findViewById(android.R.id.content);
    }

    /**
     * back 为 false 时用 arrow_blue，为 true 时用 ic_back；点返回关闭页面
     */
    protected void initCenterTitleToolbar(Activity activity, boolean back, String title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle("");
        toolbar.setNavigationIcon(back ? R.mipmap.ic_back : R.mipmap.arrow_blue);
        TextView titleTv = (TextView) toolbar.findViewById(R.id.title);
        titleTv.setMaxLines(1);
        titleTv.setText(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置返回图标，点返回关闭页面
     */
    protected void initToolbarNav(Toolbar toolbar, int icon) {
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 透明状态栏
     */
    @TargetApi(19)
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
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

/*
 * Abstract base for exam screens that fixes the start-up sequence and the toolbar back behaviour.
 * onCreate caches the activity, the context, the application and the support FragmentManager. It
 * then finishes at once if getLayoutId returns 0, or otherwise inflates that layout and calls
 * initView, initListener and initData in that order, so subclasses can rely on their views
 * existing by the time data loads. By default every navigation click ends in exit, which finishes
 * the activity.
 */
package com.renletro.youshidao.moudle.more.examination.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.my.MyFragment_v4;

public abstract class MBaseFragmentActivity extends MyFragmentActivity {
    protected MBaseFragmentActivity mActivity;
    protected Context mContext;
    protected FragmentManager fm;
    protected ChuYouApp application;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mActivity = this;
        mContext = this;
        // The cast requires the application object to be a ChuYouApp; any other Application class
        // throws ClassCastException here.
        application = (ChuYouApp) getApplication();
        fm = getSupportFragmentManager();
        // Window features must be requested before setContentView adds content, so this call stays
        // above the layout branch.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getLayoutId() == 0){
            exit();
        }else {
            setContentView(getLayoutId());
            init();
        }
    }

    @Override
    protected void initCenterTitleToolbar(Activity mActivity, boolean back, String title){
        Toolbar toolbar = (Toolbar)mActivity.findViewById(R.id.toolbar);
        if (toolbar == null){
            return;
        }
        if (!back)
            toolbar.setNavigationIcon(R.mipmap.arrow_blue);
        else
            toolbar.setNavigationIcon(R.mipmap.ic_back);
        TextView titleTv = (TextView) toolbar.findViewById(R.id.title);
        titleTv.setMaxLines(1);
        titleTv.setText(title);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    @Override
    protected void initToolbarNav(Toolbar toolbar, int flag) {
        if (flag == 0)
            toolbar.setNavigationIcon(R.mipmap.arrow_blue);
        else
            toolbar.setNavigationIcon(R.mipmap.ic_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationOnclick();
            }
        });
    }

    @Override
    protected void navigationOnclick(){
        exit();
    }

    @Override
    public void exit() {
        finish();
    }

    protected abstract String getActivityName();

    protected abstract int getLayoutId();

    //初始化控件
    protected abstract void initView();

    //初始化监听器
    protected abstract void initListener();

    //初始化数据
    protected abstract void initData();

    /**
     * None of these helpers commits; they only queue operations on ft and return it for chaining,
     * so the caller must still call commit.
     */
    protected FragmentTransaction addFragment(FragmentTransaction ft ,MyFragment_v4 fragment, int layout){
        ft.add(layout,fragment);
        return showFragment(ft,fragment);
    }

    protected FragmentTransaction hideFragment(FragmentTransaction ft,MyFragment_v4 fragment){
        ft.hide(fragment);
        return ft;
    }

    protected FragmentTransaction showFragment(FragmentTransaction ft,MyFragment_v4 fragment){
        ft.show(fragment);
        return ft;
    }

    protected void init(){
        initView();
        initListener();
        initData();
    }


}

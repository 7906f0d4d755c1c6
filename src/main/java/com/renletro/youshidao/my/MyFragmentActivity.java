package com.renletro.youshidao.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;

/**
 * 放 Fragment 的页面的基类：frag_manager、居中标题的 Toolbar（R.id.toolbar 里的 R.id.title）、
 * 下拉刷新（布局里的 R.id.swipe_container）、进度框。子类在 super.onCreate 之后 setContentView。
 */
public class MyFragmentActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected Context mContext;
    protected FragmentManager frag_manager;
    protected SwipeRefreshLayout mSwipeLayout;
    protected ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        frag_manager = getSupportFragmentManager();
    }

    /**
     * back 为 false 时用 arrow_blue，为 true 时用 ic_back；点返回走 exit()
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
                exit();
            }
        });
    }

    /**
     * 设置返回图标，点返回走 navigationOnclick()
     */
    protected void initToolbarNav(Toolbar toolbar, int icon) {
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationOnclick();
            }
        });
    }

    protected void navigationOnclick() {
        exit();
    }

    public void exit() {
        finish();
    }

    /**
     * 找到布局里的 SwipeRefreshLayout（R.id.swipe_container），下拉时调用 onRefresh
     */
    protected void setSwipeRefreshLayout() {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(this);
        }
    }

    protected void setRefresh(boolean refreshing) {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(refreshing);
        }
    }

    /**
     * 是否允许下拉刷新
     */
    protected void setSlide(boolean enable) {
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(enable);
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * 下拉刷新时要做的事，子类覆盖
     */
    protected void refresh() {
    }

    protected void showProgressDialog(String message, boolean cancelable) {
        dimissProgressDialog();
        pd = new ProgressDialog(this);
        pd.setMessage(message);
        pd.setCancelable(cancelable);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    protected void dimissProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}

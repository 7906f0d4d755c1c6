/*
 * Base activity that wires a Toolbar with a centered title and an optional pull-to-refresh layout
 * to the activity's own close and refresh hooks. onCreate only stores the context, so a subclass
 * calls setContentView after super.onCreate and then the init and setSwipeRefreshLayout helpers,
 * which look views up in the inflated layout. The back button of the centered-title Toolbar calls
 * exit() directly, while initToolbarNav goes through navigationOnclick(), which subclasses may
 * override. A pull gesture reaches refresh() through onRefresh().
 */
package com.renletro.youshidao.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;

/**
 * 普通页面的基类：居中标题的 Toolbar（R.id.toolbar 里的 R.id.title）、
 * 下拉刷新（布局里的 R.id.swipe_container）。子类在 super.onCreate 之后 setContentView。
 */
public class MyActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected Context mContext;
    /**
     * Null until setSwipeRefreshLayout finds R.id.swipe_container; setRefresh and setSlide do
     * nothing while it is null.
     */
    protected SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * back 为 false 时用 arrow_blue，为 true 时用 ic_back；点返回走 exit()
     */
    protected void initCenterTitleToolbar(Activity activity, boolean back, String title) {
        initCenterTitleToolbar(activity, back, title, -1);
    }

    /**
     * menuId 不为 -1 时把该菜单放进 Toolbar
     */
    protected void initCenterTitleToolbar(Activity activity, boolean back, String title, int menuId) {
        // Searches the given activity's views, so this must run after its setContentView; without
        // a Toolbar the method returns and sets nothing, not even the back handler.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        // Cleared so that only the centered R.id.title text shows, not the Toolbar's own title.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(back ? R.mipmap.ic_back : R.mipmap.arrow_blue);
        TextView titleTv = (TextView) toolbar.findViewById(R.id.title);
        titleTv.setMaxLines(1);
        titleTv.setText(title);
        // -1 is the no-menu value passed by the three-argument overload.
        if (menuId != -1) {
            toolbar.inflateMenu(menuId);
        }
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

    /**
     * 关闭页面
     */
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
}

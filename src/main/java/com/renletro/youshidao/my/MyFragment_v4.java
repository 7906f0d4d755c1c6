/*
 * Base fragment that keeps the host activity as mContext and mActivity from onAttach and hooks an
 * optional pull-to-refresh layout to refresh(). It also shows one progress dialog at a time. The
 * refresh helpers act only after setSwipeRefreshLayout has found R.id.swipe_container in a view
 * the subclass passes in. The dialog helpers need the fragment to be attached, since the dialog is
 * built on mContext.
 */
package com.renletro.youshidao.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.renletro.youshidao.R;

/**
 * Fragment 基类：mContext / mActivity（onAttach 时赋值）、根视图 main、
 * 下拉刷新（视图里的 R.id.swipe_container）、进度框。
 */
public class MyFragment_v4 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public Context mContext;
    protected Activity mActivity;
    /**
     * Not assigned in this class.
     */
    protected View main;
    protected SwipeRefreshLayout mSwipeLayout;
    protected ProgressDialog pd;

    public MyFragment_v4() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Both fields are null before attach, and nothing here clears them on detach.
        mContext = activity;
    }

    /**
     * 找到 view 里的 SwipeRefreshLayout（R.id.swipe_container），下拉时调用 onRefresh
     */
    protected void setSwipeRefreshLayout(View view) {
        if (view == null) {
            return;
        }
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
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
        // mContext is null before onAttach, so a call made earlier fails here.
        pd = new ProgressDialog(mContext);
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

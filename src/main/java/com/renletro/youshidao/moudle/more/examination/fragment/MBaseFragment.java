/*
 * Keeps a reference to the hosting MBaseFragmentActivity, which a constructor, setmActivity or
 * onAttach sets, with mContext updated alongside it. The subclass layout is inflated into the
 * inherited main field that findViewById searches.
 */
package com.renletro.youshidao.moudle.more.examination.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.my.MyFragment_v4;

/**
 * Fragment twin of MBaseFragmentActivity: subclasses supply the layout id and the three init
 * steps, which run in order once the view exists (so getView() already answers in initView).
 */
public abstract class MBaseFragment extends MyFragment_v4 {
    protected MBaseFragmentActivity mActivity;

    public MBaseFragment() {
    }

    public MBaseFragment(MBaseFragmentActivity activity) {
        this.mActivity = activity;
        this.mContext = activity;
    }

    public void setmActivity(MBaseFragmentActivity activity) {
        this.mActivity = activity;
        this.mContext = activity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // A host of another type leaves mActivity as the constructor or setter left it, while
        // mContext always becomes the attaching activity.
        if (activity instanceof MBaseFragmentActivity) {
            mActivity = (MBaseFragmentActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        main = inflater.inflate(getLayoutId(), container, false);
        return main;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has set main, so lookups only give results from
        // initView onward.
        return main == null ? null : main.findViewById(id);
    }

    /**
     * Dims the host window behind a popup (1f restores it).
     */
    public void setBackgroundAlpha(float alpha) {
        // Falls back to getActivity() when no host was injected; with neither, the call does
        // nothing. For example 0.5f makes the window half transparent.
        Activity activity = mActivity != null ? mActivity : getActivity();
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    protected abstract String getFragmentName();

    protected abstract int getLayoutId();

    //初始化控件
    protected abstract void initView();

    //初始化监听器
    protected abstract void initListener();

    //初始化数据
    protected abstract void initData();

    public void init() {
        initView();
        initListener();
        initData();
    }
}

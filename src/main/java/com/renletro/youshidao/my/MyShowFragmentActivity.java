/*
 * Base screen that sets a layout, a centered toolbar title and optional views and listeners, then
 * places the subclass's fragment into the content container.
 */
package com.renletro.youshidao.my;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.renletro.youshidao.R;

/**
 * 展示Fragment的Activity
 */
public abstract class MyShowFragmentActivity extends MyFragmentActivity implements
		View.OnClickListener {

	protected MyFragment_v4 mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A getLayout of 0 picks the default layout. Whichever layout is used needs a view with id
		// content for showFragment.
		if (getLayout() != 0) {
			setContentView(getLayout());
		} else {
			setContentView(R.layout.activity_my_show_fragment);
		}
		initCenterTitleToolbar(this, true, getMyTitle());
		initView();
		initListener();
		// Runs last, after the layout exists, because the transaction targets a container inside
		// it.
		showFragment();
	}

	// 展示Fragment及数据初始化
	protected void showFragment() {
		mFragment = getFragment();
		// A null fragment leaves the container empty.
		if (mFragment != null) {
			FragmentTransaction transaction = frag_manager.beginTransaction();
			transaction.replace(R.id.content, mFragment);
			transaction.commit();
		}
	}

	/**
	 * 
	 * 注意:要展示的Fragment对象
	 * 
	 * @return
	 */
	protected abstract MyFragment_v4 getFragment();

	/**
	 * 
	 * 注意:获取当前页面标题
	 * 
	 * @return
	 */
	protected abstract String getMyTitle();

	/**
	 * 
	 * 注意:初始化布局
	 * 
	 */
	protected abstract int getLayout();

	/**
	 * 
	 * 注意:初始化布局
	 * 
	 */
	protected void initView() {

	}

	/**
	 * 
	 * 注意:初始化监听器
	 * 
	 */
	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}

}

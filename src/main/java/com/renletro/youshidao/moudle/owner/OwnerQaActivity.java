/*
 * Shows the user's questions and answers as two swipeable tabs. Each tab is an OwnerQaFragment
 * built with its own Wenda API URL. The fragments are wrapped in FragmentBeans, served by a
 * FragmentPagerAdapter to the ViewPager, and the tab strip is then bound to that pager. The
 * adapter's getPageTitle supplies each tab's label from its FragmentBean.
 */
package com.renletro.youshidao.moudle.owner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renletro.youshidao.R;
import com.renletro.youshidao.fragment.OwnerQaFragment;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

public class OwnerQaActivity extends MyFragmentActivity implements View.OnClickListener {
	private PagerSlidingTabStrip2 tabs;
	private ViewPager viewPager;
	private ArrayList<FragmentBean> fragments = new ArrayList<FragmentBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_qa);
		initCenterTitleToolbar(this, true, "我的问答");
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	private void initView() {
		tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.owner_qa_vp);
		// The order of these adds fixes the tab order: questions first, then answers.
		fragments.add(new FragmentBean("我的问题", new OwnerQaFragment("https://www.learning.example/index.php?app=api&mod=Wenda&act=getWenda")));
		fragments.add(new FragmentBean("我的回答", new OwnerQaFragment("https://www.learning.example/index.php?app=api&mod=Wenda&act=getAnswer")));
		tabs.setShouldExpand(true);
		viewPager.setAdapter(new TabPageIndicatorAdapter(getSupportFragmentManager(), fragments));
		// With two pages, size() - 1 is 1, so the neighbouring page is kept alive and both
		// fragments stay loaded.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
		// Bound after the pager has its adapter, so the pages and titles exist when the strip
		// attaches.
		tabs.setViewPager(viewPager);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		private ArrayList<FragmentBean> fragmens = new ArrayList<FragmentBean>();
		private FragmentManager fm;

		public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<FragmentBean> fragmenLists) {
			super(fm);
			this.fm = fm;
			// Keeps the caller's list reference, so the activity's fragments field and fragmens
			// are the same list object.
			this.fragmens = fragmenLists;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmens.get(position).getFragment();
		}

		@Override
		public int getCount() {
			return fragmens.size();
		}

		/* 重写本方法是为了让导航条上显示对应的标签 */
		@Override
		public CharSequence getPageTitle(int position) {
			return fragmens.get(position).getTitle();
		}

		/* 重写本方法是为了视图更新能正常 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the pager that every page is stale on notifyDataSetChanged, so
			// it rebuilds them all from getItem.
			return FragmentPagerAdapter.POSITION_NONE;
		}

		/* 重新设置fragment */
		public void setFragments(ArrayList<FragmentBean> fragments) {
			// The old fragments are removed in one transaction and executed immediately, so the
			// manager no longer holds them when the new list takes over and the pager is notified.
			if (this.fragmens != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (int i = 0; i < this.fragmens.size(); i++) {
					ft.remove(this.fragmens.get(i).getFragment());
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragmens = fragments;
			notifyDataSetChanged();
		}
	}

}

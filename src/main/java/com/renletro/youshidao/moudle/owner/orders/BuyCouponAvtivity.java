/*
 * Shows a two-tab coupon picker for one course: the "course" extra from the launching intent goes
 * to two BuyCouponFragment pages, one for available coupons and one for unavailable ones. initView
 * must run before initFragment, because initFragment attaches the adapter to the pager and tab
 * strip found there.
 */
package com.renletro.youshidao.moudle.owner.orders;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

public class BuyCouponAvtivity extends MyFragmentActivity {
	/**
	 * Index in this list is the tab position, so 0 is the available tab and 1 the unavailable tab;
	 * setTitle relies on that order.
	 */
	private ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
	private Courses course;
	private PagerSlidingTabStrip2 tabs;
	private ViewPager viewPager;
	private VPFragmentAdapter vpFragmentAdapter;

	@Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
		setContentView(R.layout.tab_vp_f);
		initCenterTitleToolbar(this, true,"使用优惠券");
		// If the extra is missing this is null, and each fragment then skips its request, so the
		// tabs keep their "( )" placeholder titles.
		course=(Courses) getIntent().getSerializableExtra("course");
		initView();
		initFragment();
	}
	
	private void initFragment() {
		fragmenList.add(new FragmentBean("可用优惠券( )", new BuyCouponFragment(0,course)));
		fragmenList.add(new FragmentBean("不可用优惠券( )", new BuyCouponFragment(1,course)));
		vpFragmentAdapter = new VPFragmentAdapter(this.getSupportFragmentManager(),fragmenList);
		viewPager.setAdapter(vpFragmentAdapter);
		// With two pages the limit is 1, so both fragments are created together and both send
		// their requests when the screen opens.
		viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
		tabs.setViewPager(viewPager);
		tabs.setShouldExpand(true);
	}
	
	/**
	 * Called from each fragment's handler once a reply arrives, to put the coupon count into that
	 * tab's title.
	 */
	public void setTitle(int position,String title)
	{
		fragmenList.get(position).setTitle(title);
		vpFragmentAdapter.notifyDataSetChanged();
		tabs.notifyDataSetChanged();
	}
   
    protected void initView() {
		tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.projectPager);

	}
}

/*
 * Shows the user's own coupons and cards in four swipeable tabs, each a CouponTypeFragment with
 * isMy true and an empty school_id.
 */
package com.renletro.youshidao.moudle.owner.coupon;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

public class MyCoupon extends MyFragmentActivity {
	private PagerSlidingTabStrip2 tabs;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_vp_f);
		
		initCenterTitleToolbar(this, true, "我的卡券");
		initView();
		initFragment();
	}
	
	private void initFragment() {
		ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
		// Tab order is discount, VIP, course card, then coupon; course cards use type 5 here.
		fragmenList.add(new FragmentBean("打折卡", new CouponTypeFragment(2, MyCoupon.this, true, "")));
		fragmenList.add(new FragmentBean("会员卡", new CouponTypeFragment(3, MyCoupon.this, true, "")));
		fragmenList.add(new FragmentBean("课程卡", new CouponTypeFragment(5, MyCoupon.this, true, "")));
		fragmenList.add(new FragmentBean("优惠券", new CouponTypeFragment(1, MyCoupon.this, true, "")));

		viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
		tabs.setViewPager(viewPager);

		// A limit of size minus one, which is 3 for four tabs, keeps all four pages alive, so
		// switching tabs does not rebuild a fragment's view or fetch its list again.
		viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
		tabs.setShouldExpand(true);
	}

	private void initView() {
		tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.projectPager);
	}
	

}

/*
 * Shows orders as six swipeable pages, one per order status, under a tab strip, and opens on the
 * page given by pay_status. onCreateView inflates the layout, binds the views, builds the pages
 * and only then selects a page. setPay_status can switch pages later; if it is called before the
 * view exists, it just stores the value, and onCreateView applies it.
 */
package com.renletro.youshidao.moudle.owner.orders;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

/**
 * 全部订单
 *
 */
@SuppressLint("ValidFragment")
public class OrdersFragment extends MyFragment_v4 {
	private ViewPager viewPager;
	private PagerSlidingTabStrip2 tabs;
	/**
	 * Index of the page to show, 0 to 5, in the order initFragment adds the pages.
	 */
	private int pay_status;
	private MyFragment_v4[] list;
	public OrdersFragment() {
		super();
	}

	public OrdersFragment(int pay_status) {
		super();
		this.pay_status = pay_status;
	}

	public void setPay_status(int pay_status){
		this.pay_status = pay_status;
		setTab();
	}

	@RequiresApi(api = 23)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		main = inflater.inflate(R.layout.orders_fragment,null);
		initView();
		initFragment();
		setTab();
		return main;
	}

	/**
	 * 绑定ID
	 */
	private void initView() {
		tabs = (PagerSlidingTabStrip2) main.findViewById(R.id.tabs);
		viewPager = (ViewPager) main.findViewById(R.id.projectPager);
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		ArrayList<FragmentBean> fragmenList = new ArrayList<>();
		fragmenList.add(new FragmentBean("全部", new OrderFragment2(0)));
		fragmenList.add(new FragmentBean("待支付", new OrderFragment2(1)));
		fragmenList.add(new FragmentBean("已取消", new OrderFragment2(2)));
		fragmenList.add(new FragmentBean("已完成", new OrderFragment2(3)));
		fragmenList.add(new FragmentBean("申请退款", new OrderFragment2(4)));
		fragmenList.add(new FragmentBean("已退款", new OrderFragment2(5)));
		tabs.setShouldExpand(true);
		viewPager.setAdapter(new VPFragmentAdapter(getChildFragmentManager(), fragmenList));
		// A limit of size minus one, here 5, keeps all six pages alive, so moving between them
		// does not rebuild them.
		viewPager.setOffscreenPageLimit(fragmenList.size()-1);
		tabs.setViewPager(viewPager);
	}

	private void setTab(){
		// viewPager stays null until onCreateView runs, so a call made earlier only records
		// pay_status.
		if (viewPager!=null)
		viewPager.setCurrentItem(pay_status);

	}
}

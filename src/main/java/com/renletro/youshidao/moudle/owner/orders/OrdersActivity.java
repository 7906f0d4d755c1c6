/*
 * Shows a screen titled 我的订单 that holds an OrdersFragment built from the launching intent.
 */
package com.renletro.youshidao.moudle.owner.orders;

import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.my.MyShowFragmentActivity;

/**
 * 订单
 */
public class OrdersActivity extends MyShowFragmentActivity {

	@Override
	protected String getMyTitle() {
		return "我的订单";
	}

	@Override
	protected MyFragment_v4 getFragment() {
		// Defaults to 0 when the intent has no pay_status extra.
		return new OrdersFragment(getIntent().getIntExtra("pay_status", 0));
	}

	@Override
	protected int getLayout() {
		return 0;
	}

}

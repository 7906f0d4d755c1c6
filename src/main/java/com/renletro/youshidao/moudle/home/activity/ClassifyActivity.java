/*
 * Screen that lists every subject by hosting ClassifyFragment under the title 全部科目, filling in the
 * MyShowFragmentActivity template methods.
 */
package com.renletro.youshidao.moudle.home.activity;

import com.renletro.youshidao.fragment.ClassifyFragment;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.my.MyShowFragmentActivity;

public class ClassifyActivity extends MyShowFragmentActivity {
	@Override
	protected String getMyTitle() {
		return "全部科目";
	}

	@Override
	protected MyFragment_v4 getFragment() {
		return ClassifyFragment.getInstance(this);
	}

	@Override
	protected int getLayout() {
		return 0;
	}
}

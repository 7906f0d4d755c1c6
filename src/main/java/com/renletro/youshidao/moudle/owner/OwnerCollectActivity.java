/*
 * Shows the user's collections as four tabs (live, on-demand, offline courses and topics) in a
 * ViewPager driven by a sliding tab strip. The live and on-demand tabs both use
 * FragmentCollectCourse, told apart by the argument "2" or "1". onCreate must call initView before
 * initFragment, because initFragment uses the pager and tab views that initView finds.
 */
package com.renletro.youshidao.moudle.owner;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.renletro.youshidao.R;
import com.renletro.youshidao.fragment.OwnerOfflineCoursesFragment;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.moudle.owner.collect.FragmentCollectCourse;
import com.renletro.youshidao.moudle.owner.collect.FragmentCollectGambit;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

/**
 * 
 * 功能：我的收藏
 */
public class OwnerCollectActivity extends MyFragmentActivity {

	private PagerSlidingTabStrip2 tabs;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_vp_f);
		initCenterTitleToolbar(this, true, "我的收藏");
		initView();
		initFragment();
	}

	private void initFragment() {
		ArrayList<FragmentBean> fragmenList = new ArrayList<>();
		
		fragmenList.add(new FragmentBean("直播", new FragmentCollectCourse("2")));
		fragmenList.add(new FragmentBean("点播", new FragmentCollectCourse("1")));
		fragmenList.add(new FragmentBean("线下课", new OwnerOfflineCoursesFragment(1)));
		fragmenList.add(new FragmentBean("话题", new FragmentCollectGambit()));

		viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(),
				fragmenList));
		// The limit is size minus one, which is 3 here, so once created all four pages stay in
		// memory while the user switches tabs.
		viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
		// The strip is bound after the pager has its adapter, so it can read the four tab titles.
		tabs.setViewPager(viewPager);
		tabs.setShouldExpand(true);
	}

	private void initView() {
		tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.projectPager);
	}

}

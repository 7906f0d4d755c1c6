/*
 * Shows the user's courses as three swipeable tabs — live, on-demand and offline — under a centred
 * toolbar title. onCreate sets the layout and binds the tab strip and pager before building the
 * fragments, because initFragment attaches the adapter to those views.
 */
package com.renletro.youshidao.moudle.owner;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.renletro.youshidao.R;
import com.renletro.youshidao.fragment.OwnerOfflineCoursesFragment;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.moudle.zhibo.fragment.OwnerZhiBoFragment;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

public class OwnerZhiBoAvtivity extends MyFragmentActivity{

    private PagerSlidingTabStrip2 tabs;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_vp_f);
        initCenterTitleToolbar(this, true, "我的课程");
        initView();
        initListener();
        initFragment();
    }





    private void initFragment() {
        final ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
        // The same fragment type serves the first two tabs, chosen by its boolean argument.
        fragmenList.add(new FragmentBean("直播", new OwnerZhiBoFragment(true)));
        fragmenList.add(new FragmentBean("点播", new OwnerZhiBoFragment(false)));
        fragmenList.add(new FragmentBean("线下课", new OwnerOfflineCoursesFragment(0)));

        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // With three pages the limit is 2, so all pages stay alive and switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);
        tabs.setShouldExpand(true);
    }

    protected void initView() {
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.projectPager);
    }

    protected void initListener() {

    }

}

/*
 * Hosts the user's exam records in a five-tab pager with a fixed tab list and no network work of
 * its own; initView finds the views and initData builds the pages.
 */
package com.renletro.youshidao.moudle.more.examination.activity;

import android.support.v4.view.ViewPager;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.fragment.CollectExamFragment;
import com.renletro.youshidao.moudle.more.examination.fragment.ExamFragment;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

public class OwnerExamActivity extends MBaseFragmentActivity {

    CollectExamFragment collectExamFragment;
    private PagerSlidingTabStrip2 tabs;
    private ViewPager viewPager;
    ExamFragment examFragment,exerciseFragment,wrongRubricFragment;

    @Override
    protected String getActivityName() {
        return "我的考试";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_exam;
    }

    @Override
    protected void initView() {
        initCenterTitleToolbar(this,true,getActivityName() );
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.projectPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
        // The int given to each ExamFragment selects which record list it shows; in tab order the
        // codes run 1, 2, 4, 3, so position and code differ for the third and fourth tabs.
        fragmenList.add(new FragmentBean("练习记录", new ExamFragment(1)));
        fragmenList.add(new FragmentBean("考试记录", new ExamFragment(2)));
        fragmenList.add(new FragmentBean("我的考试", new ExamFragment(4)));
        fragmenList.add(new FragmentBean("错题记录", new ExamFragment(3)));
        fragmenList.add(new FragmentBean("题目收藏", new CollectExamFragment()));

        tabs.setShouldExpand(true);
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // With five pages the limit is 4, so from the first tab every other fragment is kept
        // created.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);
    }

}

/*
 * Serves each page of a ViewPager from a FragmentBean list: getItem returns the bean's fragment,
 * getCount the list size and getPageTitle the bean's title. The list is stored, not copied, so
 * changes to it must be followed by notifyDataSetChanged for the pager to see them.
 */
package com.renletro.youshidao.moudle.more.group;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over FragmentBean entries; page titles come from the beans (for the tab strips).
 */
public class VPFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<FragmentBean> fragmens;

    public VPFragmentAdapter(FragmentManager fm, ArrayList<FragmentBean> fragmenLists) {
        super(fm);
        fragmens = fragmenLists;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmens.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return fragmens.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmens.get(position).getTitle();
    }
}

package com.renletro.youshidao.moudle.more.group;

import android.support.v4.app.Fragment;

/**
 * One page of a tabbed ViewPager: its tab title and its fragment.
 */
public class FragmentBean {
    private String title;
    private Fragment fragment;

    public FragmentBean(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}

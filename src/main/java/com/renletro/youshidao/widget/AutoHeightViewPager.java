/*
 * Sizes the pager to the measured height of one page, the one last passed to resetHeight. Each
 * measure pass looks up that page, measures it with an unbounded height and, if it reports a
 * positive height, forces the pager to exactly that height.
 */
package com.renletro.youshidao.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager (inside a scrolling parent) whose height is the height of the current page's
 * content. resetHeight(position) is called when a page is selected.
 */
public class AutoHeightViewPager extends ViewPager {
    /**
     * Index of the page whose height the pager takes; it starts at 0 until resetHeight is called.
     */
    private int current;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageView(current);
        if (page != null) {
            // UNSPECIFIED height lets the page report its full content height rather than one
            // capped by the pager.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = page.getMeasuredHeight();
            // A zero height, for example from a page with no content yet, keeps the spec the
            // parent gave.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View pageView(int position) {
        PagerAdapter adapter = getAdapter();
        // With a FragmentPagerAdapter the page is the view of the fragment that getItem returns;
        // it is null if that fragment has no view.
        if (adapter instanceof FragmentPagerAdapter && position < adapter.getCount()) {
            Fragment fragment = ((FragmentPagerAdapter) adapter).getItem(position);
            return fragment == null ? null : fragment.getView();
        }
        // Other adapters: the page laid out nearest to where the page at position lies.
        int left = getPaddingLeft() + position * (getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin());
        View page = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Decor children such as tab strips are skipped because they are not pages.
            if (!((LayoutParams) child.getLayoutParams()).isDecor
                    && (page == null || Math.abs(child.getLeft() - left) < Math.abs(page.getLeft() - left))) {
                page = child;
            }
        }
        return page;
    }
}

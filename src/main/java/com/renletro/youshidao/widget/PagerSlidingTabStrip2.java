/*
 * setViewPager links the strip to a pager: it registers an observer on the pager's adapter and a
 * page listener on the pager, then builds the tabs. Rebuilding clears the container, adds one tab
 * per adapter page and selects the pager's current item. Selecting sets the tab colours, scrolls
 * the strip toward the tab, stores the position and redraws. onDraw reads that stored position to
 * draw the indicator line under the tab.
 */
package com.renletro.youshidao.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal tab strip bound to a ViewPager: one TextView tab per page title, a click selects
 * the page, and a line under the selected tab marks it. With setShouldExpand(true) the tabs share
 * the strip's width equally. Page changes are passed on to the listener given to
 * setOnPageChangeListener. Titles are read again on notifyDataSetChanged() and whenever the
 * pager's adapter reports a change.
 */
public class PagerSlidingTabStrip2 extends HorizontalScrollView {
    /**
     * Colour of the selected tab's text and of the indicator line; the other tabs use
     * NORMAL_COLOR.
     */
    private static final int SELECTED_COLOR = 0xFF2196F3;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private PagerAdapter adapter;
    /**
     * Set through setOnPageChangeListener; the strip keeps the pager's own listener slot for
     * pageListener and passes each event on to this one.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private boolean shouldExpand;
    /**
     * Index of the selected tab that onDraw uses; it can lie outside the tabs, and then no line is
     * drawn.
     */
    private int currentPosition;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The strip updates its own tab first, then the outside listener hears about the page.
            select(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip2(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab container to the strip's width, so weighted tabs can
        // share that width when expand is on.
        setFillViewport(true);
        // Needed so onDraw runs and draws the indicator.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3 the indicator is 6 px tall and the tab padding is 36 px.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        indicatorPaint.setColor(SELECTED_COLOR);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setMinimumHeight((int) (44 * density));
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (adapter != null) {
            // The previous adapter stops triggering rebuilds of this strip.
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        adapter = pager.getAdapter();
        if (adapter == null) {
            // A pager must get its adapter before setViewPager is called; otherwise this call
            // throws.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        adapter.registerDataSetObserver(adapterObserver);
        // Removing before adding keeps the listener from being registered twice when the same
        // pager is set again.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Rebuilds the tabs now so the new width rule takes effect.
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the adapter's page titles. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Before setViewPager the tabs are only cleared.
        if (pager == null || adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each tab's click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A missing title shows as an empty tab instead of failing.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Expanded tabs get width 0 with weight 1, so for example 3 tabs in a 900 px strip get
            // 300 px each; otherwise each tab is as wide as its text plus padding.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        // Colours the current page's tab after a rebuild, since new tabs start without a selected
        // colour.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        // getChildAt returns null for an index with no tab, and then the strip does not scroll.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps some space before the selected tab: with 36 px padding, a tab at left 500
            // scrolls the strip to 428, and one at left 40 scrolls it to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - tabPadding * 2), 0);
        }
        // Redraws so onDraw moves the indicator to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        int height = getHeight();
        // The line runs the width of the selected tab along the strip's bottom edge,
        // indicatorHeight pixels tall.
        canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, indicatorPaint);
    }
}

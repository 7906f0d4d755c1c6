/*
 * Runs a self-playing banner. The player runnable, posted on the main looper, turns one page and
 * reschedules itself, so play continues while delay is above 0. schedule() cancels any pending
 * post first, so at most one is ever pending. A touch down, or detaching from the window, stops
 * play; lifting the finger or attaching restarts it. dataSetChanged rebuilds the dots and, for a
 * LoopPagerAdapter, puts the pager in the middle of its copies.
 */
package com.renletro.youshidao.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A banner: a ViewPager that turns to the next page every play delay (paused while touched),
 * with a page hint (dots) at its bottom.
 */
public class RollPagerView extends RelativeLayout {
    private final ViewPager viewPager;
    /**
     * Bound to the main looper so player calls setCurrentItem on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ColorPointHintView hintView;
    private PagerAdapter adapter;
    private int delay;

    private final Runnable player = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 real pages nothing turns, but the runnable still reschedules, so play
            // starts once more pages arrive.
            if (adapter != null && realCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(android.R.id.list);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null && realCount() > 0) {
                    // The modulo maps a looped position to its dot, e.g. 3 real pages and position
                    // 1501 give dot 1.
                    hintView.setCurrent(position % realCount());
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Milliseconds, as passed to postDelayed. A delay of 0 or less stops play.
     */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        schedule();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        dataSetChanged();
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintView, lp);
        dataSetChanged();
    }

    private int realCount() {
        // Uses the real page count for a looping adapter, getCount for any other adapter, and 0
        // when there is none.
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount()
                : adapter == null ? 0 : adapter.getCount();
    }

    /** Called when the adapter's pages change: the dots are rebuilt and the pager starts again. */
    void dataSetChanged() {
        int count = realCount();
        if (hintView != null) {
            hintView.initView(count);
        }
        if (count > 1 && adapter instanceof LoopPagerAdapter) {
            // For 3 pages this is item 3 × 500 = 1500. Being a multiple of the count, it shows
            // real page 0, which matches the dot that initView marks. It also leaves about 1500
            // pages of travel in each direction.
            viewPager.setCurrentItem(count * (LoopPagerAdapter.LOOPS / 2), false);
        }
        schedule();
    }

    private void schedule() {
        // Removing first means repeated setPlayDelay, touch or attach calls never stack extra
        // turns.
        handler.removeCallbacks(player);
        if (delay > 0) {
            handler.postDelayed(player, delay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A finger down cancels the pending turn, so the banner doesn't move under the user's
        // touch.
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(player);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending post is removed so the handler doesn't keep turning, or keep referencing, a
        // view that is gone.
        handler.removeCallbacks(player);
        super.onDetachedFromWindow();
    }
}

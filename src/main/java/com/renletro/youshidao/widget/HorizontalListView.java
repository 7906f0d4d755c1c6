/*
 * Every item view sits in one horizontal LinearLayout inside the scroll view. A data-set observer
 * on the current adapter calls fill, which rebuilds all item views from scratch. Touch dispatch
 * turns the linked SwipeRefreshLayout off for the length of each gesture and then restores its
 * earlier state.
 */
package com.renletro.youshidao.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the adapter's item views. The row is rebuilt whenever the
 * adapter's data changes. While the user drags the row, the given SwipeRefreshLayout is disabled
 * so that the drag does not start a pull-to-refresh.
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * Wraps its content in width, so it can grow wider than the scroll view and be scrolled.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    /**
     * The refresh layout's enabled state saved at ACTION_DOWN, so a layout that was already off
     * stays off afterwards.
     */
    private boolean swipeWasEnabled;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering the old adapter keeps its later changes from rebuilding this row.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilds at once, so a null adapter leaves the row empty.
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    private void fill() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView means no view is recycled; every change inflates all items again.
            row.addView(adapter.getView(i, null, row));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeLayout != null) {
            switch (ev.getAction()) {
                // The refresh layout is disabled for the whole gesture, before the scroll view or
                // its children handle the event.
                case MotionEvent.ACTION_DOWN:
                    swipeWasEnabled = swipeLayout.isEnabled();
                    swipeLayout.setEnabled(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // UP and CANCEL both end a gesture; restoring on both keeps the refresh layout
                    // from staying off after a cancelled drag.
                    swipeLayout.setEnabled(swipeWasEnabled);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

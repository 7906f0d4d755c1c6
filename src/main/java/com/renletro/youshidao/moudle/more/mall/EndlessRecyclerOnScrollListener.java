/*
 * Records the last visible item in onScrolled and checks it in onScrollStateChanged, so the two
 * callbacks share lastVisibleItemPosition. When scrolling stops at the end, onLoadNextPage is
 * called, which does nothing here.
 */
package com.renletro.youshidao.moudle.more.mall;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Calls onLoadNextPage when the user's scroll comes to rest with the last item visible.
 * Subclasses override onLoadNextPage.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
        implements OnListLoadNextPageListener {
    /**
     * Stays 0 for layout managers that are neither LinearLayoutManager (which includes
     * GridLayoutManager) nor StaggeredGridLayoutManager. With those, only a one-item list meets
     * the end check.
     */
    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // A staggered grid reports one last position per span; the largest is kept, e.g. [18,
            // 19] gives 19.
            lastVisibleItemPosition = last[0];
            for (int value : last) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Requiring visible children means an empty list never asks for more; e.g. 20 items with
        // last visible 19 meets 19 >= 19.
        if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    @Override
    public void onLoadNextPage(View view) {
    }
}

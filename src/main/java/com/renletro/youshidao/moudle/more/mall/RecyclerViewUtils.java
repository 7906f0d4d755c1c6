package com.renletro.youshidao.moudle.more.mall;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Footer helper for RecyclerViews whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewUtils {

    /** Adds the footer view unless the list already has one. */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        if (adapter.getFooterViewsCount() == 0) {
            adapter.addFooterView(view);
        }
    }
}

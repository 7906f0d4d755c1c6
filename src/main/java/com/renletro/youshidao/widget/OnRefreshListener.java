package com.renletro.youshidao.widget;

/**
 * Load-more hook of LoadDataListView: called when the user scrolls to the bottom of the list.
 */
public interface OnRefreshListener {
    void onLoadMore();
}

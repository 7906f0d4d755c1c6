/*
 * Callback invoked when the load-more footer is clicked; it takes no arguments and returns
 * nothing.
 */
package com.renletro.youshidao.listener;

public interface LoadMoreListener {
    public void onLoadMoreFooterClick();
}

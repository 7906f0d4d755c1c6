/*
 * Callback for requesting a list's next page, given the triggering view.
 */
package com.renletro.youshidao.moudle.more.mall;

import android.view.View;

public interface OnListLoadNextPageListener {
    /**
     * 加载下一页
     *
     * @param view
     */
    void onLoadNextPage(View view);

}

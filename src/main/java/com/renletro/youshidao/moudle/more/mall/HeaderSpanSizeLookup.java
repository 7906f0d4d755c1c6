/*
 * Sizes grid cells for a GridLayoutManager: positions the adapter reports as header or footer span
 * mSpanSize columns, all others one.
 */
package com.renletro.youshidao.moudle.more.mall;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private HeaderAndFooterRecyclerViewAdapter adapter;
    private int mSpanSize =1; // 需要占据的空间

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {

        //这里是最关键的部分，首先判断当前的状态，是否为头部或尾部，是 就占据 mSpanSize 个单元格。
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);

        // For example, spanSize 3 in a three-column grid gives each header a full row.
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}

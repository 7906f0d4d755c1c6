/*
 * Lets the expandable list grow to the full height of all its visible groups and children, so that
 * the scrolling parent scrolls the content rather than the list.
 */
package com.renletro.youshidao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose height follows its expanded content, for use inside a scrolling
 * parent.
 */
public class AutoAdjustHeightExpendListView extends ExpandableListView {

    public AutoAdjustHeightExpendListView(Context context) {
        super(context);
    }

    public AutoAdjustHeightExpendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAdjustHeightExpendListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 2147483647 >> 2 = 536870911 fits in the size bits of a MeasureSpec, whose top two bits
        // hold the mode; AT_MOST with this bound lets the list report its whole content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

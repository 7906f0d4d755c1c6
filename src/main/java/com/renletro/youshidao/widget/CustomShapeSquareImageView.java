/*
 * Lets the circle-clipped image size its width normally and then makes its height the same, so the
 * circle fills the view.
 */
package com.renletro.youshidao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CustomShapeImageView whose height always equals its width.
 */
public class CustomShapeSquareImageView extends CustomShapeImageView {

    public CustomShapeSquareImageView(Context context) {
        super(context);
    }

    public CustomShapeSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomShapeSquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored: a view measured 120 wide and 80 high ends up 120 x 120.
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}

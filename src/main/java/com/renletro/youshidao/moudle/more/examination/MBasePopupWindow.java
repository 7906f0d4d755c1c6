/*
 * A PopupWindow with an empty bitmap background that applies three booleans from its constructor,
 * in this order: outside touch, touchable and focusable.
 */
package com.renletro.youshidao.moudle.more.examination;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class MBasePopupWindow extends PopupWindow {

    public MBasePopupWindow(View view, int width, int height, boolean isOutsideTouch, boolean isOutsideTextView,boolean isFocusable) {
        super(view, width, height);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(isOutsideTouch);
        setTouchable(isOutsideTextView);
        setFocusable(isFocusable);
    }

}

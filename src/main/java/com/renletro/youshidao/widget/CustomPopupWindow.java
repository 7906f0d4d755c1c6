/*
 * A full-width, content-height popup built from a layout, whose listed child ids all share one
 * click listener. Ids not found in the layout are skipped. The other methods look views up in the
 * inflated layout.
 */
package com.renletro.youshidao.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A full-width popup built from a layout; the views with the given ids get the click listener.
 */
public class CustomPopupWindow extends PopupWindow {
    private final View mMenuView;

    public CustomPopupWindow(Context context, int layoutId, int[] ids, View.OnClickListener itemsOnClick) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(layoutId, null);
        if (ids != null) {
            for (int id : ids) {
                View v = mMenuView.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(itemsOnClick);
                }
            }
        }
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a touch outside the popup
        // dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    /**
     * Searches the inflated layout, since the popup window itself is not a view.
     */
    public View findViewById(int id) {
        return mMenuView.findViewById(id);
    }

    public void setText(int id, String text) {
        ((TextView) mMenuView.findViewById(id)).setText(text);
    }
}

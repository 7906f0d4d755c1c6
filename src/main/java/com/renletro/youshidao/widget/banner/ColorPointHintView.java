package com.renletro.youshidao.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The banner's page dots: one dot per real page, the current one in the focus colour (a colour
 * resource, as the callers pass R.color.*), the others in the normal colour (a colour value).
 */
public class ColorPointHintView extends LinearLayout {
    private final int focusColor;
    private final int normalColor;
    private final int dotSize;

    public ColorPointHintView(Context context, int focusColorRes, int normalColor) {
        super(context);
        this.focusColor = ContextCompat.getColor(context, focusColorRes);
        this.normalColor = normalColor;
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = (int) (7 * density);
        int pad = (int) (8 * density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(pad, pad, pad, pad);
    }

    public void initView(int length) {
        removeAllViews();
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            lp.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            addView(dot, lp);
        }
        setCurrent(0);
    }

    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? focusColor : normalColor);
            getChildAt(i).setBackgroundDrawable(shape);
        }
    }
}

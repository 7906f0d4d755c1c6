// Stand-in for the UnionPay plugin's drawable store: plain colour drawables (2009 the button
// background, 2004 the check box).
package com.unionpay.mpay.resource;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ResourceManager {
    private static ResourceManager instance;

    public static ResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public Drawable getDrawable(int id) {
        return new ColorDrawable(id == 2009 ? 0xff2c7fd6 : 0xffcccccc);
    }

    /** A check box (or other) drawable of the given size; a width of -1 means square. */
    public Drawable getDrawable(int id, int width, int height) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, square(0xff2c7fd6, width, height));
        states.addState(new int[0], square(0xffcccccc, width, height));
        return states;
    }

    public Drawable getSizedDrawable(int id, int width, int height) {
        return getDrawable(id, width, height);
    }

    public Drawable getCheckBoxDrawable(int id, int width, int height) {
        return getDrawable(id, width, height);
    }

    private static Drawable square(int color, int width, int height) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setSize(width < 0 ? height : width, height);
        return d;
    }
}

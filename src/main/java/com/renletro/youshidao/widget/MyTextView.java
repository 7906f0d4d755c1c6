package com.renletro.youshidao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The list-item text view of DetailsFragment; callers use it as a plain TextView.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

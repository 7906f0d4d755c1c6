package com.renletro.youshidao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview surface of the face screens. It registers no SurfaceHolder.Callback of its
 * own: the screens add theirs through getHolder().
 */
public class MySurfaceViewNoCall extends SurfaceView {

    public MySurfaceViewNoCall(Context context) {
        super(context);
    }

    public MySurfaceViewNoCall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySurfaceViewNoCall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

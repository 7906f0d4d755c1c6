// Working replacement for com.yanzhenjie:loading 1.0.0's LoadingView (the served AAR's class lacks
// setCircleColors, which the exam screens call): the same spinning LevelLoadingRenderer image, with
// setCircleColors rebuilding it in the given colours. The AAR's own LoadingView.class is kept off the class path.
package com.yanzhenjie.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LoadingView extends ImageView {
    private LoadingDrawable mLoadingDrawable;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawable(new LevelLoadingRenderer(context));
    }

    public void setCircleColors(int r1, int r2, int r3) {
        setDrawable(new LevelLoadingRenderer.Builder(getContext()).setLevelColors(new int[]{r1, r2, r3}).build());
    }

    private void setDrawable(LoadingRenderer renderer) {
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
        mLoadingDrawable = new LoadingDrawable(renderer);
        setImageDrawable(mLoadingDrawable);
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            mLoadingDrawable.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLoadingDrawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLoadingDrawable.stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mLoadingDrawable == null) {
            return;
        }
        if (visibility == VISIBLE) {
            mLoadingDrawable.start();
        } else {
            mLoadingDrawable.stop();
        }
    }
}

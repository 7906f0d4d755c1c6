/*
 * A centered row of a small spinner and a message, whose visibility and text are set only by
 * setState. The constructor calls setState(Normal), so the row starts empty.
 */
package com.renletro.youshidao.moudle.more.mall;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The load-more footer of a list: empty (Normal), a spinner with "loading" (Loading), "no more"
 * (TheEnd) or a network error the user can click to retry (NetWorkError).
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private final ProgressBar progress;
    private final TextView text;

    public LoadingFooter(Context context) {
        super(context);
        // Padding is 12 dp converted to pixels, e.g. 24 px at density 2.0, and the text sits that
        // far to the right of the spinner.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress);
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // The spinner shows only while Loading, and the text is hidden only in Normal, so TheEnd
        // and NetWorkError show text alone.
        progress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        text.setVisibility(state == State.Normal ? View.GONE : View.VISIBLE);
        switch (state) {
            case Loading:
                text.setText("正在加载...");
                break;
            case TheEnd:
                text.setText("没有更多了");
                break;
            case NetWorkError:
                text.setText("网络不给力，点击重试");
                break;
            default:
                text.setText("");
                break;
        }
    }
}

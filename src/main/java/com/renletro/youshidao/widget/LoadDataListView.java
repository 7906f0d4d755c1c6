package com.renletro.youshidao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renletro.youshidao.listener.OnTouchListListener;

/**
 * A ListView with a footer ("loading" / "no more") and a load-more hook: when the user scrolls to
 * the last item and no load is running, the list marks itself refreshing, shows the footer and
 * calls OnRefreshListener.onLoadMore(). The screen then calls setIsRefreshable(false) when the
 * page has arrived, footerHiden() to hide the footer, and setNoData()/setHasData() to say whether
 * more pages exist (with no more data the footer shows "no more" and no load is started).
 * The pull-down header is the screens' SwipeRefreshLayout, so the header calls do nothing here.
 */
public class LoadDataListView extends ListView implements OnTouchListListener {

    /** Scroll callback for screens that watch the list's position. */
    public interface OnScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final LinearLayout footerView;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private OnRefreshListener onRefreshListener;
    private OnScrollListener scroolListener;
    private AbsListView.OnScrollListener outerScrollListener;
    private boolean isRefreshable;
    private boolean hasData = true;
    private long lastRefresh;

    public LoadDataListView(Context context) {
        this(context, null);
    }

    public LoadDataListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadDataListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(pad, pad, pad, pad);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerView.addView(footerProgress);
        footerText = new TextView(context);
        footerText.setPadding(pad, 0, 0, 0);
        footerView.addView(footerText);
        footerView.setVisibility(View.GONE);
        addFooterView(footerView, null, false);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                        && getLastVisiblePosition() >= getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (scroolListener != null) {
                    scroolListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private void loadMore() {
        if (onRefreshListener == null || isRefreshable || !hasData) {
            return;
        }
        isRefreshable = true;
        footerShow();
        onRefreshListener.onLoadMore();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** The screen's own scroll listener is called next to the list's load-more check. */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        outerScrollListener = l;
    }

    public void setScroolListener(OnScrollListener scroolListener) {
        this.scroolListener = scroolListener;
    }

    /** True while a load-more started by the list is running. */
    public boolean getIsRefreshable() {
        return isRefreshable;
    }

    public void setIsRefreshable(boolean isRefreshable) {
        this.isRefreshable = isRefreshable;
    }

    /** No further page: the footer shows "no more" and scrolling to the end loads nothing. */
    public void setNoData() {
        hasData = false;
        isRefreshable = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText("没有更多数据了");
        footerView.setVisibility(View.VISIBLE);
    }

    /** More pages may exist: scrolling to the end loads the next one. */
    public void setHasData() {
        hasData = true;
    }

    public View getfooterView() {
        return footerView;
    }

    @Override
    public void footerShow() {
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("正在加载...");
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void footerHiden() {
        footerView.setVisibility(View.GONE);
    }

    @Override
    public View showFooterView() {
        footerShow();
        return footerView;
    }

    @Override
    public View hideFooterView() {
        footerHiden();
        return footerView;
    }

    @Override
    public void headerRefresh() {
    }

    @Override
    public void headerShow() {
    }

    @Override
    public void headerHiden() {
    }

    @Override
    public long getLastRefresh() {
        return lastRefresh;
    }

    @Override
    public void setLastRefresh(long lastRefresh) {
        this.lastRefresh = lastRefresh;
    }
}

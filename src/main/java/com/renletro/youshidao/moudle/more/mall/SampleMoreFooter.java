/*
 * Footer view that inflates a load-more text row into itself and forwards clicks on it to a
 * LoadMoreListener. Only the third constructor sets that listener; instances built by the two
 * AttributeSet constructors keep it null, so their clicks do nothing.
 */
package com.renletro.youshidao.moudle.more.mall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.listener.LoadMoreListener;

public class SampleMoreFooter extends RelativeLayout {

    public SampleMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SampleMoreFooter(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Null unless passed to the listener constructor; the click handler checks for that.
     */
    LoadMoreListener listener;

    public SampleMoreFooter(Context context, LoadMoreListener listener) {
        super(context);
        this.listener = listener;
        init(context);
    }

    public void init(Context context) {
        // Inflating with this as root attaches the row to the footer, so findViewById searches the
        // newly added views.
        TextView more = (TextView) LayoutInflater.from(context).inflate(R.layout.sample_footer_more, this).findViewById(R.id.load_more_footer);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLoadMoreFooterClick();
                }
            }
        });
    }

}

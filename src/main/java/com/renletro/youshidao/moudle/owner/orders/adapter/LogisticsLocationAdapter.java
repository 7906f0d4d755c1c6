/*
 * Shows a list of logistics location entries as rows, each with a time, a text and a small circle,
 * coloured by the row's position. initView inflates a row and stores its three views in a
 * LogisticsLocationHolder. showData later receives that holder with a bean and fills it. Both
 * casts in showData need the list to hold LogisticsLocationBean items.
 */
package com.renletro.youshidao.moudle.owner.orders.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.adapter.MBaseAdapter;
import com.renletro.youshidao.moudle.more.examination.view_holder.MBaseViewHolder;
import com.renletro.youshidao.moudle.owner.orders.LogisticsLocationHolder;
import com.renletro.youshidao.moudle.owner.orders.bean.LogisticsLocationBean;
import com.renletro.youshidao.my.MyBean;

public class LogisticsLocationAdapter extends MBaseAdapter {
    public LogisticsLocationAdapter(MBaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected MBaseViewHolder initView(View view) {
        // The incoming view is replaced by a freshly inflated row with no parent, so each call
        // builds a new row.
        view = View.inflate(mActivity, R.layout.logisics_location_item, null);
        LogisticsLocationHolder holder = new LogisticsLocationHolder(view, mActivity);
        holder.time = view.findViewById(R.id.time);
        holder.circle = view.findViewById(R.id.circle);
        holder.content = view.findViewById(R.id.content);
        return holder;
    }

    @Override
    protected void showData(MBaseViewHolder holder, MyBean bean, int position) {
        super.showData(holder, bean, position);
        // A holder or bean of any other type makes these casts throw ClassCastException.
        LogisticsLocationHolder mHolder = (LogisticsLocationHolder) holder;
        LogisticsLocationBean mBean = (LogisticsLocationBean) bean;
        mHolder.time.setText(mBean.getTime());
        mHolder.content.setText(mBean.getContext());

        // The latest entry is highlighted, older ones are greyed out
        if (position == 0) {
            // Setting a colour resource as the image fills the circle with that solid colour.
            mHolder.circle.setImageResource(R.color.red);
            mHolder.time.setTextColor(mActivity.getResources().getColor(R.color.colorItemTip));
            mHolder.content.setTextColor(mActivity.getResources().getColor(R.color.colorItemTip));
        } else {
            // Each branch sets all three views, so a row's look depends only on whether it sits at
            // position 0.
            mHolder.circle.setImageResource(R.color.qianhuise);
            mHolder.time.setTextColor(mActivity.getResources().getColor(R.color.qianhuise));
            mHolder.content.setTextColor(mActivity.getResources().getColor(R.color.qianhuise));
        }
    }
}

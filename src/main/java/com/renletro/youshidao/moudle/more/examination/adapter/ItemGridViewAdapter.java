/*
 * Numbers question cells from 1 in a grid and gives each cell one of two backgrounds, depending on
 * whether its Question_list item is marked answered. Cells come from item_gv_timor_tv and are
 * reused through the base adapter's holder tag.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.bean.Question_list;
import com.renletro.youshidao.moudle.more.examination.view_holder.ItemGridViewHolder;
import com.renletro.youshidao.moudle.more.examination.view_holder.MBaseViewHolder;
import com.renletro.youshidao.my.MyBean;

public class ItemGridViewAdapter extends MBaseAdapter {
    public ItemGridViewAdapter(MBaseFragmentActivity baseFragmentActivity) {
        super(baseFragmentActivity);
    }

    @Override
    protected void showData(MBaseViewHolder holder, MyBean myBean, int position) {
        super.showData(holder, myBean, position);
        ((TextView) holder.getView()).setText((position + 1) + "");
        // getItem(position) returns the same object that getView passed in as myBean.
        if (((Question_list) getItem(position)).isIs_answer()) {
            ((TextView) holder.getView()).setBackground(mActivity.getResources().getDrawable(R.drawable.gv_item_timor_bg_lan));
        } else {
            ((TextView) holder.getView()).setBackground(mActivity.getResources().getDrawable(R.drawable.gv_item_timor_bg_hui));
        }
    }

    @Override
    protected MBaseViewHolder initView(View view) {
        // The root of item_gv_timor_tv must be a TextView, because showData casts the holder's
        // view to one.
        view = View.inflate(mActivity, R.layout.item_gv_timor_tv, null);
        ItemGridViewHolder holder = new ItemGridViewHolder(view, mActivity);
        return holder;
    }
}

/*
 * Uses the parent's cells and selection state, then takes click handling away from each cell's
 * RadioButton. setSelectedItem only forwards to the parent's setSelectPosition.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Member;
import com.renletro.youshidao.listener.MemberTypeSelectedListener;

import java.util.ArrayList;

/**
 * @Description: 购买会员页的会员类型选择网格。MemberTypeSelectGridAdapter 的选择由网格的
 * OnItemClickListener 驱动的版本：setSelectedItem 设定选中项，单选按钮本身不接收点击
 */
public class MemberTypeSelectAdapter extends MemberTypeSelectGridAdapter {

    public MemberTypeSelectAdapter(Context mContext, ArrayList<Member> datas, MemberTypeSelectedListener listener, int currentVipType) {
        super(mContext, datas, listener, currentVipType);
    }

    public void setSelectedItem(int position) {
        setSelectPosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        RadioButton rb = (RadioButton) view.findViewById(R.id.member_type_select);
        // Removing any listener set by super.getView and making the button neither clickable nor
        // focusable lets the touch reach the grid; a focusable child would stop the item click.
        rb.setOnClickListener(null);
        rb.setClickable(false);
        rb.setFocusable(false);
        return view;
    }
}

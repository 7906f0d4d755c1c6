/*
 * Fills each grid cell with a Member's title and a price line built from the monthly and yearly
 * fees. setDatas replaces the list without notifying, so the grid changes only after the caller
 * calls notifyDataSetChanged. A null list gives an empty grid.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Member;

import java.util.ArrayList;

/**
 * @Description: 会员中心的会员等级网格（名称、月费、年费）
 */
public class MemberTypeGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<Member> datas;

    public MemberTypeGridAdapter(Context mContext, ArrayList<Member> datas) {
        this.datas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(ArrayList<Member> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Both text views are looked up again on every bind, since no holder is kept.
            convertView = mInflater.inflate(R.layout.item_member_type_grid, parent, false);
        }
        // Example: vip_month 30 and vip_year 300 give "¥30/月  ¥300/年", with the getter values
        // joined as they are and two spaces between the parts.
        Member member = datas.get(position);
        ((TextView) convertView.findViewById(R.id.member_type_title)).setText(member.getTitle());
        ((TextView) convertView.findViewById(R.id.member_type_price))
                .setText("¥" + member.getVip_month() + "/月  ¥" + member.getVip_year() + "/年");
        return convertView;
    }
}

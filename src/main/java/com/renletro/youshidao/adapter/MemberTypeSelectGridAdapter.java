/*
 * Presents member plan types as a single-choice list of RadioButtons. selectPosition marks the
 * checked row and starts at 0, so the first plan shows as checked before any tap. A tap stores the
 * new position, redraws every row so only that one stays checked, and passes the chosen Member to
 * the MemberTypeSelectedListener.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Member;
import com.renletro.youshidao.listener.MemberTypeSelectedListener;

import java.util.ArrayList;

/**
 * @Description: 普通会员选择类型列表适配器
 */
public class MemberTypeSelectGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Member> datas; //数据源
    private int selectPosition = 0;//记录选中的位置
    private MemberTypeSelectedListener listener;//会员选中监听
    private int currentVipType;//当前会员类型

    public MemberTypeSelectGridAdapter(Context mContext, ArrayList<Member> datas,MemberTypeSelectedListener listener,int currentVipType) {
        this.mContext = mContext;
        this.datas = datas;
        this.listener = listener;
        this.currentVipType = currentVipType;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Neither this nor setSelectPosition redraws the list; follow them with notifyDataSetChanged.
     */
    public void setDatas(ArrayList<Member> datas) {
        this.datas = datas;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return datas.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_member_type_select,null);
            viewHolder = new ViewHolder();
            viewHolder.member_type_select = (RadioButton) convertView.findViewById(R.id.member_type_select);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final Member member = datas.get(position);

        System.out.println("66666666666666666666666666666 position = "+position+"selectPosition = "+selectPosition+"title = "+member.getTitle());

        viewHolder.member_type_select.setText(member.getTitle());

        // Both branches set the state explicitly because a recycled RadioButton keeps whatever
        // check state it had for its previous row.
        if(selectPosition == position){
            viewHolder.member_type_select.setChecked(true);
        }else{
            viewHolder.member_type_select.setChecked(false);
        }

        //点击事件监听
        viewHolder.member_type_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's check state comes only from selectPosition in getView, so storing it
                // before the redraw is what unchecks the previously selected row.
                selectPosition = position;
                notifyDataSetChanged();
                listener.select(member);
            }
        });

        return convertView;
    }

    private class ViewHolder{
        RadioButton member_type_select;
    }
}

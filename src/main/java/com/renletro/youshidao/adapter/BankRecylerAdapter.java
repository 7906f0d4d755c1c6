/*
 * Lists a user's bank cards in a RecyclerView, where an account type T with end number 1234 reads
 * "T(1234)". Taps on a row's delete button go to an OnItemDeleteClickListener with the row
 * position taken from the button's tag.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.MyBank;

import java.util.ArrayList;

public class BankRecylerAdapter extends RecyclerView.Adapter implements View.OnClickListener
{

    private ArrayList<MyBank> listDatas = new ArrayList<MyBank>();

    private OnItemDeleteClickListener mOnItemClickListener = null;
    private Context context;

    public BankRecylerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends the items and notifies only the inserted range; for an empty list addAll returns
     * false and nothing is notified.
     */
    public void addAll(ArrayList<MyBank> datas) {
        int lastIndex = listDatas.size();
        if (listDatas.addAll(datas)) {
            notifyItemRangeInserted(lastIndex, datas.size());
        }
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the datas list do not show
     * here.
     */
    public void setDatas(ArrayList<MyBank> datas){
        listDatas.clear();
        listDatas.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_manage_list, parent, false);
        ViewHolder vh = new ViewHolder(view);
        //为删除按钮注册点击事件
        vh.bank_delete.setOnClickListener(this);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = ((ViewHolder) holder);
        MyBank info = listDatas.get(position);
        String type_number = info.getAccounttype()+"("+info.getCard_info_endnum()+")";
        h.bank_name.setText(type_number);
        // The tag is rewritten on each bind, so a recycled button reports the position it is
        // currently showing.
        h.bank_delete.setTag(position);
        h.itemView.setTag(position);


    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemDeleteClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView bank_name;
        TextView bank_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            bank_name = (TextView) itemView.findViewById(R.id.bank_name);
            bank_delete = (TextView) itemView.findViewById(R.id.bank_delete);

        }
    }

    public interface OnItemDeleteClickListener {
        void onItemClick(View view, int position);
    }
}

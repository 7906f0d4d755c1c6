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

/**
 * Lists the bound bank cards ("ICBC(1234)"). A tap on a row is reported with its position.
 */
public class MyBankRecylerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private ArrayList<MyBank> listDatas = new ArrayList<MyBank>();

    private OnItemClickListener mOnItemClickListener = null;
    private Context context;

    public MyBankRecylerAdapter(Context context) {
        this.context = context;
    }

    public void addAll(ArrayList<MyBank> datas) {
        int lastIndex = listDatas.size();
        if (listDatas.addAll(datas)) {
            notifyItemRangeInserted(lastIndex, datas.size());
        }
    }

    public void setDatas(ArrayList<MyBank> datas) {
        listDatas.clear();
        listDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bank_list, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        MyBank info = listDatas.get(position);
        h.bank_name.setText(info.getAccounttype() + "(" + info.getCard_info_endnum() + ")");
        h.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView bank_name;

        public ViewHolder(View itemView) {
            super(itemView);
            bank_name = (TextView) itemView.findViewById(R.id.bank_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

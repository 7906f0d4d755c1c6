/*
 * Shows bank names as plain one-line rows, and getItem returns the name string of the tapped row.
 * The list is kept as passed, not copied, so changes to it show after notifyDataSetChanged.
 */
package com.renletro.youshidao.moudle.owner.binding_manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 银行名称列表（BankSelectActivity）
 */
public class BankAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> list;

    public BankAdapter(Context context, List<String> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a value tied to the bank name.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates the stock layout only when no row can be recycled; a reused row only gets
            // its text set.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position));
        return convertView;
    }
}

/*
 * Lists AreaInfo rows as plain one-line items that show each row's title, and getItem hands back
 * the AreaInfo itself so a click handler can read the chosen area. The list is kept as passed, not
 * copied, so the caller can change it and then call notifyDataSetChanged.
 */
package com.renletro.youshidao.moudle.owner.binding_manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.bean.AreaInfo;

import java.util.List;

/**
 * 省 / 市 / 区列表（AreaFragment）；getItem 返回该行的 AreaInfo
 */
public class AreaAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AreaInfo> list;

    public AreaAdapter(Context context, List<AreaInfo> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AreaInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The stock layout is inflated only when there is no recycled row; a recycled row just
        // gets its text replaced.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getTitle());
        return convertView;
    }
}

/*
 * On each bind the cell's ImageView is looked up again and given either a bundled drawable or an
 * image loaded from the file path. Inflated cells are reused. setData replaces the list and
 * refreshes, and a null list gives an empty grid.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 退款凭证图片九宫格：本地图片路径，"camera_default" 显示为添加按钮
 */
public class ReimburseGridViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<String> dataList;

    public ReimburseGridViewAdapter(Context context, ArrayList<String> dataList) {
        mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public void setData(ArrayList<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.reimburse_grid_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.reimburse_image);
        String path = dataList.get(position);
        // Putting the constant first keeps a null entry from throwing at this comparison.
        if ("camera_default".equals(path)) {
            image.setImageResource(R.mipmap.plus);
        } else {
            ImageLoaderUtils.displayImage(image, "file://" + path);
        }
        return convertView;
    }
}

/*
 * Supplies image URLs for a thumbnail grid, loading each through ImageLoaderUtils into the
 * ImageView kept as the cell's tag. A null list gives no cells.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 资讯列表里的多图缩略图 (a row's img_array); taps fall through to the row.
 */
public class ImgAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list_img;

    public ImgAdapter(Context context, List<String> list_img) {
        this.mContext = context;
        this.list_img = list_img;
    }

    @Override
    public int getCount() {
        return list_img == null ? 0 : list_img.size();
    }

    @Override
    public String getItem(int i) {
        return list_img.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView iv;
        if (view == null) {
            view = View.inflate(mContext, R.layout.img, null);
            iv = (ImageView) view.findViewById(R.id.iv);
            // The ImageView is the cell's only bound view, so it serves as the tag in place of a
            // holder object.
            view.setTag(iv);
        } else {
            iv = (ImageView) view.getTag();
        }
        ImageLoaderUtils.displayImage(iv, getItem(i));
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every position reports disabled, so the AdapterView delivers no item clicks or selection
        // for these cells.
        return false;
    }
}

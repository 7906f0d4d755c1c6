/*
 * Shows points-mall goods in a grid: each cell is inflated once, its child views are cached in a
 * ViewHolder kept in the view's tag, and every bind fills the cell from the MallGoodsListData at
 * that position. Tapping a cell starts MallDetailsActivity with that item passed as a Serializable
 * extra. setData swaps the backing list but does not refresh the grid itself.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.MallDetailsActivity;
import com.renletro.youshidao.bean.MallGoodsListData;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * @Description: 积分商城列表适配器
 */
public class MallGoodsListGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<MallGoodsListData> mListData;
    private Context mContext;

    public MallGoodsListGridAdapter(Context context, ArrayList<MallGoodsListData> pData) {
        this.mContext = context;
        this.mListData = pData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list from the constructor is replaced by an empty one here, so it counts as zero
        // items and the field holds a real list from then on.
        if (mListData == null) {
            mListData = new ArrayList<MallGoodsListData>();
        }
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mall_goods_list_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.groupIcon = (ImageView) convertView.findViewById(R.id.mall_goods_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.mall_goods_name);
            viewHolder.intro = (TextView) convertView.findViewById(R.id.mall_goods_intro);
            viewHolder.price = (TextView) convertView.findViewById(R.id.mall_goods_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The click listener is replaced on every bind and captures this item, so a recycled cell
        // always opens the goods it currently shows.
        final MallGoodsListData listData = (MallGoodsListData) getItem(position);
        ImageLoaderUtils.displayImage(viewHolder.groupIcon, mListData.get(position).getCover());
        viewHolder.name.setText(mListData.get(position).getTitle());
        viewHolder.intro.setText(mListData.get(position).getInfo());
        // Example: price 100 and stock 5 give "100积分,剩余5名额".
        viewHolder.price.setText(mListData.get(position).getPrice() + "积分,剩余" + mListData.get(position).getStock() + "名额");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MallDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The item travels under the key "LISTGOODMALL", so the receiving screen has to
                // read it back with that same key.
                bundle.putSerializable("LISTGOODMALL", listData);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView groupIcon;
        TextView name;
        TextView intro;
        TextView price;
    }
    /**
     * set显示数据
     * @param data
     */
    public void setData(ArrayList<MallGoodsListData> data){
        mListData.clear();
        mListData = null;
        mListData = data;
    }
}

/*
 * Feeds MallGoodsListData items into grid cells, showing cover image, title, intro, stock and
 * price, and starts MallDetailsActivity for the tapped cell. getView recycles cell views through a
 * ViewHolder stored in each view's tag, and setData replaces the list and triggers a redraw.
 * getCount swaps a null list for an empty one, so the grid shows nothing before data arrives.
 */
package com.renletro.youshidao.moudle.more.mall;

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

public class MallListGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<MallGoodsListData> mListData;



    public MallListGridAdapter(Context context, ArrayList<MallGoodsListData> pData) {
        this.mContext = context;
        this.mListData = pData;
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // Turning null into an empty list lets the adapter be built before data loads; a later
        // setData(null) is replaced again on the next count.
        if (mListData == null){mListData=new ArrayList<MallGoodsListData>();}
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder ;

        // The layout is inflated and its views looked up only for a fresh cell; reused cells get
        // their holder back from the tag.
        if(convertView == null){

            convertView = mInflater.inflate(R.layout.mall_list_grid_item, null);
            viewHolder = new ViewHolder();
            // 图片ViewHolder
            viewHolder.groupIcon = (ImageView) convertView.findViewById(R.id.mall_goods_img);
            viewHolder.name=(TextView) convertView.findViewById(R.id.mall_goods_name);
            viewHolder.intro=(TextView) convertView.findViewById(R.id.mall_goods_intro);
            viewHolder.stock=(TextView) convertView.findViewById(R.id.mall_goods_stock);
            viewHolder.price=(TextView) convertView.findViewById(R.id.mall_goods_price);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Kept final so the click listener below can refer to this row's item.
        final MallGoodsListData listData = (MallGoodsListData) getItem(position);

        ImageLoaderUtils.displayImage(viewHolder.groupIcon, mListData.get(position).getCover());

        viewHolder.name.setText(mListData.get(position).getTitle());
        viewHolder.intro.setText(mListData.get(position).getInfo());
        viewHolder.stock.setText("库存"+mListData.get(position).getStock());
        viewHolder.price.setText(mListData.get(position).getPrice()+"积分");

        // Set again on every bind so a recycled cell launches the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, MallDetailsActivity.class);
                Bundle bundle=new Bundle();
                // Both extras hold this row's item, once as listData and once fetched again by the
                // captured position, under two different keys.
                bundle.putSerializable("LISTGOODMALL", listData);
                bundle.putSerializable("RANKGOODMALL",  mListData.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    public void setData(ArrayList<MallGoodsListData> data){
        mListData = data;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public ImageView groupIcon;
        public TextView name;
        public TextView intro;
        public TextView price;
        public TextView stock;
    }

}

/*
 * Binds MallGoodsRank items to recycled row views, filling image, title, stock and price, and
 * opens MallDetailsActivity with the tapped item. getView reuses convertView through a ViewHolder
 * kept in the view's tag, so id lookups happen only when a row is first inflated. setData swaps
 * the backing list and asks the widget to redraw; the list passed in is held directly rather than
 * copied.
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
import com.renletro.youshidao.bean.MallGoodsRank;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class MallGoodsRankHorListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * getCount and getItem read this list directly, so it must not be null when the widget queries
     * the adapter.
     */
    private ArrayList<MallGoodsRank> mListData;

    public MallGoodsRankHorListAdapter(Context context, ArrayList<MallGoodsRank> pData) {
        this.mContext = context;
        this.mListData = pData;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids do not stay with an item across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder ;
            // Inflating only when no recycled view is offered keeps scrolling cheap, and the
            // holder tag lets a reused view skip findViewById.
            if(convertView == null){

                convertView = mInflater.inflate(R.layout.mall_goods_rank_hor_list_item, null);
                viewHolder = new ViewHolder();
                // 图片ViewHolder
                viewHolder.groupIcon = (ImageView) convertView.findViewById(R.id.mall_rank_goods_img);
                viewHolder.name=(TextView) convertView.findViewById(R.id.mall_rank_goods_name);
                viewHolder.stock=(TextView) convertView.findViewById(R.id.mall_mall_rank_goods_stock);
                viewHolder.price=(TextView) convertView.findViewById(R.id.mall_mall_rank_goods_price);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
                }
                // 赋值

                final MallGoodsRank rankGood = (MallGoodsRank) getItem(position);
                // Appending an empty string turns any title value into text, so a null title shows
                // as the word null.
                viewHolder.name.setText(rankGood.getTitle()+"");
                viewHolder.stock.setText("库存"+rankGood.getStock());
                viewHolder.price.setText(rankGood.getPrice()+"积分");
                String url=rankGood.getCover();
                ImageLoaderUtils.displayImage(viewHolder.groupIcon,url);

                // A new listener is set on every bind so a recycled view opens the item it now
                // shows, not the one it was first made for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(mContext, MallDetailsActivity.class);
                        Bundle bundle=new Bundle();
                        // The tapped item goes to the detail screen as a Serializable extra under
                        // the key RANKGOODMALL.
                        bundle.putSerializable("RANKGOODMALL", rankGood);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });


                return convertView;
                }


    public void setData( ArrayList<MallGoodsRank> data){
        this.mListData = data;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView groupIcon;
        TextView name;
        TextView stock;
        TextView price;
    }

}

/*
 * Backs a RecyclerView of mall goods, binding the cover image, title, description, stock and price
 * in points for each MallGoodsListData kept in the adapter's own list. Clicks go through the
 * adapter itself: onBindViewHolder stores the bound position in the item view's tag, and onClick
 * reads it back for the registered OnItemClickListener.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.MallGoodsListData;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter implements View.OnClickListener{

	private ArrayList<MallGoodsListData> listDatas = new ArrayList<MallGoodsListData>();
	private LayoutInflater mLayoutInflater;
	public DataAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends items and announces only the new range. With 10 items held and 5 added,
	 * notifyItemRangeInserted(10, 5) is sent; an empty list changes nothing and sends no notice.
	 */
	public void addAll(ArrayList<MallGoodsListData> list){
		int lastIndex = this.listDatas.size();
		if (this.listDatas.addAll(list)) {
			notifyItemRangeInserted(lastIndex, list.size());
		}
	}
	
	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list do not
	 * show up here.
	 */
	public void setDatas(ArrayList<MallGoodsListData> list){
		listDatas.clear();
		listDatas.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		 
        // Inflating against the parent with attachToRoot false gives the item the parent's layout
        // params and leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_list_grid_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        
        view.setOnClickListener(this);
        return vh;
	}
	
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ViewHolder viewHolder = (ViewHolder)holder;
		ImageLoaderUtils.displayImage(viewHolder.groupIcon, listDatas.get(position).getCover());

		viewHolder.name.setText(listDatas.get(position).getTitle());
		viewHolder.intro.setText(listDatas.get(position).getInfo());
		viewHolder.stock.setText("库存"+listDatas.get(position).getStock());
		viewHolder.price.setText(listDatas.get(position).getPrice()+"积分");
		// The tag is reset on each bind so a recycled view reports its current position on click.
		viewHolder.itemView.setTag(position);
	}
	
	@Override
	public int getItemCount() {
		
		return listDatas.size();
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView groupIcon;
		TextView name, intro,stock,price;

		public ViewHolder(View itemView) {
			super(itemView);
			groupIcon = (ImageView) itemView.findViewById(R.id.mall_goods_img);
			name = (TextView) itemView.findViewById(R.id.mall_goods_name);
			intro = (TextView) itemView.findViewById(R.id.mall_goods_intro);
			stock = (TextView) itemView.findViewById(R.id.mall_goods_stock);
			price = (TextView) itemView.findViewById(R.id.mall_goods_price);
		}
	}
	public interface OnItemClickListener{
	    void onItemClick(View view,int position);
	}
	
	private OnItemClickListener   mOnItemClickListener = null;
	@Override
	public void onClick(final View v) {
		// Clicks are ignored while no listener is registered.
		if(mOnItemClickListener != null){
	          mOnItemClickListener.onItemClick(v,(Integer)v.getTag());
	        }
		
	}
	public void setOnItemClickListener(OnItemClickListener listener){
	        mOnItemClickListener = listener;
	}

}

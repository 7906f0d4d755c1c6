/*
 * Feeds the sub-category grid inside each category row, showing at most nine cells until the user
 * expands it. getCount pads the cell count up to a multiple of three so the last grid row is full,
 * and padding cells show an empty title. With ten or more items the collapsed grid stops at nine
 * cells, and the ninth shows "更多" (More). Tapping it sets all and calls notifyDataSetChanged,
 * after which every item plus padding is shown. Taps on real items report the item's id and title
 * to the GridOnClickListener, while padding cells ignore taps.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.ArticleLibCategory;
import com.renletro.youshidao.bean.BeanContent;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.bean.MallCategory;
import com.renletro.youshidao.listener.GridOnClickListener;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

public class CategoryListFragmentGridAdapter extends BaseAdapter {
	private ArrayList<? extends BeanContent> listDatas;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Starts false and becomes true when the More cell is tapped. Nothing in this class resets it,
	 * so the grid stays expanded for the life of this adapter.
	 */
	private boolean all;
	private BeanContent beanContent;
	private GridOnClickListener gocl;
	private int categoryType;
	public CategoryListFragmentGridAdapter(Context context,int categoryType,BeanContent beanContent ,
			ArrayList<? extends BeanContent> listDatas,GridOnClickListener gocl) {
		this.mContext=context;
		this.gocl = gocl;
		this.categoryType = categoryType;
		this.beanContent=beanContent;
		if(listDatas==null){
			this.listDatas= new ArrayList<BeanContent>();
		}else{
			this.listDatas=listDatas;
		}
		all=false;
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Example: 7 items give (7/3+1)*3 = 9 cells, two of them padding. Twelve items give 9
		// cells collapsed and 12 expanded, 11 items expanded give 12, and 0 items give 0.
		int count=0;
		if(all){
			if(listDatas.size()%3==0){
				count = listDatas.size();
			}else{
				count = (listDatas.size()/3+1)*3;
			}
		}else{
			if(listDatas.size()<10){
				if(listDatas.size()%3==0){
					count = listDatas.size();
				}else{
					count = (listDatas.size()/3+1)*3;
				}
			}else{
				count=9;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mall_category_fragment_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.third_category_name);
			// The layout's original size is captured once per inflated view, so a recycled cell
			// that was shrunk can be restored below.
			viewHolder.defaultTextSize = viewHolder.name.getTextSize();
			viewHolder.itemLay = (LinearLayout)convertView.findViewById(R.id.mall_grid_item_lay);
			convertView.setTag(viewHolder);
			
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		String title = "";
		// Padding positions past the end of the list get an empty title.
		if (position>=listDatas.size()) {
			title = "";
			
		}else {
			BeanContent bean = listDatas.get(position);
			if (categoryType==0) {
				MallCategory mall = (MallCategory)bean;
				title = mall.getTitle();
			}else if (categoryType==1) {
				ArticleLibCategory article = (ArticleLibCategory)bean;
				title = article.getTitle();
				
			}else {
				CommonCategory commom = (CommonCategory)bean;
				title = commom.getTitle();
				
			}
		}
		if(listDatas.size()<10){
			viewHolder.name.setText(""+title);
		}else{
			// Only index 8 of a collapsed list of ten or more becomes the More cell; once
			// expanded, that cell shows its own title.
			if(position==8){
				if(all){
					viewHolder.name.setText(""+title);
				}else{
					viewHolder.name.setText("更多");
				}
			}else{
				viewHolder.name.setText(""+title);
			}
		}
		// Titles with more than seven characters, as counted by Utils.getChineseCount, drop to
		// size 11 in the default scaled-pixel unit. Other titles go back to the captured default
		// in raw pixels, because getTextSize returns pixels.
		if (Utils.getChineseCount(title)>7) {
			viewHolder.name.setTextSize(11);
		}else {
			viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize);
		}
		// The listener is replaced on each bind because the cell may now stand at a different
		// position; the closure uses the final position parameter.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (gocl!=null) {
					if (categoryType==0) {
						if (position<listDatas.size()) {
							MallCategory mall = (MallCategory)listDatas.get(position);
							// Indexes 0 to 7 always report the tap. Index 8 reports it only when
							// the grid is expanded or the list is short enough that no More cell
							// exists; otherwise the tap expands the grid.
							if(position<8){
								if (position<listDatas.size()) {
									gocl.gridOnClick(mall.getGoods_category_id(), mall.getTitle());
								}
							}else{
								if(all || listDatas.size()<10){
									if (position<listDatas.size()) {
										gocl.gridOnClick(mall.getGoods_category_id(), mall.getTitle());

									}
								}else{
									all=true;
									notifyDataSetChanged();
								}
							}
						}
					}else if (categoryType==1) {
						if (position<listDatas.size()) {
							ArticleLibCategory article = (ArticleLibCategory)listDatas.get(position);
							if(position<8){
								if (position<listDatas.size()) {
									gocl.gridOnClick(article.getDoc_category_id(), article.getTitle());
								}
							}else{
								if(all || listDatas.size()<10){
									if (position<listDatas.size()) {
										gocl.gridOnClick(article.getDoc_category_id(), article.getTitle());
									}
								}else{
									all=true;
									notifyDataSetChanged();
								}
							}
						}
						
					}else {
						if (position<listDatas.size()) {
							CommonCategory common = (CommonCategory) listDatas.get(position);
							if(position<8){
								if (position<listDatas.size()) {
									// A sub-category titled "全部" (All) reports the parent's title
									// instead, so beanContent must be a CommonCategory for this
									// type.
									gocl.gridOnClick(common.getId(), "全部".equals(common.getTitle())?((CommonCategory) beanContent).getTitle():common.getTitle());
								}
							}else{
								if(all || listDatas.size()<10){
									if (position<listDatas.size()) {
										gocl.gridOnClick(common.getId(), "全部".equals(common.getTitle())?((CommonCategory) beanContent).getTitle():common.getTitle());
									}
								}else{
									all=true;
									notifyDataSetChanged();
								}
							}
						}
						
					}
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		TextView name;
		LinearLayout itemLay;
		float defaultTextSize;
	}

}

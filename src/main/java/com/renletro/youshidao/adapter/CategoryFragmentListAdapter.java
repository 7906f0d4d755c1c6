/*
 * Backs a list where each row shows a top-level category title above a non-scrolling grid of its
 * sub-categories. The constructor fixes categoryType, which decides how every item is cast and
 * which child list is read: 0 for MallCategory, 1 for ArticleLibCategory, anything else for
 * CommonCategory. Each bind builds a new CategoryListFragmentGridAdapter over the row's children
 * and passes the same GridOnClickListener through. Grid taps therefore reach the caller without
 * this adapter handling them.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.ArticleLibCategory;
import com.renletro.youshidao.bean.BeanContent;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.bean.MallCategory;
import com.renletro.youshidao.listener.GridOnClickListener;
import com.renletro.youshidao.widget.GridViewNoScroll;

import java.util.ArrayList;

public class CategoryFragmentListAdapter extends BaseAdapter {
	private ArrayList<? extends BeanContent> listDatas;
	private LayoutInflater mInflater;
	private Context mContext;
	private GridOnClickListener gocl;
	private int categoryType;
	public CategoryFragmentListAdapter(Context context,int categorytype,ArrayList<? extends BeanContent> listDatas,GridOnClickListener gocl) {
		this.mContext=context;
		this.gocl = gocl;
		this.categoryType =categorytype;
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		if(listDatas==null){
			this.listDatas= new ArrayList<BeanContent>();
		}else{
			this.listDatas=listDatas;
		}
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return listDatas.size();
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
		// Rows are recycled, and the holder kept in the tag saves repeated findViewById lookups.
		// Everything below is rebound on every call because a reused row still shows its previous
		// category.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mall_category_fragment_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.mall_fragment_category_name);
			viewHolder.grid =  (GridViewNoScroll) convertView.findViewById(R.id.mall_category_grid);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		BeanContent bean = listDatas.get(position);
		// Every item must match categoryType, otherwise the cast throws ClassCastException.
		if (categoryType==0) {
			MallCategory mall = (MallCategory)bean;
			viewHolder.name.setText(""+mall.getTitle());
			
			ArrayList<MallCategory> commonMallThirdListDatas = 
					mall.getSecondMallCategoryList();
			// A new grid adapter is built on every bind, so the grid's expanded state starts
			// collapsed again whenever this row is rebound.
			viewHolder.grid.setAdapter(new CategoryListFragmentGridAdapter(mContext, 
					categoryType, mall, commonMallThirdListDatas, gocl));
		}else if (categoryType==1) {
			ArticleLibCategory article = (ArticleLibCategory)bean;
			viewHolder.name.setText(""+article.getTitle());
			
			ArrayList<ArticleLibCategory> commonDocThirdListDatas = 
					article.getSecondDocCategoryList();
			viewHolder.grid.setAdapter(new CategoryListFragmentGridAdapter(mContext, 
					categoryType, article, commonDocThirdListDatas, gocl));
		}else {
			CommonCategory commom = (CommonCategory)bean;
			viewHolder.name.setText(""+commom.getTitle());
			
			ArrayList<CommonCategory> commonThirdListDatas = 
					commom.getSecondCategory();
			viewHolder.grid.setAdapter(new CategoryListFragmentGridAdapter(mContext, 
					categoryType, commom, commonThirdListDatas, gocl));
		}
		return convertView;
	}
	
	private class ViewHolder{
		ImageView groupIcon;
		TextView name,intro;
		GridViewNoScroll grid;
	}
	
}

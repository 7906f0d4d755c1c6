/*
 * List adapter that keeps a list of MyBean items and builds each row through a holder: subclasses
 * create the holder and its view in createView and fill it in initView. setData swaps the list and
 * addData appends to it through ListAddUtils, and both refresh the list view with
 * notifyDataSetChanged. getView stores the holder in the row's tag, so a recycled row reuses its
 * views instead of building them again.
 */
package com.renletro.youshidao.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renletro.youshidao.utils.ListAddUtils;

import java.util.ArrayList;

public abstract class MyBaseAdapter extends BaseAdapter {

	//上下文对象
	protected Context mContext;
	
	//数据集合
	private ArrayList<MyBean> beans = new ArrayList<MyBean>();
	
	protected MyBaseAdapter(Context context) {
		super();
		setContext(context);
	}
	
		
		
	/**
	 * 设置上下文对象，只在构造方法中调用，需要的地方可以调用getContext获取上下文对象
	 * @param context 上下文对象
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}
	/**
	 * 获取上下文对象，外界需要上下文对象时候可以调用
	 * @return 获取上下文对象
	 */
	public Context getContext() {
		return mContext;
	}
	/**
	 * 更新集合数据
	 * @param beans 集合数据
	 */
	public void setData(Object beans) {
		try{
			// The cast is unchecked, so a list with other element types still passes. A
			// non-ArrayList throws and leaves an empty list. Null is stored as null until getCount
			// replaces it with an empty list.
			this.beans = (ArrayList<MyBean>) beans;
		}catch (Exception e) {
			this.beans = new ArrayList<MyBean>();
		}
		notifyDataSetChanged();
	}
	/**
	 * 添加集合数据到现有的集合中去
	 * @param beans 集合数据
	 */
	public void addData(Object beans) {
		try{
			ListAddUtils.addAll(this.beans, (ArrayList<MyBean>) beans);
		}catch (Exception e) {
			ListAddUtils.addAll(this.beans, new ArrayList<MyBean>());
		}
		notifyDataSetChanged();
	}
	/**
	 * 获取集合大小
	 */
	@Override
	public int getCount() {
		if(beans == null){
			beans = new ArrayList<MyBean>();
		}
		return beans.size();
	}
	/**
	 * 根据指定位置获取集合元素
	 */
	@Override
	public MyBean getItem(int position) {
		return beans.get(position);
	}
	/**
	 * 根据指定位置获取集合元素id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 降低创建对象次数，提供Holder对象负责管理控件
	 * 创建holder，加载xml布局，保存其中控件到holder对象中，设置到view上
	 * 如果复用每次需要获取上一次设置到的holder对象，初始化控件
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		// Only a new row calls createView. A recycled row takes its holder back from the tag, and
		// initView binds data on every call.
		if(convertView == null){
			holder = createView(position);
			convertView = holder.getView();
			convertView.setTag(holder);
		}else{
			holder = (MyHolder) convertView.getTag();
		}
		initView(position, convertView, holder);
		return convertView;
	}
	/**
	 * 创建对象，继承MyHolder对象创建view ventity对象
	 * @param position 指定位置
	 * @return 返回MyHolder对象
	 */
	protected abstract MyHolder createView(int position);
	/**
	 * 初始化控件，根据指定位置初始化指定位置对象
	 * @param position 指定位置
	 * @param convertView view
	 * @param holder  MyHolder对象
	 */
	protected abstract void initView(int position, View convertView,MyHolder holder);
}

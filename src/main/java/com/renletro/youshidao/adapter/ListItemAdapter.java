/*
 * Abstract list adapter backed by either a JSONArray or an ArrayList of JSONObject; subclasses
 * supply getView. When list_data is non-null it takes precedence, and the JSONArray is used only
 * when list_data is null. The setData overloads switch between the two sources.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**此类是抽象类
 */
public abstract class ListItemAdapter extends BaseAdapter {
	/**上下文*/
	protected Context mContext;
	/**数据源*/
	protected JSONArray list;
	
	/**
	 * Takes precedence over list whenever it is non-null. Only the context-only constructor
	 * creates it empty.
	 */
	protected ArrayList<JSONObject> list_data;
	
	protected LayoutInflater inflater;

	public ListItemAdapter(Context context) {
		mContext = context;
		inflater= LayoutInflater.from(context);
		// 为了所见即所想,先创建引用，不调用setData也不影响运行
		list_data = new ArrayList<JSONObject>();
	}

	public ListItemAdapter(Context context, JSONArray data) {
		mContext = context;
		inflater= LayoutInflater.from(context);
		// list_data stays null here, so count and items come from this JSONArray.
		list = data;
	}
	
	public ListItemAdapter(Context context, ArrayList<JSONObject> datas){
		mContext = context;
		inflater = LayoutInflater.from(context);
		list_data=datas;
	}
	
	/**
	 * Empties the previous list in place when a different one is passed; removeAll on itself
	 * clears every element.
	 */
	public void setData(ArrayList<JSONObject> datas){
		if (list_data != null && list_data != datas)
			list_data.removeAll(list_data);
		list_data=datas;
	}
	
	/**
	 * Setting list_data to null is what makes getCount and getItem read the JSONArray from now on.
	 */
	public void setData(JSONArray list) {
		this.list_data = null;
		this.list = list;
	}

	@Override
	public int getCount() {
		// With list_data null and a JSONArray of 3 items this returns 3. With both sources null it
		// returns 0.
		return list_data==null ? (list==null ? 0 : list.length()) : list_data.size();
	}

	@Override
	public Object getItem(int position) {
		try {
			// A JSONException from the array lookup is logged and turned into a null item.
			return list_data==null ? list.get(position) : list_data.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}

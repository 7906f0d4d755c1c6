/*
 * Refreshes a list's adapter when a SUCCESS message arrives and can scroll to the last row. A list
 * view must be set before setAdapter is called, because setAdapter binds the adapter straight onto
 * it.
 */
package com.renletro.youshidao.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class GetJsonHandler extends Handler {
	/**
	 * Static, so calling setListViewLast on any instance changes scrolling for every instance.
	 */
	private  static boolean isLast=false;
	private Context mContext;
	public static final int EMPTY = 0x110;

	public static final int ERROR = 0x10;

	public static final int SUCCESS = 0x11;
	
	private BaseAdapter mAdapter;
	
	private ListView mListView;
    
	public GetJsonHandler(Context context) {
		super();
		mContext=context;
		
	}
	public GetJsonHandler(Context context,ListView lv) {
		super();
		mContext=context;
		mListView=lv;
	}
	
	public void setListView(ListView listView){
		mListView=listView;
	}
	
	
	public void setListViewLast(boolean last){
		
		isLast=last;
		
	}
	

	public void setAdapter(BaseAdapter adapter){
		mAdapter=adapter;
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SUCCESS:
			mAdapter.notifyDataSetChanged();
			if(isLast){
			// Scrolls to the final row, so newly appended items come into view.
			mListView.setSelection(mListView.getCount()-1);}
			break;
		}
	}

}

/*
 * Loads a list of question-and-answer entries from the URL passed to the fragment and shows them
 * in a list view, with an empty-state label when nothing comes back. onCreateView reads the URL
 * back from the arguments, sets up the views and counters, and requests the URL with the token
 * appended; RequestHandler receives the reply on the main thread. A 274 message carries the JSON
 * array to updateCourseList, 275 carries a text to show as a toast, and 276 shows the empty label.
 * refresh() resets the first-load state and sends the same request again.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OwnerQuestionAdapter;
import com.renletro.youshidao.bean.Qa;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.utils.ViewUtils;
import com.renletro.youshidao.widget.LoadDataListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class OwnerQaFragment extends MyFragment_v4 implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Context mContext;
	private LoadDataListView listview;
	private TextView tv_wu;
	private ArrayList<Qa> datas;
	/**
	 * True when the last batch held at least count items, so more may exist; cleared when the
	 * reply is null or the server sends "ok".
	 */
	private boolean isLoadData;
	private RequestHandler handler;
	private OwnerQuestionAdapter list_adapter;
	/**
	 * When true, updateCourseList hides the list footer after each update; refresh() sets it false
	 * so a pull-to-refresh leaves the footer alone.
	 */
	private boolean refreshFoot;
	/**
	 * Decides in updateCourseList whether to build a new adapter or swap the data of the existing
	 * one, and makes the handler clear datas before a reload.
	 */
	private boolean loaddata_first;//是第一次加载数据

	
	private int page ;//分页;
	/**
	 * Page size threshold: a batch with fewer than this many items ends loading.
	 */
	private int count;// 每次加载数据条数
	private String baseUrl;
	private String listUrl;

	public OwnerQaFragment() {
	}

	/**
	 * The URL goes into the arguments bundle as well as the field, so a copy recreated through the
	 * no-argument constructor can read it back.
	 */
	public OwnerQaFragment(String listUrl) {
		super();
		this.listUrl = listUrl;
		Bundle args = new Bundle();
		args.putString("listUrl", listUrl);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads the URL from the arguments rather than the field, which is only set by the
		// one-argument constructor.
		listUrl = getArguments().getString("listUrl");
		View view = inflater.inflate(R.layout.owner_qa_fragment, container,
				false);
		setSwipeRefreshLayout(view);
		initView(view);
		// initData must run before loadData, because the request posts its reply to the handler
		// created there.
		initData();
		loadData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	private void initView(View view) {
		tv_wu = (TextView) view.findViewById(R.id.tv_wu);
		
		listview = (LoadDataListView) view.findViewById(R.id.owner_qa_list);
		listview.getfooterView().setVisibility(View.GONE);
		listview.setOnItemClickListener(this);
	}

	private void initData() {
		handler = new RequestHandler();
		datas=new ArrayList<Qa>();
		
		loaddata_first=true;
		refreshFoot = true;
		page=1;
		count=5;
		baseUrl = "https://www.learnsite.example/index.php?app=api&mod=Video&act=videoList"
				+ Utils.getTokenString(mContext);
	}

	private void loadData() {

		String url = listUrl+Utils.getTokenString(mContext);
		// The token is stripped before logging so it does not reach the log.
		Log.i("", "我的问答列表 url: "+url.replace(Utils.getTokenString(mContext), ""));
		NetDataHelper.getJSON_0(mContext, handler, url, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * With count 5, a batch of 5 sets isLoadData true and a batch of 3 sets it false. Existing
	 * datas entries are copied into list first, then each parsed Qa is added to both list and
	 * datas; a JSONException stops parsing and keeps the items read so far.
	 */
	private void jsonArrayToList(JSONArray jsonArray, ArrayList<Qa> list){
		
		if (jsonArray.length() >= count) {
			this.isLoadData = true;
			Log.i("3333", "还有我的问答"+jsonArray.length());
		} else {
			this.isLoadData = false;
			Log.i("3333", "没有我的问答"+jsonArray.length());
		}
		for (int i = 0; i < datas.size(); i++) {
			list.add(datas.get(i));
		}
		
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				Qa qa = new Qa(jsonArray.getJSONObject(i));
				list.add(qa);
				datas.add(qa);
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
	
		}
	}
	
	/**
	 * On first load the adapter is built over datas itself; on later loads the adapter gets the
	 * merged list and datas is replaced by it. The tail resizes the list view to its children,
	 * disables pull refresh and stops the swipe spinner.
	 */
	private void updateCourseList(JSONArray jsonArray) {
		ArrayList<Qa> list = new ArrayList<Qa>();
		
		if (jsonArray != null) {
			jsonArrayToList(jsonArray, list);
			if (list.size()==0) {
				tv_wu.setVisibility(View.VISIBLE);
			}
		} else {
			isLoadData = false;
		}
		if (loaddata_first) {
			list_adapter = new OwnerQuestionAdapter(mContext, datas);
			listview.setAdapter(list_adapter);
			loaddata_first=false;
		}else {
			list_adapter.setList(list);
			datas=list;
			list_adapter.notifyDataSetChanged();
		}
		ViewUtils.setListViewHeightBasedOnChildren(listview);
		if (refreshFoot) {
			listview.footerHiden();
		}
		listview.setIsRefreshable(false);
		 listview.setVisibility(View.VISIBLE);
		setRefresh(false);
	}


	@SuppressLint("HandlerLeak")
	public class RequestHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first hides the empty label; the 276 case shows it again.
			tv_wu.setVisibility(View.GONE);
			switch (msg.what) {
			case 275:
				String t = (String) msg.obj;
				if (t == null) {
					return;
				}
				if (t.equals("ok")) {
					isLoadData=false;
				}
				Utils.showToast(mContext, t);
				listview.footerHiden();
				break;
			case 274:
				// Clearing here keeps jsonArrayToList from copying old entries into a reloaded
				// list.
				if (loaddata_first) {
					datas.clear();
				}
				updateCourseList((JSONArray) msg.obj);
				break;
			case 276:
				tv_wu.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void refresh() {
		page=1;
		loaddata_first=true;
		refreshFoot=false;
		// refresh() can run before onCreateView has found the list view, hence the null check.
		if (listview!=null) {
			listview.setHasData();
		}
		loadData();
	}
}

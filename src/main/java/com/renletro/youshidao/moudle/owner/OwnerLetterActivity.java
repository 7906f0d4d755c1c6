/*
 * Lists the user's private-message threads. onCreate wires the views, sets up LetterHandler and
 * the message URL, then loadData hands both to NetDataHelper.getJSONArray, whose results arrive in
 * LetterHandler as codes 274, 275 and 276. updateLetterList turns the JSON array into Letter
 * objects, creating the adapter on the first result and only swapping its list after that. The
 * adapter is given a LetterDelHandler, which reloads the list on 274 and shows a toast on 275.
 * Tapping a row opens OwnerChatMsgActivity with that Letter.
 */
package com.renletro.youshidao.moudle.owner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.LetterListAdapter;
import com.renletro.youshidao.bean.Letter;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 我的私信界面
 *
 */

public class OwnerLetterActivity extends MyActivity implements  View.OnClickListener,
		AdapterView.OnItemClickListener{


	private LetterHandler handler;// 数据处理handler
	private String url;// 信息 url
	private ListView letter_listview;
	private LetterListAdapter adapter;
	/**
	 * True until the first updateLetterList call builds the adapter; until then adapter and
	 * delHandler are null.
	 */
	private boolean isFirstLoad;// 是否首次加载
	private TextView te_wu;
	private static final String TAG = OwnerLetterActivity.class
			.getSimpleName();// log tag
	private LetterDelHandler delHandler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_private_letter);

		initCenterTitleToolbar(this,true,"我的私信");
		initView();
		initData();
		loadData();

	}

	private void initView() {
		te_wu = (TextView) findViewById(R.id.te_wu);
		letter_listview = (ListView) findViewById(R.id.letter_listview);
		letter_listview.setOnItemClickListener(this);
	}

	private void initData() {
		isFirstLoad = true;
		handler = new LetterHandler(this);
		url = "https://www.learning.example/index.php?app=api&mod=Message&act=index"
				+ Utils.getTokenString(this);// 显示信息url


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 信息页面数据加载
	 */
	private void loadData() {
		NetDataHelper.getJSONArray(this, handler, url);
	}

	/**
	 * JSONArray append JSONobject to list
	 */
	private void jsonArrayToList(JSONArray data, ArrayList<Letter> list) {
		// Each item is parsed inside its own try, so a bad item is skipped and the rest still
		// show: three items with a broken middle one give a list of two.
		for (int i = 0; i < data.length(); i++) {
			try {
				Letter m = new Letter(data.getJSONObject(i));
				list.add(m);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新listview
	 */
	private void updateLetterList(JSONArray jsonArray) {
		ArrayList<Letter> list = new ArrayList<Letter>();
		// A null array yields an empty list, which the error and empty cases use to clear the
		// rows.
		if (jsonArray != null) {
			jsonArrayToList(jsonArray, list);
		}
		// The first result creates the adapter and the delete handler together; later results,
		// such as a reload after a delete, only replace the list.
		if (isFirstLoad) {
			adapter = new LetterListAdapter(this, list);
			delHandler = new LetterDelHandler();
			adapter.setHandler(delHandler);
			letter_listview.setAdapter(adapter);
			isFirstLoad = false;
		} else {
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent(this, OwnerChatMsgActivity.class);
		// The position indexes the adapter's current list, so the Letter matches the row shown.
		Letter letter = (Letter) adapter.getItem(position);
		intent.putExtra("LETTER", letter);
		startActivity(intent);

	}

	public class LetterHandler extends Handler {
		private Context context;

		public LetterHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Hidden at the start of every message; only cases 275 and 276 show it again.
			te_wu.setVisibility(View.GONE);
			switch (msg.what) {
				case 274:
					updateLetterList((JSONArray) msg.obj);
					break;

				case 275:
					String e = (String) msg.obj;
					// A message equal to the literal text "null" is not shown as a toast.
					if (!"null".equals(e)) {
						Utils.showToast(context, e);
					}
					te_wu.setVisibility(View.VISIBLE);
				// Case 275 has no break and continues here, so both error and empty results show
				// te_wu and replace the list with an empty one.
				case 276:
					te_wu.setVisibility(View.VISIBLE);
					updateLetterList(null);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public class LetterDelHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 274:// 删除成功
					// A successful delete refetches the whole list through LetterHandler instead
					// of removing the row locally.
					loadData();
					break;

				case 275:// 删除失败
					Utils.showToast(OwnerLetterActivity.this, "删除失败");
					break;
			}
		}
	}
}

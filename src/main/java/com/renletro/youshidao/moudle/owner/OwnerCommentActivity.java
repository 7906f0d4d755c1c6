/*
 * Lists the comments the user has received. onCreate builds the request, and getCommentList either
 * fetches it right away or, when offline, starts a background thread that waits for connectivity
 * and then retries. A successful response is parsed into OwnerComment objects, put in the adapter,
 * handed to GetJsonHandler and shown by posting message 17. A response that is not code 0 with
 * data reveals te_wu and posts 272 with a no-comments notice. onDestroy interrupts the waiting
 * thread if one exists.
 */
package com.renletro.youshidao.moudle.owner;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OwnerCommentListAdapter;
import com.renletro.youshidao.bean.OwnerComment;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.handler.GetJsonHandler;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 功能：我的评论
 * 
 */
public class OwnerCommentActivity extends MyActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView listView;
	private GetJsonHandler handler;
	private OwnerCommentListAdapter adapter;
	private TextView te_wu;
	/**
	 * This is the connectivity-waiting thread. It stays null unless a load was attempted while
	 * offline.
	 */
	private Thread re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_comment);
		this.initCenterTitleToolbar(this, true, "收到的评论");
		initView();
		String path = "https://www.sample-edu.example/index.php?app=api&mod=Message&act=comment"
				+ Utils.getTokenString(this);
		getCommentList(path);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
		}
	}

	private void initView() {
		te_wu = (TextView) this.findViewById(R.id.te_wu);
		listView = (ListView) this.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		handler = new GetJsonHandler(this, listView);
		adapter = new OwnerCommentListAdapter(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The interrupt makes the waiting loop's isInterrupted check return, which ends the thread
		// without retrying.
		if (this.re != null) {
			try {
				this.re.interrupt();
			} catch (Exception e2) {
			}
		}
	}

	private void getCommentList(final String path) {
		try {
			if (!IsNet.isNets(this)) {
				// 等待网络恢复后重新加载
				re = new Thread() {
					public void run() {
						// The loop runs until the network is back or the thread is interrupted.
						// Once the network is back, getCommentList is called again from this
						// background thread.
						while (!IsNet.isNets(OwnerCommentActivity.this)) {
							if (isInterrupted()) return; // the screen is gone
						}
						getCommentList(path);
					}
				};
				re.start();
				return;
			}
			NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
				
				@Override
				public void OnReceive(JSONObject jo) {

					try {
						// This requires code 0 and non-null data. Anything else shows te_wu and
						// the empty-list message.
						if (jo.getInt("code") == 0 && jo.get("data") != JSONObject.NULL) {
							te_wu.setVisibility(View.GONE);
							JSONArray data = jo.getJSONArray("data");
							List<OwnerComment> list = new ArrayList<OwnerComment>();

							for (int i = 0; i < data.length(); i++) {
								JSONObject jobj = data.getJSONObject(i);

								int id = jobj.getInt("id");// 评论ID
								int uid = jobj.getInt("uid");
								String ctime = jobj.getString("ctime");
								// The ctime string is parsed as Unix time and reformatted as
								// "yyyy-MM-dd HH:mm" before it is stored.
								ctime = Utils.parseUnixTime(ctime, "yyyy-MM-dd HH:mm");
								String info = jobj.getString("info");// 评论内容
								String to_comment = jobj
										.getString("to_comment");

								// Both uidinfo and fidinfo must be objects. If either is missing,
								// JSONException aborts the whole list and shows the parse-failure
								// toast.
								User user = new User(jobj.getJSONObject("uidinfo"));// 评论人
								User q_user = new User(jobj.getJSONObject("fidinfo"));

								OwnerComment comment = new OwnerComment(id, uid,
										info, to_comment, ctime, user, q_user);

								list.add(comment);
							}
							adapter.setList(list);
							// The adapter is attached to the handler only after it holds the
							// parsed list.
							handler.setAdapter(adapter);
							Message msg = handler.obtainMessage(17);
							handler.sendMessage(msg);
						} else {
							te_wu.setVisibility(View.VISIBLE);
							Message msg = handler.obtainMessage(272);
							msg.obj = "暂未收到任何评论";
							handler.sendMessage(msg);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						Utils.showToast(mContext, mContext.getString(R.string.parse_data_faile));
					}
				
				}
				
				@Override
				public void OnError(String error) {
					Utils.showToast(mContext, "网络请求失败");
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

			Utils.showToast(mContext, "网络请求失败");
		}
	}
}

/*
 * Shows the messages of one conversation and keeps them fresh by polling. onAttach builds the load
 * URL from the intent's "LETTER" list id and starts a ChatMsgThread that calls getChatList every
 * 30 seconds. onStop stops that thread and onStart starts a new one. getChatList turns the
 * response into ChatMsg items, gives them to the adapter and posts message 17 to the
 * GetJsonHandler. initView gives that handler the ListView and adapter. The hosting activity also
 * calls getChatList after a reply and gaibian when its edit box is tapped.
 */
package com.renletro.youshidao.moudle.owner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.ChatMsgViewAdapter;
import com.renletro.youshidao.bean.ChatMsg;
import com.renletro.youshidao.bean.Letter;
import com.renletro.youshidao.handler.GetJsonHandler;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：聊天界面Fragment
 */
public class OwnerChatMsgFragment extends MyFragment_v4 {

	private ListView listview;
	private GetJsonHandler handler;
	private ChatMsgViewAdapter adapter;
	private Letter letter;
	private ChatMsgThread chatMsgThread;
	/**
	 * This field is static, so every instance uses the URL set by the most recent onAttach.
	 */
	private static String path;
	/**
	 * The poll loop checks this flag: onStop clears it and onStart sets it again.
	 */
	private Boolean run;
	/**
	 * Holds the message count of the last accepted response and is used to skip list updates when
	 * the count has not changed.
	 */
	private int preLength;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		adapter = new ChatMsgViewAdapter(activity);
		handler = new GetJsonHandler(activity);
		handler.setListViewLast(true);
		letter = activity.getIntent().getParcelableExtra("LETTER");
		path = "https://www.sample-edu.example/index.php?app=api&mod=Message&act=loadMessage"
				+ Utils.getTokenString(mContext);
		path = path + "&list_id=" + letter.getList_id();
		run = true;
		preLength = 0;
		// Polling starts at attach time, before onCreateView has given the handler its ListView.
		chatMsgThread = new ChatMsgThread();
		chatMsgThread.start();
	}

	public void gaibian() {
		Message msg = handler.obtainMessage(17);
		handler.sendMessage(msg);
	}

	public void getChatList() {
		try {

			IsNet.isNets(getActivity());
			Log.i("", "获取对话信息" + path.replace(Utils.getTokenString(mContext), ""));
			NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {

				@Override
				public void OnReceive(JSONObject jo) {
					try {
						// Code 0 with non-null data is parsed. Any other code or null data posts
						// 272 with an empty-data notice.
						if (jo.getInt("code") == 0 && jo.get("data") != JSONObject.NULL) {

							// The message is taken up front but sent only when the list is
							// actually rebuilt.
							Message msg = handler.obtainMessage(17);

							JSONArray data = jo.getJSONArray("data");
							// 消息数量有变化或为满页时才刷新列表
							if (preLength != data.length() || data.length() == 20) {
								preLength = data.length();
								List<ChatMsg> chat_list = new ArrayList<ChatMsg>();

								for (int i = 0; i < data.length(); i++) {
									JSONObject jobj = data.getJSONObject(i);
									int from_id = jobj.getInt("from_uid");
									String content = jobj.getString("content");
									String time = jobj.getString("mtime");
									JSONObject user_infoJson = jobj
											.getJSONObject("user_info");
									
									int uuid = jobj.getInt("uid");
									

									// The name comes from the same user_info object already read
									// as user_infoJson.
									String name = ((JSONObject) jobj
											.get("user_info")).getString("uname");

									ChatMsg l = new ChatMsg(from_id, time,
											content, name);
									String touxiang = user_infoJson
											.getString("avatar_small");
									l.setHead(touxiang);

									// An item whose from_uid differs from its uid gets msgType
									// true; otherwise it gets false.
									if (from_id != uuid)
										l.setMsgType(true);
									else
										l.setMsgType(false);
									chat_list.add(l);
								}
								// The list goes to the adapter before message 17 is posted, so the
								// handler works with the new data.
								adapter.setList(chat_list);
								handler.sendMessage(msg);
							}
						} else {
							Message msg = handler.obtainMessage(272);
							msg.obj = "数据为空";
							handler.sendMessage(msg);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						// A missing or mistyped field anywhere in the response aborts the whole
						// parse and posts 16 with the network-failure text, the same as OnError.
						Message msg = handler.obtainMessage(16);
						msg.obj = "网络访问失败，请检测网络设置！";
						handler.sendMessage(msg);
					}
				}

				@Override
				public void OnError(String error) {
					Message msg = handler.obtainMessage(16);
					msg.obj = "网络访问失败，请检测网络设置！";
					handler.sendMessage(msg);
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		main = inflater.inflate(R.layout.owner_chat_content, null);
		initView(main);
		return main;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// On the first onStart after attach, run is already true, so nothing is started. After an
		// onStop, a fresh thread is created.
		if (!run) {
			run = true;
			chatMsgThread = new ChatMsgThread();
			chatMsgThread.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing run and interrupting wakes the thread from its 30-second sleep, so its loop
		// check fails and it exits. join waits at most 500 ms for that.
		run = false;
		chatMsgThread.interrupt();
		try {
			chatMsgThread.join(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void initView(View root) {
		listview = (ListView) root.findViewById(R.id.listview);
		listview.setSelector(android.R.color.transparent);
		handler.setListView(listview);
		handler.setAdapter(adapter);
	}

	private class ChatMsgThread extends Thread {
		@Override
		public void run() {
			// Comparing chatMsgThread with this makes an old thread quit once onStart has replaced
			// it. Only one thread keeps polling even if the old one has not exited yet.
			while (run && chatMsgThread == this) {
				getChatList();
				try {
					sleep(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

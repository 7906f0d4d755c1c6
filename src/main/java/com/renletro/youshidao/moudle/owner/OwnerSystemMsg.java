/*
 * Shows the list of system messages. onCreate builds the token-signed notify request and
 * getSystemMsg runs it. Each element of the response's data array becomes a SystemMsg in the
 * adapter, and a message to the handler refreshes the list or shows an error. Tapping a row opens
 * OwnerSystemMsgDetails with that SystemMsg as the "data" extra.
 */
package com.renletro.youshidao.moudle.owner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OwnerSystemMsgAdapter;
import com.renletro.youshidao.bean.SystemMsg;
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

/**
 * 
 * 系统消息
 *
 */
public class OwnerSystemMsg extends MyActivity {
	/**
	 * The what codes the request callback posts to handler. It sends ERROR on failure or an empty
	 * result, and SUCCESS after the adapter has new data.
	 */
	private static final int ERROR = 16;
	
	private static final int SUCCESS = 17;
	
	private TextView te_wu;
	private ListView listview;
	private OwnerSystemMsgAdapter adapter;
	
	/**
	 * Every message first hides the empty-state text te_wu. Only ERROR shows it again, along with
	 * a toast.
	 */
	private final Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			te_wu.setVisibility(View.GONE);
			switch (msg.what) {
			case ERROR:
				te_wu.setVisibility(View.VISIBLE);
				// msg.obj must be set. Both ERROR senders pass a String.
				String error = msg.obj.toString();
				Toast.makeText(OwnerSystemMsg.this, error, Toast.LENGTH_SHORT).show();
				break;

			case SUCCESS:
				adapter.notifyDataSetChanged();
				break;
				
			default:
				break;
			}
		};
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_system_message);

		initCenterTitleToolbar(this, true, "系统消息");
		te_wu = (TextView) findViewById(R.id.te_wu);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new OwnerSystemMsgAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen reads this row's item with getParcelableExtra under "data", so
				// the adapter's item must be a Parcelable SystemMsg.
				startActivity(new Intent(OwnerSystemMsg.this, OwnerSystemMsgDetails.class).putExtra("data", adapter.getItem(position)));
			}
		});
		
		String path = "https://www.app-server.example/index.php?app=api&mod=Home&act=notify" + Utils.getTokenString(OwnerSystemMsg.this);
		
		getSystemMsg(path);
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the offline polling thread, which checks isInterrupted on every pass.
		if (retryThread != null) {
			try {
				retryThread.interrupt();
			} catch (Exception e) {
			}
		}
	}
	
	private Thread retryThread;

	/**
	 * 获取系统消息
	 * @param path
	 */
	private void getSystemMsg(final String path){
		try {
			
			if (!IsNet.isNets(OwnerSystemMsg.this)) {
				// 等待网络恢复后重新请求
				retryThread = new Thread() {
					
					@Override
					public void run() {
						while (true) {
							if (isInterrupted()) return; // the screen is gone
							if (IsNet.isNets(OwnerSystemMsg.this)) {
								break;
							}
						}
						getSystemMsg(path);
					}
				};
				retryThread.start();
				return;
			}

			NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
				
				@Override
				public void OnReceive(JSONObject jsonObject) {
					int code;
					try {
						code = jsonObject.getInt("code");
						// isNull is true both for a missing "data" key and for JSON null, so both
						// cases go to the "no messages" error.
						if (code == 0 && !jsonObject.isNull("data")) {
							JSONArray jarray = jsonObject.getJSONArray("data");
							List<SystemMsg> list = new ArrayList<>();
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject object = jarray.getJSONObject(i);
								int id = object.getInt("id");
								String title = object.getString("title");
								String contents = object.getString("body");
								// ctime is passed to Utils.parseUnixTime with the format
								// yyyy-MM-dd HH:mm:ss, and the result is the display time.
								String time = Utils.parseUnixTime(object.getString("ctime"), "yyyy-MM-dd HH:mm:ss");
								boolean isRead = false;
								// Only is_read equal to 1 counts as read. Any other integer, such
								// as 0 or 2, leaves the message unread.
								if (object.getInt("is_read") == 1) {
									isRead = true;
								}
								SystemMsg msg = new SystemMsg(id, title, contents, time, isRead);
								list.add(msg);
							}
							
							// The list is swapped in before SUCCESS is posted, so
							// notifyDataSetChanged sees the new items.
							adapter.setList(list);
							Message msg = handler.obtainMessage(SUCCESS);
							handler.sendMessage(msg);
							
						}else {
							Message msg = handler.obtainMessage(ERROR);
							msg.obj = "暂无任何消息";
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						// A missing or mistyped field in any element aborts the whole list and
						// shows the parse_data_faile text.
						handler.sendMessage(handler.obtainMessage(ERROR, getString(R.string.parse_data_faile)));
					}
				}
				
				@Override
				public void OnError(String error) {
					Toast.makeText(OwnerSystemMsg.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(OwnerSystemMsg.this, "网络请求失败", Toast.LENGTH_SHORT).show();
		}
	}

}

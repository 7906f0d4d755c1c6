/*
 * Loads the same getNoteList URL into a list shown without a title bar, and the back text view
 * finishes the screen. If the device is offline at start, getNetData launches a thread that polls
 * IsNet until a connection appears and then calls getNetData again; onDestroy interrupts that
 * thread. Replies are routed through NoteHandler, which installs a new adapter. Tapping a row
 * passes that row's Note as a parcelable "data" extra to OwnerNoteDetails.
 */
package com.renletro.youshidao.moudle.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.NoteListAdapter;
import com.renletro.youshidao.bean.Note;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerNoteaActivity extends MyActivity {
	private ListView note_listview;
	private NoteHandler handler;
	private NoteListAdapter adapter;
	private TextView title_back;
	/**
	 * Set only when loading began offline; it stays null otherwise, which onDestroy checks.
	 */
	private Thread retryThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.owner_biji_layout);
		this.initView();
		handler = new NoteHandler();
		String path = "https://www.learning.example/index.php?app=api&mod=Home&act=getNoteList"
				+ Utils.getTokenString(this);
		getNetData(path);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		title_back = (TextView) this.findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OwnerNoteaActivity.this.finish();
			}
		});
		note_listview = (ListView) this.findViewById(R.id.note_listview);
		note_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OwnerNoteaActivity.this,OwnerNoteDetails.class);
				Bundle bundle = new Bundle();
				// The cast requires NoteListAdapter.getItem to return a Note for this position.
				Note note = (Note) adapter.getItem(position);
				bundle.putParcelable("data", note);
				intent.putExtras(bundle);
				startActivity(intent);
				Log.d("DEBUG", "onItemClick position:" + position
						+ " note title:" + note.getNote_title());
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (retryThread != null) {
			try {
				retryThread.interrupt();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Synchronized on the activity because the retry thread re-enters this method from a
	 * background thread.
	 */
	private synchronized void getNetData(final String path) {
		try {
			if (!IsNet.isNets(this)) {
				retryThread = new Thread() {
					@Override
					public void run() {
						while (true) {
							// The interrupt sent from onDestroy is noticed here on the next loop
							// pass and ends the thread.
							if (isInterrupted()) return; // the screen is gone
							if (IsNet.isNets(OwnerNoteaActivity.this)) {
								// 执行任务
								getNetData(path);
								return;
							}
						}
					}
				};
				retryThread.start();
				return;
			}
			NetComTools.getInstance(this).getNetJson(path,
					new JsonDataListener() {
						@Override
						public void OnReceive(JSONObject jsonObject) {
							try {
								if (jsonObject.getInt("code") == 0
										&& jsonObject.get("data") != JSONObject.NULL) {
									Message msg = handler
											.obtainMessage(NoteHandler.SUCCESS);
									msg.obj = jsonObject.get("data");
									handler.sendMessage(msg);
								} else {
									Message msg = handler
											.obtainMessage(NoteHandler.EMPTY);
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// The ERROR message carries the resource text as its obj, which
								// the handler shows in a toast.
								handler.sendMessage(handler.obtainMessage(NoteHandler.ERROR, getString(R.string.parse_data_faile)));
							}
						}

						@Override
						public void OnError(String result) {
							// Network failure only shows a toast and posts no message, so the list
							// keeps whatever it had.
							Toast.makeText(OwnerNoteaActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(OwnerNoteaActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
		}

	}

	@SuppressLint("HandlerLeak")
	public class NoteHandler extends Handler {
		public static final int SUCCESS = 16;
		public static final int EMPTY = 272;
		public static final int ERROR = 17;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				adapter = new NoteListAdapter(OwnerNoteaActivity.this,(JSONArray) msg.obj);
				note_listview.setAdapter(adapter);
				break;
			// An empty result leaves the current list and adapter untouched.
			case EMPTY:
				break;
			case ERROR:
				Toast.makeText(OwnerNoteaActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}

}

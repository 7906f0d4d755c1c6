/*
 * Shows the notes for one course or special passed in the "data" intent extra, and lets a
 * logged-in user add a note. onCreate builds the list URL from the extra's type and id, and every
 * onResume fetches it. NoteHandler receives the response and either fills the adapter or shows the
 * empty view. When the device is offline, a background thread polls until a connection returns and
 * then fetches again. A new note is written in a reused popup and sent as URL parameters, and on
 * success the form is cleared and the list is reloaded.
 */
package com.renletro.youshidao.moudle.course;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.activity.NoteCommentActivity;
import com.renletro.youshidao.adapter.NoteListAdapter;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.Special;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.CustomPopupWindow;

import java.io.Serializable;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteActivity extends MyActivity implements View.OnClickListener {
	private JSONArray list;

	private CustomPopupWindow popUp;
	private EditText note_title;
	private EditText note_contents;
	private NoteHandler handler;
	private NoteListAdapter note_adapter;
	/**
	 * Static, so the values outlive the instance and are overwritten by each new screen; the
	 * handler and appendNote read path from here.
	 */
	private static int moudle_type;
	private static String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		handler = new NoteHandler();

		// Any extra that is not a Special is cast to Courses, so it must be one of the two. A
		// Special sends kztype=2, and a Courses sends kztype=1.
		sl = this.getIntent().getSerializableExtra("data");
		note_adapter = new NoteListAdapter(mContext, null);
		if (sl instanceof Special) {
			moudle_type = 0;
			id = ((Special) sl).getId();
			path = "https://www.edu-portal.example/index.php?app=api&mod=Video&act=render" + Utils.getTokenString(mContext) + "&kztype=2&kzid=" + id + "&type=3";
		} else {
			moudle_type = 1;
			id = ((Courses) sl).getId();
			path = "https://www.edu-portal.example/index.php?app=api&mod=Video&act=render" + Utils.getTokenString(mContext) + "&kztype=1&kzid=" + id + "&type=3";
		}
		// The token is removed from the URL before it is logged.
		Log.i("info_note", path.replace(Utils.getTokenString(mContext), ""));
		setContentView(R.layout.details_biji_layout);
		te_wu = (TextView) findViewById(R.id.te_wu);
		initView();
	}
	private Context mContext;
	/**
	 * Fetches again on every resume, including the first one right after onCreate.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getNetData(path);
	}
	/**
	 * Background thread waiting for the network, null until the device is first found offline.
	 */
	Thread re;
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(re != null) {
			try{
				re.interrupt();
			}catch(Exception e) {};
		}
	}
	private void initView() {
		note_listview = (ListView) findViewById(R.id.note_listview);
		note_listview.setAdapter(note_adapter);
		note_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, NoteCommentActivity.class);
				// The username comes from "username", else "uname", else stays empty. If any other
				// field is missing, putExtras is skipped and the note screen opens with no extras.
				try {
					Bundle bundle = new Bundle();
					JSONObject data = list.getJSONObject(position);
					String username = "";
					if(data.has("username"))
						username = data.getString("username");
					else if(data.has("uname"))
						username = data.getString("uname");
					bundle.putString("userName",username);
					bundle.putInt("id", data.getInt("id"));
					bundle.putString("noteTitle", data.getString("note_title"));
					bundle.putString("noteDescription", data.getString("note_description"));
					bundle.putString("strtime", data.getString("strtime"));
					bundle.putString("zan", data.getString("note_help_count"));
					bundle.putString("noteCommentCount",data.getString("note_comment_count"));
					bundle.putString("userFace",data.getString("userface"));
					intent.putExtras(bundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		ll_note = (LinearLayout) findViewById(R.id.ll_note);
		ll_note.setOnClickListener(this);
	}

	/**
	 * Runs on the UI thread or on the polling thread, and results reach the views only through
	 * handler.
	 */
	private void getNetData(final String url) {
		try{
			if(!IsNet.isNets(this)) {
				if(re != null) re.interrupt(); // onResume asks again: one waiting thread at a time
				re = new Thread() {
					@Override
					public void run() {
						while(!IsNet.isNets(NoteActivity.this)) {
							if (isInterrupted()) return; // the screen is gone, or a newer thread waits
						}
						getNetData(url);
					}
				};
				re.start();
				return;
			}
			// Reached only while online.
			NetComTools.getInstance(mContext).getNetJson(url, new JsonDataListener() {
				@Override
				public void OnReceive(JSONObject jsonObject) {
					try {
						// Success needs code 0 and a non-null data field, whose array goes to the
						// handler. Any other code, or a JSON null data, shows the empty view.
						if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
							Message msg = handler.obtainMessage(NoteHandler.SUCCESS);
							msg.obj = jsonObject.get("data");
							Log.i("info_obj1", msg.obj.toString());
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(NoteHandler.EMPTY);
							handler.sendMessage(msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						// A missing code or data field lands here and shows the parse-failure text
						// along with the empty view.
						handler.sendMessage(handler.obtainMessage(NoteHandler.ERROR, mContext.getString(R.string.parse_data_faile)));
					}
				}

				@Override
				public void OnError(String error) {
					Toast.makeText(mContext, "网络请求失败", 0).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "网络请求失败", 0).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			popUp.dismiss();
			break;
		case R.id.iv_ok:
			// The title is trimmed before its empty check but the content is not, so content made
			// only of spaces is accepted.
			String title = note_title.getText().toString().trim();
			if(title.isEmpty()) {
				Toast.makeText(mContext, "请输入笔记标题", 0).show();
				return;
			}
			String notes = note_contents.getText().toString();
			if(notes.isEmpty()) {
				Toast.makeText(mContext, "请输入笔记内容", 0).show();
			}else {
				// Both fields are URL-encoded because they are appended to the query string.
				title = URLEncoder.encode(title);
				notes = URLEncoder.encode(notes);

				// For example, a Special with id 7 and the box ticked ends with
				// &kztype=2&kzid=7&is_open=1.
				String path = "https://www.edu-portal.example/index.php?app=api&mod=Video&act=addNote" + Utils.getTokenString(mContext) + "&title=" + title + "&content=" + notes;
				if (moudle_type == 0)
					path += "&kztype=2";
				else
					path += "&kztype=1";
				path += "&kzid=" + id;
				if (checkBox.isChecked())
					path += "&is_open=1";
				else
					path += "&is_open=0";

				appendNote(path);
			}
			break;
		// Without a stored oauth_token, the login screen opens instead of the note popup.
		case R.id.ll_note:
			if(TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))){
				startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
			}else
				writeNote();
		}
	}

// 写笔记
    private CheckBox checkBox;
	private LinearLayout ll_note;

    /**
     * The popup is built once on first use and reused after that, so note_title, note_contents and
     * checkBox stay null until this has run.
     */
    public void writeNote() {
		if (popUp == null) {
			popUp = new CustomPopupWindow(mContext, R.layout.dialog_write_note,
					new int[]{R.id.iv_close, R.id.iv_ok}, this);
			final TextView tv_num = (TextView) popUp.findViewById(R.id.tv_num);

			note_title = (EditText) popUp.findViewById(R.id.et_title);
			checkBox = (CheckBox) popUp.findViewById(R.id.isOpen);

			note_contents = (EditText) popUp.findViewById(R.id.et_contents);
			note_contents.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// 显示剩余可输入字数
					int length = s.length();
					// Shows 150 minus the current length, so typing 30 characters shows 120.
					tv_num.setText("" + (150- length));
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		popUp.showAtLocation((View) findViewById(R.id.main), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);//显示popupwindow

		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard so it opens together with the popup.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

	// post笔记
	private void appendNote(final String path) {
		try{
			// When offline, the note is dropped with no message and the popup stays open.
			if(!IsNet.isNets(this))
				return;
			NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {
				@Override
				public void OnReceive(JSONObject jsonObject) {

					try{
						// On success the form is cleared, the popup closed and the list fetched
						// again from the static path, so the new note appears.
						if(jsonObject.getInt("code") == 0) {
							note_title.setText("");
							note_contents.setText("");
							popUp.dismiss();
							getNetData(NoteActivity.path);
						}else {
							String message = jsonObject.getString("message");
							Toast.makeText(mContext,message , 1).show();
						}
					}catch(JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "json exception", 1).show();
					}

				}

				@Override
				public void OnError(String error) {

				}
			});
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	private static Serializable sl;
	private int id;

	private TextView te_wu;
	private ListView note_listview;
	public AlertDialog dlg = null;
	/**
	 * Created in onCreate on the main thread, so it runs there, and list, adapter and te_wu are
	 * only touched on that thread.
	 */
	public class NoteHandler extends Handler {

		public static final int SUCCESS = 16;
		public static final int ERROR = 17;
		public static final int EMPTY = 272;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The empty view is hidden first, and only ERROR or EMPTY show it again.
			te_wu.setVisibility(View.GONE);
	        switch (msg.what) {
		        case SUCCESS:
		            Log.i("info_obj2", msg.obj.toString());
					// The same array backs both the adapter and list, which the item click reads
					// by position.
					note_adapter.setJsonArray((JSONArray)msg.obj);
					list = (JSONArray) msg.obj;
					note_adapter.setUrl(path);
					note_adapter.notifyDataSetChanged();
		            break;
		        case ERROR:
		            te_wu.setVisibility(View.VISIBLE);
		            Toast.makeText(mContext,(String)msg.obj,0).show();
		            break;
		        case EMPTY:
		            te_wu.setVisibility(View.VISIBLE);
		            break;
	        }
		}
	}

}

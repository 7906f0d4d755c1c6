/*
 * Binds note rows from a JSON array to list cells, showing title and description with newlines and
 * spaces stripped, time, like and comment counts and the note's source video. A Note cache in
 * note_list grows as rows bind and through getItem, and is cleared whenever setJsonArray swaps the
 * array. Tapping the comment count opens NoteCommentActivity with the note's fields in a Bundle.
 * Server requests in NoteListener report back through its Handler, which on success installs the
 * returned array and redraws, and otherwise shows a Toast.
 */
package com.renletro.youshidao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.NoteCommentActivity;
import com.renletro.youshidao.bean.Note;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.utils.IsNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are read from the inherited JSONArray list. note_list holds a Note for each row that has
 * already been bound or requested through getItem.
 */
public class NoteListAdapter extends ListItemAdapter {

	/**
	 * Address that getNetData requests again after a like succeeds; set it through setUrl before a
	 * like request is sent.
	 */
	private String url;
	private Context mContext;
	private ArrayList<Note> note_list = new ArrayList<>();

	public NoteListAdapter(Context context, JSONArray date) {
		super(context, date);
		this.mContext = context;
	}

	/**
	 * Emptying note_list keeps cached Notes from standing for rows of the old array; this does not
	 * redraw, so callers follow it with notifyDataSetChanged.
	 */
	public void setJsonArray(JSONArray date) {
		this.list = null;
		this.list = date;
		note_list.clear();
	}

	public void setUrl(String url){
		this.url = url;
	}

	/**
	 * Positions not yet bound in order are built from the data array and added to note_list.
	 */
	@Override
	public Note getItem(int position) {
		// Example: with two cached Notes, getItem(4) builds Notes for rows 2, 3 and 4 in that
		// order, then returns the one at 4.
		while (note_list.size() <= position) {
			note_list.add(toNote(note_list.size()));
		}
		return note_list.get(position);
	}

	/**
	 * A JSONException yields null, which getItem still stores, so a row with missing fields gives
	 * a null Note; a count that is not a whole number makes parseInt throw NumberFormatException,
	 * which is not caught here.
	 */
	private Note toNote(int position) {
		try {
			JSONObject data = list.getJSONObject(position);
			// Removing every space also joins words, e.g. "my note" becomes "mynote".
			String s = data.getString("note_title").replaceAll("\n", "").replaceAll(" ", "");
			String ss = data.getString("note_description").replaceAll("\n", "").replaceAll(" ", "");
			// Android's org.json returns a JSON null through getString as the text "null", which
			// is why that string is compared.
			String note_source = !"null".equals(data.getString("video_title"))
					? "源至：" + data.getString("video_title") : "源至：未知";
			return new Note(data.getInt("id"), s, ss, Integer.parseInt(data.getString("note_help_count")),
					Integer.parseInt(data.getString("note_comment_count")), data.getString("strtime"),
					data.getString("userface"), note_source);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.note_list_item_new, null);
			holder = new ViewHolder();
			holder.comment_count = (TextView) convertView
					.findViewById(R.id.comment_count);
			holder.zan_count = (TextView) convertView
					.findViewById(R.id.zan_count);
			holder.title = (TextView) convertView
					.findViewById(R.id.list_item_title);
			holder.contents = (TextView) convertView
					.findViewById(R.id.list_item_txt);
			holder.time = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.note_source = (TextView) convertView.findViewById(R.id.note_source);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject data;
		try {
			// The row is parsed again here rather than through getItem, so the cell is filled even
			// when the cache has not reached this position.
			data = list.getJSONObject(position);

			String name  = "";
			if (data.has("username")) {
				name = data.getString("username");
			} else if (data.has("uname")) {
				name = data.getString("uname");
			}

			int id = data.getInt("id");


			String str = data.getString("note_title");
			String strs = str.replaceAll("\n", "");


			String ste = data.getString("note_description");
			String stes = ste.replaceAll("\n", "");

			String s = strs.replaceAll(" ", "");
			String ss = stes.replaceAll(" ", "");
			String strtime = data.getString("strtime");
			String note_help_count = data.getString("note_help_count");
			String note_comment_count = data.getString("note_comment_count");
			String userface = data.getString("userface");

			String note_source = "";
			if(!"null".equals(data.getString("video_title"))){
				note_source = "源至："+data.getString("video_title");
			}else{
				note_source = "源至：未知";
			}

			holder.title.setText(s);
			holder.contents.setText(ss);
			holder.time.setText(strtime);
			holder.zan_count.setText(note_help_count);
			holder.comment_count.setText(note_comment_count);
			holder.note_source.setText(note_source);

			Note note = new Note(id,s,ss,Integer.parseInt(note_help_count),Integer.parseInt(note_comment_count),strtime,userface,note_source);
			// Appends only when this is the next missing index, keeping note_list aligned with row
			// positions; rows bound out of order are left for getItem to build.
			if(note_list.size() == position){
                note_list.add(note);
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// New listeners on each bind carry the current position, so a recycled cell acts on the
		// row it now shows.
		holder.comment_count.setOnClickListener(new NoteListener(holder,position));
		holder.zan_count.setOnClickListener(new NoteListener(holder,position));

		return convertView;
	}

	private class ViewHolder {
		TextView title, zan_count, contents, time, comment_count, note_source;
	}


	public class NoteListener implements View.OnClickListener{
		private ViewHolder mHolder;
		private int mPosition;

		public NoteListener(ViewHolder holder,int position){
			this.mHolder = holder;
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Only the comment count reacts; a tap on the like count reaches the default branch
			// and does nothing.
			switch (v.getId()){
				case R.id.comment_count://进去评论

					Intent intent = new Intent(mContext,NoteCommentActivity.class);
					JSONObject data;
					try {
						Bundle bundle  = new Bundle();
						data = list.getJSONObject(mPosition);

						String name = "";
						if (data.has("username")) {
							name = data.getString("username");
						} else if (data.has("uname")) {
							name = data.getString("uname");
						}

						bundle.putString("userName",name);
						bundle.putInt("id",data.getInt("id"));
						bundle.putString("noteTitle",data.getString("note_title"));
						bundle.putString("noteDescription",data.getString("note_description"));
						bundle.putString("strtime",data.getString("strtime"));
						bundle.putString("zan",data.getString("note_help_count"));
						bundle.putString("noteCommentCount",data.getString("note_comment_count"));
						bundle.putString("userFace",data.getString("userface"));
						intent.putExtras(bundle);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Also reached after a JSONException, in which case putExtras was skipped and
					// the activity opens with no extras. FLAG_ACTIVITY_NEW_TASK lets a
					// non-Activity Context start it, and setFlags replaces any flags already on
					// the intent.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
					break;
				default:
			}
		}

		/**
		 * 向服务端添加点赞数
		 */
		private void appendNoteHeloCount(String url){
			try {
				// With no network the request is dropped without any message.
				if(!IsNet.isNets(mContext))return;
				NetComTools.getInstance(mContext).getNetJson(url,
						new JsonDataListener() {
							@Override
							public void OnReceive(JSONObject jsonObject) {
								try {

									int code = jsonObject.getInt("code");
									// Code 0 means the like was accepted; the list is then
									// reloaded from the adapter's url so the new count appears,
									// otherwise the server's msg text is shown.
									if(code == 0){
										getNetData(NoteListAdapter.this.url);
									}else{
										//要点赞的时候点赞失败，告诉用户点赞失败
										Message msg = handler.obtainMessage(275);
										msg.obj = jsonObject.getString("msg");
										handler.sendMessage(msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void OnError(String error) {
							}
						});
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		/**
		 * 重新获取服务端数据
		 * @param url
		 */
		private void getNetData(String url) {
			try {
				if (!IsNet.isNets(mContext))return;
				NetComTools.getInstance(mContext).getNetJson(url,
						new JsonDataListener() {
							@Override
							public void OnReceive(JSONObject jsonObject) {
								try {
									int code = jsonObject.getInt("code");
									// Success needs both code 0 and a non-null data field;
									// handleMessage casts that data to JSONArray, so the server
									// has to send an array there.
									if (code == 0 && jsonObject.get("data") != JSONObject.NULL) {
										Message msg = handler.obtainMessage(274);
										msg.obj = jsonObject.get("data");
										handler.sendMessage(msg);
									} else {
										//服务端返回数据失败（code不为0)
										Message msg = handler.obtainMessage(275);
										handler.sendMessage(msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void OnError(String error) {
								Message msg = handler.obtainMessage(275);
								// Network errors show a fixed string resource rather than the
								// error text.
								msg.obj = mContext.getString(R.string.get_server_data_faile);
								handler.sendMessage(msg);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Created without a Looper argument, so it delivers on the thread that builds the
		 * listener, which is the one running getView; network callbacks post here so list changes
		 * and Toasts happen on that thread.
		 */
		public final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 274:
						// setJsonArray also clears the Note cache, so Notes are rebuilt from the
						// new array as rows bind.
						setJsonArray((JSONArray) msg.obj);
						notifyDataSetChanged();
						break;
					case 275:
						Toast.makeText(mContext, (String) msg.obj,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		};

	}


}

/*
 * Shows reviews from a JSONArray held by the ListItemAdapter superclass, binding each row's user
 * name, text, time, star rating and avatar from keys of the matching JSON object. Each row's like
 * control sends a vote request built from the review's id and isvote fields plus the user's token.
 * A response code of 0 is forwarded as message 277, carrying the server message, to the Handler
 * given to the constructor. Any other code, a malformed reply or a network error is shown as a
 * toast through the listener's own handler.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListAdapter extends ListItemAdapter {

	private Handler handlers;
	private Context context;
	
	public CommentListAdapter(Context context, JSONArray data,
			Handler handlers) {
		super(context, data);
		this.handlers = handlers;
		this.context = context;
		
	}

	/**
	 * Swaps the inherited array without refreshing the list; the 274 message path follows it with
	 * notifyDataSetChanged.
	 */
	public void setJsonArray(JSONArray jsonArray) {
		list = null;
		list = jsonArray;
	}
	
	
	@SuppressWarnings("static-access")
	private String getString(String gradeString){
		int grade = Integer.parseInt(gradeString);
		String[] mItems = mContext.getResources().getStringArray(
				R.array.pingjia_array);
		switch (grade){
		case  1 :
			return  mItems[0];
		case  2 :
			return  mItems[1];
		case 3:
			return  mItems[2];
		default:
			return "";
		}
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dianping_list_item, null);
			holder = new ViewHolder();
			holder.head_img = (ImageView) convertView.findViewById(R.id.list_item_img);
			holder.contents = (TextView) convertView.findViewById(R.id.list_item_txt);
			holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.grade = (RatingBar) convertView.findViewById(R.id.grade);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind so that it carries the row's current position,
		// not the one it had before the row was recycled.
		convertView.findViewById(R.id.zan_count).setOnClickListener(new CommentListener(holder, position));
		
		// A missing or malformed key shows an empty value (or zero stars) for that field.
		try {
			JSONObject jsonObject = list.getJSONObject(position);
			holder.nick_name.setText(jsonObject.optString("username")); 
			holder.contents.setText(jsonObject.optString("review_description"));
			holder.time.setText(jsonObject.optString("strtime"));
			holder.grade.setRating(jsonObject.optInt("star"));
			ImageLoaderUtils.displayImage(holder.head_img, jsonObject.optString("userface"));
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return convertView;
	}

	public class CommentListener implements View.OnClickListener {
		private ViewHolder mHolder;
		private int position;

		public CommentListener(ViewHolder holder, int p) {
			mHolder = holder;
			position = p;
		}

		public void onClick(View view) {
			try {
				// getInt throws when id or isvote is missing, so such a row sends no request and
				// only prints the stack trace.
				JSONObject jsonObject = list.getJSONObject(position);
				int id = jsonObject.getInt("id");
				int iszan  = jsonObject.getInt("isvote");
				
				String url = "https://www.learning-portal.example/index.php?app=api&mod=Video&act=doreviewvote"
						+ Utils.getTokenString(mContext);
				url += ("&kzid=" + id);
				url += ("&type=" + iszan);
				
				appendCommentHelpCount(url);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}

		private void appendCommentHelpCount(String url) {
			 try {
				// Without a network connection nothing is sent and no message is shown.
				if (IsNet.isNets(mContext)) {
					NetComTools.getInstance(mContext).getNetJson(url,
							new JsonDataListener() {

								@Override
								public void OnReceive(JSONObject jsonObject) {
									try {
										if (jsonObject.getInt("code") == 0) {
											Message msg = new Message();
											msg.what = 277;
											msg.obj = jsonObject.getString("msg");
											handlers.sendMessage(msg);
										}else {
											Message msg = handler.obtainMessage(275);
											msg.obj = jsonObject.getString("msg");
											// handleMessage is called directly rather than queued,
											// so the toast is raised at once from inside the
											// callback.
											handler.handleMessage(msg);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Message msg = handler.obtainMessage(275);
										msg.obj = "网络请求失败,请检测网络设置！";
										handler.handleMessage(msg);
									}
								}

								@Override
								public void OnError(String error) {
									Message msg = handler.obtainMessage(275);
									msg.obj = "网络请求失败,请检测网络设置！";
									handler.handleMessage(msg);
									
								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		/**
		 * The handler is created when the listener is built during getView, so it is tied to that
		 * thread's looper. Case 274 replaces the data with a JSONArray from msg.obj and refreshes
		 * the list, and case 275 shows msg.obj as a short toast.
		 */
		public final Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 274:
					setJsonArray((org.json.JSONArray) msg.obj);
					notifyDataSetChanged();
					break;
				case 275:	
					Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
		};
	}

	private class ViewHolder {
		ImageView head_img;
		TextView contents,nick_name,time;
		RatingBar grade;
	}

}

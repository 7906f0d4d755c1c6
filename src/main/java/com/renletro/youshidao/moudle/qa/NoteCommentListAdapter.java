/*
 * Shows note replies from a JSONArray in second_comment_list rows. Each row has a date in
 * yyyy年MM月dd日 form, the author name, an avatar and an HTML description whose inline images
 * URLImageParser loads. getView recycles rows through ViewHolder and gives each bound
 * comment_count view a CommmtListListener holding that row's object. When type is 4 and the
 * context is exactly NoteCommentActivity, a tap prefills that activity's input with a reply prefix
 * naming the row's author. Rows must be supplied, by the two-argument constructor or by setData,
 * before the list is shown.
 */
package com.renletro.youshidao.moudle.qa;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.NoteCommentActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteCommentListAdapter extends BaseAdapter {
	private Context context;
	private JSONArray data;
	private int type;
	private QaSecondDetailsActivity qa;
	/**
	 * Leaves data null, so setData must run before the list calls getCount.
	 */
	public NoteCommentListAdapter(Context context) {
		super();
		this.context = context;
	}

	public NoteCommentListAdapter(Context context, JSONArray data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		return data.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
		ViewHolder holder = null;
		// Inflate only when no recycled row is offered, and cache its child views in the tag so
		// later binds can reuse them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.second_comment_list, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.user_photo);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.description = (TextView) convertView.findViewById(R.id.comment);
			holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// On a missing or mistyped key, JSONException skips the remaining steps and the row keeps
		// what its recycled view last showed.
		JSONObject item = data.getJSONObject(position);
		String ctime = parseTime(item.getString("ctime"));
			holder.time.setText(ctime);
			JSONObject userInfo = item.getJSONObject("userinfo");
			holder.name.setText(userInfo.getString("uname"));
			ImageLoaderUtils.displayImage(holder.photo,
					userInfo.getString("avatar_middle"));
			// Reads note_description, where the question adapter reads qst_description; the
			// rendering is otherwise the same.
			holder.description.setText(Html.fromHtml(item.getString("note_description"),new URLImageParser(context, holder.description), null));				
			// A new listener on each bind keeps the tap tied to the item now shown rather than to
			// the row the view was recycled from.
			holder.comment_count.setOnClickListener(new CommmtListListener(item));
		}catch(JSONException e){
			e.printStackTrace();
		}
		return convertView;
	}
	private final class ViewHolder {
		public ImageView photo;
		public TextView name;
		public TextView time;
		public TextView comment_count;
		public TextView description;
	}

	class CommmtListListener implements View.OnClickListener {
		private JSONObject object;
		public CommmtListListener() {
			super();
		}

		public CommmtListListener(JSONObject object) {
			super();
			this.object = object;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.comment_count:
				if (type == 4) {
					// The class must match exactly; any other host context ignores the tap.
					if (context.getClass() == NoteCommentActivity.class) {
						NoteCommentActivity qa = (NoteCommentActivity) context;
						try {
							JSONObject userInfo = object.getJSONObject("userinfo");
							// For uname "abc" the input receives "回复@abc:".
							qa.setEdit("回复@"+userInfo.getString("uname")+":");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Seconds since the epoch to a year-month-day string in the default time zone; for example,
	 * "86400" becomes 86400000 ms, shown as 1970年01月02日 under UTC.
	 */
	private String parseTime(String ctime) {
		long time = Long.parseLong(ctime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date date = new Date(time * 1000);// 秒,必须乘1000这里
		return formatter.format(date);
	}

	/**
	 * Only the value 4 makes the comment_count tap do anything.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Swaps the backing array without notifying observers, so the caller must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setData(JSONArray obj) {
		this.data = obj;
	}
	}

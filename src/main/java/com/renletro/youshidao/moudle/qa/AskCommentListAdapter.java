/*
 * Feeds question replies held in a JSONArray into rows of the second_comment_list layout, one JSON
 * object per row. getView reuses inflated rows through ViewHolder and fills in the date, author
 * name, avatar and an HTML description. It also attaches a new CommmtListListener that carries
 * that row's object. The listener reads the shared type field, so setType(4) must come before a
 * tap for anything to happen; the tap then prefills the host activity's input with a reply prefix
 * naming the row's author. Rows must be supplied, by the two-argument constructor or by setData,
 * before the list first asks for its count.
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
import com.renletro.youshidao.activity.AskCommentActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskCommentListAdapter extends BaseAdapter {
	private Context context;
	private JSONArray data;
	private int type;
	/**
	 * Leaves data null, so setData must run before getCount is called.
	 */
	public AskCommentListAdapter(Context context) {
		super();
		this.context = context;
	}
	public AskCommentListAdapter(Context context, JSONArray data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		// opt returns null instead of throwing when the position is outside the array.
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
		// A null convertView means there is no recycled row: inflate once and cache the child
		// views in the tag so later binds skip findViewById.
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
		// getJSONObject throws JSONException when the entry is missing or is not an object; the
		// catch then returns the row with its other fields left as they were.
		JSONObject item = data.getJSONObject(position);
		String ctime = parseTime(item.getString("ctime"));
			holder.time.setText(ctime);
			JSONObject userInfo = item.getJSONObject("userinfo");
			holder.name.setText(userInfo.getString("uname"));
			ImageLoaderUtils.displayImage(holder.photo,
					userInfo.getString("avatar_middle"));
			// Html.fromHtml renders the description markup and passes each img source to
			// URLImageParser, which is given the TextView it draws into.
			holder.description.setText(Html.fromHtml(item.getString("qst_description"),new URLImageParser(context, holder.description), null));				
			// A new listener on each bind keeps the click tied to the item now shown, even when
			// the view was recycled from another position.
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
					// The classes are compared exactly, so a subclass of either activity does not
					// match and the tap does nothing.
					if (context.getClass() == QaSecondDetailsActivity.class) {
						QaSecondDetailsActivity qa = (QaSecondDetailsActivity) context;
						try {
							JSONObject userInfo = object.getJSONObject("userinfo");
							// For uname "abc" the input receives "回复@abc:".
							qa.setEdit("回复@"+userInfo.getString("uname")+":");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(context.getClass()==AskCommentActivity.class){
						AskCommentActivity qa = (AskCommentActivity) context;
						try {
							JSONObject userInfo = object.getJSONObject("userinfo");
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
	 * Turns a string of seconds since the epoch into a yyyy-MM-dd date in the device's default
	 * time zone; for example, "86400" becomes 86400000 ms, which shows as 1970-01-02 under UTC.
	 */
	private String parseTime(String ctime) {
		long time = Long.parseLong(ctime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time * 1000);// 秒,必须乘1000这里
		return formatter.format(date);
	}

	/**
	 * Only the value 4 enables the reply action in CommmtListListener.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setData(JSONArray obj) {
		this.data = obj;
	}
	}

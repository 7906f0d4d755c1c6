/*
 * Binds comment objects from a JSONArray to rows of comment_list_item_new. Each row shows the
 * date, author name, avatar and a description whose bracketed emoticon codes ExpressionUtil
 * converts. getView recycles rows through ViewHolder and reads the JSONObject at the row's
 * position again on every bind. With type set to 4, a CommmtListListener click on a comment_count
 * view hands the row's object to the host QaDetailsActivity.
 */
package com.renletro.youshidao.moudle.qa;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.utils.ExpressionUtil;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private JSONArray data;
	private int type;
	private QaDetailsActivity qa;
    private Handler handler;
	/**
	 * Starts with an empty array, so getCount returns 0 until setData supplies rows.
	 */
	public CommentListAdapter(Context context) {
		super();
		this.context = context;
		data = new JSONArray();
	}

	public CommentListAdapter(Context context, JSONArray data,Handler handler) {
		this.context = context;
		this.data = data;
		this.handler = handler;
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

	public void setData(JSONArray obj) {
		this.data = null;
		this.data = obj;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Logs once for every bind, so the same position is logged again each time its row scrolls
		// back into view.
		Log.i("infop", "item: " + position);
		ViewHolder holder = null;
		// Inflate only when no recycled row is offered, and keep its child views in the tag for
		// reuse.
		if (convertView == null) {// 缓存机制
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item_new, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.user_photo);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.description = (TextView) convertView.findViewById(R.id.comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			try {
				// A missing key throws JSONException; the catch leaves the rest of the recycled
				// row unchanged.
				JSONObject item = data.getJSONObject(position);
				String time = item.getString("ctime");
				holder.time.setText(parseTime(time));
				JSONObject userInfo = item.getJSONObject("userinfo");
				holder.name.setText(userInfo.getString("uname"));
				// The avatar URL comes from the item's own userface key, while the name comes from
				// the userinfo object.
				ImageLoaderUtils.displayImage(holder.photo,item.getString("userface"));
				String value = item.getString("description");
				// The pattern matches 1 to 11 lowercase letters inside square brackets, such as
				// "[smile]", searched across the whole description.
				holder.description.setText(ExpressionUtil.getExpressionString(context,value, "\\[[a-z]{1,11}\\]",value.length()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return convertView;
	}
	public final class ViewHolder {
		public ImageView photo;
		public TextView name;
		public TextView time;
		public TextView description;
	}

	/**
	 * Converts seconds since the epoch to yyyy-MM-dd in the default time zone; for example, "0"
	 * gives 1970-01-01 under UTC.
	 */
	private String parseTime(String ctime) {
		long time = Long.parseLong(ctime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time * 1000);// 秒,必须乘1000这里
		return formatter.format(date);
	}

	/**
	 * The listener checks for the value 4 before it acts.
	 */
	public void setType(int type) {
		this.type = type;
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
					// The cast requires the adapter's context to be a QaDetailsActivity; any other
					// context throws ClassCastException.
					qa = (QaDetailsActivity) context;
					qa.startOtherActivity(object);
				}
				break;
			default:
				break;
			}
		}
	};

}

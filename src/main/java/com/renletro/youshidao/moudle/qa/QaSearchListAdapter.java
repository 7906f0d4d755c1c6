/*
 * Shows search results as question rows built straight from a JSONArray of objects, using the same
 * row layout as the question list. Each row reads the user name, browse count, time, avatar,
 * comment count and an HTML description from its JSON object. The array comes from the
 * two-argument constructor or from setData.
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
import com.renletro.youshidao.bean.Qa;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QaSearchListAdapter extends BaseAdapter{
	private ArrayList<Qa> qa_list = new ArrayList<Qa>();

	private Context mContext;

	private JSONArray data;

	public QaSearchListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public QaSearchListAdapter(Context mContext,JSONArray data) {
		super();
		this.mContext = mContext;
		this.data = data;

	}

	/**
	 * data must be set before the list asks for a count.
	 */
	@Override
	public int getCount() {

		return data.length();
	}

	@Override
	public Object getItem(int position) {
		try {
			return data.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the object's id field as the row id, and falls back to the position when that field
		// is missing or not a number.
		try {
			return data.getJSONObject(position).getInt("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return position;
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must call it after replacing the
	 * array.
	 */
	public void setData(JSONArray data) {
		this.data = null;
		this.data = data;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ListItemView listItemView;
		if (view == null) {
			listItemView = new ListItemView();

			view = LayoutInflater.from(mContext).inflate(
					R.layout.qa_list_item_new, null);

			listItemView.image_head = (ImageView) view
					.findViewById(R.id.img_head);



			listItemView.read_count = (TextView) view.findViewById(R.id.reades);

			listItemView.name = (TextView) view.findViewById(R.id.name);

			listItemView.time = (TextView) view.findViewById(R.id.time);

			listItemView.reply = (TextView) view.findViewById(R.id.reply);
			listItemView.content = (TextView) view.findViewById(R.id.content);

			view.setTag(listItemView);
		}
		else {
			listItemView = (ListItemView) view.getTag();
		}
		try {
			JSONObject q = data.getJSONObject(position);
			// org.json's getString returns the text "null" for a JSON null, and such a name is
			// shown as "0".
			if(q.getString("uname").equals("null")){
				listItemView.name.setText("0");}
			else{listItemView.name.setText(q.getString("uname"));}

			listItemView.read_count.setText(q.getInt("wd_browse_count")+"");
			listItemView.time.setText(q.getString("ctime"));



			String url = q.getString("userface");

			ImageLoaderUtils.displayImage(listItemView.image_head, url);
			listItemView.reply.setText(q.getInt("wd_comment_count")+"");

			// The description is rendered as HTML, with URLImageParser supplying drawables for its
			// image tags into the content view.
			listItemView.content.setText(Html.fromHtml(q.getString("wd_description"), new URLImageParser(mContext, listItemView.content),null));



		} catch (JSONException e) {
			// When a key is missing, fields set before it show the new values, while later fields
			// keep whatever the reused row last showed.
			e.printStackTrace();
		}
		return view;
	}

	public final class ListItemView{
		public ImageView image_head;
		public TextView description;
		public TextView read_count;
		public TextView name;
		public TextView time;
		public TextView reply;
		public TextView content;
		// 包含控件的class
	}
}

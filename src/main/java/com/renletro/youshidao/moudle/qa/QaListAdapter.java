/*
 * Binds a list of Qa beans to rows of a list item layout, showing the description, browse count,
 * time, user name, comment count and avatar for each. Callers replace the rows with setData or
 * append pages with addData, and both call notifyDataSetChanged so the list redraws. Row views are
 * reused through a holder kept in each view's tag.
 */
package com.renletro.youshidao.moudle.qa;

import android.content.Context;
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

public class QaListAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<Qa> qa_list;

	public QaListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void setData(ArrayList<Qa> qa_list) {
		// Clearing empties the list object handed in earlier, so a caller still holding that same
		// list sees it emptied before the new one takes its place.
		if (this.qa_list!=null) {
			this.qa_list.clear();
		}
		this.qa_list = null;
		this.qa_list = qa_list;
		notifyDataSetChanged();
	}

	public void addData(ArrayList<Qa> qa_list) {
		if (this.qa_list == null) {
			this.qa_list = new ArrayList<>();
		}

		// When the list came from setData, this appends into the caller's own list object, not
		// into a copy of it.
		this.qa_list.addAll(qa_list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ListItemView listItemView;
		if (view == null) {
			listItemView = new ListItemView();

			view = LayoutInflater.from(mContext).inflate(
					R.layout.qa_list_item_new, null);

			listItemView.image_head = (ImageView) view
					.findViewById(R.id.img_head);

			listItemView.description = (TextView) view
					.findViewById(R.id.content);

			listItemView.read_count = (TextView) view.findViewById(R.id.reades);

			listItemView.name = (TextView) view.findViewById(R.id.name);

			listItemView.time = (TextView) view.findViewById(R.id.time);

			listItemView.reply = (TextView) view.findViewById(R.id.reply);

			view.setTag(listItemView);
		}
		else {
			listItemView = (ListItemView) view.getTag();
		}

		Qa qa = qa_list.get(index);
		listItemView.description.setText(qa.getWd_description());
		// Appending "" turns the count into a String; passing the int alone to setText would make
		// it a string resource id.
		listItemView.read_count.setText(qa.getWd_browse_count()+"");
		listItemView.time.setText(qa.getCtime());
		listItemView.name.setText(qa.getUsername());

		String tags = "";
		for (int i = 0; i < qa.getTags().length; i++) {
			tags += qa.getTags()[i]+"  ";
		}

		String url = qa.getUserface();

		ImageLoaderUtils.displayImage(listItemView.image_head, url);

		listItemView.reply.setText(qa.getWd_comment_count()+"");
		return view;
	}

	@Override
	public int getCount() {
		// Creating an empty list here makes getCount return 0 before any data arrives, so no row
		// is requested.
		if (qa_list == null) {
			qa_list = new ArrayList<>();
		}
		return qa_list.size();
	}

	@Override
	public Qa getItem(int index) {
		// An index outside the list is caught and logged, and the method returns null instead of
		// throwing.
		try {
			return qa_list.get(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ListItemView {
		public ImageView image_head;
		public TextView description;
		public TextView read_count;
		public TextView name;
		public TextView time;
		public TextView reply;
	}
}

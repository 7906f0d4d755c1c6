/*
 * Feeds a RecyclerView with lecturer rows. Each row is inflated from one layout, filled from a
 * Lecturer and tagged with its adapter position. A text field is hidden or blanked when it holds
 * the literal string "null". The adapter itself is the click listener for every row: it reads the
 * position tag back and hands it to an optional OnItemClickListener. Data is either appended
 * through addAll, which announces only the inserted range, or replaced wholesale through setDatas.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.widget.CustomShapeImageView;

import java.util.ArrayList;

public class OrganTeacherRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener{
	private ArrayList<Lecturer> listDatas = new ArrayList<Lecturer>();
	Context context;
	private String type = null;

	public OrganTeacherRecyclerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends to the end. lastIndex is captured before the add so the inserted range starts at the
	 * old size: 10 existing plus 5 new notifies positions 10 to 14. An empty items list makes
	 * addAll return false, so no notification is sent.
	 */
	public void addAll(ArrayList<Lecturer> items) {
		int lastIndex = this.listDatas.size();
		if (listDatas.addAll(items)) {
			notifyItemRangeInserted(lastIndex, items.size());
		}
	}

	/**
	 * Replaces the contents in place, then redraws every row.
	 */
	public void setDatas(ArrayList<Lecturer> items) {
		listDatas.clear();
		listDatas.addAll(items);
		notifyDataSetChanged();
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with attachToRoot false lets the RecyclerView attach the row itself while
		// still taking the parent's layout params.
		View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lecturer_list_item, parent, false);
		ViewHolder viewHolder = new ViewHolder(itemLayoutView);
		// One listener, this adapter, serves every row; which row was tapped comes from the tag
		// set in onBindViewHolder.
		itemLayoutView.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		ViewHolder holder = (ViewHolder) viewHolder;
		final Lecturer t = listDatas.get(position);
		holder.name.setText(t.getName() + "");
		// Each field is compared with the text "null", not with a null reference; only that
		// literal string blanks or hides the view.
		if (!"null".equals(t.getIntro())) {
			holder.description.setText(t.getIntro() + "");
		} else {
			holder.description.setText("");
		}
		if (!"null".equals(t.getTeacher_age())) {
			holder.age.setText(t.getTeacher_age() + "年教龄");
		} else {
			holder.age.setText("");
		}
		if (!"null".equals(t.getTeach_evaluation())) {
			String bx = t.getTeach_evaluation();

			// Shows only the part before the first full-width comma. indexOf > 0 means a comma at
			// index 0, or no comma at all, shows the whole text; "耐心，细致" shows "耐心".
			if (bx.indexOf("，") > 0) {
				holder.bx.setText(bx.substring(0, bx.indexOf("，")));
			} else {
				holder.bx.setText(bx);
			}

			holder.bx.setVisibility(View.VISIBLE);
		} else {
			holder.bx.setVisibility(View.GONE);
		}

		if (!"null".equals(t.getGraduate_school())) {
			holder.school.setText(t.getGraduate_school());
			holder.school.setVisibility(View.VISIBLE);
		} else {
			holder.school.setVisibility(View.GONE);
		}
		if (!"null".equals(t.getHigh_school())) {
			holder.exprience.setText(t.getHigh_school());
			holder.exprience.setVisibility(View.VISIBLE);
		} else {
			holder.exprience.setVisibility(View.GONE);
		}

		// getExt_info() is used without a check, so each lecturer bound here must carry ext info.
		holder.address.setText(t.getExt_info().getLocation() + "");
		ImageLoaderUtils.displayImage(holder.head, t.getHead_img());

		// Re-set on every bind so a recycled row reports its current position, which onClick reads
		// back.
		viewHolder.itemView.setTag(position);

	}

	@Override
	public int getItemCount() {
		return listDatas.size();
	}

	public Object getItem(int position) {
		return listDatas.get(position);
	}

	/**
	 * Looks up the row's child views once per inflated row; courses and price are found but not
	 * filled by onBindViewHolder.
	 */
	private class ViewHolder extends RecyclerView.ViewHolder {
		CustomShapeImageView head;
		TextView name;
		TextView description;
		TextView courses;
		TextView price;
		TextView age;
		TextView school;
		TextView exprience;
		TextView address;
		TextView bx;

		public ViewHolder(View convertView) {
			super(convertView);
			head = (CustomShapeImageView) convertView.findViewById(R.id.list_item_img);
			name = (TextView) convertView.findViewById(R.id.list_item_title);
			courses = (TextView) convertView.findViewById(R.id.courses_num);
			description = (TextView) convertView.findViewById(R.id.list_item_txt);
			age = (TextView) convertView.findViewById(R.id.list_item_age);
			bx = (TextView) convertView.findViewById(R.id.list_item_bx);
			school = (TextView) convertView.findViewById(R.id.list_item_school);
			exprience = (TextView) convertView.findViewById(R.id.list_item_exprience);
			price = (TextView) convertView.findViewById(R.id.list_item_price);
			address = (TextView) convertView.findViewById(R.id.list_item_address);
		}
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The tag was stored as an int position in onBindViewHolder, so the unboxing cast
			// holds for any bound row.
			mOnItemClickListener.onItemClick(v, (int) v.getTag());
		}
	}

	private OnItemClickListener mOnItemClickListener = null;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}

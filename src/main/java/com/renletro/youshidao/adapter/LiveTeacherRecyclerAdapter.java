package com.renletro.youshidao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.LiveTeacher;

import java.util.ArrayList;

/**
 * 讲师筛选列表: one name a row; a row click is reported with its position.
 */
public class LiveTeacherRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private ArrayList<LiveTeacher> listDatas = new ArrayList<LiveTeacher>();
	private OnItemClickListener mOnItemClickListener = null;
	private Context context;

	public LiveTeacherRecyclerAdapter(Context context) {
		this.context = context;
	}

	public void addAll(ArrayList<LiveTeacher> datas) {
		int lastIndex = listDatas.size();
		if (listDatas.addAll(datas)) {
			notifyItemRangeInserted(lastIndex, datas.size());
		}
	}

	/**
	 * Copies into the adapter's own list, so the caller may pass the list it keeps adding to.
	 */
	public void setDatas(ArrayList<LiveTeacher> datas) {
		ArrayList<LiveTeacher> copy = new ArrayList<LiveTeacher>(datas);
		listDatas.clear();
		listDatas.addAll(copy);
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_name_list_item, parent, false);
		view.setOnClickListener(this);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder h = (ViewHolder) holder;
		h.name.setText(listDatas.get(position).getName());
		h.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		return listDatas.size();
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v, (int) v.getTag());
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		TextView name;

		public ViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.filter_name);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}

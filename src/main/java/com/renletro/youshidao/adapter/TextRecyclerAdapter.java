package com.renletro.youshidao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One line of text a row (the row layout and its TextView id given by the subclass);
 * a row click is reported with its position.
 */
public abstract class TextRecyclerAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {

	private ArrayList<T> listDatas = new ArrayList<T>();
	private OnItemClickListener mOnItemClickListener = null;
	private final int layoutId;
	private final int textId;

	protected TextRecyclerAdapter(Context context, int layoutId, int textId) {
		this.layoutId = layoutId;
		this.textId = textId;
	}

	/** The row's text for one item. */
	protected abstract CharSequence getText(T item);

	public void addAll(ArrayList<T> datas) {
		int lastIndex = listDatas.size();
		if (listDatas.addAll(datas)) {
			notifyItemRangeInserted(lastIndex, datas.size());
		}
	}

	/**
	 * Copies into the adapter's own list, so the caller may pass the list it keeps adding to.
	 */
	public void setDatas(ArrayList<T> datas) {
		ArrayList<T> copy = new ArrayList<T>(datas);
		listDatas.clear();
		listDatas.addAll(copy);
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		view.setOnClickListener(this);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder h = (ViewHolder) holder;
		h.text.setText(getText(listDatas.get(position)));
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
		TextView text;

		public ViewHolder(View itemView) {
			super(itemView);
			text = (TextView) itemView.findViewById(textId);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}

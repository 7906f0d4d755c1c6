/*
 * Backs a ListView of the user's questions, showing each question's description, creation time and
 * answer count. Row views are reused through a tag-stored holder. The list is held by reference,
 * whether it comes from the constructor or from setList.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Qa;

import java.util.ArrayList;

public class OwnerQuestionAdapter extends BaseAdapter {
	private ArrayList<Qa> datas = new ArrayList<Qa>();
	private LayoutInflater mInflater;
	private Context mContext;
	public OwnerQuestionAdapter(Context context,ArrayList<Qa> datas ) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.datas = datas;
	}
	/**
	 * Clears the old list, then keeps the new one by reference; callers must notify to redraw.
	 * Passing the list already held leaves it empty, since the clear runs on that same list.
	 */
	public void setList(ArrayList<Qa> datas ){
		this.datas.clear();
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Qa getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Qa qa = datas.get(position);
		OwnerQuestionHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_question_list_item, null);
			holder = new OwnerQuestionHolder();
			holder.qa_title = (TextView) convertView.findViewById(R.id.question_content);
			holder.qa_time = (TextView) convertView.findViewById(R.id.question_time);
			holder.qa_answer = (TextView) convertView.findViewById(R.id.answer_num);
			convertView.setTag(holder);
		} else {
			holder = (OwnerQuestionHolder) convertView.getTag();
		}
		holder.qa_title.setText(qa.getWd_description());
		holder.qa_time.setText(qa.getCtime());
		// A count of 3 shows "3人回答".
		holder.qa_answer.setText(qa.getWd_comment_count() + "人回答");
		return convertView;
	}
	
	public class OwnerQuestionHolder {
		public TextView qa_title;
		public TextView qa_time;
		public TextView qa_answer;
	}
}

/*
 * Lists collected discussion themes, one row per CollectTheme, with a flagged title, author, post
 * time, reply count and an image grid built from the theme's attachments. Taps go to
 * ListItemClickInterface.themeCallback along with the theme and a code string: "0" from the title
 * area and "1" from the reply count.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.CollectTheme;
import com.renletro.youshidao.listener.ListItemClickInterface;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.widget.GridViewNoScroll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CollectThemeListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CollectTheme> mListData;
	private ListItemClickInterface interfaces;
	public CollectThemeListAdapter(Context context,
			List<CollectTheme> pData, ListItemClickInterface interfaces) {
		this.context = context;
		this.interfaces=interfaces;
		mListData = pData;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_details_theme_list_item, null);
			
			holder.title=(TextView)convertView.findViewById(R.id.comment_title);
			holder.comment_title_more=(RelativeLayout)convertView.findViewById(R.id.comment_title_more);
			holder.content=(TextView)convertView.findViewById(R.id.comment_content);
			holder.gridView=(GridViewNoScroll)convertView.findViewById(R.id.comment_photo_grid_view);
			holder.auther=(TextView)convertView.findViewById(R.id.comment_auther);
			holder.time=(TextView)convertView.findViewById(R.id.comment_time);
			holder.praise=(TextView)convertView.findViewById(R.id.comment_praise);
			holder.replycount=(TextView)convertView.findViewById(R.id.comment_count);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CollectTheme theme=mListData.get(position);
		String tite="";
		// Flags stack in a fixed order before the title: pinned (【置顶】), featured (【精华】), then
		// collected (【已收藏】). Because equals is called on them, getTop and getDist must not return
		// null.
		if(theme.getTop().equals("1")){
			tite=tite+"【置顶】";
		}
		if(theme.getDist().equals("1")){
			tite=tite+"【精华】";
		}
		if(theme.getIs_collect()==1){
			tite=tite+"【已收藏】";
		}
		tite=tite+theme.getTitle();
		holder.title.setText(tite);
		// The content view is always hidden in this list.
		holder.content.setVisibility(View.GONE);
		holder.auther.setText(theme.getName());
		// addtime is in seconds. Appending "000" as text turns it into milliseconds for
		// stampToDate, so 123 becomes 123000.
		holder.time.setText(""+TimeUtils.stampToDate(theme.getAddtime()+"000", TimeUtils.TIME9));
		holder.replycount.setText(theme.getReplaycount());
		ArrayList<String> list = new  ArrayList<String>();
		// Each attachment entry is converted to its string form. An entry that throws
		// JSONException is skipped after its stack trace is printed, so the grid may get fewer
		// images than the array holds.
		for (int i= 0;i<theme.getAttach().length();i++) {
			try {
				list.add(theme.getAttach().get(i).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		holder.gridView.setAdapter(new GroupDetailsThemeGridListAdapter(list, context));
		// Listeners are set on every bind because recycled rows would otherwise report the theme
		// they showed before.
		holder.comment_title_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interfaces.themeCallback(theme, "0");
			}
		});
		holder.replycount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interfaces.themeCallback(theme, "1");
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		public TextView title,content,auther,time,praise,replycount;
		public GridViewNoScroll gridView;
		public RelativeLayout comment_title_more;
	}

	/**
	 * Empties the old list in place before switching to the new one. It does not call
	 * notifyDataSetChanged, so the caller has to.
	 */
	public void setData(ArrayList<CollectTheme> data) {
		mListData.clear();
		mListData=null;
		mListData=data;
	}
}

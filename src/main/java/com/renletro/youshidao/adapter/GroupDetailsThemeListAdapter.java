/*
 * Lists the posts of a group. Each row shows a tagged title, the content, author, reply time and
 * reply count, plus a nested grid of attached images. Taps on the title area or the reply count go
 * to the ListItemClickInterface with the post and a code. A tap elsewhere on the row opens the
 * post's detail page in WebActivity.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.WebActivity;
import com.renletro.youshidao.bean.GroupTheme;
import com.renletro.youshidao.common.Share;
import com.renletro.youshidao.listener.ListItemClickInterface;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.widget.GridViewNoScroll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 类描述：小组详情中的帖子列表Adapter
 */
public class GroupDetailsThemeListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<GroupTheme> mListData;
	private ListItemClickInterface interfaces;
	private static final int CHECK_WOW_CODE = 147;
	Drawable drawable;

	public GroupDetailsThemeListAdapter(Context context, List<GroupTheme> pData,ListItemClickInterface interfaces) {
		this.context = context;
		this.interfaces = interfaces;
		// The list is kept by reference, and setData later clears it, which empties the caller's
		// list as well.
		this.mListData = pData;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.group_details_theme_list_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.comment_title);
			viewHolder.comment_title_more = (RelativeLayout)convertView.findViewById(R.id.comment_title_more);
			//帖子内容
			viewHolder.content = (TextView) convertView.findViewById(R.id.comment_content);
			//帖子图片
			viewHolder.gridView = (GridViewNoScroll) convertView.findViewById(R.id.comment_photo_grid_view);

			viewHolder.auther = (TextView) convertView.findViewById(R.id.comment_auther);
			viewHolder.time = (TextView) convertView.findViewById(R.id.comment_time);
			viewHolder.praise = (TextView) convertView.findViewById(R.id.comment_praise);
			viewHolder.replycount = (TextView) convertView.findViewById(R.id.comment_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final GroupTheme theme = mListData.get(position);

		// Cleared first because the title is built with append, and a recycled row would otherwise
		// keep the previous post's text.
		viewHolder.title.setText("");

		// Red tags come before the title in a fixed order: essence, pinned, collected. A post with
		// dist "1" and is_collect 1 reads 【精华】【已收藏】 followed by its title.
		if (theme.getDist().equals("1")){
			viewHolder.title.append(Html.fromHtml("<font color=\"#ff0000\">" + "【"+"精华"+"】" + "</font>"));
		}
		if (theme.getTop().equals("1")){
			viewHolder.title.append(Html.fromHtml("<font color=\"#ff0000\">" + "【"+"置顶"+"】" + "</font>"));
		}
		if (theme.getIs_collect() == 1){
			viewHolder.title.append(Html.fromHtml("<font color=\"#ff0000\">" + "【"+"已收藏"+"】" + "</font>"));
		}
		viewHolder.title.append(theme.getTitle());

		String  content = theme.getContent();
		// The literal text "null" is shown as empty content.
		if (!"null".equals(content)){
			viewHolder.content.setText(""+content);
		} else {
			viewHolder.content.setText("");
		}
		viewHolder.auther.setText(theme.getName());
		// Reply time is stored in seconds. Three zeros are appended to give milliseconds before
		// formatting.
		viewHolder.time.setText(TimeUtils.stampToDate(theme.getReplytime() + "000", TimeUtils.TIME5));
		viewHolder.replycount.setText(theme.getReplaycount());

		// Attachments are copied out of the JSON array as strings, and an element that cannot be
		// read is skipped. A new grid adapter is made on every bind, so a recycled row never shows
		// the previous post's images.
		ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < theme.getAttach().length(); i++) {
			try {
				list.add( theme.getAttach().get( i ).toString() );
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		viewHolder.gridView.setAdapter( new GroupDetailsThemeGridListAdapter( list, context ) );

		viewHolder.comment_title_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the title area reports code "0".
				interfaces.themeCallback( theme,"0" );
			}
		});
		viewHolder.replycount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the reply count reports code "1", so the callback can tell the two taps
				// apart by this string.
				interfaces.themeCallback( theme,"1" );
			}
		});
		/**
		 * 跳转到详情
		 * */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the post again by the captured position. The share helper builds the
				// detail URL from the group id and the post id.
				GroupTheme theme = (GroupTheme) getItem(position);
				String url = Share.getTopicDetails( context,theme.getGid(),theme.getId() );
				Intent intent = new Intent( context, WebActivity.class );
				intent.putExtra( "title",theme.getTitle() );
				intent.putExtra( "url",url );
				context.startActivity( intent );
			}
		});
		return convertView;
	}

	public void setData(ArrayList<GroupTheme> data){
		// Empties the current list before adopting the new one, so a caller still holding the old
		// list sees it emptied. The view is not notified here.
		mListData.clear();
		mListData = null;
		this.mListData = data;
	}

	private class ViewHolder {
		//帖子标题
		public TextView title;
		//帖子注明
		public RelativeLayout comment_title_more;
		//帖子内容
		public TextView content;
		//照片
		public GridViewNoScroll gridView;
		//作者
		public TextView auther;
		//时间
		public TextView time;
		//赞
		public TextView praise;
		//评论
		public TextView replycount;
	}
}

/*
 * Backs a ListView of comments addressed to the current user, reusing row views through a
 * tag-stored ViewHolder. Each row shows the commenter's name, avatar and time, and renders the
 * comment content as HTML with inline images loaded by URLImageParser. Each row's delete label
 * gets its own OwnerCommentListener. That listener asks for confirmation in a dialog, then calls
 * the delete endpoint with the user's token and the comment id. On a true "data" reply it removes
 * the entry at its captured position and refreshes the list; otherwise it toasts the server's
 * "msg".
 */
package com.renletro.youshidao.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.OwnerComment;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.owner.OwnerExitOrCacheCleanDialog;
import com.renletro.youshidao.moudle.qa.URLImageParser;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerCommentListAdapter extends BaseAdapter {
	private List<OwnerComment> data = new ArrayList<OwnerComment>();
	private LayoutInflater mInflater;
	private Context mContext;

	public OwnerCommentListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}
	/**
	 * Clears the currently held list, then adopts the caller's list by reference, so the caller's
	 * later changes show through. Callers need notifyDataSetChanged to redraw.
	 */
	public void setList(List<OwnerComment> list){
		data.clear();
		data=list;
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from each comment's own id, not its position.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new holder is built only for a fresh view; recycled views reuse the one stored in
			// their tag.
			convertView = mInflater.inflate(R.layout.my_comment_list_item, null);
			holder = new ViewHolder();
			holder.user_photo = (ImageView) convertView.findViewById(R.id.user_photo);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.comment_title = (TextView) convertView.findViewById(R.id.comment_title);
			holder.del_comment=(TextView) convertView.findViewById(R.id.del_comment);
			holder.tv_xxx=(TextView) convertView.findViewById(R.id.tv_xxx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OwnerComment comment = data.get(position);
		holder.user_name.setText(comment.getComment_user().getUserName()+"回复我：");
		// The comment_content view receives the title, and the comment_title view receives the
		// HTML content.
		holder.comment_content.setText(comment.getComment_title());
		
		// URLImageParser is given the target TextView so images that load later can be drawn into
		// it.
		holder.comment_title.setText(Html.fromHtml(comment.getComment_content(),
				new URLImageParser(mContext, holder.comment_title), null));
		holder.time.setText(comment.getCtime());
		ImageLoaderUtils.displayImage(holder.user_photo,comment.getComment_user().getUserFace());
		// A new listener is attached on every bind so it captures this row's current position.
		holder.del_comment.setOnClickListener(new OwnerCommentListener(holder, position));
		holder.tv_xxx.setText(comment.getComment_user().getUserName());
		return convertView;
	}

	public class ViewHolder {
		ImageView user_photo;
		TextView user_name;
		TextView time;
		TextView comment_content;
		TextView comment_title;
		TextView del_comment;
		TextView tv_xxx;
	}
	private class OwnerCommentListener implements View.OnClickListener{
		private ViewHolder viewHolder;
		private int position;
		public OwnerCommentListener(ViewHolder viewHolder,int position) {
			this.viewHolder = viewHolder;
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.del_comment:
				// Built when the label is tapped, so it uses the comment id at the captured
				// position at that moment.
				final String path = "https://www.school-app.example/index.php?app=api&mod=Message&act=delComsg"+Utils.getTokenString(mContext)+"&id="+data.get(position).getId();
				OwnerExitOrCacheCleanDialog oeccd = new OwnerExitOrCacheCleanDialog(mContext);
				oeccd.setCancelMessage("取消");
				oeccd.setMessage("确认删除该评论?");
				oeccd.setOkMessage("确定");
				oeccd.setTitle("删除私信");
				// Only the confirm path runs the delete. The dialog is dismissed once the request
				// is started, not when it completes.
				oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
					
					@Override
					public void dialogdo(Dialog dialog) {
						delComment(path);
						dialog.dismiss();
					}
				});
				oeccd.show();
				break;

			default:
				break;
			}
		}
		private void delComment(String path){
			try {
				// With no network the delete is dropped with no message.
				if (!IsNet.isNets(mContext)) {
					return;
				}
				NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {
					
					@Override
					public void OnReceive(JSONObject jsonObject) {
						try {
							int code = jsonObject.getInt("code");
							// Success needs code 0, a non-null data field and data true;
							// {"code":0,"data":false} toasts msg instead. A data value that
							// getBoolean cannot read throws JSONException, which leads to the
							// failure toast.
							if (code==0&&jsonObject.get("data")!=JSONObject.NULL) {
								if(jsonObject.getBoolean("data")){
									Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
									// Removes by the position captured at bind time, then redraws
									// so later rows are rebound with fresh positions.
									data.remove(position);
									notifyDataSetChanged();
								}else{
									Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
								}
								}else{
								Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
					
					// Network errors give no feedback.
					@Override
					public void OnError(String error) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

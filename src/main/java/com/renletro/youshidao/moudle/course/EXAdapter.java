/*
 * Feeds a two-level expandable list from a JSON array, where each group object supplies a "title"
 * and a "child" array of lesson objects with title, cid, duration and is_free. Child rows show a
 * download button only after setBuy(true). Tapping that button loads the video's info and offers
 * its bit rates in a dialog. The chosen item is recorded in the shared download database, and a
 * downloader is started whose listener writes completion back there. setSelectedItem marks one
 * lesson, and getChildView paints that highlight the next time it builds the row.
 */
package com.renletro.youshidao.moudle.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.bean.PolyvDownloadInfo;
import com.easefun.polyvsdk.database.PolyvDownloadSQLiteHelper;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.util.PolyvErrorMessageUtils;
import com.renletro.youshidao.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EXAdapter extends BaseExpandableListAdapter {
 
	private JSONArray data;
    /**
     * Static, so every adapter instance and the static MyDownloadListener share one helper, and
     * each constructor reassigns it from its own context.
     */
    private static PolyvDownloadSQLiteHelper downloadSQLiteHelper;
    private Context mContext;
    protected LayoutInflater inflater;
    
	/**
	 * When downloads are used the context must be an Activity, because the already-queued branch
	 * of the download dialog casts it to Activity to post its toast.
	 */
	public EXAdapter(Context mContext , JSONArray data) {
		this.data = data;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		selected = new SparseBooleanArray();
		downloadSQLiteHelper = PolyvDownloadSQLiteHelper.getInstance(mContext);
	}
	public void setBuy(boolean b) {
		isBuy = b;
	}
	/**
	 * False until setBuy(true) is called, and it only decides whether child rows show the download
	 * button.
	 */
	private boolean isBuy;
	@Override
	public int getGroupCount() {
		if(data == null)
			return 0;
		return data.length();
	}

	/**
	 * org.json throws instead of returning null when "child" is missing, so a group without it
	 * reaches the catch and counts as 0 children.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		try {
			JSONArray ja = getGroup(groupPosition).getJSONArray("child");
			if(ja == null)
				return 0;
			return ja.length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns null for an index outside data, because getJSONObject throws and the exception is
	 * only logged.
	 */
	@Override
	public JSONObject getGroup(int groupPosition) {
		try {
			return data.getJSONObject(groupPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public JSONObject getChild(int groupPosition, int childPosition) {
		try {
			return getGroup(groupPosition).getJSONArray("child").getJSONObject(childPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids repeat across groups (the first child of every group is 0); hasStableIds returns
	 * false, so the list does not rely on them.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Reuses rows through a ViewHolder kept as the view's tag, and the group layout only needs
		// its title view.
		ViewHolder holder;  
		if (convertView == null) {
			holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.section_list_item , null);
            holder.courses_name = (TextView) convertView.findViewById(R.id.course_name);
            convertView.setTag(holder);
			
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			holder.courses_name.setText(getGroup(groupPosition).getString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	 @Override  
     public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,  
             ViewGroup parent) {  
         ViewHolder holder;  
         if (convertView == null) {  
             holder = new ViewHolder();  
             convertView = inflater.inflate(R.layout.section_list_item_list_item, null);  
             holder.courses_name = (TextView) convertView.findViewById(R.id.course_name);  
             holder.is_free = (TextView) convertView.findViewById(R.id.is_free);  
             holder.download = (TextView) convertView.findViewById(R.id.download);  
             holder.course_selected = (ImageView) convertView.findViewById(R.id.course_selected);  
             holder.course_time = (TextView) convertView.findViewById(R.id.course_time);  
             holder.course_shiting = (TextView) convertView.findViewById(R.id.course_shiting);  
             convertView.setTag(holder);  
         } else {  
             holder = (ViewHolder) convertView.getTag();  
         }
     	try {
             final String title = getChild(groupPosition, childPosition).getString("title");  
         	final String cid = getChild(groupPosition, childPosition).getString("cid");
			holder.courses_name.setText(title);
			// A duration equal to the literal text "null" is shown as a placeholder instead of
			// that word.
			if("null".equals(getChild(groupPosition, childPosition).getString("duration"))) {
				holder.course_time.setText("未知");
			}else
				holder.course_time.setText(getChild(groupPosition, childPosition).getString("duration"));
			
			// Only is_free == 1 shows the free tag, and any other value hides it, which also
			// resets a recycled row.
			if(getChild(groupPosition, childPosition).getInt("is_free") == 1) {
				holder.is_free.setVisibility(View.VISIBLE);
			}else
				holder.is_free.setVisibility(View.GONE);
			// A fresh listener is attached on every bind, so a recycled row always downloads the
			// cid and title captured for its current position.
			holder.download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Video.loadVideo(cid, new Video.OnVideoLoaded() {
						@Override
						public void onloaded(final Video video) {
							// loadVideo reports failure with a null video, and the user is told
							// while no dialog opens.
							if (video == null) {
								Toast.makeText(mContext, "获取下载信息失败，请重试", Toast.LENGTH_SHORT).show();
								return;
							}
							// Items come from the video's definition count, and index 0 is
							// preselected, but nothing happens until an item is tapped.
							final String[] items = PolyvBitRate.getBitRateNameArray(video.getDfNum());
							AlertDialog.Builder selectDialog = new AlertDialog.Builder(mContext)
									.setTitle("请选择下载码率")
									.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Dialog indices start at 0 and bit rates at 1, so
											// tapping the first item (which 0) requests bit rate
											// 1, and the second requests 2.
											int bitrate = which + 1;
											PolyvDownloadInfo downloadInfo = new PolyvDownloadInfo(cid, video.getDuration(), video.getFileSizeMatchVideoType(bitrate), bitrate, title);
											Log.i("videoAdapter" , downloadInfo.toString());
											// A missing helper or an entry already in the database
											// stops here with the queued message, so this dialog
											// never inserts or starts the same cid and bit rate
											// twice.
											if (downloadSQLiteHelper == null || downloadSQLiteHelper.isAdd(downloadInfo)) {
												((Activity)mContext).runOnUiThread(new Runnable() {
													@Override
													public void run() {
														Toast.makeText(mContext, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
													}
												});
												dialog.dismiss();
												return;
											}
											// The row is inserted before the downloader starts,
											// ahead of any listener callback that updates it.
											downloadSQLiteHelper.insert(downloadInfo);
											PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(cid, bitrate);
											downloader.setPolyvDownloadProressListener(new MyDownloadListener(mContext, downloadInfo));
											downloader.start(mContext);
											dialog.dismiss();
										}
									});
							// The dialog is only shown while the tapped view is still attached to
							// a window; otherwise the loaded video is dropped silently.
							if (v.getWindowToken() != null) {
								selectDialog.show().setCanceledOnTouchOutside(true);
							}
						}
					});
				}
			});
			
			if(isBuy)
				holder.download.setVisibility(View.VISIBLE);
			else
				holder.download.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}  
           
         // A child is highlighted only if its index is marked in selected and its group is the
         // last one passed to setSelectedItem. For example, after setSelectedItem(2, 3), child 3
         // of group 0 stays plain. The else branch resets the colours of recycled rows.
         if(selected.get(childPosition) && parentPosition == groupPosition){  
        	holder.courses_name.setTextColor(mContext.getResources().getColor(R.color.lan));
         	holder.course_selected.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.xuanzhong_lan));
         }  
         else {
        	 holder.courses_name.setTextColor(mContext.getResources().getColor(R.color.list_item_txt));
         	 holder.course_selected.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.xuanzhong_hong));
         }
         
         return convertView;  
     }  
    
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
		
	/**
	 * Holds the context weakly, and once the context is collected, failure toasts are skipped.
	 */
	private static class MyDownloadListener implements IPolyvDownloaderProgressListener {
		private WeakReference<Context> contextWeakReference;
		private PolyvDownloadInfo downloadInfo;
		/**
		 * Last total size passed to onDownload, and it stays 0 until the first progress callback.
		 */
		private long total;

		MyDownloadListener(Context context, PolyvDownloadInfo downloadInfo) {
			contextWeakReference = new WeakReference<>(context);
			this.downloadInfo = downloadInfo;
		}

		@Override
		public void onDownloadSuccess() {
			// If progress never arrived, total is raised to 1, so the update passes 1 and 1 rather
			// than 0 and 0.
			if (total == 0) {
				total = 1;
			}
			downloadSQLiteHelper.update(downloadInfo, total, total);
		}

		@Override
		public void onDownloadFail(@NonNull PolyvDownloaderErrorReason errorReason) {
			String errorMsg = PolyvErrorMessageUtils.getDownloaderErrorMessage(errorReason.getType());
			if (contextWeakReference.get() != null) {
				Toast.makeText(contextWeakReference.get(), errorMsg, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onDownload(long current, long total) {
			this.total = total;
		}
	}
	/**
	 * Keyed by child index only, while the group lives separately in parentPosition.
	 */
	SparseBooleanArray selected;    
	int old = -1;
	int parentPosition = -1;
	/**
	 * Unmarks the previous child before marking the new one, so at most one index is true. Calling
	 * (0,2) and then (1,5) leaves only 5 marked, with parentPosition 1. Nothing is redrawn here,
	 * so the change shows once getChildView runs again.
	 */
	public void setSelectedItem( int groupPositon , int selectedChild){    

		parentPosition = groupPositon;
	    if(old!=-1){    
	        selected.put(old, false);    
	    }   
	    selected.put(selectedChild, true);    
	    old=selectedChild;    
	}  
	public final class ViewHolder{   
		  public TextView courses_name;
		  public TextView is_free;
		  public TextView download;
		  public TextView course_shiting;
		  public TextView course_time;
		  public ImageView course_selected;
		} 
}

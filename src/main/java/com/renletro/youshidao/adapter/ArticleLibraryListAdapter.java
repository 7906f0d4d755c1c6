/*
 * Lists downloadable documents. Each row shows the title, exchange count, size, update time, an
 * icon and one action button. The button's label and click come from the item's bought state, a
 * local file check and a single in-progress row. Taps go to a BuyOrDownloadListener: bought items
 * call download, while unbought ones first ask for confirmation in a YesOrNoDialog and then call
 * buy with the doc id. setDownLoadingState marks one position with caller-supplied status text,
 * and setData replaces the list; both redraw.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.ArticleLibrary;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.widget.YesOrNoDialog;

import java.io.File;
import java.util.ArrayList;

public class ArticleLibraryListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ArticleLibrary> mListData;
	int old = -1;
	/**
	 * Position of the row whose button shows state instead of its normal label; -1 means no row.
	 * Only one row can be marked at a time.
	 */
	int clickPosition = -1;
	private BuyOrDownloadListener listener;
	SparseBooleanArray selected;
	private String state = "";

	public interface BuyOrDownloadListener{
		void download(ArticleLibrary articleLibrary, int position);
		void buy(String doc_id);
	}

	/**
	 * 根据数据构造适配器
	 * @param context
	 * @param pData
	 */
	public ArticleLibraryListAdapter(Context context, ArrayList<ArticleLibrary> pData) {
		mContext = context;
		mListData = pData;
		mInflater = LayoutInflater.from(context);
		selected = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the list shows no rows instead of failing.
		// The new list is kept for later calls.
		if(mListData==null){
			mListData= new ArrayList<>();
		}
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.article_library_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.groupIcon = (ImageView) convertView.findViewById(R.id.article_library_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.article_library_name);
			viewHolder.intro = (TextView) convertView.findViewById(R.id.article_library_intro);
			viewHolder.article_library_type = (TextView) convertView.findViewById(R.id.article_library_type);
			viewHolder.article_library_download_number = (TextView) convertView.findViewById(R.id.article_library_download_number);
			viewHolder.article_library_download = (TextView) convertView.findViewById(R.id.article_library_download);
			viewHolder.article_library_size  = (TextView) convertView.findViewById(R.id.article_library_size);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener created below can capture the item and its
		// position.
		final ArticleLibrary coGroup = (ArticleLibrary) getItem(position);

		viewHolder.name.setText(""+coGroup.getTitle());
		viewHolder.article_library_download_number.setText("兑换次数："		+ coGroup.getAxchange_num() +" 次");
		viewHolder.article_library_size.setText("文件大小："		+coGroup.getDown_nums());
		try {
			// ctime is parsed as a number and multiplied by 1000 for the formatter. A missing or
			// non-numeric value falls back to the unknown-time label.
			viewHolder.intro.setText("更新时间："+ TimeUtils.MyFormatTime4(Long.parseLong(coGroup.getCtime())*1000));
		} catch (Exception e) {
			e.printStackTrace();
			viewHolder.intro.setText("更新时间："+"未知时间");
		}

		final String url = coGroup.getAttach();
		String extension="";

		// The Word icon is the default, so an extension the switch below does not match, or no
		// extension at all, still gets it.
		Drawable drawable=mContext.getResources().getDrawable(R.mipmap.word);
		if(coGroup.getArticleLibraryAttachInfo().getExtension()!=null) {
			extension = coGroup.getArticleLibraryAttachInfo().getExtension();
		}
		// A cover other than "" and "0" loads an image from the attachment url. Otherwise the icon
		// comes from the lowercased extension.
		if(!"".equals(coGroup.getCover())&& !"0".equals(coGroup.getCover())){
			ImageLoaderUtils.displayImage(viewHolder.groupIcon,url);
		}else {
			switch (extension.toLowerCase()){
				case "txt":
					drawable=mContext.getResources().getDrawable(R.mipmap.txt);
				break;
				case "docx"://office2007标准的word格式  
				case "dotx"://word模板  
				case "dotm"://启用宏的word模板  
				case "docm"://启用宏的word文档  
				case "doc":// 微软Word格式的文档
					drawable=mContext.getResources().getDrawable(R.mipmap.word);

					break;
				case "xlsx"://office2007标准的execl格式  
				case "xlsm"://启用宏的execl文档  
				case "xltx"://excel模板  
				case "xltm"://启用宏的excel模板  
				case "xlsb"://二进制格式的excel工作簿  
				case "xlam"://execl加载项  
				case "xls"://微软Excel格式的电子表格  
					drawable=mContext.getResources().getDrawable(R.mipmap.excel);
					break;
	            case "pdf"://Adobe的便携文档
					drawable=mContext.getResources().getDrawable(R.mipmap.pdf);
	            	break;
	            case "pptx"://office2007标准的ppt格式  
				case "pptm"://启用宏的ppt格式  
				case "ppsx"://ppt 放映模式保存格式  
				case "potx"://ppt模板  
				case "potm"://启用宏的ppt模板  
				case "ppam"://ppt加载宏  
				case "ppsm"://启用宏的ppt放映格式  
					drawable=mContext.getResources().getDrawable(R.mipmap.ppt);
			      break;
	            case "zip":// ZIP格式的压缩文件
					drawable=mContext.getResources().getDrawable(R.mipmap.zip);
	            	break;
			}
			viewHolder.groupIcon.setBackgroundDrawable(drawable);

		}

		// With title "notes" and extension "pdf" the path is
		// /sdcard/dafengche/notes.pdf. Whether that file exists decides between 已下载 and 下载.
		String fileAddress = "/sdcard/dafengche/"+coGroup.getTitle()+"."+extension; 
		File f = new File(fileAddress);


		// The marked row shows the type from the url suffix (".../notes.pdf" gives ".pdf") and the
		// caller's state text. It is made non-clickable so a second tap cannot start the action
		// again.
		if(clickPosition == position){
		    viewHolder.article_library_type.setText("文件类型："+ url.substring(url.lastIndexOf(".")));
			viewHolder.article_library_download.setText(state);
			viewHolder.article_library_download.setClickable(false);
		}else{
			
			// Bought items offer a download unless the file already exists at the path above.
			// Unbought items show the points price and an exchange button.
			if(coGroup.isBuy()){
				try {
					// If url is null or has no dot, substring throws and the recycled view keeps
					// its earlier type text.
					viewHolder.article_library_type.setText("文件类型："+url.substring(url.lastIndexOf(".")));
				} catch (Exception e) {}
				if(f.exists()){
		    		viewHolder.article_library_download.setText("已下载");
		    		viewHolder.article_library_download.setClickable(false);
		    	}else{
		    		viewHolder.article_library_download.setText("下载");
		    		viewHolder.article_library_download.setClickable(true);
		    	}
			}else{
				viewHolder.article_library_type.setText("所需积分："+ coGroup.getPrice());
				viewHolder.article_library_download.setText("兑换");
				viewHolder.article_library_download.setClickable(true);
			}	
			
		}
		
		// A listener is attached only while the button is clickable. A recycled non-clickable
		// button may keep an old listener, but it cannot fire.
		if(viewHolder.article_library_download.isClickable()) {
			viewHolder.article_library_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener == null) {
						return;
					}
					// Disabled before dispatch so repeated taps cannot send a second download or
					// open a second dialog. Only a later redraw of the row makes it clickable
					// again, including after Cancel.
					view.setClickable(false);
					if (coGroup.isBuy()) {
						listener.download(coGroup, position);

					} else {
						YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(mContext);
						builder.setMessage("确定要花费" + coGroup.getPrice() + "积分兑换该文档？");
						builder.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										listener.buy(coGroup.getDoc_id());
									}
								});
						builder.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				}
			});
		}
		return convertView;
	}

	public String getSDPath(){
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist)
		{
			sdDir = Environment.getExternalStorageDirectory();//获取根目录
		}
		return sdDir.toString();

	}

	public void setListener(BuyOrDownloadListener listener) {
		this.listener = listener;
	}
	
	// 更新数据
	public void setData(ArrayList<ArticleLibrary> data) {
		// Empties the list object held so far, which is the caller's own list if it was passed in,
		// then adopts data and redraws.
		mListData.clear();
		mListData = data;
		notifyDataSetChanged();
	}

	/**
	 * Only one position is tracked. A new position moves the state text there, and the previous
	 * row goes back to its normal label on redraw.
	 */
	public void setDownLoadingState(String state, int position) {
		clickPosition = position;
		this.state = state;
		notifyDataSetChanged();
	}

	public interface DownloadListener {
		public void downloadSuccess();
	}

	private class ViewHolder {

		ImageView groupIcon;

		TextView name;
		
		TextView intro;
		
		TextView article_library_type;
		
		TextView article_library_download_number;

		TextView article_library_size;

		TextView article_library_download;

	}
}

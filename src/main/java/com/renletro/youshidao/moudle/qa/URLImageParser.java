/*
 * Loads the images in HTML that a TextView shows, as an Html.ImageGetter. getDrawable returns an
 * empty URLDrawable at once and fills it when NetComTools delivers the bitmap. It then re-sets the
 * TextView's own text so the layout picks up the new size. Bitmaps wider than the screen or 600 px
 * are rescaled. Each final bitmap is kept so onDestory can recycle it, which should happen only
 * once the TextView no longer draws them.
 */
package com.renletro.youshidao.moudle.qa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.http.ImgDataListener;
import com.renletro.youshidao.http.NetComTools;

import java.util.ArrayList;

public  class URLImageParser implements Html.ImageGetter {  

	private Context mContext;  

	private TextView mTextView;  

	/**
	 * Becomes null after onDestory, which is why OnReceive checks it before adding.
	 */
	private ArrayList<Bitmap> bitmaps;


	public URLImageParser(Context mContext, TextView mTextView) {  
		super();  
		this.mContext = mContext;  
		this.mTextView = mTextView;
		bitmaps = new ArrayList<Bitmap>();

	}  

	@Override
	public Drawable getDrawable(String source) {  
		if (!source.startsWith("http://")&&!source.startsWith("https://")) {
			final String[] URL = mContext.getResources().getStringArray(R.array.site_url); 
			final String rootUrl = "http://"+URL[0]+"/";  
			source = rootUrl + source;  
		}
		final URLDrawable urlDrawable = new URLDrawable();  
		NetComTools.getInstance(mContext).getNetImage(source, new ImgDataListener() {

			@Override
			public synchronized void OnReceive(Bitmap bitmap) {
				urlDrawable.bitmap = null;
				// The bitmap is copied as a mutable ARGB_4444 bitmap, and the copy is what is
				// drawn and tracked.
				urlDrawable.bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
				WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);
				int aWidth = dm.widthPixels;
				int heightPixels = dm.heightPixels;
				double height = urlDrawable.bitmap.getHeight();
				double width = urlDrawable.bitmap.getWidth();
				// The scale always targets screen width minus 40. A 1200 px image on a 1080 px
				// screen gets 1040/1200 ≈ 0.867. A 700 px image on that screen is enlarged by
				// about 1.49 to 1040 px.
				if(width > aWidth || width > 600){
					double scaleWidth = (aWidth-40.0)/width;
					width = width*scaleWidth;
					height = height*scaleWidth;
					Bitmap copied = urlDrawable.bitmap;
					urlDrawable.bitmap = big(copied , scaleWidth);
					// createBitmap may return the input itself. Recycling it then would destroy
					// the bitmap being shown.
					if (urlDrawable.bitmap != copied) {
						copied.recycle();
					}
				}
				if (bitmaps != null) {
					bitmaps.add(urlDrawable.bitmap);
				}

				// Bounds use the scaled size, or the copy's own size when no scaling ran.
				urlDrawable.setBounds(0, 0, (int)width, (int)height);
				mTextView.invalidate();  
				// Setting the same text again makes the TextView lay out with the placeholder's
				// new bounds.
				mTextView.setText(mTextView.getText());
			}

			@Override
			public void OnError(String error) {

			}
		});
		return urlDrawable;  
	}  


	public void onDestory(){
		if(bitmaps == null) return;
		for (int i = 0; i < bitmaps.size(); i++) {
			if(bitmaps.get(i) == null){
				continue;
			}
			bitmaps.get(i).recycle();
		}
		bitmaps.clear();
		bitmaps = null;
	}


	/**
	 * Scales both axes by the same factor, with filtering, into a new bitmap; the caller decides
	 * whether to recycle the input.
	 */
	public Bitmap big(Bitmap bitmap,double scale) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放比例
		float sx = (float) scale;
		float sy = (float) scale;
		// 设置缩放比例
		matrix.postScale(sx, sy);
		// 建立新的bitmap，其内容是对原bitmap的缩放后的图
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
				true);
		return resizeBmp;

	}
}

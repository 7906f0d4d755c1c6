/*
 * Image loader for Html.fromHtml. It returns an empty placeholder at once and starts a network
 * load for the URL. When the bitmap arrives, it gives the placeholder the image and its size, then
 * resets the TextView's text so the layout is measured again.
 */
package com.renletro.youshidao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.widget.TextView;

import com.renletro.youshidao.http.ImgDataListener;
import com.renletro.youshidao.http.NetComTools;

/**
 * Html 里的网络图片：先返回空的占位，图片下载完后通过 handler 刷新 TextView
 */
public class URLImageGetter implements Html.ImageGetter {
	private final Context context;
	private final TextView textView;
	private final Handler handler;

	public URLImageGetter(Context context, TextView textView, Handler handler) {
		this.context = context;
		this.textView = textView;
		this.handler = handler;
	}

	@Override
	public Drawable getDrawable(String source) {
		final UrlDrawable urlDrawable = new UrlDrawable();
		NetComTools.getInstance(context).getNetImage(source, new ImgDataListener() {
			@Override
			public void OnReceive(Bitmap bitmap) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int max = textView.getWidth();
				// Images wider than the view are scaled down with the same ratio: 1200x800 in a
				// 600-wide view becomes 600x400; a view not yet laid out (width 0) keeps the
				// natural size.
				if (max > 0 && width > max) {
					height = height * max / width;
					width = max;
				}
				urlDrawable.drawable = new BitmapDrawable(context.getResources(), bitmap);
				urlDrawable.drawable.setBounds(0, 0, width, height);
				// The text layout reads the image size from these outer bounds.
				urlDrawable.setBounds(0, 0, width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the handler's thread, which must be the UI thread for this view
						// change.
						textView.setText(textView.getText());
					}
				});
			}

			@Override
			public void OnError(String error) {
			}
		});
		return urlDrawable;
	}

	private static class UrlDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}

/*
 * Callback pair for an image load: a Bitmap on success or an error message.
 */
package com.renletro.youshidao.http;

import android.graphics.Bitmap;

public interface ImgDataListener {
	public void OnReceive(Bitmap bitmap);

	public void OnError(String error);
}

/*
 * Callback that hands a Bitmap to its implementer through the onSuccess method.
 */
package com.renletro.youshidao.listener;

import android.graphics.Bitmap;

public interface GetBitmapListener {
	void onSuccess(Bitmap bitmap);
}

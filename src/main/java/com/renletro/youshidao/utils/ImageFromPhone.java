/*
 * Starts the camera app with an output file under TakePhotoCaches on external storage and
 * remembers that file, so the same instance can give its path when the result returns with request
 * code REQUEST_CAMERA.
 */
package com.renletro.youshidao.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照取图：照片存到 TakePhotoCaches 目录，结果以请求码 REQUEST_CAMERA 回到 Activity
 */
public class ImageFromPhone {
	public static final int REQUEST_CAMERA = 10;

	private final Activity activity;
	private File file;

	public ImageFromPhone(Activity activity) {
		this.activity = activity;
	}

	public void getImageFromCamera() {
		File dir = new File(Environment.getExternalStorageDirectory(), "TakePhotoCaches");
		dir.mkdirs();
		// The millisecond timestamp gives each shot a new name, so an earlier photo is not
		// overwritten.
		file = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public String getFilePath() {
		// Null until getImageFromCamera has been called.
		return file == null ? null : file.getPath();
	}

	public File getFile() {
		return file;
	}
}

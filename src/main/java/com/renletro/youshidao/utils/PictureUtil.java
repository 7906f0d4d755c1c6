/*
 * Reads an image's size first, then decodes it with a power-of-two reduction until the long side
 * is at most 1280. It writes the result as JPEG under targetDir with the source's file name and
 * can delete the source afterwards.
 */
package com.renletro.youshidao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {

	private static final int MAX_SIDE = 1280;

	/**
	 * 把图片缩到长边不超过 1280、按 quality 压成 JPEG，存到 targetDir 下（同名），返回新文件路径。
	 *
	 * @param deleteSrc 压缩后删除原图
	 */
	public static String compressImage(Context context, File src, String targetDir, int quality, boolean deleteSrc)
			throws FileNotFoundException {
		if (!src.exists()) {
			throw new FileNotFoundException(src.getPath());
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getPath(), options);
		int sample = 1;
		// Example: a 4000x3000 image tests 4000, then 2000, then 1000, which is at most 1280, so
		// sample is 4 and the decode is about 1000x750. A failed size read stops the loop at 1,
		// and the null decode below throws.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
		if (bitmap == null) {
			throw new FileNotFoundException(src.getPath());
		}
		File dir = new File(targetDir);
		dir.mkdirs();
		File target = new File(dir, src.getName());
		FileOutputStream out = new FileOutputStream(target);
		boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		try {
			out.close();
		} catch (IOException e) {
			ok = false;
			e.printStackTrace();
		}
		bitmap.recycle();
		// When targetDir is the source's own folder, target is the source file itself, so it is
		// kept.
		if (deleteSrc && ok && !target.equals(src)) {
			src.delete();
		}
		// Falls back to the source path if compressing or closing failed.
		return ok ? target.getPath() : src.getPath();
	}
}

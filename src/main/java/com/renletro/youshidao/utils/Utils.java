/*
 * Mixed helpers: the login token query text, preferences in the shared app file, timestamp
 * formatting, a count of Chinese characters, a phone number check, toasts, and JPEG compression to
 * a size limit.
 */
package com.renletro.youshidao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.renletro.youshidao.common.MyConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * 登录用户的 token 参数："&oauth_token=..&oauth_token_secret=.."；未登录时为 ""
	 */
	public static String getTokenString(Context context) {
		PreferenceUtil preferences = PreferenceUtil.getInstance(context);
		String token = preferences.getString("oauth_token", "");
		String secret = preferences.getString("oauth_token_secret", "");
		// Without a token the whole parameter text is left out, even if a secret is stored.
		if (TextUtils.isEmpty(token)) {
			return "";
		}
		return "&oauth_token=" + token + "&oauth_token_secret=" + secret;
	}

	public static void showToast(Context context, String text) {
		// Unlike ToastUtils.show, this does not move to the main thread, so it must be called
		// there.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 32 位小写 MD5
	 */
	public static String MD5(String s) {
		return MD5.encryptMD5(s);
	}

	/**
	 * 读偏好，没有时返回 ""
	 */
	public static String getPreferences(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void savePreferences(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void delPreferences(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(MyConfig.PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 秒级时间戳按 format 格式化
	 */
	public static String parseUnixTime(String seconds, String format) {
		// Seconds are multiplied into milliseconds; text that is not a number throws
		// NumberFormatException.
		return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds.trim()) * 1000L));
	}

	/**
	 * 字符串里汉字的个数
	 */
	public static int getChineseCount(String text) {
		int count = 0;
		if (text == null) {
			return count;
		}
		// The range is U+4E00 to U+9FA5, so "ab中文" counts 2 and full-width punctuation is not
		// counted.
		Matcher m = Pattern.compile("[\u4e00-\u9fa5]").matcher(text);
		while (m.find()) {
			count++;
		}
		return count;
	}

	/**
	 * 是否手机号
	 */
	public static boolean isPhone(String phone) {
		// Eleven digits, a 1 followed by 3 to 9: a number starting "13" matches, but one starting
		// "12" or one with 12 digits does not.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 压缩成 JPEG（不超过约 100KB）写入 file
	 */
	public static void compressBmpToFile(Bitmap bmp, File file) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 80;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps down through 80, 70 and so on to 10 while the size in whole KB is over
		// 100, that is from 103,424 bytes up; at quality 10 the result is written whatever its
		// size.
		while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (IOException e) {
			// Write errors are printed, not thrown.
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

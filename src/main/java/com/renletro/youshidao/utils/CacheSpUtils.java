/*
 * Stores and reads cached JSON text in one private SharedPreferences file, passes parsed JSON to a
 * caller's Handler, and measures or wipes the app's local storage. The JSON readers post a Message
 * with what 274 carrying the parsed object, and the array reader also posts 275 when nothing is
 * cached. cliearCache clears the preferences, optionally keeping the two oauth entries, and
 * deletes files from the files, cache and external cache directories. clearAll runs that plus a
 * shared_prefs wipe on a new thread. getCacheSize sums those directories, and formatFileSize turns
 * a byte count into text.
 */
package com.renletro.youshidao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheSpUtils {

	/**
	 * @deprecation	缓存String类型数据
	 * @param	Context context
	 * @param	String cacheKey
	 * @param	value	json格式String
	 * */
	public static void setCacheByString(Context context, String cacheKey, String jsonData){
		try {
			// Every method here uses this one preferences file.
			SharedPreferences preferences = context.getSharedPreferences("cache_chuyouyun", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(cacheKey,jsonData);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @deprecation	通过nameCatch来获取json格式的String类型的缓存
	 * @param	Context context
	 * @param	String cacheKey
	 * @return	String jsonStr
	 * */
	public static String getCacheByString(Context context,String cacheKey){

		try {
			SharedPreferences cachePreferences = context.getSharedPreferences("cache_chuyouyun", Context.MODE_PRIVATE);
			// A missing key gives null, the same as the fallback after a NullPointerException.
			String jsonStr = cachePreferences.getString(cacheKey, null);
			return jsonStr;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * @deprecation	读取JSONObject类型的缓存数据，通过handler发送
	 * @param	Context context
	 * @param	Handler handler
	 * @param	String cacheKey
	 * */
	public static void getCacheByJSONObject(Context context,Handler handler,String cacheKey){

		SharedPreferences cachePreferences = context.getSharedPreferences("cache_chuyouyun", Context.MODE_PRIVATE);
		String jsonStr = cachePreferences.getString(cacheKey, null);
		// An absent or empty entry sends no message, and neither does text that fails to parse as
		// a JSON object.
		if(!TextUtils.isEmpty(jsonStr)){
			JSONObject json;
			try {
				Message msg = new Message();
				msg.what = 274;
				json = new JSONObject(jsonStr);
				msg.obj = json;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @deprecation	读取JSONArray类型的缓存数据，通过handler发送
	 * @param	Context context
	 * @param	Handler handler
	 * @param	String cacheKey
	 * */
	public static void getCacheByJSONArray(Context context,Handler handler,String cacheKey){

		SharedPreferences cachePreferences = context.getSharedPreferences("cache_chuyouyun", Context.MODE_PRIVATE);
		String jsonStr = cachePreferences.getString(cacheKey, null);
		if(!TextUtils.isEmpty(jsonStr)){
			JSONArray json;
			try {
				Message msg = new Message();
				msg.what = 274;
				json = new JSONArray(jsonStr);
				msg.obj = json;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Message msg = new Message();
			msg.what = 275;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 清除缓存
	 * 
	 * @param context
	 * @param isDeleteUser
	 *            是否删除用户信息
	 */
	public static void cliearCache(Context context, boolean isDeleteUser) {

		SharedPreferences share = context.getSharedPreferences("cache_chuyouyun", Context.MODE_PRIVATE);
		String token = "";
		String secret = "";
		// The two oauth values are read before clear wipes the file, then written back in the same
		// commit, so each returns under its own key.
		if (!isDeleteUser) {
			// 用户的token和secret不能删除
			token = share.getString("oauth_token_secret", "");
			secret = share.getString("oauth_token", "");
		}
		SharedPreferences.Editor editor = share.edit();
		editor.clear();
		editor.remove("");
		if (!isDeleteUser) {
			editor.putString("oauth_token_secret", token);
			editor.putString("oauth_token", secret);
		}
		editor.commit();

		// 清除data/data下面的文件
		clearCacheFolder(context.getFilesDir(), System.currentTimeMillis());
		// 清除data/data下面的缓存
		clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());

		removeDownload(context);
		// 清除sdcard下面的缓存
		if (isMethodsCompat(8)) {
			// getExternalCacheDir needs SDK level 8. Each call uses the current time as the
			// cutoff, so anything modified before it is deleted.
			clearCacheFolder(getExternalCacheDir(context),
					System.currentTimeMillis());
		}
	}

	/**
	 * @deprecation	清除所有手机本地的缓存数据，完成后通过handler发送消息1
	 * @param	Context context
	 * @param	Handler handler
	 * */
	public static void clearAll(final Context context, final Handler handler) {

		// The work runs on a new thread, off the caller's thread. The Handler gets message 1 only
		// after every step finishes, and a null handler just skips that notice.
		Thread thr = new Thread() {
			@Override
			public void run() {
				// 清除 /data/data/包名/file目录、cache目录
				cliearCache(context, false);

				removeDownload(context);
				// Runs after cliearCache has rewritten the oauth entries, and deletes every file
				// directly inside the app's shared_prefs directory.
				cleanSharedPreference(context);
				
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			}
		};
		thr.start();
	}

	/**
	 * 清除缓存数据 （sharePreference下的缓存数据）
	 * 
	 * @param context
	 */
	public static void cleanSharedPreference(Context context) {
		deleteFilesByDirectory(new File("/data/data/"
				+ context.getPackageName() + "/shared_prefs"));
	}

	private static void deleteFilesByDirectory(File directory) {
		// Deletes only direct children. A subdirectory goes only if it is already empty, because
		// File.delete fails on a directory with contents.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	private static void removeDownload(Context context) {
	}

	/**
	 * Counts deleted entries. Each subdirectory is emptied by recursion first so that its own
	 * delete can succeed, and only entries last modified before curTime are removed. For example,
	 * a subdirectory with two old files adds 2 from the recursion plus 1 for itself, giving 3. An
	 * exception ends the walk and keeps the count so far.
	 */
	private static int clearCacheFolder(File dir, long curTime) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {

			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, curTime);
					}
					if (child.lastModified() < curTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	/**
	 * Sums bytes from the files dir, the cache dir and, on SDK 8 or later, the external cache dir;
	 * the log line only reports diagnostics.
	 */
	public static long getCacheSize(Context mContext) {

		long cacheSize = 0L;
		Context context = mContext.getApplicationContext();
		File filesDir = context.getFilesDir();
		File cacheDir = mContext.getCacheDir();

		cacheSize += getDirSize(filesDir);
		cacheSize += getDirSize(cacheDir);

		if (isMethodsCompat(8)) {
			File externalCacheDir = getExternalCacheDir(mContext);
			try{
				Log.i("缓存文件路径  ", "externalCacheDir  = " + externalCacheDir
						+ ", getFolderSize() = " + getFolderSize(new File("/data/data/" + mContext.getPackageName() + "/shared_prefs")));
			}catch(Exception e){
				e.printStackTrace();
			}
			
			cacheSize += getDirSize(externalCacheDir);
		}
		
		
		
		
		
		try{
			// When the summed size is positive, the result becomes it in KB plus the shared_prefs
			// size in KB. For example, 5000000 bytes of cache with 20480 bytes of prefs returns 4902.
			long sp = getFolderSize(new File("/data/data/" + mContext.getPackageName() + "/shared_prefs")) / 1024;
			cacheSize = cacheSize > 0 ? cacheSize / 1024 + sp : cacheSize;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return cacheSize;
	}

	/**
	 * Sums file lengths in bytes, recursing into directories. A null listing, as for a plain file
	 * or a missing path, throws inside the try, and the sum so far is returned.
	 */
	public static long getFolderSize(java.io.File file) throws Exception {

		long size = 0;

		try {

			java.io.File[] fileList = file.listFiles();

			for (int i = 0; i < fileList.length; i++) {

				if (fileList[i].isDirectory()) {

					size = size + getFolderSize(fileList[i]);
				} else {

					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return size;
	}

	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}

	public static boolean isMethodsCompat(int versionCode) {
		int currentVersion = Build.VERSION.SDK_INT;
		return currentVersion >= versionCode;
	}

	/**
	 * Unlike getFolderSize, this also adds each subdirectory's own length() on top of its
	 * contents, so the same tree can count larger.
	 */
	public static long getDirSize(File dir) {
		if (dir == null) {
			return 0;
		}
		if (!dir.isDirectory()) {
			return 0;
		}
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				dirSize += file.length();
			} else if (file.isDirectory()) {
				dirSize += file.length();
				dirSize += getDirSize(file); // 递归调用继续统计
			}
		}
		if (!dir.exists()) {
			return 0;
		}
		return dirSize;
	}

	public static String formatFileSize(long size) {
		String fileSizeString = null;

		// Each branch pads the float text with zeros so two digits always follow the point, then
		// cuts there. For example, 1536 gives 1.5, padded to 1.5000 and cut to 1.50KB. Below 1024
		// the raw count prints, as in 512B.
		if (size >= 1024 * 1024 * 1024) {
			int  sub_string = String.valueOf((float) (size / (1024f* 1024 * 1024))).indexOf(".");
			fileSizeString = (float) (size / (1024f* 1024 * 1024)) + "000";
			fileSizeString = fileSizeString.substring(0, sub_string + 3) + "GB";
		} else if (size >= 1024 * 1024) {
			int  sub_string = String.valueOf((float) (size / (1024f* 1024))).indexOf(".");
			fileSizeString = (float) (size / (1024f* 1024)) + "000";
			fileSizeString = fileSizeString.substring(0, sub_string + 3) + "MB";
		} else if (size >= 1024) {
			int  sub_string = String.valueOf((float) (size / 1024f)).indexOf(".");
			fileSizeString = (float) (size / 1024f) + "000";
			fileSizeString = fileSizeString.substring(0, sub_string + 3) + "KB";
		} else if (size < 1024) {
			fileSizeString = Long.toString(size) + "B";
		}

		return fileSizeString;
	}

}

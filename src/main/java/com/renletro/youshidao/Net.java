/*
 * Sends the app's HTTP requests through one shared OkHttpClient and reports each outcome to the
 * caller's Handler as a Message. Each request method builds its URL by appending the user's token
 * string, calls init() before touching the client, then enqueues the call. The callbacks reply
 * through handler.sendMessage: what 274 on success, 275 on failure with display text in obj, and
 * 276 when a face scene is not open. checkJson1 unwraps the common reply envelope of code, data
 * and msg fields, and it sends the 275 message itself when the envelope reports failure.
 */
package com.renletro.youshidao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renletro.youshidao.bean.UpLoadImageBack;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Net {

	/**
	 * Created on first use by init() and then reused by every request method.
	 */
	private static OkHttpClient client;

	/**
	 * Message codes for callers; upLoadImage writes the literal 793 into its result, which equals
	 * ToastShow.
	 */
	public static final int ToastShow = 793;
	public static final int EXIT = 800;
	public static final int ToastShowAndExit = 801;

	/**
	 * Builds the client only once, with a 30 s connect timeout, 60 s write timeout and 30 s read
	 * timeout; later calls keep the existing instance.
	 */
	private static void init() {
		if (client == null) {
			client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
		}
	}

	/**
	 * 获取hextime和token
	 */
	public static String getHexTimeAndToken() {
		// Formats the current time with TimeUtils.TIME4, appends "000" and converts it back to a
		// stamp string with the same pattern; that one string is parsed for the hex form and also
		// hashed.
		String seconds = TimeUtils.dataToStamp(TimeUtils.getCurrentTime(TimeUtils.TIME4) + "000", TimeUtils.TIME4);
		int stamp = Integer.parseInt(seconds);
		String hexTime = TimeUtils.stampToHex(stamp);
		// The token is the MD5 of the decimal stamp followed by its hex form; the result begins
		// with & so it can be appended to a URL that already has a query.
		String token = Utils.MD5(seconds + hexTime);
		return "&hextime=" + hexTime + "&token=" + token;
	}

	/**
	 * 图片上传方法
	 */
	public static void upLoadImage(Context mContext, final UpLoadImageBack upLoadImageBack, final Handler handler) {
		String url = "https://www.edu-platform.example/index.php?app=api&mod=Attach&act=upload";
		url += Utils.getTokenString(mContext);
		// Logs the URL with the token string cut out.
		Log.i("info", url.replace(Utils.getTokenString(mContext), ""));
		init();
		MultipartBody.Builder build = new MultipartBody.Builder();
		// The image goes in part "img" with a millisecond-timestamp file name, and the type value
		// is sent as a separate "type" form field.
		if (upLoadImageBack != null) {
			build.setType(MultipartBody.FORM)
					.addFormDataPart("img", System.currentTimeMillis() + ".jpg", RequestBody.create(MediaType.parse("image/png"), new File(upLoadImageBack.getPath())))
					.addPart(new Headers.Builder().add("Content-Disposition", "form-data; name=\"type\"").add("referer", "http://www.edu-platform.example").build(), RequestBody.create(null, "" + upLoadImageBack.getType()));
		}
		RequestBody body = build.build();
		Request request = new Request.Builder().url(url).post(body).build();

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.i("info",
                        "error----error----error----error----error----error----error----error----error----error----error----");
                Message msg = new Message();
				// Reuses the caller's object so the caller sees the text written into it; a new
				// one is made only when none was passed.
				UpLoadImageBack mBack = upLoadImageBack;
				if (mBack == null) {
					mBack = new UpLoadImageBack();
				}
				mBack.setBackString("访问失败，请检测网络状态后重试！");
				mBack.setType(793);
				msg.what = 275;
				msg.obj = mBack;
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Message msg = new Message();
				UpLoadImageBack mBack = upLoadImageBack;
				if (mBack == null) {
					mBack = new UpLoadImageBack();
				}
				// The body is read once here; an OkHttp response body cannot be read a second
				// time.
				mBack.setBackString(response.body().string());
				Log.i("info", "成功----" + mBack.getBackString());
				mBack.setType(793);
				msg.what = 274;
				msg.obj = mBack;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 检测某场景是否开放
	 *
	 * @param isOpen
	 *            是否获取后直接打开
	 */
	public static void checkFaceScene(Context mContext, final String face, final Handler handler, final boolean isOpen) {
		String url = "https://www.edu-platform.example/index.php?app=api&mod=Config&act=getFaceScene";
		url += Utils.getTokenString(mContext);
		url += getHexTimeAndToken();
		Log.i("info", url.replace(Utils.getTokenString(mContext), ""));
		init();
		RequestBody body = new FormBody.Builder().build();
		Request request = new Request.Builder().url(url).post(body).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message msg = new Message();
				msg.what = 275;
				msg.obj = "访问失败，请检测网络状态后重试！";
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String string = response.body().string();
				Log.i("info", string);
				Message msg = new Message();
				try {
					// When checkJson1 returns null it has already sent a 275 message, so returning
					// here avoids a second send.
					string = checkJson1(new JSONObject(string), handler, msg);
					if (string == null) {
						return;
					}
					JSONObject jsonObject = new JSONObject(string);
					// arg1 is 1 only when the scene is open and isOpen was requested; the handler
					// receives it with what 274.
					if (jsonObject.getInt("is_open") == 1) {
						if (isOpen) {
							msg.arg1 = 1;
						}
						JSONArray jsonArray = jsonObject.getJSONArray("open_scene");
						// Sends 274 on the first entry equal to face. If is_open is not 1, or
						// nothing matches, control falls through to 276.
						for (int i = 0; i < jsonArray.length(); i++) {
							String optString = jsonArray.optString(i);
							if (optString.equals(face)) {
								msg.what = 274;
								handler.sendMessage(msg);
								return;
							}
						}
					}
					msg.what = 276;
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 275;
					msg.obj = "访问失败，请检测网络状态后重试！";
				}
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 解析最外一层json
	 */
	public static String checkJson1(JSONObject json, Handler handler, Message msg) {
		// A null msg is replaced so that callers may omit it; a non-null msg is reused so fields
		// already set on it reach the handler.
		if (msg == null) {
			msg = new Message();
		}
		// Example: {"code":1,"data":"{...}"} returns the data string. A code other than 1 sends
		// 275 with the server's msg, and a reply with no code sends 275 with generic text; both
		// failure cases return null.
		if (json.has("code")) {
			if (json.optInt("code") == 1) {
				return json.optString("data");
			} else {
				msg.what = 275;
				msg.obj = json.optString("msg");
				handler.sendMessage(msg);
			}
		} else {
			msg.what = 275;
			msg.obj = "访问失败，请检测网络状态后重试！";
			handler.sendMessage(msg);
		}
		return null;

	}
}

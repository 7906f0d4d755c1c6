/*
 * Sends GET requests through one shared Volley queue and forwards each JSON, text or image result,
 * or an error message, to the caller's listener. Every request goes through add, which turns off
 * caching and retries. The JSON and text requests first percent-encode non-ASCII characters in the
 * URL; the image request sends the URL as given.
 */
package com.renletro.youshidao.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 网络请求（Volley，GET）：结果在主线程回调给监听器。
 */
public class NetComTools {
	private static NetComTools instance;
	private final RequestQueue queue;

	private NetComTools(Context context) {
		queue = Volley.newRequestQueue(context);
	}

	public static synchronized NetComTools getInstance(Context context) {
		if (instance == null) {
			// Builds the queue from the application context so the singleton holds no activity; a
			// context passed on later calls is ignored.
			instance = new NetComTools(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 请求 JSON 对象
	 */
	public void getNetJson(String url, final JsonDataListener listener) {
		// A null body with GET makes a plain JSON GET; a reply that does not parse as a JSON
		// object reaches OnError rather than OnReceive.
		add(new JsonObjectRequest(Request.Method.GET, ascii(url), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				listener.OnReceive(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.OnError(message(error));
			}
		}));
	}

	/**
	 * 请求文本（默认按 UTF-8 解码）
	 */
	public void getNetString(String url, final StringDataListener listener) {
		add(new StringRequest(Request.Method.GET, ascii(url), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.OnReceive(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.OnError(message(error));
			}
		}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String text;
				try {
					// parseCharset uses the charset from the Content-Type header and falls back to
					// UTF-8 when there is none, so a GBK-declared page decodes as GBK while an
					// unlabelled one decodes as UTF-8.
					text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					text = new String(response.data);
				}
				return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
			}
		});
	}

	/**
	 * 请求图片
	 */
	public void getNetImage(String url, final ImgDataListener listener) {
		// A maximum width and height of 0 means Volley decodes the bitmap at full size, with no
		// downscaling.
		add(new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				listener.OnReceive(response);
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.OnError(message(error));
			}
		}));
	}

	// 数据随时会变（订单、余额……），不用缓存；请求可能改动服务器数据，超时不重发
	private void add(Request<?> request) {
		request.setShouldCache(false);
		// A 20000 ms socket timeout, 0 retries and a backoff multiplier of 1: a request that
		// stalls fails after 20 seconds and is never sent twice.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
		queue.add(request);
	}

	// 地址里的中文等非 ASCII 字符按 UTF-8 百分号编码（Android 的网络栈也这样做；JDK 的会拒绝这种地址）
	private static String ascii(String url) {
		// Characters in the allowed set pass through unchanged, including '%', so an
		// already-encoded sequence stays as it is; for example "a b中" becomes "a%20b%E4%B8%AD".
		return android.net.Uri.encode(url, ":/?#[]@!$&'()*+,;=%-._~");
	}

	private static String message(VolleyError error) {
		// Many VolleyError subclasses, such as timeouts, have no message, so the error's
		// toString() is used and the listener always receives a non-null text.
		return error.getMessage() != null ? error.getMessage() : error.toString();
	}
}

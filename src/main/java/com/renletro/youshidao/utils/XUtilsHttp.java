/*
 * Keeps one lazily created wrapper around a single shared xUtils HttpUtils, through which screens
 * send GET requests that deliver the response body as a String.
 */
package com.renletro.youshidao.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * xUtils 的 HttpUtils 单例（回调在主线程）
 */
public class XUtilsHttp {
	private static XUtilsHttp instance;
	private final HttpUtils http = new HttpUtils();

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public static synchronized XUtilsHttp getInstance() {
		if (instance == null) {
			instance = new XUtilsHttp();
		}
		return instance;
	}

	public void get(String url, RequestCallBack<String> callBack) {
		http.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
}

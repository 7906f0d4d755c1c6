/*
 * Fetches a URL on a background thread and gives the parsed JSON, or an error message, to a
 * JsonDataListener. getInstance keeps one shared object. getNetJSON stores the URL, creates an
 * HttpThread that copies it, and starts that thread. Every thread uses the single static Get
 * request and locks it, so only one thread at a time sets its URL and runs it.
 */
package com.renletro.youshidao.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	public static void initHttp(Context context) {
	}

	private static Request get;
	private static Request post;
	private static String host;
	private static String path;
	private static Context context;
	private static HttpRequest http;

	private static void setContext(Context context1) {
		context = context1;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Keeps the context from the first call; contexts passed in later calls are ignored.
	 */
	public static HttpRequest getInstance(Context context) {
		if (http == null)
			http = new HttpRequest(context);
		return http;
	}

	private HttpRequest(Context context) {
		get = new Get();
		post = new Post();
		setContext(context);
	}

	public void getNetJSON(String url, JsonDataListener listener) {
		this.url = url;
		if(worker==null){
		worker=new HttpThread(listener);
		}else{
			worker = new HttpThread(listener);
		}
		
		new Thread(worker).start();
	}

	private HttpThread worker;
	private String url;

	public class HttpThread implements Runnable {
		private JsonDataListener listener;
		private String requestUrl;

		public HttpThread(JsonDataListener listener) {
			// The URL is copied at construction, so a later getNetJSON call that changes url does
			// not change this thread's target.
			requestUrl = url;
			this.listener = listener;
		}

		private void setListener(JsonDataListener listener){
			this.listener = listener;
		}
		
		
		@Override
		public void run() {
			try {
				String result;
				// The lock keeps another thread from changing the shared request's URL between
				// setUrl and run.
				synchronized (get) {
					get.setUrl(requestUrl);
					result = (String) get.run();
				}
				JSONObject data = new JSONObject(result);
				// The listener is called on the worker thread, not on the thread that called
				// getNetJSON.
				listener.OnReceive(data);
			} catch (ClientProtocolException e) {
				listener.OnError(e.getMessage());
			} catch (IOException e) {
				listener.OnError(e.getMessage());
			} catch (HttpException e) {
				listener.OnError(e.getMessage());
			} catch (JSONException e) {
				listener.OnError(e.getMessage());
			}
		}

	}
}

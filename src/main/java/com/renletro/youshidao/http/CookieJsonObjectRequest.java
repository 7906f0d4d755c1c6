/*
 * A Volley JSON request that can save the cookies from each response and send the stored cookies
 * with each request through a CookieListener. parseNetworkResponse decodes the body as UTF-8,
 * gives the raw response to the listener to save cookies, and parses the body into a JSONObject.
 * getHeaders asks the listener for the stored cookie headers. Without a listener it behaves like a
 * plain JsonObjectRequest.
 */
package com.renletro.youshidao.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CookieJsonObjectRequest extends JsonObjectRequest {
	// 保存Cookie的接口，使用接口实现对Cookie本地化的不同形式
	private CookieListener mCookieLister = null;

	/**
	 * Leaves mCookieLister null, so no cookies are saved or sent.
	 */
	public CookieJsonObjectRequest(int method, String url,
			JSONObject jsonRequest, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	public CookieJsonObjectRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener,
			CookieListener mCookieLister) {
		super(url, jsonRequest, listener, errorListener);
		this.mCookieLister = mCookieLister;
	}

	// 读取server端传过来的数据,并保存Cookie在本地
	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		System.out.println("CookieJsonObjectRequest--parseNetworkResponse\uff08\uff090000++++++++++++++++++++");
		try {
			response.headers.put("HTTP.CONTENT_TYPE", "utf-8");	
			
			// The body is always decoded as UTF-8, whatever the response headers say.
			String jsonString = new String(response.data,"utf-8");
			if (mCookieLister!=null){
				// Cookies are saved before the JSON is parsed, so they are kept even when the body
				// is not valid JSON.
				mCookieLister.SaveCookies(response);
			}
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			System.out.println("CookieJsonObjectRequest--parseNetworkResponse\uff08\uff091111+++++++++++++++++++");
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			// A body that is not a JSON object is reported as a ParseError to the error listener.
			System.out.println("CookieJsonObjectRequest--parseNetworkResponse\uff08\uff092222+++++++++++++++++++");
			return Response.error(new ParseError(je));
		}
	}

	// 注入之前保存过的cookie
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		
		if (mCookieLister!=null){
			// The map returned by getCookies, with Charset added, becomes the whole header set,
			// and the HashMap built above is dropped.
			headers= mCookieLister.getCookies();
			headers.put("Charset", "utf-8");	
			return headers;
		}
		else{
		return super.getHeaders();
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		super.deliverResponse(response);
		System.out.println("CookieJsonObjectRequest-999999999999999999999999999999999991");
	}

	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
		System.out.println("CookieJsonObjectRequest-999999999999999999999999999999999992");
	}

	public interface CookieListener {

		public void SaveCookies(NetworkResponse response);

		public Map<String, String> getCookies();
	}
}

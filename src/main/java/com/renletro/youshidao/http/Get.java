/*
 * A GET request built on Request. It targets the fixed url, or the URL built from the uri builder
 * when url is null or empty, and asks for gzip encoding. append adds query parameters to the
 * builder, writing arrays and collections as JSON and numbers as text.
 */
package com.renletro.youshidao.http;

import android.net.Uri;
import android.util.Log;

import com.renletro.youshidao.utils.JSONHelper;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class Get extends Request {
	public Get() {
	}

	public Get(String url) {
		super(url);
	}

	public Get(Uri.Builder uri) {
		super(uri);
	}

	@Override
	protected HttpRequestBase executeObject() {
		String url;
		if ((this.url != null) && !this.url.equals("")) {
			url = this.url;
		} else {
			Uri uriObj = uri.build();
			url = uriObj.toString();
		}
		// Logs the URL without its query string.
		Log.d("HttpRequest", "Request with GET to" + Uri.parse(url).buildUpon().clearQuery());
		HttpGet post = new HttpGet(url);
		post.addHeader("Accept-Encoding", "gzip");
		return post;
	}

	@Override
	public Request append(String name, Object value, boolean neddToken) {

		// Any value that is not an array, a collection or a number is cast to String, so it must
		// be a String.
		if (JSONHelper.isArray(value.getClass())
				|| JSONHelper.isCollection(value.getClass())) {
			uri.appendQueryParameter(name, JSONHelper.toJSON(value));
		} else if (JSONHelper.isNumber(value.getClass())) {
			uri.appendQueryParameter(name, value + "");
		} else {
			uri.appendQueryParameter(name, (String) value);
		}
		return this;
	}

	@Override
	public Request append(String name, Object value) {
		
		if (JSONHelper.isArray(value.getClass())
				|| JSONHelper.isCollection(value.getClass())) {
			uri.appendQueryParameter(name, JSONHelper.toJSON(value));
		} else if (JSONHelper.isNumber(value.getClass())) {
			uri.appendQueryParameter(name, value + "");
		} else {
			uri.appendQueryParameter(name, (String) value);
		}
		return this;
	}
}

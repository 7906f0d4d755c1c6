/*
 * Builds an Apache HttpPost whose body is a UTF-8 form made from the pairs collected by append;
 * Request.run then sends it. The address comes from the url string if one is set, otherwise from
 * the Uri.Builder.
 */
package com.renletro.youshidao.http;

import android.net.Uri;
import android.util.Log;

import com.renletro.youshidao.utils.JSONHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

/**
 * POST 请求：append 的参数作为表单（UTF-8）提交
 */
public class Post extends Request {
	private List<NameValuePair> params = new ArrayList<NameValuePair>();

	public Post() {
	}

	public Post(String url) {
		super(url);
	}

	public Post(Uri.Builder uri) {
		super(uri);
	}

	@Override
	protected HttpRequestBase executeObject() {
		String url;
		// A non-empty url takes priority over uri; if neither was set, uri.build() is called on
		// null and throws.
		if ((this.url != null) && !this.url.equals("")) {
			url = this.url;
		} else {
			url = uri.build().toString();
		}
		Log.d("HttpRequest", "Request with POST to" + url);
		HttpPost post = new HttpPost(url);
		try {
			// The pairs are encoded in the order they were appended, and repeated names are kept
			// as repeated fields.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return post;
	}

	@Override
	public Request append(String name, Object value, boolean neddToken) {
		return append(name, value);
	}

	@Override
	public Request append(String name, Object value) {
		String text;
		// Arrays and collections go into the form as one JSON text field, and any other value goes
		// in as String.valueOf; a null value throws NullPointerException at value.getClass().
		if (JSONHelper.isArray(value.getClass()) || JSONHelper.isCollection(value.getClass())) {
			text = JSONHelper.toJSON(value);
		} else {
			text = String.valueOf(value);
		}
		params.add(new BasicNameValuePair(name, text));
		return this;
	}
}

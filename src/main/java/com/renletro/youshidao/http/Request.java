/*
 * Base class for blocking HTTP calls. A subclass builds an Apache request in executeObject and
 * collects its parameters through append. run() copies the method, headers and body of that
 * request onto an HttpURLConnection, sends it, and returns the response body as a UTF-8 string.
 * run() blocks on network I/O, so it has to be called off the main thread.
 */
package com.renletro.youshidao.http;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 同步 HTTP 请求：子类给出请求（executeObject）和参数拼法（append），run() 执行并返回响应文本。
 */
public abstract class Request {
	protected String url;
	protected Uri.Builder uri;

	public Request() {
	}

	public Request(String url) {
		this.url = url;
	}

	public Request(Uri.Builder uri) {
		this.uri = uri;
	}

	/**
	 * Called once for each run(); the returned request only supplies the URI, method, headers and
	 * entity, and is never executed itself.
	 */
	protected abstract HttpRequestBase executeObject();

	public abstract Request append(String name, Object value);

	public abstract Request append(String name, Object value, boolean neddToken);

	public void setUri(Uri.Builder uri) {
		this.uri = uri;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 执行请求，返回响应体文本。HTTP 错误状态抛 HttpException。
	 * (Sent over HttpURLConnection: Android has no Apache HttpClient of its own any more.)
	 */
	public Object run() throws ClientProtocolException, HttpException, IOException {
		HttpRequestBase request = executeObject();
		// The URI is turned back into a string and opened with java.net, so only what
		// executeObject put into the request reaches the server.
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getURI().toString()).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(request.getMethod());
			for (Header header : request.getAllHeaders()) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
			// Only requests that carry a body, such as POST, write output; the Content-Type of the
			// entity, for example application/x-www-form-urlencoded from a form entity, is copied
			// so the server can parse the body.
			if (request instanceof HttpEntityEnclosingRequest) {
				HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
				if (entity != null) {
					conn.setDoOutput(true);
					if (entity.getContentType() != null) {
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					}
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
				}
			}
			int status = conn.getResponseCode();
			// Any 4xx or 5xx status ends the call without reading the body, with a message such as
			// "HTTP 404 Not Found"; 3xx statuses that the connection does not follow fall through
			// and are read as normal bodies.
			if (status >= 400) {
				throw new HttpException("HTTP " + status + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			// Decompresses the stream only when the response headers name gzip; any other encoding
			// is read as raw bytes.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever charset the server declares, and the
			// result is always a String despite the Object return type.
			return buf.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is released even when a
			// status error or I/O failure is thrown.
			conn.disconnect();
		}
	}
}

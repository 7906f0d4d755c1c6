// Stand-in for the talkfun cloudlive demo's HttpRequest: a form POST over HttpURLConnection on a
// background thread; the listener is called on the main thread.
package com.talkfun.cloudlive.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface IHttpRequestListener {
        void onRequestCompleted(String result);

        void onIOError(String result);
    }

    public HttpRequest(Context context) {
    }

    public void sendRequestWithPost(final String url, final String params, final IHttpRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(params.getBytes("UTF-8"));
                    out.close();
                    int status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(b)) != -1) {
                        buf.write(b, 0, n);
                    }
                    conn.disconnect();
                    final String body = buf.toString("UTF-8");
                    if (status >= 400) {
                        post(listener, false, "HTTP " + status);
                    } else {
                        post(listener, true, body);
                    }
                } catch (Exception e) {
                    post(listener, false, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private void post(final IHttpRequestListener listener, final boolean ok, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onRequestCompleted(text);
                } else {
                    listener.onIOError(text);
                }
            }
        });
    }
}

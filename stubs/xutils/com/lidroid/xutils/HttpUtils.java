// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only what the app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request on a background thread and calls back on the main thread: onStart on the
 * caller's thread, then onSuccess with the body text or onFailure.
 */
public class HttpUtils {

	private static final int TIMEOUT = 15000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Sets how long cached GET answers live; the app sends only POST, which is never cached. */
	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url,
			RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Unlike xUtils, whose send returns a handler that can cancel the request, this stub returns
	 * nothing, so a request cannot be stopped.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		callBack.onStart();
		new Thread() {
			public void run() {
				try {
					final String result = request(method, url, params);
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private String request(HttpRequest.HttpMethod method, String url,
			RequestParams params) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = (params == null ? "" : params.toFormBody()).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				throw new HttpException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				text.write(buf, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

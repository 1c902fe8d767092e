// Small working replacement for xUtils' HttpUtils: real requests over HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

public class HttpUtils {

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/** Runs the request on a background thread; the callback runs on the main thread. */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		// Only onSuccess or onFailure is called, where xUtils also calls onStart and onLoading.
		new Thread(() -> {
			try {
				ResponseInfo<String> info = new ResponseInfo<>(sendSync(method, url, params).readString());
				main.post(() -> callBack.onSuccess(info));
			} catch (HttpException e) {
				main.post(() -> callBack.onFailure(e, e.getMessage()));
			}
		}, "HttpUtils").start();
	}

	/** Blocking; the body of a POST is params' entity. A status of 300 or more fails. */
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			c.setRequestMethod(method.name());
			if (params != null && method == HttpRequest.HttpMethod.POST) {
				HttpEntity e = params.getEntity();
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", e.getContentType().getValue());
				OutputStream out = c.getOutputStream();
				e.writeTo(out);
				out.close();
			}
			if (c.getResponseCode() >= 300)
				throw new IOException("HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
			InputStream in = c.getInputStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				b.write(buf, 0, n);
			c.disconnect();
			return new ResponseStream(b.toString("UTF-8"));
		} catch (Exception e) {
			throw new HttpException(e.toString(), e);
		}
	}
}

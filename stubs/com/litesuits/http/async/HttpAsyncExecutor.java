/*
 * Stand-in for LiteHttp's asynchronous executor: runs the request over java.net.HttpURLConnection on
 * a worker thread (so the JVM's http.proxyHost/http.proxyPort apply) and hands the result to the
 * handler on the main thread, since the app's handlers touch views.
 */
package com.litesuits.http.async;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpAsyncExecutor {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private HttpAsyncExecutor() {
	}

	/**
	 * The client is ignored in this stub, unlike LiteHttp's executor, which sends its requests
	 * through the client it is given.
	 */
	public static HttpAsyncExecutor newInstance(LiteHttpClient client) {
		return new HttpAsyncExecutor();
	}

	public void execute(final Request request, final HttpModelHandler<String> handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Response response = new Response();
				HttpException error = null;
				try {
					response.setString(send(request));
				} catch (IOException e) {
					error = new HttpException(e);
				}
				final HttpException failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.deliver(failure, response);
					}
				});
			}
		}, "LiteHttp").start();
	}

	private static String send(Request request) throws IOException {
		String body = request.getHttpBody() == null ? "" : request.getHttpBody().toString();
		boolean post = request.getMethod() == HttpMethod.Post;
		String url = request.getRawUrl();
		if (!post && body.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + body;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(post ? "POST" : "GET");
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int code = connection.getResponseCode();
			if (code >= 400) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = connection.getInputStream();
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			return text;
		} finally {
			connection.disconnect();
		}
	}
}

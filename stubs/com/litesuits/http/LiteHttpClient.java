/*
 * Stand-in for LiteHttp's client (com.litesuits.http), which no registry serves: it only carries
 * the Context that the app's callers hand it; HttpAsyncExecutor does the requests.
 */
package com.litesuits.http;

import android.content.Context;

public class LiteHttpClient {

	private final Context context;

	private LiteHttpClient(Context context) {
		this.context = context;
	}

	public static LiteHttpClient newApacheHttpClient(Context context) {
		return new LiteHttpClient(context);
	}

	public Context getContext() {
		return context;
	}
}

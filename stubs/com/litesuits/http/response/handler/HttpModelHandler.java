/* Stand-in for LiteHttp's result handler: called on the main thread with the body or the failure. */
package com.litesuits.http.response.handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public abstract class HttpModelHandler<T> {

	protected abstract void onSuccess(T data, Response res);

	protected abstract void onFailure(HttpException e, Response res);

	/** Delivers the outcome: the failure when there is one, else the body. */
	@SuppressWarnings("unchecked")
	public final void deliver(HttpException failure, Response res) {
		if (failure == null) {
			// Whatever T is, onSuccess gets the raw body string here; LiteHttp's handler turns the
			// body into the model first.
			onSuccess((T) res.getString(), res);
		} else {
			onFailure(failure, res);
		}
	}
}

/* Stand-in for LiteHttp's failure of a request. */
package com.litesuits.http.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}

/* Stand-in for LiteHttp's failure on the client's side, such as a malformed request URL. */
package com.litesuits.http.exception;

public class HttpClientException extends HttpException {

	public HttpClientException(String message) {
		super(message);
	}
}

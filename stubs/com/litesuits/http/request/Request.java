/* Stand-in for LiteHttp's request: a URL, a method and a form body. */
package com.litesuits.http.request;

import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;

public class Request {

	private final String url;
	private HttpMethod method = HttpMethod.Get;
	private UrlEncodedFormBody httpBody;

	public Request(String url) {
		this.url = url;
	}

	public Request setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public Request setHttpBody(UrlEncodedFormBody body) {
		this.httpBody = body;
		return this;
	}

	public UrlEncodedFormBody getHttpBody() {
		return httpBody;
	}

	public String getRawUrl() {
		return url;
	}

	/** The URL with the form body as its query, as the request is logged. */
	public String getUrl() throws HttpClientException {
		if (url == null || !url.startsWith("http")) {
			throw new HttpClientException("not an http URL: " + url);
		}
		return httpBody == null ? url : url + "?" + httpBody;
	}
}

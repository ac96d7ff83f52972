/* Stand-in for LiteHttp's request methods that the app uses. */
package com.litesuits.http.request.param;

public enum HttpMethod {
	/**
	 * LiteHttp's HttpMethod also has Head, Put, Delete and others.
	 */
	Get, Post
}

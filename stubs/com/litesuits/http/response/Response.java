/* Stand-in for LiteHttp's response: the body as text. */
package com.litesuits.http.response;

public class Response {

	private String string;

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}
}

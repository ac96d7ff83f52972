/* Stand-in for LiteHttp's form body: the pairs, URL-encoded as UTF-8 in their order. */
package com.litesuits.http.request.content;

import com.litesuits.http.data.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlEncodedFormBody {

	private final String content;

	public UrlEncodedFormBody(List<NameValuePair> pairs) {
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair pair : pairs) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		content = sb.toString();
	}

	@Override
	public String toString() {
		return content;
	}
}

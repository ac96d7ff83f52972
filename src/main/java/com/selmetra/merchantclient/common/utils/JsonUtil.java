/*
 * Reads the server's nested JSON reply: an outer object with executed, message and content, where
 * content is itself a JSON string holding a second executed flag and message. Each method catches
 * JSON errors, prints them and returns its default.
 */
package com.selmetra.merchantclient.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * True only when both the outer and the inner executed flags are true; malformed or missing
	 * fields give false.
	 */
	public static boolean getSuccessful(String res) {
		boolean result = false;
		try {
			JSONObject content = new JSONObject(res);
			if (content.getBoolean("executed")) {
				JSONObject detail = new JSONObject(content.getString("content"));
				result = detail.getBoolean("executed");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the inner message when the outer call executed, otherwise the outer one. If the inner
	 * parse fails after the outer message was read, the outer message is returned.
	 */
	public static String getMessage(String res) {
		String result = "";
		try {
			JSONObject content = new JSONObject(res);
			result = content.getString("message");
			if (content.getBoolean("executed")) {
				JSONObject detail = new JSONObject(content.getString("content"));
				result = detail.getString("message");
			} else {
				result = content.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getContent(String res) {
		String result = "";
		try {
			JSONObject content = new JSONObject(res);
			result = content.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}

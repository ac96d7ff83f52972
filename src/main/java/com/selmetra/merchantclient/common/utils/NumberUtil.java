package com.selmetra.merchantclient.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {
	/**
	 * With any dot present, only a decimal with 1–2 fraction digits matches: "12.345" gives
	 * "12.34", and "v1.x 30" gives "". Null gives "".
	 */
	public static String getNumberFromString(String in) {
		String out = "";
		if (in == null) {
			return out;
		}

		Pattern p;
		Matcher matcher;

		if (in.contains(".")) {
			p = Pattern.compile("(\\d+\\.\\d{1,2})");
			matcher = p.matcher(in);
		} else {
			p = Pattern.compile("(\\d+)");
			matcher = p.matcher(in);
		}
		if (matcher.find()) {
			out = matcher.group(0);
		}
		return out;
	}

	/**
	 * Text that is not a number, such as a price only begun ("." or "-"), gives 0.
	 */
	public static float parseFloat(String in) {
		try {
			return Float.parseFloat(in);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

/*
 * Walks a string by Unicode code point and rebuilds it without the code points that isEmoji
 * matches.
 */
package com.selmetra.merchantclient.common.utils;

public class EmojiUtil {

	/** Drops emoji: pictographs, symbols, dingbats and their joiners and variation selectors. */
	public static String filterEmoji(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length();) {
			int cp = text.codePointAt(i);
			// Stepping by code point drops a two-char emoji whole rather than leaving half of it;
			// a lone surrogate is kept, since no range covers it.
			i += Character.charCount(cp);
			if (!isEmoji(cp)) {
				sb.appendCodePoint(cp);
			}
		}
		return sb.toString();
	}

	private static boolean isEmoji(int cp) {
		return cp >= 0x1F000 && cp <= 0x1FAFF || cp >= 0x2600 && cp <= 0x27BF
				|| cp >= 0xFE00 && cp <= 0xFE0F || cp == 0x200D || cp == 0x20E3
				|| cp >= 0x2300 && cp <= 0x23FF || cp >= 0x2B00 && cp <= 0x2BFF
				|| cp >= 0xE0020 && cp <= 0xE007F;
	}
}

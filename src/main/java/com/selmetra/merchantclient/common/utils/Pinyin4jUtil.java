/*
 * Converts text to pinyin one char at a time with pinyin4j, using a fixed lower-case, toneless
 * format built on each call.
 */
package com.selmetra.merchantclient.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Pinyin4jUtil {

	/**
	 * Lower-case pinyin without tones for each Chinese character, the first reading of each;
	 * other characters are kept as they are. Null gives "".
	 */
	public static String getPingYin(String text) {
		if (text == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		try {
			for (char c : text.toCharArray()) {
				String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
				// A null or empty array means the char has no reading, so it is appended
				// unchanged: "北京A" gives "beijingA". A char outside the Basic Multilingual Plane
				// arrives as two surrogates, and each is kept as is.
				sb.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}

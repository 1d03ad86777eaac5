/*
 * Converts text to lowercase pinyin without tones through pinyin4j, one character at a time.
 * Characters with no reading, such as letters and digits, are kept, so "X5" stays "X5". A single
 * shared instance holds the output format, which is set once in the constructor.
 */
package com.selmemex.mobile.activity.mytravel;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，字母和数字保持原样
 */
public class ChineseToPinyinHelper {
	private static ChineseToPinyinHelper helper;
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private ChineseToPinyinHelper() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static synchronized ChineseToPinyinHelper getInstance() {
		if (helper == null) {
			helper = new ChineseToPinyinHelper();
		}
		return helper;
	}

	public String getPinyin(String text) {
		StringBuilder pinyin = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = null;
			// A character with several readings uses the first one listed. If the format raises an
			// exception, readings stays null and the character is kept as it is.
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// 非汉字没有读音，原样保留
			pinyin.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
		}
		return pinyin.toString();
	}
}

/*
 * Turns text into pinyin one char at a time through pinyin4j, using one shared output format set
 * up once in the private constructor. Callers reach the eagerly created single instance through
 * getInstance.
 */
package com.ellerio.xiaokanban.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of names for the member index and search: each Chinese character becomes its lower-case
 * pinyin without tone, other characters pass through unchanged.
 */
public class PinyinUtils {

    private static final PinyinUtils instance = new PinyinUtils();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinUtils() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinUtils getInstance() {
        return instance;
    }

    public String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        // Loops over UTF-16 chars, so a character outside the BMP is looked up as two separate
        // surrogate halves. Null text throws NullPointerException here, and "" gives "".
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (pinyins != null && pinyins.length > 0) {
                // For a character with several readings, only the first is kept.
                sb.append(pinyins[0]);
            } else {
                // Chars with no pinyin are appended as they are, and the LOWERCASE case type does
                // not touch them. For example, "A中" becomes "A" plus "zhong", giving "Azhong".
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

/*
 * Converts text one character at a time: each Han character is run through a single ICU
 * transliterator built on first use, and every other character is copied as it is. getPingYin
 * keeps the whole syllable with spaces removed. getFirstSpell keeps only the syllable's first
 * letter and then lower-cases the whole result.
 */
package com.renmevo.yunkan.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音，用于通讯录按首字母排序和检索。Uses the platform's ICU Han-Latin transliteration;
 * characters that are not Chinese are kept as they are.
 */
public class PinyinUtils {

    /**
     * Built on the first call to toPinyin and then reused; toPinyin is synchronized, so only one
     * thread uses it at a time.
     */
    private static Transliterator transliterator;

    private PinyinUtils() {
    }

    private static synchronized String toPinyin(String hanzi) {
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return transliterator.transliterate(hanzi);
        } catch (RuntimeException | LinkageError e) {
            return hanzi;
        }
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * 全拼（小写，无声调，无空格），如 "张三" → "zhangsan"
     */
    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isHan(c)) {
                sb.append(toPinyin(String.valueOf(c)).replace(" ", ""));
            } else {
                // Non-Han characters keep their case here, while getFirstSpell lower-cases its
                // whole result.
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 每个汉字拼音的首字母（小写），其他字符原样保留，如 "张三" → "zs"
     */
    public static String getFirstSpell(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isHan(c)) {
                String pinyin = toPinyin(String.valueOf(c)).trim();
                // An empty transliteration falls back to the Han character itself rather than
                // appending nothing.
                sb.append(pinyin.isEmpty() ? c : pinyin.charAt(0));
            } else {
                sb.append(c);
            }
        }
        // Latin letters copied through from the input are lower-cased as well, e.g. "A张" gives
        // "az".
        return sb.toString().toLowerCase(Locale.ROOT);
    }
}

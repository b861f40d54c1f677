/*
 * Formats the current time with a pattern the caller gives.
 */
package com.zalranor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class UtilsDate {

    private UtilsDate() {
    }

    /**
     * @return 当前时间按 pattern 格式化，如 "yyyyMMdd_HHmmss"
     */
    public static String getFormatDate(String pattern) {
        // A bad pattern throws IllegalArgumentException here.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}

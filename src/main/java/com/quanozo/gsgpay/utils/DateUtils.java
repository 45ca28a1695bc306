/*
 * Formats millisecond timestamps as text in the China locale; each call builds its own
 * SimpleDateFormat, so no formatter is shared.
 */
package com.quanozo.gsgpay.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    /**
     * @param ms 毫秒数的字符串
     * @return yyyy-MM-dd HH:mm
     */
    public static String timeFormat(String ms) {
        // A null or non-decimal string makes parseLong throw NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(ms)));
    }

    /**
     * 当天只显示时间，否则显示日期
     */
    public static String getFormatTime(long ms) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = day.format(new Date(ms));
        // Same day means the same yyyy-MM-dd text in the default time zone, so 23:59 yesterday
        // shows as a date.
        if (date.equals(day.format(new Date()))) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(ms));
        }
        return date;
    }
}

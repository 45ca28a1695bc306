/*
 * Checks the birth-date part of an ID card number.
 */
package com.quanozo.gsgpay.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证校验
 */
public class IDCardValidate {

    /**
     * @param date 身份证中的出生日期 yyyyMMdd
     * @return 是否为存在的、不晚于今天的日期
     */
    public static boolean isIdCardDate(String date) {
        // Only exactly eight digits pass, so "1990-1-1" and null fail before any parsing.
        if (date == null || !date.matches("\\d{8}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates like 20230230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date birth = format.parse(date);
            // Years before 1900 and dates after the current moment are refused.
            return Integer.parseInt(date.substring(0, 4)) >= 1900 && !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}

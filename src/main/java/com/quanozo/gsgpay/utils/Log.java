/*
 * Forwards error, debug and info messages with their tag unchanged to android.util.Log, so the
 * app's logging goes through one place.
 */
package com.quanozo.gsgpay.utils;

/**
 * 日志输出，转给 android.util.Log
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}

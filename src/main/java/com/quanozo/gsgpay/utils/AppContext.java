/*
 * Registers the GSIcon icon font once when the process starts, and keeps the logged-in user as one
 * object under a fixed key in its own preferences file. Login state is just whether getUser reads
 * an object back; setUser writes it or removes it.
 */
package com.quanozo.gsgpay.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.joanzapata.iconify.Iconify;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.widget.Icon.GSIcon;

import java.util.UUID;

/**
 * 应用入口：注册图标字体，并通过 SharedPreferencesHelper 保存当前登录用户
 */
public class AppContext extends Application {

    private static final String USER_FILE = "gsgpay_user";
    private static final String USER_KEY = "user";

    @Override
    public void onCreate() {
        super.onCreate();
        Iconify.with(new GSIcon());
    }

    public static boolean isLogin(Context context) {
        return getUser(context) != null;
    }

    public static UserInfo getUser(Context context) {
        return new SharedPreferencesHelper(context, USER_FILE).getObject(USER_KEY, UserInfo.class);
    }

    /**
     * 保存用户；传 null 即退出登录
     */
    public static void setUser(Context context, UserInfo user) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, USER_FILE);
        // Null logs out through helper.remove() instead of storing a null object.
        if (user == null) {
            helper.remove();
        } else {
            helper.setObject(USER_KEY, user);
        }
    }

    /**
     * 由设备的 Build 信息得出的设备标识，不需要任何权限
     */
    public static String getUniquePsuedoID() {
        // Six digits follow "35", each a Build field's length modulo 10: a BOARD of 7 characters
        // adds "7", and one of 12 characters adds "2".
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        // The prefix hash and the FINGERPRINT hash become the two halves of the UUID, so one
        // device build always yields the same id; String.valueOf turns a null fingerprint into
        // "null".
        return new UUID(devIDShort.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
    }
}

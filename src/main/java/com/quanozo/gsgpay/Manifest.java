/*
 * Holds the app's custom permission name as a string constant inside a nested class.
 */
package com.quanozo.gsgpay;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.quanozo.gsgpay.permission.JPUSH_MESSAGE";
    }
}

/*
 * Declares a single callback that receives an integer code and a message string.
 */
package com.quanozo.gsgpay.interfaces;

public interface OnPaySuccessListener {

    void onPaySuccess(int code, String msg);
}

/*
 * Builds one flower-style progress spinner when constructed and lets callers show it, cancel it or
 * ask whether it is visible; show and cancel do nothing when the spinner or context is null, and
 * any exception they throw is caught and dropped.
 */
package com.quanozo.gsgpay.widget.dialog;

import android.content.Context;
import android.graphics.Color;

import cc.cloudist.acplibrary.ACProgressFlower;

/**
 * Wraps one ACProgressFlower spinner.
 */
public class LoadingDialog {

    private Context context;
    private ACProgressFlower mloading;

    public LoadingDialog(Context context) {
        this.context = context;
        mloading = new ACProgressFlower.Builder(context)
                .direction(100)
                .themeColor(Color.WHITE)
                .text("正在加载")
                .fadeColor(Color.DKGRAY).build();
    }

    /**
     * Builds the same spinner as the one-argument constructor; canBack then decides whether a
     * touch outside the spinner dismisses it.
     */
    public LoadingDialog(Context context, boolean canBack) {
        this.context = context;
        mloading = new ACProgressFlower.Builder(context)
                .direction(100)
                .themeColor(Color.WHITE)
                .text("正在加载")
                .fadeColor(Color.DKGRAY).build();
        mloading.setCanceledOnTouchOutside(canBack);
    }

    public boolean isShowing() {
        // Returns false, not an exception, when no spinner exists.
        return mloading != null && mloading.isShowing();
    }

    public void cancel() {
        if (mloading != null && context != null) {
            try {
                mloading.cancel();
            } catch (Exception e) {

            }
        }
    }

    public void show() {
        if (mloading != null && context != null) {
            try {
                mloading.show();
            } catch (Exception e) {

            }
        }
    }

}

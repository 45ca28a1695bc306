package com.quanozo.gsgpay.ui.base;

/**
 * 由承载 BackHandledFragment 的页面实现，记录当前显示的 Fragment 以便先交给它处理返回键
 */
public interface BackHandledInterface {
    /**
     * Called again each time another fragment becomes visible; the last call wins.
     */
    void setSelectedFragment(BackHandledFragment selectedFragment);
}

/*
 * A ListView subclass that adds nothing beyond its two constructors, the second of which is the
 * one used when the view is inflated from a layout.
 */
package com.quanozo.gsgpay.ui.user.forget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 企业搜索结果列表
 */
public class CompanyListView extends ListView {

    public CompanyListView(Context context) {
        super(context);
    }

    public CompanyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Makes a GridView report the full height of all its rows instead of scrolling. It does this by
 * measuring with an effectively unbounded height.
 */
package com.quanozo.gsgpay.widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的 GridView，可放在 ScrollView 中使用（自身不滚动）。
 */
public class GridButtonView extends GridView {

    public GridButtonView(Context context) {
        super(context);
    }

    public GridButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取足够大的 AT_MOST，让所有行都测量出来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting right by two keeps the size within the bits MeasureSpec leaves after the mode;
        // the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * Draws its image clipped to the largest circle that fits inside the padding, centered in the
 * padded area. The clip path is kept in a field and rebuilt on each draw.
 */
package com.quanozo.gsgpay.widget.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：绘制时把画布裁剪成内切圆。
 */
public class CricleAvatarView extends ImageView {

    private final Path mClipPath = new Path();

    public CricleAvatarView(Context context) {
        super(context);
    }

    public CricleAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CricleAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no room inside the padding there is no circle to clip, so the image draws as usual.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // A 100 by 60 content area gives radius 30: the circle touches the top and bottom, and the
        // sides are cut.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Saving first lets restoreToCount undo the clip, so drawing done after this view's image
        // is not confined to the circle.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}

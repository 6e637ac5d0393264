/*
 * Clips the image to a rounded rectangle before ImageView draws it, with the corner radius
 * recomputed from the current size on each draw. A ratio of 0 or less skips the clipping, so the
 * view draws as a plain ImageView.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with rounded corners; the radius is a ratio of half the smaller side (1 = a circle)
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path mClip = new Path();
    private float mRadiusRatio;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageRadius(float radiusRatio) {
        mRadiusRatio = radiusRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadiusRatio > 0) {
            // For example, a ratio of 0.5 on a 200 by 100 view gives a radius of 25, and a ratio
            // of 1 gives 50, which fully rounds the short sides.
            float radius = mRadiusRatio * Math.min(getWidth(), getHeight()) / 2f;
            mClip.reset();
            mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            canvas.clipPath(mClip);
        }
        super.onDraw(canvas);
    }
}

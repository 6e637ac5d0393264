package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring (the rim) and, while spinning, an arc of it that turns; its inside is tinted */
public class SCProgressCircle extends View {
    private final Paint mRim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInside = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private boolean mSpinning;
    private float mAngle;

    public SCProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colours of the rim, of the turning arc and of the inside, and the ring's width in pixels */
    public void initUI(int rimColor, int barColor, int tintColor, int widthPx) {
        // The rim and the arc are strokes of the same width; the inside keeps the default fill.
        for (Paint paint : new Paint[] {mRim, mBar}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(widthPx);
        }
        mRim.setColor(rimColor);
        mBar.setColor(barColor);
        mInside.setColor(tintColor);
        // This is set after setColor, which resets alpha: 25 of 255 is about 10% opacity.
        mInside.setAlpha(25);
        invalidate();
    }

    public boolean isSpinning() {
        return mSpinning;
    }

    public void spin() {
        mSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the ring from being clipped at the view's edges.
        float inset = mRim.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(mBounds, mInside);
        canvas.drawOval(mBounds, mRim);
        if (mSpinning) {
            canvas.drawArc(mBounds, mAngle, 90, false, mBar);
            // 6 degrees per frame makes one turn take 60 frames. The redraw loop lasts only while
            // mSpinning is true.
            mAngle = (mAngle + 6) % 360;
            postInvalidateOnAnimation();
        }
    }
}

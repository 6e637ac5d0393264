/*
 * Draws one indicator dot from two drawables and a selection value clamped to 0..1, in one of
 * three ways chosen by the animation type. NONE switches drawables at half selection, CROSSFADING
 * blends them with alphas that sum to about 255, and any other type switches drawables while the
 * dot grows from 70% to full size. Nothing is drawn until setupDot has given both drawables.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One dot of a pager indicator: the "off" drawable turning into the "on" one as the page is selected
 */
public class PagerDotView extends View {
    private Drawable mOn, mOff;
    private float mSelection;
    private PagerBaseIndicatorDots.IndicatorDotAnimationType mAnimation = PagerBaseIndicatorDots.DEFAULT_ANIMATION_TYPE;

    public PagerDotView(Context context) {
        super(context);
    }

    public void setupDot(Drawable on, Drawable off, int sizePx) {
        mOn = on;
        mOff = off;
        setMinimumWidth(sizePx);
        setMinimumHeight(sizePx);
        invalidate();
    }

    /** How selected the dot is, 0 to 1 */
    public void setSelectionPercentage(float selection, PagerBaseIndicatorDots.IndicatorDotAnimationType animation) {
        // Clamping keeps alpha and scale in range; for example, 1.3 becomes 1.
        mSelection = Math.max(0f, Math.min(1f, selection));
        mAnimation = animation;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mOn == null || mOff == null) {
            return;
        }
        int w = getWidth(), h = getHeight();
        if (mAnimation == PagerBaseIndicatorDots.IndicatorDotAnimationType.NONE) {
            draw(canvas, mSelection >= 0.5f ? mOn : mOff, 255, 1f, w, h);
        } else if (mAnimation == PagerBaseIndicatorDots.IndicatorDotAnimationType.CROSSFADING) {
            draw(canvas, mOff, Math.round(255 * (1 - mSelection)), 1f, w, h);
            draw(canvas, mOn, Math.round(255 * mSelection), 1f, w, h);
        } else {
            // The scale runs from 0.7 at selection 0 to 1.0 at selection 1, so at 0.5 it is 0.85.
            draw(canvas, mSelection >= 0.5f ? mOn : mOff, 255, 0.7f + 0.3f * mSelection, w, h);
        }
    }

    private static void draw(Canvas canvas, Drawable d, int alpha, float scale, int w, int h) {
        int dw = Math.round(w * scale), dh = Math.round(h * scale);
        // Centres the scaled bounds in the view; for example, a width of 20 at scale 0.7 gives dw
        // 14 and horizontal bounds 3 to 17.
        d.setBounds((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
        d.setAlpha(alpha);
        d.draw(canvas);
    }
}

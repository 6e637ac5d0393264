/*
 * Builds five thin bars along the bottom of a horizontal LinearLayout. Each bar has its own
 * endlessly reversing ValueAnimator that scales its height between 20% and 100%. start runs every
 * animator not already started. stop cancels them all and puts every bar back at 20%, and
 * setColorEqualizator paints the bars.
 */
package com.obvizo.v2.core.live.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * The equalizer shown while a sound plays: bars that rise and fall; still when stopped
 */
public class EqualizatorLayout extends LinearLayout {
    private static final int BARS = 5;
    private final ValueAnimator[] mAnimators = new ValueAnimator[BARS];

    public EqualizatorLayout(Context context) {
        this(context, null);
    }

    public EqualizatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        int width = UiUtils.convertDpToPixel(4), height = UiUtils.convertDpToPixel(24);
        setMinimumHeight(height);
        for (int i = 0; i < BARS; i++) {
            final View bar = new View(context);
            LayoutParams lp = new LayoutParams(width, height);
            // Half a bar width of margin on each side leaves one full bar width between
            // neighbours.
            lp.setMargins(width / 2, 0, width / 2, 0);
            addView(bar, lp);
            bar.setScaleY(0.2f);
            // With the pivot at the bottom edge, scaling grows each bar upward from the baseline.
            bar.setPivotY(height);
            mAnimators[i] = ValueAnimator.ofFloat(0.2f, 1f);
            // Each bar gets a different duration, from 300 ms for the first to 300 + 90 × 4 = 660
            // ms for the fifth, so the bars drift out of step.
            mAnimators[i].setDuration(300 + 90 * i);
            mAnimators[i].setRepeatMode(ValueAnimator.REVERSE);
            mAnimators[i].setRepeatCount(ValueAnimator.INFINITE);
            mAnimators[i].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bar.setScaleY((Float) animation.getAnimatedValue());
                }
            });
        }
    }

    public void setColorEqualizator(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(color);
        }
    }

    public void start() {
        for (ValueAnimator animator : mAnimators) {
            // Skipping started animators keeps a repeated start from restarting bars mid-cycle.
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void stop() {
        for (int i = 0; i < BARS; i++) {
            mAnimators[i].cancel();
            // cancel leaves a bar at its last scale, so it is reset by hand to the resting 0.2.
            getChildAt(i).setScaleY(0.2f);
        }
    }
}

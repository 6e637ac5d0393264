package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PercentageImageView extends AppCompatImageView {

    /**
     * If this is true, the height of this view is computed from its width
     * and the vertical percentage ratio
     */
    private boolean mPercentageEnabled = false;
    /**
     * The ratio of the View's height from its width
     * Example: in a square shape, the height is as big as the width so the ratio value is 1.0
     * In a vertical rectangle shape, the height is twice the width so the ratio value is 2.0
     * In a horizontal rectangle shape, the height is a half of the width so the ratio value is 0.5
     * Per default, this View is a square so the default ratio value is 1.0
     */
    private float mVerticalPercentageRatio = 1.0f;

    public PercentageImageView(Context context) {
        super(context);
    }

    public PercentageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When enabled, the height spec is ignored and height is width times ratio, truncated: 333 px
     * at ratio 0.5 gives 166.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mPercentageEnabled) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (MeasureSpec.getSize(widthMeasureSpec) * getVerticalPercentageRatio()));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public float getVerticalPercentageRatio() {
        return mVerticalPercentageRatio;
    }

    /**
     * Zero or negative ratios are ignored and the previous value kept. No relayout is requested;
     * the ratio applies at the next measure.
     */
    public void setVerticalPercentageRatio(float verticalPercentageRatio) {
        if(verticalPercentageRatio > 0.0f){
            this.mVerticalPercentageRatio = verticalPercentageRatio;
        }
    }

    /**
     * No relayout is requested; the change applies at the next measure.
     */
    public void setPercentageEnabled(boolean isEnabled){
        this.mPercentageEnabled = isEnabled;
    }
}

/*
 * An abstract row of page-indicator dots that follows a pager. Subclasses report the item count
 * and first visible position, and this class builds one PagerDotView per item inside the inflated
 * LinearLayout. Construction applies the default design and, through updateUIDotsContainer,
 * already calls both abstract methods, so subclass implementations run before the subclass's own
 * fields are initialised. During a swipe, selectOnDotPageSelected splits the selection between the
 * outgoing and incoming dot by the scroll offset. It then reports the resulting current position
 * to the OnPageChanged listener.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerBaseIndicatorDots extends FrameLayout {

    public static final IndicatorDotAnimationType DEFAULT_ANIMATION_TYPE = IndicatorDotAnimationType.SCALE_ANIM;

    /**
     * Marks "no dot selected"; it also tells selectOnDotPageSelected to reset every dot instead of
     * fading a single old one.
     */
    private static final int NO_POSITION = -1;

    private List<PagerDotView> mListPagerDots;
    private int mDotsSize;
    private LinearLayout mLinearDotsContainer;
    protected int mCurrentDotSelectionPosition;
    private Drawable mOnPagerDrawable;
    private Drawable mOffPagerDrawable;

    private IndicatorDotAnimationType mIndicatorDotAnimationType;

    public enum IndicatorDotAnimationType {
        NONE, CROSSFADING, SCALE_ANIM
    }


    public PagerBaseIndicatorDots(Context context) {
        super(context);
        initUI(context);
    }

    public PagerBaseIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public PagerBaseIndicatorDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    protected void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pager_indicator_dots_layout, this, true);

        mListPagerDots = new ArrayList<>();
        mDotsSize = getResources().getDimensionPixelSize(R.dimen.pager_dot_indicator_size);
        mLinearDotsContainer = findViewById(R.id.linearPagerIndicatorDotsContainer);

        setCurrentDotSelectionPosition(NO_POSITION);
        mIndicatorDotAnimationType = DEFAULT_ANIMATION_TYPE;

        // Both colours are white, which under MULTIPLY leaves the drawables' own colours
        // unchanged.
        setupDotsColors(DEFAULT_DESIGN_TYPE, Color.WHITE, Color.WHITE);
    }

    public void selectOnDotPageSelected(int position) {
        // Jumps straight to one page: every dot is reset to 0, the target is set to 1.0, and it
        // becomes current.
        selectOnDotPageSelected(NO_POSITION, position, 1.0F);
    }

    /**
     * The old dot gets 1 - offset and the new dot gets offset. Example: moving from 2 to 3 at
     * offset 0.3 gives 0.7 and 0.3, and 2 stays current until the offset reaches 0.5. Positions
     * outside the list are skipped, and with no dots nothing happens.
     */
    public void selectOnDotPageSelected(int oldPosition, int newPosition, float positionOffset) {
        if (mListPagerDots.size() > 0) {
            // This correspond to sliding the pager
            if (oldPosition >= 0 && oldPosition < mListPagerDots.size()) {
                PagerDotView oldPagerDotView = mListPagerDots.get(oldPosition);
                oldPagerDotView.setSelectionPercentage(1.0F - positionOffset, mIndicatorDotAnimationType);
            }
            else {
                for (int i = 0; i < mListPagerDots.size(); i++) {
                    mListPagerDots.get(i).setSelectionPercentage(0.0F, mIndicatorDotAnimationType);
                }
            }

            if (newPosition >= 0 && newPosition < mListPagerDots.size()) {
                PagerDotView newPagerDotView = mListPagerDots.get(newPosition);
                newPagerDotView.setSelectionPercentage(positionOffset, mIndicatorDotAnimationType);
                newPagerDotView.findFocus();
            }

            // The listener is notified on every call, even when the position does not change.
            if (positionOffset >= 0.5 || oldPosition < 0)
                setCurrentDotSelectionPosition(newPosition);
            else
                setCurrentDotSelectionPosition(oldPosition);
        }
    }

    protected abstract int getTotalItems();
    protected abstract int getFirstVisibleItemPosition();

    public static final IndicatorDotDesignType DEFAULT_DESIGN_TYPE = IndicatorDotDesignType.DESIGN_EMPTY_RING_FULL_DOT;
    protected void setupDotsColors(IndicatorDotDesignType designType, int onColor, int offColor) {

        switch (designType) {
            case DESIGN_CLASSIC:
                mOnPagerDrawable = getResources().getDrawable(R.drawable.pager_classic_dot);
                mOffPagerDrawable = getResources().getDrawable(R.drawable.pager_classic_dot);
                break;
            case DESIGN_EMPTY_RING_INSIDE_DOT:
                mOnPagerDrawable = DataManager.getVectorDrawableFromResource(R.drawable.pager_on_dot);
                mOffPagerDrawable = DataManager.getVectorDrawableFromResource(R.drawable.pager_off_dot);
                break;
            case DESIGN_EMPTY_RING_FULL_DOT:
                mOnPagerDrawable = getResources().getDrawable(R.drawable.pager_classic_dot);
                mOffPagerDrawable = getResources().getDrawable(R.drawable.pager_ring_dot);
                // This design colours both drawables with the on colour, so the given off colour
                // is ignored.
                offColor = onColor;
                break;
        }
        mOnPagerDrawable.setColorFilter(onColor, PorterDuff.Mode.MULTIPLY);
        mOffPagerDrawable.setColorFilter(offColor, PorterDuff.Mode.MULTIPLY);

        updateUIDotsContainer();
    }

    protected void updateUIDotsContainer() {
        // Rebuilds the dots and then reselects the first visible item, so any earlier selection is
        // lost.
        setupDotsContainer(getTotalItems());
        selectOnDotPageSelected(getFirstVisibleItemPosition());
    }


    public void setDotsSize(int dotsSize) {
        // The new size is used only by the next rebuild; existing dots keep their size.
        mDotsSize = dotsSize;
    }

    public enum IndicatorDotDesignType {
        DESIGN_CLASSIC, DESIGN_EMPTY_RING_INSIDE_DOT, DESIGN_EMPTY_RING_FULL_DOT
    }


    protected void setupDotsContainer(int numItems) {

        int dotSize = mDotsSize;
        int margin = getResources().getDimensionPixelSize(R.dimen.pager_dot_indicator_margin);

        // The dots are rebuilt from scratch on each call, so repeated setup never duplicates them.
        mLinearDotsContainer.removeAllViews();
        mListPagerDots.clear();

        // A single page or none shows no dots, which also makes later selection calls do nothing.
        if (numItems > 1) {
            for (int i = 0; i < numItems; i++) {
                PagerDotView pagerDotView = new PagerDotView(getContext());
                pagerDotView.setupDot(mOnPagerDrawable, mOffPagerDrawable, mDotsSize);
                mLinearDotsContainer.addView(pagerDotView);
                mListPagerDots.add(pagerDotView);
                // addView has already given the dot LinearLayout params, so the cast holds, and
                // they are adjusted in place.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pagerDotView.getLayoutParams();
                params.height = dotSize;
                params.width = dotSize;
                params.setMargins(margin, margin, margin, margin);
                pagerDotView.setLayoutParams(params);
            }
            mLinearDotsContainer.invalidate();
        }

        // After a rebuild no dot is current until a selection call sets one.
        setCurrentDotSelectionPosition(NO_POSITION);
    }

    public void setIndicatorDotAnimationType(IndicatorDotAnimationType indicatorDotAnimationType) {
        this.mIndicatorDotAnimationType = indicatorDotAnimationType;
    }

    /**
     * The alpha is combined into the colour by UiUtils.addOpacity, and the result goes to the
     * single-argument setBackgroundColor.
     */
    public void setBackgroundColor(int color, float alpha) {
        setBackgroundColor(UiUtils.addOpacity(color, alpha));
    }

    public int getCurrentDotSelectionPosition() {
        return mCurrentDotSelectionPosition;
    }

    /**
     * Every change goes through here, so the listener sees each assignment, including the reset to
     * NO_POSITION.
     */
    private void setCurrentDotSelectionPosition(int currentDotSelectionPosition) {
        mCurrentDotSelectionPosition = currentDotSelectionPosition;
        if (mOnPageChanged != null) {
            mOnPageChanged.onPageChanged(mCurrentDotSelectionPosition);
        }
    }

    public interface OnPageChanged {
        void onPageChanged(int position);
    }

    private OnPageChanged mOnPageChanged;

    public void setOnPageChanged(OnPageChanged onPageChanged) {
        this.mOnPageChanged = onPageChanged;
    }
}

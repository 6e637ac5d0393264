/*
 * Registers itself as the ViewPager's page listener and gives the base indicator the adapter's
 * page count and current item. The selection follows the swipe continuously: each scroll step
 * passes the left page, the next page and the fraction scrolled between them. Page selection and
 * scroll state changes are ignored.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.viewpager.widget.ViewPager;

/**
 * The dots of a ViewPager's pages, the current one selected, following the swipe
 */
public class ViewPagerIndicatorDots extends PagerBaseIndicatorDots implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutParams) getChildAt(0).getLayoutParams()).gravity = Gravity.CENTER;
    }

    public void setViewPager(ViewPager viewPager, IndicatorDotDesignType designType, int onColor, int offColor) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        setupDotsColors(designType, onColor, offColor);
    }

    @Override
    public void setDotsSize(int dotsSize) {
        super.setDotsSize(dotsSize);
        // Rebuilds the dots so the new size shows at once.
        updateUIDotsContainer();
    }

    @Override
    protected int getTotalItems() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected int getFirstVisibleItemPosition() {
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // For example, halfway from page 2 to page 3 passes 2, 3 and 0.5.
        selectOnDotPageSelected(position, position + 1, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

package com.obvizo.v2.core.common.fragments;

import androidx.viewpager.widget.ViewPager;

/**
 * A section's page of pages: a ViewPager under the section's navbar
 */
public class SimpleNavbarPagerFragment extends SimpleNavbarFragment {
    private ViewPager mPager;

    /**
     * Must be called before initPagerBehaviour, which uses the pager.
     */
    public void setPager(ViewPager pager) {
        mPager = pager;
    }

    public ViewPager getPager() {
        return mPager;
    }

    /** Shows the navbar whole again when the page changes */
    protected void initPagerBehaviour() {
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A state of 0 shows the navbar whole again.
                mNavbar.refreshNavbarState(0);
            }
        });
    }
}

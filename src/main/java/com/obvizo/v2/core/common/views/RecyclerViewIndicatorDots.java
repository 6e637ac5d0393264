/*
 * Gives the base indicator the RecyclerView's item count and first visible position. The selected
 * dot moves only once a scroll comes to rest, so the dots jump page by page instead of following
 * the finger.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pager dots following a horizontal RecyclerView page by page
 */
public class RecyclerViewIndicatorDots extends PagerBaseIndicatorDots {
    private RecyclerView mRecyclerView;

    public RecyclerViewIndicatorDots(Context context) {
        super(context);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        updateUIDotsContainer();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectOnDotPageSelected(getFirstVisibleItemPosition());
                }
            }
        });
    }

    @Override
    protected int getTotalItems() {
        // With no view or no adapter, the item count is zero.
        return mRecyclerView == null || mRecyclerView.getAdapter() == null ? 0 : mRecyclerView.getAdapter().getItemCount();
    }

    @Override
    protected int getFirstVisibleItemPosition() {
        // The layout manager must be a LinearLayoutManager, or the cast fails.
        return mRecyclerView == null ? 0 : ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }
}

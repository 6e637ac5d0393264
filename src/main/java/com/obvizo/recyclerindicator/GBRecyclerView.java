package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView of indicators: vertical, in rows of cells that share the width by their span,
 * or horizontal, optionally snapping page by page
 */
public class GBRecyclerView extends RecyclerView {
    /**
     * Sixty spans divide evenly into halves, thirds, quarters, fifths and sixths (30, 20, 15, 12
     * and 10 spans).
     */
    private static final int SPANS = 60;

    public enum SwipeHorizontalEffect {
        NONE, PAGER_EFFECT
    }

    public GBRecyclerView(Context context) {
        super(context);
    }

    public GBRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's cells in rows, each taking its span of the width */
    public void setVerticalAdapter(final GBBaseRecyclerAdapter adapter) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), SPANS);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, a span width of 0.25 gives 15 of 60 spans. The floor of 1 still
                // gives tiny widths a cell. A width above 1 would ask for more spans than the row
                // has.
                return Math.max(1, Math.round(adapter.getIndicator(position).getSpanWidth() * SPANS));
            }
        });
        setLayoutManager(manager);
        setAdapter(adapter);
    }

    /** Shows the adapter's cells side by side, each as high as the row */
    public void setHorizontalAdapter(GBBaseRecyclerAdapter adapter, SwipeHorizontalEffect effect) {
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Cells keep their own width and fill the row's height.
                return new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
        });
        // PagerSnapHelper throws if a fling listener is already set, so calling this again doesn't
        // attach a second one.
        if (effect == SwipeHorizontalEffect.PAGER_EFFECT && getOnFlingListener() == null) {
            new PagerSnapHelper().attachToRecyclerView(this);
        }
        setAdapter(adapter);
    }

    /** Shows the adapter's cells one under the other */
    public void setGBAdapter(GBBaseRecyclerAdapter adapter) {
        // A plain vertical list; span widths are not used here.
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }
}

/*
 * Shows a list of indicators in a RecyclerView and works out, in setIndicators, each cell's column
 * within its row from the span widths. It hands all cell work to the indicators: the first
 * indicator of a view type creates and styles the cells of that type, and each indicator fills the
 * cell at its own position. The UI parameters are cached per view type and kept across
 * setIndicators calls, so each type's styling is asked for once in the adapter's life.
 */
package com.obvizo.recyclerindicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a list of indicators, one a cell. Cells are shared by the indicators of the same view type, and styled
 * once with the parameters of the first indicator of that type. relativePosition is the cell's column in its row.
 */
public class GBBaseRecyclerAdapter extends RecyclerView.Adapter<GBRecyclerViewHolder> {
    private final String mSectionId;
    private final List<GBRecyclerViewIndicator> mIndicators = new ArrayList<>();
    private final Map<Integer, CommonListCellBaseUIParameters> mParameters = new HashMap<>();
    /**
     * Column of each cell in its row, one entry per indicator at the same index as mIndicators.
     */
    private final List<Integer> mColumns = new ArrayList<>();

    public GBBaseRecyclerAdapter(String sectionId) {
        mSectionId = sectionId;
    }

    public void setIndicators(List<? extends GBRecyclerViewIndicator> indicators) {
        mIndicators.clear();
        mIndicators.addAll(indicators);
        mColumns.clear();
        float row = 0;
        for (GBRecyclerViewIndicator indicator : mIndicators) {
            // The 0.001 margin absorbs float error, so three cells of 1/3 still share a row; a
            // cell that would overflow starts a new row at offset 0.
            if (row + indicator.getSpanWidth() > 1.001f) {
                row = 0;
            }
            // The column is the row offset divided by the cell's own span, which assumes equal
            // widths in a row. Spans 0.5, 0.5, 1 give columns 0, 1, 0. The 0.01 floor avoids
            // dividing by a zero span.
            mColumns.add(Math.round(row / Math.max(indicator.getSpanWidth(), 0.01f)));
            row += indicator.getSpanWidth();
        }
        notifyDataSetChanged();
    }

    public GBRecyclerViewIndicator getIndicator(int position) {
        return mIndicators.get(position);
    }

    @Override
    public int getItemCount() {
        return mIndicators.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mIndicators.get(position).getViewType();
    }

    private CommonListCellBaseUIParameters parameters(GBRecyclerViewIndicator indicator) {
        // containsKey rather than a null check, so a null result is cached too and not asked for
        // again.
        if (!mParameters.containsKey(indicator.getViewType())) {
            mParameters.put(indicator.getViewType(), indicator.getUIParameters(mSectionId));
        }
        return mParameters.get(indicator.getViewType());
    }

    @Override
    @SuppressWarnings("unchecked")
    public GBRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView passes only the view type, so the first indicator of that type builds and
        // styles the cell for every item of the type.
        for (GBRecyclerViewIndicator indicator : mIndicators) {
            if (indicator.getViewType() == viewType) {
                GBRecyclerViewHolder<View> holder = new GBRecyclerViewHolder<>(indicator.getViewCell(parent.getContext(), parent));
                indicator.initCell(holder, parameters(indicator));
                return holder;
            }
        }
        throw new IllegalStateException("No indicator for the view type " + viewType);
    }

    @Override
    public void onBindViewHolder(GBRecyclerViewHolder holder, int position) {
        GBRecyclerViewIndicator indicator = mIndicators.get(position);
        indicator.refreshCell(holder, this, parameters(indicator), position, mColumns.get(position));
    }

    /** Hears the taps on the cells */
    public interface OnClickRecyclerAdapterViewListener {
        void onItemClick(View itemView, GBRecyclerViewIndicator data, int position);
    }

    private OnClickRecyclerAdapterViewListener mClickListener;

    public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
        mClickListener = listener;
    }

    /** Hands the tap on the cell of the position to the listener */
    protected void bindClick(final GBRecyclerViewHolder holder) {
        // The listener in place when the holder is bound is the one that holds; a null listener
        // removes the tap handler.
        holder.itemView.setOnClickListener(mClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the position follows moves since binding. It is NO_POSITION
                // while the holder is being removed or changes are still waiting for layout.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mClickListener.onItemClick(v, mIndicators.get(position), position);
                }
            }
        });
    }
}

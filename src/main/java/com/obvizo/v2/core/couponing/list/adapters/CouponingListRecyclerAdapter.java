/*
 * Turns a list of GBCoupon into the cells of a GBBaseRecyclerAdapter. Each coupon is wrapped in a
 * CouponIndicator, and the whole wrapper list is handed to setIndicators after each change. The
 * historical flag, fixed at construction, picks both the cell view and the style parameters for
 * every indicator. Each bind also adds the click hook, so taps reach the listener set on the
 * adapter.
 */
package com.obvizo.v2.core.couponing.list.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.couponing.historical.views.CouponingHistoricalItemView;
import com.obvizo.v2.core.couponing.list.views.CouponingListClassicItemView;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of coupons, one cell each (the history's cells mark them redeemed); taps go to the click listener
 */
public class CouponingListRecyclerAdapter extends GBBaseRecyclerAdapter {
    /**
     * Fixed for the adapter's life: true gives historical cells and parameters to every item.
     */
    private final boolean mHistorical;
    /**
     * Items in display order; getGBItemsCount and getCoupons read from it.
     */
    private final List<CouponIndicator> mItems = new ArrayList<>();

    public CouponingListRecyclerAdapter(Activity activity, String sectionId, boolean historical) {
        super(sectionId);
        mHistorical = historical;
    }

    /** Shows the coupons, in place of those shown or after them */
    public void addListData(List<GBCoupon> coupons, boolean replace) {
        // Example: 10 shown plus 5 new gives 15 when appending and 5 when replacing; an empty list
        // with replace clears everything.
        if (replace) {
            mItems.clear();
        }
        for (GBCoupon coupon : coupons) {
            mItems.add(new CouponIndicator(coupon));
        }
        // The full list is passed again each time, not just the new coupons.
        setIndicators(mItems);
    }

    public int getGBItemsCount() {
        return mItems.size();
    }

    /** The coupons shown */
    public List<GBCoupon> getCoupons() {
        // A new list in display order, so a caller that changes it doesn't change the adapter.
        List<GBCoupon> coupons = new ArrayList<>();
        for (CouponIndicator item : mItems) {
            coupons.add(item.mCoupon);
        }
        return coupons;
    }

    @Override
    public void onBindViewHolder(GBRecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Done on every bind, after the base class's bind.
        bindClick(holder);
    }

    private class CouponIndicator extends GBRecyclerViewIndicator {
        private final GBCoupon mCoupon;

        CouponIndicator(GBCoupon coupon) {
            mCoupon = coupon;
        }

        @Override
        public Object getObjectData() {
            return mCoupon;
        }

        @Override
        public int getViewType() {
            // One view type for all coupons; the classic or historical choice is made per adapter,
            // not per item.
            return 0;
        }

        @Override
        public View getViewCell(Context context, ViewGroup parent) {
            View cell = mHistorical ? new CouponingHistoricalItemView(context) : new CouponingListClassicItemView(context);
            // Full width of the list, height of its content.
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return cell;
        }

        @Override
        public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters) {
            ((CouponingListClassicItemView) holder.itemView).initUI((CouponingListClassicItemView.CouponingListClassicItemUIParameters) parameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters,
                                int position, int relativePosition) {
            ((CouponingListClassicItemView) holder.itemView).refresh(mCoupon);
        }

        @Override
        public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
            // Parameters built from the section's settings, matching the cell type chosen in
            // getViewCell.
            return mHistorical ? new CouponingHistoricalItemView.CouponingHistoricalItemUIParams().generateHistoricalParameters(sectionId)
                    : new CouponingListClassicItemView.CouponingListClassicItemUIParameters().generateClassicParameters(sectionId);
        }
    }
}

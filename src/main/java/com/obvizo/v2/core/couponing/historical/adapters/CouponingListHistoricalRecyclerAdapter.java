/*
 * Lists redeemed coupons through the shared coupon adapter in historical mode, which makes each
 * cell a CouponingHistoricalItemView with its own style parameters.
 */
package com.obvizo.v2.core.couponing.historical.adapters;

import android.app.Activity;

import com.obvizo.v2.core.couponing.list.adapters.CouponingListRecyclerAdapter;

/**
 * The coupons the user redeemed, marked as such
 */
public class CouponingListHistoricalRecyclerAdapter extends CouponingListRecyclerAdapter {

    public CouponingListHistoricalRecyclerAdapter(Activity activity, String sectionId) {
        super(activity, sectionId, true);
    }
}

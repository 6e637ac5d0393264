/*
 * Lists the user's saved coupons through the shared coupon adapter in its non-historical mode, so
 * every cell is a classic list cell.
 */
package com.obvizo.v2.core.couponing.favorites.adapters;

import android.app.Activity;

import com.obvizo.v2.core.couponing.list.adapters.CouponingListRecyclerAdapter;

/**
 * The user's saved coupons
 */
public class CouponingListFavoriteCouponsRecyclerAdapter extends CouponingListRecyclerAdapter {

    public CouponingListFavoriteCouponsRecyclerAdapter(Activity activity, String sectionId) {
        super(activity, sectionId, false);
    }
}

package com.obvizo.v2.core.couponing.details.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.couponing.details.fragments.CouponingDetailMinimalFragment;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per coupon, each its detail (the minimal template: the only one in this build)
 */
public class CouponingDetailsPagerAdapter extends FragmentStatePagerAdapter {
    private final List<GBCoupon> mCoupons = new ArrayList<>();
    private Activity mActivity;
    private String mSectionId;

    public CouponingDetailsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setListCoupons(Activity activity, String sectionId, List<GBCoupon> coupons) {
        mActivity = activity;
        mSectionId = sectionId;
        // The coupons are copied, so changes to the caller's list reach the pages only through
        // another call. A null list leaves no pages.
        mCoupons.clear();
        if (coupons != null) {
            mCoupons.addAll(coupons);
        }
        notifyDataSetChanged();
    }

    /** The page of the coupon, or -1 */
    public int getPostionOfCouponId(String couponId) {
        for (int i = 0; i < mCoupons.size(); i++) {
            if (mCoupons.get(i).getId().equals(couponId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null for any position outside 0..count-1, so it is safe to call before the coupons are set.
     */
    public GBCoupon getItemData(int position) {
        return position >= 0 && position < mCoupons.size() ? mCoupons.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment per page. Its state is then kept by FragmentStatePagerAdapter, not by
        // this adapter.
        return CouponingDetailMinimalFragment.newInstance(mActivity, CouponingDetailMinimalFragment.CouponingMinimalType.DETAIL_MINIMAL,
                mSectionId, mCoupons.get(position));
    }

    /** The pages are made again from the coupons at each change (a coupon may have gone, or been redeemed) */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mCoupons.size();
    }
}

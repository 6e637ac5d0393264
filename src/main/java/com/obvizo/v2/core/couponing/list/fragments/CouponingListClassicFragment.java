/*
 * Shows a couponing section's available coupons in a recycler under the fragment's navbar, with
 * two navbar buttons that open the saved coupons and the history. Each onResume asks
 * GBCouponingApiManager for the coupons, and the answer comes back to this fragment. A success
 * fills the adapter and toggles the empty view; a failure either switches to the GoneFishingCell
 * or shows the empty view. A tap opens the details activity with the tapped coupon's id and every
 * coupon currently listed.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListRecyclerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A couponing section: its available coupons (tap: the coupons' details, from the one tapped), with navbar buttons to
 * the user's saved coupons and history. Reloads each time it shows.
 */
public class CouponingListClassicFragment extends SimpleNavbarFragment implements GBCouponingApiManager.OnCouponingApiResponseListener,
        GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {
    private GBRecyclerView mRecyclerView;
    private CouponingListRecyclerAdapter mAdapter;
    private CouponingListEmptyView mEmptyView;
    private GoneFishingCell mGoneFishingCell;

    public static CouponingListClassicFragment newInstance(String sectionId) {
        CouponingListClassicFragment fragment = new CouponingListClassicFragment();
        fragment.createBundle(sectionId, -1);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        View content = inflater.inflate(R.layout.couponing_favorites_list_layout, getContentView(), true);
        content.setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
        mRecyclerView = content.findViewById(R.id.list);
        mEmptyView = content.findViewById(R.id.viewCouponingListTemplateEmptyView);
        mGoneFishingCell = content.findViewById(R.id.viewGoneFishingCell);
        // Non-historical adapter; its item taps come back to this fragment through onItemClick.
        mAdapter = new CouponingListRecyclerAdapter(getActivity(), mSectionId, false);
        mAdapter.setOnClickRecyclerAdapterViewListener(this);
        mRecyclerView.setGBAdapter(mAdapter);
        // Top padding of the navbar's height keeps the first coupon below the navbar.
        mRecyclerView.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
        mEmptyView.setupUI(Settings.getGbsettingsSectionsTitlefont(mSectionId), Settings.getGbsettingsSectionsSubtitlefont(mSectionId),
                Settings.getGbsettingsSectionsInfosfont(mSectionId).getColor(), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
        mEmptyView.setTitleText(Languages.getNoCouponsAvailable());
        mEmptyView.setSubtTitleText(Languages.getComeBackLater());
        // Hidden until the first answer, so it doesn't show before the coupons load.
        mEmptyView.setVisibility(View.GONE);

        CommonNavbarButton saved = CommonNavbarButton.createFavoriteButton(getContext(), mSectionId);
        saved.setContentDescription(Languages.getSavedCoupons());
        // Both buttons pass this section's id to the activity they open.
        mNavbar.addRightButton(saved, v -> CouponingFavoritesSavedActivity.startActivity(getActivity(), mSectionId));
        CommonNavbarButton history = CommonNavbarButton.createHistoryButton(getContext(), mSectionId);
        history.setContentDescription(Languages.getHistoricalCoupons());
        mNavbar.addRightButton(history, v -> CouponingHistoricalActivity.startActivity(getActivity(), mSectionId));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from details, saved coupons or history reloads the
        // list; the answer arrives in onSuccessResponse or onFailedResponse.
        GBCouponingApiManager.getInstance(getContext()).getUserAvailableCoupons(getActivity(), mSectionId, null, true,
                Settings.getGbsettingsSectionsContenturl(mSectionId), null, this, -1);
    }

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response, boolean loadingMore) {
        List<GBCoupon> coupons = new ArrayList<>();
        // The response list is expected to hold GBCoupon objects only; each one is cast.
        for (Object o : response.getResponseListObjects()) {
            coupons.add((GBCoupon) o);
        }
        // loadingMore false replaces the list and true appends; e.g. 8 shown plus a page of 4
        // gives 12 when loading more and 4 otherwise.
        mAdapter.addListData(coupons, !loadingMore);
        // Decided from the adapter's total, not the page, so an empty extra page keeps the empty
        // view hidden.
        mEmptyView.setVisibility(mAdapter.getGBItemsCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response) {
        // HTTP 410 (Gone): the list is hidden and the GoneFishingCell, set up for this section, is
        // shown in its place.
        if (response.getHttpResponseCode() == 410) {
            mGoneFishingCell.initUI(getActivity(), 0, 0, mSectionId);
            mGoneFishingCell.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            // Other failures keep whatever coupons are already listed; the empty view appears only
            // when there are none.
            mEmptyView.setVisibility(mAdapter.getGBItemsCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View itemView, GBRecyclerViewIndicator data, int position) {
        // The tapped id goes together with every coupon shown, in display order.
        CouponingDetailsActivity.startActivityFromList(getActivity(), mSectionId, ((GBCoupon) data.getObjectData()).getId(),
                Settings.getGbsettingsSectionsContenturl(mSectionId), null, null, mAdapter.getCoupons());
    }
}

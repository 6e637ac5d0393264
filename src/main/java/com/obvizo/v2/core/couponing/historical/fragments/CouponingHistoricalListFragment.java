/*
 * Shows the coupons the user has redeemed in one section, under a collapsed navbar with a back
 * button. The section id comes in through the fragment arguments. The view tree is built once in
 * onCreateView, and that same pass asks GBCouponingApiManager for the redeemed coupons with this
 * fragment as listener. Results come back through onSuccessResponse or onFailedResponse: coupons
 * go into the recycler adapter and the empty view toggles on the adapter's item count. An HTTP 410
 * replaces the whole screen with the gone-fishing cell.
 */
package com.obvizo.v2.core.couponing.historical.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.historical.adapters.CouponingListHistoricalRecyclerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class CouponingHistoricalListFragment extends SimpleNavbarFragment implements GBCouponingApiManager.OnCouponingApiResponseListener {

    private static final String TAG = CouponingHistoricalListFragment.class.getSimpleName();

    private ViewGroup viewParentView;
    private ViewGroup viewMainContainer;

    private String mSectionId;

    private GBRecyclerView mRecyclerView;
    private CouponingListHistoricalRecyclerAdapter mRecyclerAdapter;
    private CouponingListEmptyView viewCouponingEmptyView;
    private GoneFishingCell mGoneFishingCell;

    /**
     * Puts the section id in the arguments bundle, which the fragment manager restores when it
     * recreates the fragment, instead of in a constructor.
     */
    public static CouponingHistoricalListFragment newInstance(String sectionId) {
        CouponingHistoricalListFragment fragment = new CouponingHistoricalListFragment();

        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSectionId = arguments.getString("sectionId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the views, and sends the coupon request, only while viewMainContainer is still
        // null. Later calls return the cached parent view, so no second request goes out.
        if (viewMainContainer == null) {

            // Set before the base class's onCreateView runs.
            mLocalCategoryEnabled = false;
            viewParentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // With attachToRoot true, inflate returns the root it attached to, so
            // viewMainContainer is the content view itself and the lookups below search it.
            viewMainContainer = (ViewGroup) inflater.inflate(R.layout.couponing_historical_list_layout, getContentView(), true);

            mRecyclerView = viewMainContainer.findViewById(R.id.list);
            viewCouponingEmptyView = viewMainContainer.findViewById(R.id.viewCouponingListTemplateEmptyView);
            mGoneFishingCell = viewMainContainer.findViewById(R.id.viewGoneFishingCell);

            // The adapter is created only once; if it already exists, the same instance is
            // attached again.
            if (mRecyclerAdapter == null) {
                mRecyclerAdapter = new CouponingListHistoricalRecyclerAdapter(getActivity(), mSectionId);
            }
            mRecyclerView.setGBAdapter(mRecyclerAdapter);

            viewCouponingEmptyView.setupUI(Settings.getGbsettingsSectionsHistoricalTitleFont(mSectionId),
                    Settings.getGbsettingsSectionsHistoricalSubtitleFont(mSectionId),
                    Settings.getGbsettingsSectionsHistoricalInfosFont(mSectionId).getColor(),
                    Settings.getGbsettingsSectionsHistoricalListbackgroundColor(mSectionId));
            viewCouponingEmptyView.setTitleText(Languages.getNoCouponRedeemed());
            viewCouponingEmptyView.setSubtTitleText(Languages.getComeBackLater());

            // Configure recyclerView padding
            int paddingTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + mNavbar.getNavBarHeight();
            int paddingBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
            int paddingRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            int paddingLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
            mRecyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            // Configure Navbar
            mNavbar.setTitle(Languages.getHistoricalCoupons(), false);
            mNavbar.removeRightButtons();
            if (mMenuButton != null)
                mMenuButton.setVisibility(View.GONE);
            mNavbar.addLeftButton(CommonNavbarButton.createBackButton(getContext(), mSectionId), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });

            // Attach Navbar
            attachNavbarToScroll(mRecyclerView);

            // The answer arrives through onSuccessResponse or onFailedResponse below.
            GBCouponingApiManager.getInstance(getContext()).getUserRedeemedCoupons(mSectionId, true, this);

        }
        return viewParentView;
    }

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse couponingResponse, boolean managedPagination) {

        // Only a non-null redeemed-coupons response fills the list. Other request types skip
        // straight to the empty-view update.
        if (requestType != null && requestType == GBCouponingApiManager.RequestType.GET_USER_REDEEMED_COUPONS && couponingResponse != null) {
            List<GBCoupon> couponsList = new ArrayList<GBCoupon>();
            if (couponingResponse.getResponseListObjects() != null) {
                for (Object obj : couponingResponse.getResponseListObjects()) {
                    // Any response object that is not a GBCoupon is dropped rather than cast.
                    if (obj instanceof GBCoupon)
                        couponsList.add((GBCoupon) obj);
                }
            }

            mRecyclerAdapter.addListData(couponsList, true);
        }
        // Runs after every success, so the empty view reflects the adapter even when nothing was
        // added.
        updateEmptyListInfo();
    }

    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse couponingResponse) {
        GBLog.e(TAG, "onFailedResponse: " + requestType.name());
        // A null response leaves the screen as it is.
        if (couponingResponse != null) {
            // 410: section no longer available
            if (couponingResponse.getHttpResponseCode() == 410)
                processGoneFishingLayout();
            else
                updateEmptyListInfo();
        }
    }

    public void updateEmptyListInfo() {
        // Returns early if the views have not been built yet.
        if (viewCouponingEmptyView == null)
            return;

        // The empty view shows when there is no adapter or the adapter holds zero items.
        if (mRecyclerAdapter != null && mRecyclerAdapter.getGBItemsCount() > 0)
            viewCouponingEmptyView.setVisibility(View.GONE);
        else
            viewCouponingEmptyView.setVisibility(View.VISIBLE);
    }

    private void processGoneFishingLayout() {
        // The cell takes over the screen; the list and the empty view are both hidden so neither
        // shows through.
        mGoneFishingCell.initUI(getActivity(), 0, 0, mSectionId);
        mGoneFishingCell.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        viewCouponingEmptyView.setVisibility(View.GONE);
    }


    @Override
    protected boolean isNavbarCollapsed() {
        // Always reports the navbar as collapsed to the base class for this screen.
        return true;
    }
}

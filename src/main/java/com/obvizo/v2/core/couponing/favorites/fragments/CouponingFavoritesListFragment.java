/*
 * Lists the saved coupons of one section under a collapsed navbar and opens a coupon's details
 * when it is tapped. onCreateView builds the view hierarchy once and reuses it afterwards. Each
 * onResume after that asks GBCouponingApiManager for the user's favorite coupons and registers
 * this fragment as the listener. A successful reply fills the adapter and toggles the empty view.
 * A 410 failure swaps the list for the gone-fishing cell. The section id from the arguments drives
 * settings lookups, the adapter, the API request and navigation.
 */
package com.obvizo.v2.core.couponing.favorites.fragments;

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
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.favorites.adapters.CouponingListFavoriteCouponsRecyclerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class CouponingFavoritesListFragment extends SimpleNavbarFragment implements GBCouponingApiManager.OnCouponingApiResponseListener, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private final static String TAG = CouponingFavoritesListFragment.class.getSimpleName();

    private ViewGroup viewParentView;

    private ViewGroup viewMainContainer;
    private GBRecyclerView mRecyclerView;
    private CouponingListFavoriteCouponsRecyclerAdapter mRecyclerAdapter;
    private CouponingListEmptyView viewCouponingEmptyView;
    private GoneFishingCell mGoneFishingCell;

    private String mSectionId;

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

    /**
     * The id is stored under the "sectionId" key that onCreate reads back. If no arguments are
     * present, mSectionId stays null.
     */
    public static CouponingFavoritesListFragment newInstance(String sectionId) {
        CouponingFavoritesListFragment fragment = new CouponingFavoritesListFragment();
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            mSectionId = arguments.getString("sectionId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewMainContainer is only set in onCreateView, so this guard skips the request until the
        // view exists.
        if (viewMainContainer != null) {
            GBCouponingApiManager.getInstance(getContext()).getUserFavoriteCoupons(mSectionId, getActivity(), true, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is built only on the first call, later calls return the same
        // viewParentView with its adapter data intact.
        if (viewMainContainer == null) {
            mLocalCategoryEnabled = false;
            viewParentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // With attachToRoot set to true, inflate returns the root it attached to,
            // getContentView(). viewMainContainer is therefore that content view, and the
            // findViewById calls below search the inflated layout inside it.
            viewMainContainer = (ViewGroup) inflater.inflate(R.layout.couponing_favorites_list_layout, getContentView(), true);

            // Attach layout elements
            mRecyclerView = viewMainContainer.findViewById(R.id.list);
            viewCouponingEmptyView = viewMainContainer.findViewById(R.id.viewCouponingListTemplateEmptyView);
            mGoneFishingCell = viewMainContainer.findViewById(R.id.viewGoneFishingCell);

            // Attach list adapter
            if (mRecyclerAdapter == null) {
                mRecyclerAdapter = new CouponingListFavoriteCouponsRecyclerAdapter(getActivity(), mSectionId);
                mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
            }
            // The adapter is created only if missing, so an existing one and its items are kept.
            mRecyclerView.setGBAdapter(mRecyclerAdapter);

            viewCouponingEmptyView.setupUI(Settings.getGbsettingsSectionsSavedTitleFont(mSectionId), Settings.getGbsettingsSectionsSavedSubtitleFont(mSectionId), Settings.getGbsettingsSectionsSavedInfosFont(mSectionId).getColor(), Settings.getGbsettingsSectionsSavedListbackgroundColor(mSectionId));
            viewCouponingEmptyView.setTitleText(Languages.getNoCouponSaved());
            viewCouponingEmptyView.setSubtTitleText(Languages.getComeBackLater());

            // The navbar height is added to the top margin so the first row starts below the
            // navbar. For example, a top margin of 10 and a navbar height of 56 give a top padding
            // of 66.
            int top = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + mNavbar.getNavBarHeight();
            int bottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
            int right = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            int left = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
            mRecyclerView.setPadding(left, top, right, bottom);

            // Set the navbar title
            mNavbar.setTitle(Languages.getSavedCoupons(), false);

            if (mMenuButton != null) {
                mMenuButton.setVisibility(View.GONE);
            }

            // Finishing the host activity from this button uses its overridden finish, which plays
            // the backward slide.
            mNavbar.addLeftButton(CommonNavbarButton.createBackButton(getContext(), mSectionId), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            mNavbar.removeRightButtons();
            attachNavbarToScroll(mRecyclerView);
        }

        return viewParentView;
    }

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response, boolean isCachedResponse) {
        // Only favorite-coupon replies with a body are applied, and entries that are not GBCoupon
        // are dropped. updateEmptyListInfo still runs for any other reply, so the empty view
        // always follows the adapter's current count.
        if (type != null && type == GBCouponingApiManager.RequestType.GET_USER_FAVORITE_COUPONS && response != null) {

            final List<GBCoupon> list = new ArrayList<>();

            if (response.getResponseListObjects() != null) {
                for (Object o : response.getResponseListObjects()) {
                    if (o instanceof GBCoupon) {
                        list.add((GBCoupon) o);
                    }
                }
            }

            mRecyclerAdapter.addListData(list, true);
        }
        updateEmptyListInfo();
    }

    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response) {
        GBLog.e(TAG, "onFailedResponse: " + type.name());
        // An HTTP 410 (Gone) response switches to the gone-fishing layout. Any other failure
        // leaves the existing adapter data in place and only re-checks the empty view.
        if (response != null && response.getHttpResponseCode() == 410) {
            processGoneFishingLayout();
        }
        else {
            updateEmptyListInfo();
        }
    }

    @Override
    public void onItemClick(View itemView, GBRecyclerViewIndicator data, int position) {
        // Show coupon info
        if (data.getObjectData() != null && data.getObjectData() instanceof GBCoupon) {
            // The numeric coupon id is passed to the details screen as a String.
            CouponingDetailsActivity.startActivityFromFavoriteCoupons(getContext(), mSectionId, String.valueOf(((GBCoupon) data.getObjectData()).getId()));
        }
    }

    /**
     * The empty view shows when the adapter is null or holds zero items, and hides otherwise. It
     * does nothing before the view is built.
     */
    public void updateEmptyListInfo() {
        if (viewCouponingEmptyView != null) {
            if (mRecyclerAdapter != null && mRecyclerAdapter.getGBItemsCount() > 0) {
                viewCouponingEmptyView.setVisibility(View.GONE);
            } else {
                viewCouponingEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used for initializing and displaying gone fishing layout
     */
    private void processGoneFishingLayout() {
        // Both the list and the empty view are hidden so that only the gone-fishing cell remains
        // visible.
        mGoneFishingCell.initUI(getActivity(), 0, 0, mSectionId);
        mGoneFishingCell.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        viewCouponingEmptyView.setVisibility(View.GONE);
    }

}

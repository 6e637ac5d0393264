/*
 * Shows one or more coupons as swipeable pages in a ViewPager, in one of three modes chosen by an
 * intent extra. One of the static start methods builds the intent. onCreate reads its extras and
 * inflates the layout, then setupUI wires the navbar buttons and pager and fills the pager for the
 * chosen mode: from a cache of ids, from a single serialized coupon, or from an API request.
 * Results from the coupon API manager come back through onSuccessResponse and onFailedResponse,
 * which feed setListCoupons. setListCoupons fills the adapter, preselects the opened coupon and
 * swaps between the pager and the empty view. The share and favorite buttons follow whichever page
 * is current, a local broadcast triggers a reload, and onResume places or clears a login or "not
 * authorized" overlay fragment over the content.
 */
package com.obvizo.v2.core.couponing.details.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.NativeShareManager;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.adapters.CouponingDetailsPagerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBBaseCoupon;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the listener for coupon API responses, navbar button clicks, ad banner events,
 * login success and logout, so `this` is passed to those managers as the callback.
 */
public class CouponingDetailsActivity extends GBNavbarActivity implements GBCouponingApiManager.OnCouponingApiResponseListener, View.OnClickListener, AdsManagerListener,
UserLoginFragment.GBUserApiLoginListener, UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener {

    //------------------------------------------------------------------------------------------------------------------------
    // region ENUM
    //------------------------------------------------------------------------------------------------------------------------
    public enum CouponingMinimalDetailsType {
        /**
         * Display coupons that user has saved to favorites(loading required)
         */
        SAVED_COUPONS,
        /**
         * Simply display previous loaded coupons in list
         */
        USER_AVAILABLE_COUPONS,
        /**
         * Display a single coupon that are passed by Intent
         */
        COUPON_DETAILS,
    }
    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------

    //------------------------------------------------------------------------------------------------------------------------
    // region VARIABLES
    //------------------------------------------------------------------------------------------------------------------------
    private static final String TAG =CouponingDetailsActivity.class.getSimpleName();

    /**
     * Intent extra keys, used only by the static start methods below and by onCreate; writer and
     * reader must use the same constant.
     */
    private static final String EXTRA_OPENED_COUPON_OBJ = "EXTRA_OPENED_COUPON_OBJ";
    private static final String EXTRA_OPENED_COUPON_ID = "EXTRA_OPENED_COUPON_ID";
    private static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";
    private static final String EXTRA_CONTENT_URL = "EXTRA_CONTENT_URL";
    private static final String EXTRA_DETAILS_TYPE = "EXTRA_DETAILS_TYPE";
    /**
     * The ODERDER spelling is part of the key string itself, so it has to stay the same on both
     * the write and read side.
     */
    private static final String EXTRA_SORT_ODERDER = "EXTRA_SORT_ODERDER";
    private static final String EXTRA_SORT_COUPONS_ID_LIST = "EXTRA_SORT_COUPONS_ID_LIST";

    /**
     * The pager's current item decides which coupon the share and favorite buttons act on.
     */
    private ViewPager mViewPager;
    private CouponingDetailsPagerAdapter mPagerAdapter;
    /**
     * Declared as a FrameLayout but always cast to CouponingListEmptyView when its texts and fonts
     * are set.
     */
    private FrameLayout mCouponingListEmptyView;
    private BroadcastReceiver mBroadcastReceiver;
    //Coupon passed through intent, only used for the single coupon details type
    private GBCoupon mGBCoupon;
    //Coupons retrieved from cache, displayed for the user available coupons type
    private List<GBCoupon> mGBCouponsList = new ArrayList<>();
    /**
     * Never null after onCreate; it falls back to USER_AVAILABLE_COUPONS when the intent carries
     * no type.
     */
    private CouponingMinimalDetailsType mCouponingMinimalDetailsType;
    //If coming from coupon list, it contains the opened item id, used to preselect it in the Viewpager
    private String mOpenedCouponId;
    //Used for Coupon List details, indicate wich contentUrl we are sorting coupons and load more coupon, if we are opening this detail page
    private String mContentUrl;
    //Used for Coupon List details, indicate wich category we are sorting coupons and load more coupon
    private List<String> mListCategories;
    //Used for Coupon List details, indicate wich which how we are sorting coupons and load more coupon, if we are opening this detail page
    private String mSortOrder;
    //Container needs to be hided if no coupon are available
    private ViewGroup mViewPagerContainer;
    /**
     * Stays null when sharing is disabled for the section, so every use of it is null-checked.
     */
    private CommonNavbarButton mBtnShare;
    private CommonNavbarButton mBtnToggleFavorite;

    /**
     * Container that the banner callbacks fill or hide; it is looked up in onCreate before any ad
     * manager is built in onResume.
     */
    private ViewGroup mAdsView;

    /**
     * Built lazily on the first onResume when the ads module is active, then only refreshed on
     * later resumes.
     */
    protected IAdsBannerManager adsBannerManager;
    //---------------------------------
    //---------------------------------
    // endregion
    //---------------------------------
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region LIFECYCLE
    //------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because mContent, mNavBar and mSectionId, all used below,
        // belong to GBNavbarActivity.
        super.onCreate(savedInstanceState);

        mGBCoupon = (GBCoupon) getIntent().getSerializableExtra(EXTRA_OPENED_COUPON_OBJ);
        mOpenedCouponId = getIntent().getStringExtra(EXTRA_OPENED_COUPON_ID);
        // A missing extra gives null here, which the next check turns into USER_AVAILABLE_COUPONS.
        mCouponingMinimalDetailsType = (CouponingMinimalDetailsType) getIntent().getSerializableExtra(EXTRA_DETAILS_TYPE);

        if(mCouponingMinimalDetailsType == null)
            mCouponingMinimalDetailsType = CouponingMinimalDetailsType.USER_AVAILABLE_COUPONS;

        // Rebuilds the coupon objects from the cache using the id list written by
        // startActivityFromList. If the lookup throws, the assignment never happens and
        // mGBCouponsList keeps its initial empty list, so that mode shows the empty view.
        try {
            mGBCouponsList  = GBCouponingApiManager.getInstance(this).getCouponsFromCache(getIntent().getStringArrayListExtra(EXTRA_SORT_COUPONS_ID_LIST));
        } catch (Exception e) {
            GBLog.e(TAG, "impossible to retrieve coupons id from cache");
        }
        // Content URL, category and sort order are kept only so loadAPIData can repeat the same
        // listing query when a reload broadcast arrives.
        mContentUrl = getIntent().getStringExtra(EXTRA_CONTENT_URL);

        String selectedFilterCat = getIntent().getStringExtra(EXTRA_CATEGORY);
        // Only one category travels through the intent, so mListCategories holds at most one entry
        // and stays null when none was passed.
        if(Utils.isStringNonNull(selectedFilterCat)) {
            mListCategories = new ArrayList<>();
            mListCategories.add(selectedFilterCat);
        }

        mSortOrder = getIntent().getStringExtra(EXTRA_SORT_ODERDER);

        // The layout must be inflated into mContent before any findViewById call below, or the
        // lookups for the ad view and the pager views return null.
        getLayoutInflater().inflate(R.layout.couponing_details_activity_layout, mContent, true);

        mAdsView = (ViewGroup) findViewById(R.id.ad_view);

        // setupUI runs before the receiver is registered, so the adapter exists by the time a
        // broadcast can call loadAPIData.
        setupUI();
        registerBroadcastReceiver();
    }

    /**
     * Clears any earlier banner before adding the new one, so the container never holds more than
     * one ad view.
     */
    @Override
    public void onAdExists(View view) {
        mAdsView.removeAllViews();
        mAdsView.addView(view);
        mAdsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
        mAdsView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Page view and install tracking are sent on every resume, not only on first creation.
        StatsManager.getInstance().trackPageView("CouponDetail");
        FacebookManager.getInstance().activateInstallTracker(this);
        super.onResume();

        // The first resume builds the banner manager with this activity as its listener; later
        // resumes only ask it to refresh, so no second manager is created.
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            if (adsBannerManager==null) {
                adsBannerManager =  AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager(this,this,mSectionId);
            } else {
                adsBannerManager.refreshBanner(this);
            }
        }
        // Re-checked on every resume so that a login or permission change made in another screen
        // shows or removes the overlay when the user comes back.
        manageOverlayFragments(mSectionId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The application-wide counter goes up here and down in onStop, so the two calls must stay
        // paired for the count to reach zero when the app goes to the background.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // Global tracking stops only when the counter reaches zero, meaning no counted activity is
        // still started; the per-activity extern tracking below is always stopped.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }

        StatsManager.getInstance().stopTrackingExternStats(this);

        super.onStop();
    }

    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region VIEWS / UI
    //------------------------------------------------------------------------------------------------------------------------
    private void setupUI() {
        //---------------------------------
        // ViewPager
        //---------------------------------
        mViewPagerContainer = (ViewGroup)findViewById(R.id.frameCouponingDetailListContainer);
        // Both the pager and its container are looked up because setListCoupons hides the whole
        // container, not just the pager, when there is nothing to show.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        //---------------------------------

        //---------------------------------
        // Empty View
        //---------------------------------
        mCouponingListEmptyView = (CouponingListEmptyView)findViewById(R.id.viewCouponingListTemplateEmptyView);
        // Starts with the empty view hidden; it is only shown once a result, or the lack of one,
        // is known through setListCoupons or onFailedResponse.
        displayEmptyView(false);
        //---------------------------------

        //---------------------------------
        // Buttons
        //---------------------------------
        if(Settings.getGbsettingsSectionDetailShareenabled(mSectionId)){
            // The share button exists only when the section setting enables it; the favorite
            // button below is always added.
            mBtnShare = CommonNavbarButton.createShareButton(this, mSectionId);
            mNavBar.addRightButton(mBtnShare,this);
        }

        mBtnToggleFavorite = CommonNavbarButton.createFavoriteButton(this, mSectionId);
        mNavBar.addRightButton(mBtnToggleFavorite, this);

        // The back button goes through onBackPressed so the lateral back animation runs.
        CommonNavbarButton btnBack = CommonNavbarButton.createBackButton(getBaseContext(), mSectionId);
        mNavBar.addLeftButton(btnBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //---------------------------------

        //---------------------------------
        // ViewPager Adapter
        //---------------------------------
        if(mPagerAdapter == null)
            mPagerAdapter = new CouponingDetailsPagerAdapter(getSupportFragmentManager());

        // The adapter is reused if it already exists and is only created when null.
        mViewPager.setAdapter(mPagerAdapter);

        // Buttons are refreshed on every scroll callback as well as on selection, so each frame of
        // a swipe runs updateActionBarButtons and queries the favorite state of the current item.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateActionBarButtons();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                updateActionBarButtons();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        //---------------------------------

        switch (Settings.getGbsettingsSectionsDetailTemplate(mSectionId)) {
            // Background colour follows the section's detail template; the banner template also
            // applies an opacity, and any other template keeps the layout's own background.
            case COUPONING_DETAIL_MINIMAL:
                findViewById(R.id.frameCouponingDetailsActivityBackground).setBackgroundColor(Settings.getGbsettingsSectionsDetailMinimalListbackgroundColor(mSectionId));
                break;
            case COUPONING_DETAIL_BANNER:
                findViewById(R.id.frameCouponingDetailsActivityBackground).setBackgroundColor(Settings.getGbsettingsSectionsDetailListbackgroundColor(mSectionId));
                findViewById(R.id.frameCouponingDetailsActivityBackground).setAlpha(Settings.getGbsettingsSectionsDetailListbackgroundOpacity(mSectionId));
                break;
            default:
                break;
        }

        //---------------------------------
        // Display coupons given the template
        //---------------------------------
        switch (mCouponingMinimalDetailsType) {
            // Cached coupons are shown at once without a network request. The empty view is styled
            // for the template in use before setListCoupons decides whether it is visible.
            case USER_AVAILABLE_COUPONS:
                mNavBar.setTitle("",false);
                switch (Settings.getGbsettingsSectionsDetailTemplate(mSectionId)) {
                    case COUPONING_DETAIL_MINIMAL:
                        GBSettingsFont titleFont = Settings.getGbsettingsSectionsDetailMinimalTitleFont(mSectionId);
                        // Title and subtitle font sizes are set to zero on the fonts handed to the
                        // empty view, in this case and in the ones below.
                        titleFont.setSize(0);
                        GBSettingsFont subTitleFont = Settings.getGbsettingsSectionsDetailMinimalSubtitleFont(mSectionId);
                        subTitleFont.setSize(0);
                        ((CouponingListEmptyView) mCouponingListEmptyView).setupUI(titleFont, subTitleFont, Settings.getGbsettingsSectionsDetailMinimalInfosFont(mSectionId).getColor(), Settings.getGbsettingsSectionsDetailMinimalListbackgroundColor(mSectionId));
                        ((CouponingListEmptyView) mCouponingListEmptyView).setTitleText(Languages.getNoCouponsAvailable());
                        ((CouponingListEmptyView) mCouponingListEmptyView).setSubtTitleText(Languages.getComeBackLater());
                        break;
                    case COUPONING_DETAIL_BANNER:
                        titleFont = Settings.getGbsettingsSectionsDetailTitleFont(mSectionId);
                        titleFont.setSize(0);
                        subTitleFont = Settings.getGbsettingsSectionsDetailSubtitleFont(mSectionId);
                        subTitleFont.setSize(0);
                        ((CouponingListEmptyView) mCouponingListEmptyView).setupUI(titleFont, subTitleFont, Settings.getGbsettingsSectionsDetailInfosFont(mSectionId).getColor(), Settings.getGbsettingsSectionsDetailListbackgroundColor(mSectionId));
                        ((CouponingListEmptyView) mCouponingListEmptyView).setTitleText(Languages.getNoCouponsAvailable());
                        ((CouponingListEmptyView) mCouponingListEmptyView).setSubtTitleText(Languages.getComeBackLater());
                        break;
                    default:
                        break;
                }
                // false here means the opened coupon id is looked up in the cached list right away
                // and selected if present.
                setListCoupons(false, mGBCouponsList);
                break;
            // Saved coupons are never cached here; the pager stays empty until onSuccessResponse
            // or onFailedResponse handles the favorites request.
            case SAVED_COUPONS:
                mNavBar.setTitle("",false);
                GBSettingsFont titleFont = Settings.getGbsettingsSectionsSavedTitleFont(mSectionId);
                titleFont.setSize(0);
                GBSettingsFont subTitleFont = Settings.getGbsettingsSectionsSavedSubtitleFont(mSectionId);
                subTitleFont.setSize(0);
                ((CouponingListEmptyView) mCouponingListEmptyView).setupUI(titleFont, subTitleFont, Settings.getGbsettingsSectionsSavedInfosFont(mSectionId).getColor(), Settings.getGbsettingsSectionsSavedListbackgroundColor(mSectionId));
                ((CouponingListEmptyView) mCouponingListEmptyView).setTitleText(Languages.getNoCouponSaved());
                ((CouponingListEmptyView) mCouponingListEmptyView).setSubtTitleText(Languages.getComeBackLater());
                // The request goes through loadAPIData, the same path that the update broadcast
                // uses.
                loadAPIData();
                break;
            // Shows a one-page pager holding the coupon passed by startActivityFromLink, which
            // refuses a null coupon. This mode leaves the empty view without any template styling
            // or text.
            case COUPON_DETAILS:
                mNavBar.setTitle("",false);
                List<GBCoupon> list = new ArrayList<>();
                list.add(mGBCoupon);
                setListCoupons(false, list);
                break;
        }
        //---------------------------------
    }
    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region API CALL
    //------------------------------------------------------------------------------------------------------------------------
    private void loadAPIData() {
        // Called from setupUI for saved coupons and from the broadcast receiver for any mode. In
        // the COUPON_DETAILS mode no request is sent, so a broadcast leaves the single coupon as
        // it is.
        switch (mCouponingMinimalDetailsType) {
            case USER_AVAILABLE_COUPONS:
                // Repeats the listing query with the category, content URL and sort order taken
                // from the intent, with this activity both as context and as the response
                // listener.
                GBCouponingApiManager.getInstance(getBaseContext()).getUserAvailableCoupons(this, mSectionId, mListCategories, true, mContentUrl, mSortOrder, this, -1);
                break;
            case SAVED_COUPONS:
                GBCouponingApiManager.getInstance(getBaseContext()).getUserFavoriteCoupons(mSectionId, this, true, this);
                break;
            case COUPON_DETAILS:
                break;
            default:
                break;
        }
    }
    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region HELPERS
    //------------------------------------------------------------------------------------------------------------------------
    private void displayMinimalTemplatePager(boolean display) {
        if(mViewPagerContainer != null && mCouponingListEmptyView != null) {
            if(display) {
                mViewPagerContainer.setVisibility(View.VISIBLE);
                mCouponingListEmptyView.setVisibility(View.GONE);
            } else {
                mViewPagerContainer.setVisibility(View.GONE);
                mCouponingListEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only changes the empty view and leaves the pager container's visibility as it is.
     */
    private void displayEmptyView(boolean display) {
        if(mCouponingListEmptyView != null) {
            if(display) {
                mCouponingListEmptyView.setVisibility(View.VISIBLE);
            } else {
                mCouponingListEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Force the Pager to select item specified by {@link #mOpenedCouponId}
     * Also reset {@link #mOpenedCouponId} to null
     */
    private void refreshPagerCount(boolean isLoadingMoreData) {
        // Skipped while more data is being appended, so the user's page is not moved. The id is
        // cleared only once it is found. If the first list lacks it, a later load tries again.
        // Example: with id "42" at index 3, the pager moves to page 3, the id becomes null, and
        // later reloads keep the current page.
        if(mOpenedCouponId != null && ! isLoadingMoreData) {
            int previousPagerPosition = mPagerAdapter.getPostionOfCouponId(mOpenedCouponId);
            if(previousPagerPosition >= 0 && mViewPager != null) {
                mViewPager.setCurrentItem(previousPagerPosition);
                mOpenedCouponId = null;
            }
        }
    }
    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region APICALLBACKS
    //------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean isLoadingMoreData) {
        // Both list requests share one path: the response objects are filtered down to GBCoupon
        // instances, and a null response or a null list gives an empty list, which shows the empty
        // view.
        switch (requestType) {
            case GET_USER_FAVORITE_COUPONS:
            case GET_USER_AVAILABLE_COUPONS:
                List<GBCoupon> listCoupons = new ArrayList<>();
                if(response != null){
                    if(response.getResponseListObjects() != null) {
                        for (Object object : response.getResponseListObjects()) {
                            if(object instanceof GBCoupon){
                                listCoupons.add((GBCoupon) object);
                            }
                        }
                    }
                }
                // There is no break after this call, so execution runs on into the favorite cases
                // and updateActionBarButtons also runs after every list update.
                setListCoupons(isLoadingMoreData, listCoupons);
            case POST_ADD_FAVORITE_COUPON:
            case POST_REMOVE_FAVORITE_COUPON:
                // After a favorite add or remove succeeds, the favorite state is queried again so
                // the button alpha matches it.
                updateActionBarButtons();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by all three modes and by API results, and the single place where the pager's
     * contents change.
     */
    private void setListCoupons(boolean isLoadingMoreData, List<GBCoupon> listCoupons) {

        // The adapter must receive the new list before refreshPagerCount, because the opened
        // coupon's position is looked up in the adapter.
        mPagerAdapter.setListCoupons(this, mSectionId, listCoupons);
        refreshPagerCount(isLoadingMoreData);

        // A null or empty list hides the pager container and shows the empty view; any coupon at
        // all shows the pager and hides the empty view.
        if(listCoupons != null && !listCoupons.isEmpty()) {
            //We have available coupons
            displayMinimalTemplatePager(true);
            displayEmptyView(false);
        } else {
            //No coupon available
            displayMinimalTemplatePager(false);
            displayEmptyView(true);
        }
    }

    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response) {
        // Coupons already shown stay on screen after a failure; the empty view appears only when
        // the adapter has no pages.
        if(mPagerAdapter.getCount() == 0) {
            displayEmptyView(true);
        }
        // Queries the favorite state again, which brings the button alpha back in line with
        // whatever isCouponFavorite reports after the state was set early in
        // onToggleFavoriteButtonClick.
        updateActionBarButtons();
        refreshPagerCount(false);

        //Warn user if error of favorite action
        if(requestType == GBCouponingApiManager.RequestType.POST_ADD_FAVORITE_COUPON || requestType == GBCouponingApiManager.RequestType.POST_REMOVE_FAVORITE_COUPON){
            // Only favorite add or remove failures show a toast; list load failures are silent
            // apart from the empty view.
            Toast.makeText(getApplicationContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
        }
    }
    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region ACTIONBAR BUTTONS
    //------------------------------------------------------------------------------------------------------------------------
    private GBCoupon getCurrentFragmentCouponObject() {
        // Returns null when the pager or adapter is missing, or when the adapter has no data for
        // the current index, for example with an empty list.
        GBCoupon fragmentCoupon = null;
        if(mViewPager != null && mPagerAdapter != null) {
            int currentItemIndex = mViewPager.getCurrentItem();
            fragmentCoupon = mPagerAdapter.getItemData(currentItemIndex);
        }
        return fragmentCoupon;
    }

    /**
     * The numeric id is turned into a string because the API manager and the intent extras use
     * string ids; for example an id of 15 becomes "15".
     */
    private String getCurrentFragmentCouponId() {
        String fragmentCouponId = null;
        GBBaseCoupon fragmentCoupon = getCurrentFragmentCouponObject();
        if(fragmentCoupon != null)
            fragmentCouponId = String.valueOf(fragmentCoupon.getId());

        return fragmentCouponId;
    }

    /**
     * With no current coupon both buttons are hidden. Otherwise they are shown, and the favorite
     * button's alpha is set later, when the asynchronous isCouponFavorite callback fires.
     */
    private void updateActionBarButtons() {
        String couponId = getCurrentFragmentCouponId();
        if(couponId != null) {

            if(mBtnToggleFavorite != null) mBtnToggleFavorite.setVisibility(View.VISIBLE);
            if(mBtnShare != null) mBtnShare.setVisibility(View.VISIBLE);

            GBCouponingApiManager.getInstance(getBaseContext()).isCouponFavorite(this, mSectionId, couponId, new GBCouponingApiManager.OnCouponIsFavoriteListener() {
                @Override
                public void onCouponIsFavorite(boolean isFavorite) {
                    updateUIFavoriteBtn(isFavorite);
                }
            });

        } else {
            if(mBtnToggleFavorite != null) mBtnToggleFavorite.setVisibility(View.GONE);
            if(mBtnShare != null) mBtnShare.setVisibility(View.GONE);
        }
    }

    /**
     * A coupon that is not a favorite shows the button at half opacity, and a favorite shows it
     * fully opaque.
     */
    private void updateUIFavoriteBtn(boolean isFavorite) {
        if(mBtnToggleFavorite != null) {
            if(!isFavorite) {
                mBtnToggleFavorite.setAlpha(0.5f);
            } else {
                mBtnToggleFavorite.setAlpha(1.0f);
            }
        }
    }
    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region BROADCAST RECEIVER
    //------------------------------------------------------------------------------------------------------------------------
    private void registerBroadcastReceiver() {
        // Guarded so repeated calls register only one receiver; the receiver is registered with
        // LocalBroadcastManager on the application context and released in onDestroy.
        if(mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    //---------------------------------
                    // Coupon update
                    //---------------------------------
                    if(intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase(GBCouponingApiManager.BROADCAST_ACTION_UPDATE_COUPONS)) {
                        GBLog.d(TAG, "Received broadcast message to update Coupons");
                        loadAPIData();
                        return;
                    }
                    //---------------------------------
                }
            };
            // The filter holds only the coupon update action, so no other local broadcasts reach
            // this receiver.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(GBCouponingApiManager.BROADCAST_ACTION_UPDATE_COUPONS);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBroadcastReceiver,intentFilter);
        }
    }

    /**
     * Setting the field back to null lets registerBroadcastReceiver register again later and makes
     * a second unregister call do nothing.
     */
    private void unRegisterBroadcastReceiver() {
        if(mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver stays registered until destroy, so update broadcasts still reload data
        // while the activity is stopped in the background.
        super.onDestroy();
        unRegisterBroadcastReceiver();
    }
    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region UTILS
    //------------------------------------------------------------------------------------------------------------------------
    public static void startActivityFromList(Context context, String sectionId, String currentlyOpenedCouponInListID, String contentURL, List<String> listFilterCat, String sortOder, List<GBCoupon> coupons) {
        // Requires a context and a section id, opened coupon id and content URL that pass
        // Utils.isStringNonNull; otherwise it only logs. The coupons list is iterated without a
        // null check, so callers must pass a list.
        if(context != null && Utils.isStringNonNull(sectionId) && Utils.isStringNonNull(currentlyOpenedCouponInListID) && Utils.isStringNonNull(contentURL)) {
            Intent couponDetailIntent = new Intent(context, CouponingDetailsActivity.class);
            // The section id uses the plain key "sectionId" rather than one of the constants
            // above.
            couponDetailIntent.putExtra("sectionId", sectionId);
            couponDetailIntent.putExtra(EXTRA_OPENED_COUPON_ID, currentlyOpenedCouponInListID);
            couponDetailIntent.putExtra(EXTRA_CONTENT_URL, contentURL);
            // Opens the list mode; the new activity rebuilds its coupons from the cache using the
            // id list below.
            couponDetailIntent.putExtra(EXTRA_DETAILS_TYPE, CouponingMinimalDetailsType.USER_AVAILABLE_COUPONS);
            couponDetailIntent.putExtra(EXTRA_SORT_ODERDER, sortOder);
            if(listFilterCat != null && !listFilterCat.isEmpty()) {
                // Only the first filter category is passed, matching onCreate, which reads a
                // single category string.
                couponDetailIntent.putExtra(EXTRA_CATEGORY, listFilterCat.get(0));//String
            }

            // Only ids cross the intent, in list order. Example: coupons with ids 7 and 9 become
            // ["7", "9"], and onCreate gets both objects back from the cache.
            ArrayList<String> listCouponsID = new ArrayList<>();
            for(GBCoupon coupon : coupons) {
                listCouponsID.add(String.valueOf(coupon.getId()));
            }
            couponDetailIntent.putStringArrayListExtra(EXTRA_SORT_COUPONS_ID_LIST, listCouponsID);
            context.startActivity(couponDetailIntent);
            // The lateral forward animation is applied only when the caller is an Activity; any
            // other context keeps the system transition.
            if(context instanceof Activity)
                ((Activity)context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        } else {
            GBLog.e(TAG, "Unable to start Coupon Details because one of the params are Null");
        }
    }

    /**
     * Opens the saved coupons mode. No list is passed: the activity loads the favorites from the
     * API and then preselects the given id.
     */
    public static void startActivityFromFavoriteCoupons(Context context, String sectionId, String currentlyOpenedCouponId) {
        if(context != null && Utils.isStringNonNull(sectionId) && Utils.isStringNonNull(currentlyOpenedCouponId)) {
            Intent couponDetailIntent = new Intent(context, CouponingDetailsActivity.class);
            couponDetailIntent.putExtra("sectionId", sectionId);
            couponDetailIntent.putExtra(EXTRA_OPENED_COUPON_ID, currentlyOpenedCouponId);
            couponDetailIntent.putExtra(EXTRA_DETAILS_TYPE, CouponingMinimalDetailsType.SAVED_COUPONS);
            context.startActivity(couponDetailIntent);
            if(context instanceof Activity)
                ((Activity)context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        } else {
            GBLog.e(TAG, "Unable to start Coupon Details because one of the params are Null");
        }
    }

    /**
     * Only the context and coupon are checked; the section id is passed as given. The coupon
     * travels whole as a Serializable extra, together with its id as a string.
     */
    public static void startActivityFromLink(Context context, String sectionId, GBCoupon singleCoupon) {
        if(context != null && singleCoupon != null) {
            Intent couponDetailIntent = new Intent(context, CouponingDetailsActivity.class);
            couponDetailIntent.putExtra("sectionId", sectionId);
            couponDetailIntent.putExtra(EXTRA_OPENED_COUPON_ID, String.valueOf(singleCoupon.getId()));
            couponDetailIntent.putExtra(EXTRA_OPENED_COUPON_OBJ, singleCoupon);
            couponDetailIntent.putExtra(EXTRA_DETAILS_TYPE, CouponingMinimalDetailsType.COUPON_DETAILS);
            context.startActivity(couponDetailIntent);
            if(context instanceof Activity)
                ((Activity)context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        } else {
            GBLog.e(TAG, "Unable to start Coupon Details because one of the params are Null");
        }
    }
    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region OnClickListener
    //------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Sharing needs both a current coupon and a non-null share URL for the section; otherwise
        // the tap does nothing. A stats item describing the coupon is handed to the share manager
        // with the link.
        if(v == mBtnShare) {
            GBCoupon coupon = getCurrentFragmentCouponObject();
            if(coupon != null) {
                String link = coupon.getCouponShareUrl(mSectionId);
                if(link != null) {
                    StatsManager.SharedStatsItem statsItem = new StatsManager.SharedStatsItem();
                    statsItem.itemId = String.valueOf(coupon.getId());
                    statsItem.itemName = coupon.getTitle();
                    statsItem.sectionId = mSectionId;
                    statsItem.contentType = StatsManager.ContentType.COUPON.name();
                    NativeShareManager.doNativeShareURL(this, Languages.getShare(), link, coupon.getTitle(), statsItem);
                }
            }
        } else if(v == mBtnToggleFavorite) {
            // The favorite tap goes through a login check first, so it is handled in its own
            // method.
            onToggleFavoriteButtonClick();
        }
    }
    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region ON SCROLL
    //------------------------------------------------------------------------------------------------------------------------
    //---------------------
    // Updating Activity Navbar
    //---------------------
    public void onScroll(float newScrollX, float newScrollY) {
        // The float offsets are truncated to int, so 12.9 becomes 12, and are passed to the navbar
        // with the vertical offset first.
        mNavBar.notifyScrollChanged((int) newScrollY, (int)newScrollX, 0);
    }
    //---------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region ON SAVE TO FAVORITES
    //------------------------------------------------------------------------------------------------------------------------
    private void onToggleFavoriteButtonClick() {
        // Users who are not valid classic users are sent to login with request code 3002, and
        // onActivityResult retries this method after a successful login.
        if(GBAppUser.instance().isValidClassicUser()) {
            final String couponId = getCurrentFragmentCouponId();
            if(couponId != null) {
                //Check the favorite state first, then remove or add the item
                GBCouponingApiManager.getInstance(getBaseContext()).isCouponFavorite(this, mSectionId, couponId, new GBCouponingApiManager.OnCouponIsFavoriteListener() {
                    @Override
                    public void onCouponIsFavorite(boolean isFavorite) {
                        if(isFavorite) {
                            //Remove favorite
                            updateUIFavoriteBtn(false);
                            // The coupon id is read again from the current page when the callback
                            // runs, rather than taken from the couponId captured above.
                            GBCouponingApiManager.getInstance(getBaseContext()).postRemoveFavoriteCoupon(mSectionId, getCurrentFragmentCouponId(), CouponingDetailsActivity.this);
                        } else {
                            //Add favorite
                            updateUIFavoriteBtn(true);
                            GBCouponingApiManager.getInstance(getBaseContext()).postAddFavoriteCoupon(mSectionId, getCurrentFragmentCouponId(), CouponingDetailsActivity.this);
                        }
                    }
                });
            }
        } else {
            GBLoginActivity.startActivity(this, 3002);
        }
    }


    /**
     * The result code is ignored; the toggle is retried only for request 3002 and only if the user
     * is now a valid classic user, so a cancelled login does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //---------------------------------
        // User comming from Login activity
        //---------------------------------
        if(requestCode == 3002 && GBAppUser.instance().isValidClassicUser()) {
            onToggleFavoriteButtonClick();
            return;
        }
        //---------------------------------
    }
    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------


    //------------------------------------------------------------------------------------------------------------------------
    // region ANIMATIONS EVENTS
    //------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Each way of leaving this screen applies the lateral back animation after the superclass
        // call.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
    //------------------------------------------------------------------------------------------------------------------------
    // endregion
    //------------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean isNavbarCollapsed() {
        // Always reports the navbar as collapsed for this screen.
        return true;
    }

    @Override
    public void onAdExists(GBNativeAd NativeAd) {

    }

    /**
     * Logging out can make a restricted section need the login overlay again, so the overlay is
     * re-evaluated.
     */
    @Override
    public void onLogoutDone() {
        manageOverlayFragments(mSectionId);
    }

    @Override
    public void loginSuccessful() {
        // After a successful login the login overlay may no longer be needed, or may need to
        // become the not authorized screen.
        manageOverlayFragments(mSectionId);
    }


    /**
     * Used when the login popin/page is opened and is authorized => hide the login screen
     * Manage the display of the not authorized fragment
     * @param forSectionId
     */
    protected void manageOverlayFragments(String forSectionId){
        // The overlay is found by the "OVERLAY" tag that showOverlayFragment sets, so both methods
        // must use the same tag.
        Fragment currentOverlayFragment = getSupportFragmentManager().findFragmentByTag("OVERLAY");

        SimpleNavbarFragment newFragmentToShow=null;
        // Login is required when the root login view should show and either the whole app or this
        // section is restricted; otherwise the not authorized screen is chosen when the root or
        // this section is unauthorized; otherwise there is no new overlay.
        if(GBApiUserManager.instance().showRootLoginView()
                && (Settings.getGbsettingsIsrestricted()
                || Settings.getGbsettingsSectionsIsrestrictedWithPath(forSectionId))) {

            newFragmentToShow = FragmentFactory.createLoginFragment("none",this,false);

        } else if (GBApiUserManager.instance().showUnauthorizedScreen("root")||
                GBApiUserManager.instance().showUnauthorizedScreen(forSectionId) ) {

            newFragmentToShow = FragmentFactory.createNotAuthorizedFragmentNavbarFragment("root", false, this);

        }
        // An existing overlay changes only when the reason for it has gone. A login overlay that
        // is still required, or a not authorized overlay that still applies, is left as it is.
        if (currentOverlayFragment!=null){
            // Example: after login, showRootLoginView turns false, so the login overlay is
            // replaced by the not authorized screen if that now applies, or removed if not.
            if (currentOverlayFragment instanceof UserLoginFragment && ! GBApiUserManager.instance().showRootLoginView()) {
                // we no longer have to display the login screen
                // there is an overlay that must be closed (login screen)
                if (newFragmentToShow!=null){
                    showOverlayFragment(newFragmentToShow);
                }else {
                    removeOverlayFragment(currentOverlayFragment);
                }
            }
            else if (currentOverlayFragment instanceof UserNotAuthorizedClassicFragment
                    && !GBApiUserManager.instance().showUnauthorizedScreen("root")
                    && !GBApiUserManager.instance().showUnauthorizedScreen(forSectionId)
                    ) {
                // we no longer have to display "unauthorized" screen
                // there is an overlay that must be closed (unauthorized screen)
                if (newFragmentToShow!=null){
                    showOverlayFragment(newFragmentToShow);
                }else {
                    removeOverlayFragment(currentOverlayFragment);
                }
            }
        } else if(newFragmentToShow!=null) {
            // show the new fragment
            showOverlayFragment(newFragmentToShow);
        }

    }

    /**
     * Replacing inside mContent's container removes whatever fragments sit there and puts the
     * overlay in their place; the commit is scheduled rather than run at once.
     */
    public void showOverlayFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(mContent.getId(), fragment, "OVERLAY");
        ft.commit();
    }

    /**
     * Removes only the given overlay fragment; the activity's own views inflated into mContent
     * stay as they are.
     */
    public void removeOverlayFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }
}

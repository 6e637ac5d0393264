/*
 * Hosts the redeemed-coupon history screen for one section. The section id comes in as an intent
 * extra, set by the static startActivity helper, and is passed to a
 * CouponingHistoricalListFragment placed in the layout container. The activity is also the ads
 * listener: it fills or hides the ad_view slot as banner results arrive. It ties page-view,
 * install and stats tracking to its lifecycle, using a shared application counter so stats
 * tracking stops when that counter drops back to zero. Both finish and back navigation play the
 * reverse lateral transition.
 */
package com.obvizo.v2.core.couponing.historical.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.couponing.historical.fragments.CouponingHistoricalListFragment;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

public class CouponingHistoricalActivity extends FragmentActivity implements AdsManagerListener {

    // ADS Management
    protected IAdsBannerManager adsBannerManager;
    /**
     * Ad slot from the layout, filled by onAdExists(View) and hidden by onAdFailed.
     */
    private ViewGroup mAdsView;

    /**
     * Section id read from the intent, then passed on to the list fragment and to the banner
     * manager.
     */
    private String mSectionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra key must match the one written by startActivity below.
        mSectionId = getIntent().getStringExtra("EXTRA_SECTION_ID");
        // Without a section id the screen has nothing to load, so it closes before any layout is
        // set. The early return keeps the rest of onCreate from running.
        if (mSectionId == null) {
            finish();
            return;
        }

        Utils.startingLoggedinUsersActivity(this, mSectionId);
        setContentView(R.layout.couponing_historical_activity_layout);

        mAdsView = findViewById(R.id.ad_view);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The list fragment gets the same section id through its own arguments bundle.
        ft.add(R.id.frameCouponingHistoricalActivityContainer, CouponingHistoricalListFragment.newInstance(mSectionId));
        ft.commit();
    }


    public static void startActivity(Context ctx, String sectionId) {
        // A missing context or section id is ignored silently, rather than opening a screen that
        // onCreate would close at once.
        if (ctx == null || sectionId == null)
            return;

        Intent startIntent = new Intent(ctx, CouponingHistoricalActivity.class);
        startIntent.putExtra("EXTRA_SECTION_ID", sectionId);
        ctx.startActivity(startIntent);
        // overridePendingTransition exists only on Activity, so a plain Context starts the screen
        // with the default transition.
        if (ctx instanceof Activity)
            ((Activity)ctx).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
    }


    @Override
    public void onAdExists(GBNativeAd nativeAd) {

    }

    @Override
    public void onAdExists(View adView) {
        // Any earlier ad view is removed first, so repeated callbacks replace the banner instead
        // of stacking banners.
        mAdsView.removeAllViews();
        mAdsView.addView(adView);
        mAdsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
        mAdsView.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        StatsManager.getInstance().trackPageView("CouponHistory");
        FacebookManager.getInstance().activateInstallTracker(this);
        super.onResume();

        if (AdsModuleManager.getInstance().isModuleActivated()) {
            // The banner manager is built on the first resume with this activity as both context
            // and listener. Later resumes only refresh the existing banner.
            if (adsBannerManager == null)
                adsBannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager(this, this, mSectionId);
            else
                adsBannerManager.refreshBanner(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart raises the shared counter and each onStop lowers it, so the calls must stay
        // paired.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // When the counter reaches zero after this decrement, stats tracking is stopped until a
        // later onStart starts it again.
        if (GBApplication.getCounterStateForBackground() == 0)
            StatsManager.getInstance().stopTracking();
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
}

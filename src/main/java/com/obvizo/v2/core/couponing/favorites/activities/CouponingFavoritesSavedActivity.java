/*
 * Shows a section's saved coupons in a screen that slides in and out sideways, with a banner ad
 * area and stats tracking around it. The section id arrives as the "EXTRA_SECTION_ID" intent
 * extra, which startActivity sets. onCreate hands that id to a new CouponingFavoritesListFragment,
 * and onResume passes it to the banner manager. The onStart and onStop hooks share an
 * application-wide counter that decides when stats tracking starts and stops.
 */
package com.obvizo.v2.core.couponing.favorites.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.couponing.favorites.fragments.CouponingFavoritesListFragment;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

public class CouponingFavoritesSavedActivity extends FragmentActivity implements AdsManagerListener {
    
    private String mSectionId;
    private ViewGroup mAdsView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without a section id the screen cannot load anything, so it closes at once. The return
        // keeps the layout and fragment from being set up for a screen that is already finishing.
        mSectionId = getIntent().getStringExtra("EXTRA_SECTION_ID");
        
        if (mSectionId == null) {
            finish();
            return;
        }
        
        Utils.startingLoggedinUsersActivity(this, mSectionId);
        
        setContentView(R.layout.couponing_favorites_activity_layout);
        
        mAdsView = (ViewGroup) findViewById(R.id.ad_view);
        
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        
        transaction.add(R.id.frameCouponingFavoritesActivityContainer, CouponingFavoritesListFragment.newInstance(mSectionId));
        
        transaction.commit();
    }
    
    /**
     * Does nothing when either argument is null. The forward slide is only applied when the caller
     * is an Activity, because overridePendingTransition is an Activity method and a plain Context
     * cannot set the transition.
     */
    public static void startActivity(Context context, String sectionId) {
        if (context != null && sectionId != null) {
            Intent i = new Intent(context, CouponingFavoritesSavedActivity.class);
            i.putExtra("EXTRA_SECTION_ID", sectionId);
            context.startActivity(i);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);

    }

    /**
     * Overriding finish gives every close path the backward slide, including the early finish in
     * onCreate and the navbar back button in the fragment.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);

    }

    /**
     * Clearing the container first means a later ad replaces the earlier one instead of stacking a
     * second banner beside it.
     */
    @Override
    public void onAdExists(View view) {
        mAdsView.removeAllViews();
        mAdsView.addView(view);
        mAdsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
        // A failed load collapses the ad area so it takes no space in the layout.
        mAdsView.setVisibility(View.GONE);
    }

    /**
     * Created lazily on the first resume while the ads module is active. Later resumes reuse it
     * and only refresh the banner, so one manager serves this activity for its lifetime.
     */
    protected IAdsBannerManager adsBannerManager;

    @Override
    public void onResume() {
        StatsManager.getInstance().trackPageView("CouponsSaved");

        FacebookManager.getInstance().activateInstallTracker(this);

        super.onResume();

        if (AdsModuleManager.getInstance().isModuleActivated()) {
            if (adsBannerManager == null) {
                adsBannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager(this, this, mSectionId);
            } else {
                adsBannerManager.refreshBanner(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The counter goes up on each start and down on each stop. Tracking starts only if it is
        // not already running, and it stops only when the counter reads zero after a stop.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    /**
     * Native ads are ignored here; only banner views from the other onAdExists overload are shown.
     */
    @Override
    public void onAdExists(GBNativeAd ad) { }
}

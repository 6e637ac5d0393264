/*
 * Builds on DetailSwipeActivity: a subclass calls readItemsAndTextSize to fill its items and get
 * the starting text size, then toolbar clicks go through notifyToolbarButtonClicked. That method
 * lets the base class handle favourite, share and comments, and handles the two font buttons here,
 * giving the new size to each live page through updateFontSize and saving it. onResume builds the
 * banner manager on the first resume and refreshes it on later ones, and onStop stops it. The ad
 * callbacks fill or hide mAdView, which the subclass must set before an ad arrives.
 */
package com.obvizo.v2.core.common.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.util.List;

/**
 * The base of the article and video screens: the items of the intent, their toolbar's buttons (favourite, share,
 * comments, and the text size, in steps between bounds, kept for the next screens) and the ad banner.
 */
public abstract class ItemDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener, AdsManagerListener {
    /**
     * From the default 15, plus gives 18, 21, 24 and then 25 (27 clamped to the maximum). Minus
     * from 15 gives 12, the minimum.
     */
    protected static final int FONT_SIZE_GAP = 3, FONT_SIZE_MIN = 12, FONT_SIZE_MAX = 25, FONT_SIZE_DEFAULT = 15;

    protected int mSelectedIndex;
    protected int mCurrentTextSize;
    protected CommonToolbarItem mLastFontItem;
    protected IAdsBannerManager bannerManager;
    protected ViewGroup mAdView;
    private SharedPreferences mFontPreferences;

    /** Reads the items of the kind and the selected one (see readItems), and the text size: the kept one, else the section's */
    protected <T extends GBItem> void readItemsAndTextSize(Class<T> kind, List<T> items) {
        // Must run first: readItems sets mSectionId, which the section's text size lookup below
        // depends on.
        mSelectedIndex = readItems(kind, items);
        // Every detail screen reads and writes this preference file, so a size chosen on one
        // screen is the starting size of the next.
        mFontPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
        int sectionSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
        // A saved "textSize" wins; otherwise the section's size is used, and 0 there means unset,
        // so 15 applies.
        mCurrentTextSize = mFontPreferences.getInt("textSize", sectionSize == 0 ? FONT_SIZE_DEFAULT : sectionSize);
    }

    /** The item of the page shown; null when there is none */
    protected abstract GBItem getCurrentItem();

    /** Gives the text size to a live page */
    protected abstract void updateFontSize(Fragment page, int size);

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem button) {
        GBItem item = getCurrentItem();
        // With no current item nothing happens; the base handler consumes the favourite, share and
        // comment buttons.
        if (item == null || onItemToolbarButton(item, button)) {
            return;
        }
        if (button.getType() == CommonToolbarItem.ToolbarItemType.FONT_PLUS || button.getType() == CommonToolbarItem.ToolbarItemType.FONT_MINUS) {
            boolean plus = button.getType() == CommonToolbarItem.ToolbarItemType.FONT_PLUS;
            // A button is only disabled at a bound, so the other button is re-enabled here: at 25
            // plus is disabled, and pressing minus enables plus again.
            if (mLastFontItem != null) {
                mLastFontItem.setEnabled(true);
            }
            mLastFontItem = button;
            mCurrentTextSize = Math.max(FONT_SIZE_MIN, Math.min(FONT_SIZE_MAX, mCurrentTextSize + (plus ? FONT_SIZE_GAP : -FONT_SIZE_GAP)));
            // Disabled only when the size hits the bound in its own direction: 24 + 3 = 27 is
            // clamped to 25, so plus turns off.
            button.setEnabled(mCurrentTextSize != (plus ? FONT_SIZE_MAX : FONT_SIZE_MIN));
            StatsManager.getInstance().trackEvent("article_font", plus ? "Increased" : "Decreased", item.getTitle());
            // Only pages the pager has instantiated are in mFragList; their references are weak
            // and may already be cleared, hence the null check.
            for (int i = 0; i < mFragList.size(); i++) {
                if (mFragList.valueAt(i).get() != null) {
                    updateFontSize(mFragList.valueAt(i).get(), mCurrentTextSize);
                }
            }
            mFontPreferences.edit().putInt("textSize", mCurrentTextSize).apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            // The first resume builds the manager, passing this activity as the listener for the
            // ad callbacks below; later resumes only refresh it.
            if (bannerManager == null) {
                bannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager(this, this, mSectionId);
            } else {
                bannerManager.refreshBanner(this);
            }
        }
    }

    @Override
    protected void onStop() {
        if (bannerManager != null) {
            bannerManager.stopBanner();
        }
        super.onStop();
    }

    @Override
    public void onAdExists(View adView) {
        // Replaces any earlier ad view, so only one banner is shown at a time.
        mAdView.removeAllViews();
        mAdView.addView(adView);
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdExists(GBNativeAd nativeAd) {
    }

    @Override
    public void onAdFailed() {
        mAdView.setVisibility(View.GONE);
    }
}

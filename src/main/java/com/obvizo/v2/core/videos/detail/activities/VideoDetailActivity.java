package com.obvizo.v2.core.videos.detail.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of the video screens: a page per video of the section ("sectionIndex"), from the ids of the items
 * ("items_ids", the videos among them) starting at the selected one ("selectedItem"). It handles the toolbar's
 * buttons: favourite, share, comments (Disqus when the section enables it), text size; and the ad banner.
 */
public abstract class VideoDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener, AdsManagerListener {
    private static final int FONT_SIZE_GAP = 3, FONT_SIZE_MIN = 12, FONT_SIZE_MAX = 25, FONT_SIZE_DEFAULT = 15;

    protected List<GBVideo> mVideos = new ArrayList<>();
    protected int mSelectedIndex;
    /** Room left at the end of the pages for the screen's bars */
    protected int mWebviewAdditionnalPadding;
    /** Where a page's video plays full screen; null: not in this screen */
    protected RelativeLayout mFullscreenVideo;
    protected IAdsBannerManager bannerManager;
    protected ViewGroup mAdView;
    private int mCurrentTextSize;
    private CommonToolbarItem mLastFontItem;
    private SharedPreferences mFontPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mSectionId = extras.getString("sectionIndex");
        ArrayList<String> ids = extras.getStringArrayList("items_ids");
        int selected = extras.getInt("selectedItem");
        for (GBItem item : DataManager.instance().getItemsFromCacheForDetails(ids)) {
            if (item instanceof GBVideo) {
                if (selected >= 0 && selected < ids.size() && item.getId().equals(ids.get(selected))) {
                    mSelectedIndex = mVideos.size();
                }
                mVideos.add((GBVideo) item);
            }
        }
        mFontPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
        int sectionSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
        mCurrentTextSize = mFontPreferences.getInt("textSize", sectionSize == 0 ? FONT_SIZE_DEFAULT : sectionSize);
    }

    @Override
    protected int nbFragments() {
        return mVideos.size();
    }

    /** The video's page in the layout it asks for, else the section's: the banner ones, else classic */
    @Override
    protected Fragment newFragment(int position) {
        GBVideo video = mVideos.get(position);
        ContentTemplateType template = Utils.isStringValid(video.getContentTemplate())
                ? Utils.getArticleContentTemplateType(video.getContentTemplate()) : Settings.getGbsettingsSectionDetailContenttemplate(mSectionId);
        switch (template) {
            case BANNER:
            case BANNER_INFOS:
            case BANNER_NO_NAVBAR:
                return VideoDetailBannerFragment.newInstance(mSectionId, video, mCurrentTextSize, mWebviewAdditionnalPadding, mFullscreenVideo);
            default:
                return VideoDetailClassicFragment.newInstance(mSectionId, video, mCurrentTextSize, mWebviewAdditionnalPadding, mFullscreenVideo);
        }
    }

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem button) {
        if (mVideos.isEmpty()) {
            return;
        }
        GBVideo video = mVideos.get(mPager.getCurrentItem());
        if (onItemToolbarButton(video, button)) {
            return;
        }
        switch (button.getType()) {
            case FONT_PLUS:
            case FONT_MINUS:
                boolean plus = button.getType() == CommonToolbarItem.ToolbarItemType.FONT_PLUS;
                if (mLastFontItem != null) {
                    mLastFontItem.setEnabled(true);
                }
                mLastFontItem = button;
                mCurrentTextSize = Math.max(FONT_SIZE_MIN, Math.min(FONT_SIZE_MAX, mCurrentTextSize + (plus ? FONT_SIZE_GAP : -FONT_SIZE_GAP)));
                button.setEnabled(mCurrentTextSize != (plus ? FONT_SIZE_MAX : FONT_SIZE_MIN));
                StatsManager.getInstance().trackEvent("article_font", plus ? "Increased" : "Decreased", video.getTitle());
                for (int i = 0; i < mFragList.size(); i++) {
                    WeakReference<Fragment> page = mFragList.valueAt(i);
                    if (page.get() instanceof VideoDetailClassicFragment) {
                        ((VideoDetailClassicFragment) page.get()).updateFontSize(mCurrentTextSize);
                    }
                }
                mFontPreferences.edit().putInt("textSize", mCurrentTextSize).apply();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AdsModuleManager.getInstance().isModuleActivated()) {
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

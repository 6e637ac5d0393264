package com.obvizo.v2.core.articles.detail.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerInfosFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerNoNavbarFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailClassicFragment;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.stats.StatsManager;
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
 * The base of the article screens: a page per article of the section ("sectionIndex"), from the ids of the items
 * ("items_ids", the articles among them) starting at the selected one ("selectedItem"). It handles the toolbar's
 * buttons: favourite, share, comments (Disqus when the section enables it), text size; and the ad banner.
 */
public abstract class ArticleDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener, AdsManagerListener {
    protected static final int FONT_SIZE_GAP = 3, FONT_SIZE_MIN = 12, FONT_SIZE_MAX = 25, FONT_SIZE_DEFAULT = 15;

    protected List<GBArticle> mArticles = new ArrayList<>();
    protected int mSelectedIndex;
    /** Room left at the end of the pages for the screen's bars */
    protected int mWebviewAdditionnalPaddingBottom;
    protected int mCurrentTextSize;
    protected CommonToolbarItem mLastFontItem;
    protected IAdsBannerManager bannerManager;
    protected ViewGroup mAdView;
    private SharedPreferences mFontPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mSectionId = extras.getString("sectionIndex");
        ArrayList<String> ids = extras.getStringArrayList("items_ids");
        int selected = extras.getInt("selectedItem");
        for (GBItem item : DataManager.instance().getItemsFromCacheForDetails(ids)) {
            if (item instanceof GBArticle) {
                if (selected >= 0 && selected < ids.size() && item.getId().equals(ids.get(selected))) {
                    mSelectedIndex = mArticles.size();
                }
                mArticles.add((GBArticle) item);
            }
        }
        mFontPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
        int sectionSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
        mCurrentTextSize = mFontPreferences.getInt("textSize", sectionSize == 0 ? FONT_SIZE_DEFAULT : sectionSize);
    }

    /** The navbar's title shows unless the section's detail hides it */
    protected void manageNavbarCustomization() {
        if (!Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId)) {
            mNavbar.setTitle("", false);
        }
    }

    @Override
    protected int nbFragments() {
        return mArticles.size();
    }

    /** The article's page in the layout it asks for, else the section's */
    @Override
    protected Fragment newFragment(int position) {
        GBArticle article = mArticles.get(position);
        ContentTemplateType template = Utils.isStringValid(article.getContentTemplate())
                ? Utils.getArticleContentTemplateType(article.getContentTemplate()) : Settings.getGbsettingsSectionDetailContenttemplate(mSectionId);
        switch (template == ContentTemplateType.UNKNOWN ? Utils.getArticleContentTypeByDefault(mSectionId) : template) {
            case BANNER:
                return ArticleDetailBannerFragment.newInstance(mSectionId, article, mCurrentTextSize, mWebviewAdditionnalPaddingBottom, null);
            case BANNER_INFOS:
                return ArticleDetailBannerInfosFragment.newInstance(mSectionId, article, mCurrentTextSize, mWebviewAdditionnalPaddingBottom);
            case BANNER_NO_NAVBAR:
                return ArticleDetailBannerNoNavbarFragment.newInstance(mSectionId, article, mCurrentTextSize, mWebviewAdditionnalPaddingBottom);
            default:
                return ArticleDetailClassicFragment.newInstance(mSectionId, article, mCurrentTextSize, mWebviewAdditionnalPaddingBottom);
        }
    }

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem button) {
        if (mArticles.isEmpty()) {
            return;
        }
        GBArticle article = mArticles.get(mPager.getCurrentItem());
        if (onItemToolbarButton(article, button)) {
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
                StatsManager.getInstance().trackEvent("article_font", plus ? "Increased" : "Decreased", article.getTitle());
                setFontSizeInFragments();
                break;
            default:
                break;
        }
    }

    /** The text size to every live page, and kept for the next screens */
    private void setFontSizeInFragments() {
        for (int i = 0; i < mFragList.size(); i++) {
            WeakReference<Fragment> fragment = mFragList.valueAt(i);
            if (fragment.get() instanceof ArticleDetailClassicFragment) {
                ((ArticleDetailClassicFragment) fragment.get()).updateFontSize(mCurrentTextSize);
            }
        }
        mFontPreferences.edit().putInt("textSize", mCurrentTextSize).apply();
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

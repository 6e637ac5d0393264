package com.obvizo.v2.core.articles.detail.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerInfosFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerNoNavbarFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailClassicFragment;
import com.obvizo.v2.core.common.activities.ItemDetailActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the article screens: a page per article of the section ("sectionIndex"), from the ids of the items
 * ("items_ids", the articles among them) starting at the selected one ("selectedItem"), with the toolbar and ad banner
 * of ItemDetailActivity.
 */
public abstract class ArticleDetailActivity extends ItemDetailActivity {
    /**
     * Index i is the pager's page i; nbFragments, newFragment and getCurrentItem all rely on this
     * order.
     */
    protected List<GBArticle> mArticles = new ArrayList<>();
    /** Room left at the end of the pages for the screen's bars */
    protected int mWebviewAdditionnalPaddingBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. Every override below reads mArticles.
        readItemsAndTextSize(GBArticle.class, mArticles);
    }

    /** The navbar's title shows unless the section's detail hides it */
    protected void manageNavbarCustomization() {
        // Hiding the title means setting it to an empty string.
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
        // A template on the article wins over the section's. UNKNOWN from either source falls back
        // to the section's default type.
        ContentTemplateType template = Utils.isStringValid(article.getContentTemplate())
                ? Utils.getArticleContentTemplateType(article.getContentTemplate()) : Settings.getGbsettingsSectionDetailContenttemplate(mSectionId);
        switch (template == ContentTemplateType.UNKNOWN ? Utils.getArticleContentTypeByDefault(mSectionId) : template) {
            case BANNER:
                // With a null image url, the banner page shows the article's own thumbnail.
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
    protected GBItem getCurrentItem() {
        // Returns null when there are no articles. Otherwise the pager's current index picks the
        // article, since pages were built in mArticles order.
        return mArticles.isEmpty() ? null : mArticles.get(mPager.getCurrentItem());
    }

    @Override
    protected void updateFontSize(Fragment page, int size) {
        // The banner pages extend ArticleDetailClassicFragment, so every page built by newFragment
        // is resized. Pages of any other class are left as they are.
        if (page instanceof ArticleDetailClassicFragment) {
            ((ArticleDetailClassicFragment) page).updateFontSize(size);
        }
    }
}

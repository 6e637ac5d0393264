/*
 * Shows articles as swipeable pages under a fixed toolbar. onCreate inflates the layout into the
 * inherited root container, builds the navbar, the toolbar and the section background, then binds
 * the inherited pager adapter and start index to the ViewPager. Each page change runs the same
 * selection refresh that onCreate runs once at start: it syncs the toolbar's favorite and comment
 * state with the current article and records stats. When the caller asks for it, a page change
 * also stores the page as the activity result.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailClassicToolbar;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

public class ArticleDetailClassicActivity extends ArticleDetailActivity {

    private static final String TAG = ArticleDetailClassicActivity.class.getSimpleName();

    private ArticleDetailClassicToolbar mTb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GBLog.i(TAG, "onCreate ");
        // The layout is inflated with attachToRoot true before any findViewById below, because the
        // navbar container, toolbar, background and pager ids all live in this layout.
        getLayoutInflater().inflate(R.layout.article_detail_classic_activity, mRootContainer, true);

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        manageNavbarCustomization();

        mTb = findViewById(R.id.toolbar);
        mTb.initUI(this, mSectionId, this);


        ImageView mBackground = (ImageView)findViewById(R.id.main_background);
        mBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        mBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        // The toolbar height dimension is converted to whole pixels and kept as the extra bottom
        // padding for web views.
        mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.toolbar_height);

        mPager = findViewById(R.id.viewpager);
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        // Selection is refreshed by hand here because the page listener is only added after the
        // jump to the start index, so that jump never reaches it.
        setCurrentSelection();

        // With the pageNumberReturn extra set, every page change replaces the activity result.
        // Page 3 gives setResult(3), while page 0 gives -555 instead of 0.
        final boolean needToReturnPageNumber = this.getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                int newPageSelected = -555;
                if (needToReturnPageNumber) {
                    if (position != 0) {
                        newPageSelected = position;
                    }
                    setResult(newPageSelected);
                }

                mSelectedIndex = position;
                setCurrentSelection();
                // The navbar and the banner are refreshed on every page change, and the banner
                // only when a banner manager exists.
                mNavbar.refreshNavbarState(0);
                if (bannerManager != null) bannerManager.refreshBanner(ArticleDetailClassicActivity.this);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        mPagerAdapter.notifyDataSetChanged();
        mAdView = (ViewGroup) findViewById(R.id.ad_view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the article at the pager's current item, not mSelectedIndex. It returns early on a
     * null or empty list, so get is never called with no articles.
     */
    private void setCurrentSelection() {
        if (mArticles == null || mArticles.size() == 0) {
            return;
        }

        GBArticle article = mArticles.get(mPager.getCurrentItem());
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(article));
        // The comment button shows only when comments are enabled and the comments URL is valid.
        // The comment count is passed either way.
        mTb.showCommentButton(article.isCommentsEnabled() && Utils.isStringValid(article.getCommentsUrl()), false, article.getNbComments());
        StatsManager.getInstance().trackPageView("ArticleDetail");
        StatsManager.getInstance().checkListAndAddItemForStats(article, article.getThumbnail(), mSectionId);
    }
}

/*
 * Builds a video detail screen on top of VideoDetailActivity in which the per-video toolbar lives
 * in a right-side sliding panel instead of the navbar. onCreate inflates its layout into the
 * parent's root container. It then wires the navbar, toolbar, section background, the ViewPager of
 * videos, the sliding panel and the page indicator dots, each configured from mSectionId. Every
 * page selection goes through setCurrentSelection, which matches the toolbar's share, favorite and
 * comment state to the shown video and records stats, and then refreshes the navbar and banner.
 */
package com.obvizo.v2.core.videos.detail.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarSwipe;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

public class VideoDetailToolbarSwipeActivity extends VideoDetailActivity {

    private ArticleDetailToolbarSwipe mTb;
    /**
     * Right-side sliding panel that hosts mTb. It is created late in onCreate, so it is only read
     * from the overflow click handler, which can run only after onCreate returns.
     */
    private SlidingMenu mToolbarSwipeSliding;
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.video_detail_toolbar_swipe_activity, mRootContainer, true);

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        addBackButtonToNavbar();
        // The overflow button is added only when the section has at least one enabled detail
        // toolbar button. With none, no navbar button opens the panel.
        if(!Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(mSectionId).isEmpty()) {
            final CommonNavbarButton button = CommonNavbarButton.createOverflowButton(this, mSectionId);
            mNavbar.addRightButton(button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mToolbarSwipeSliding.showMenu();
                }
            });
        }

        mTb = new ArticleDetailToolbarSwipe(this);
        mTb.initUI(this, mSectionId, this);

        final ImageView backgroundImage = (ImageView) findViewById(R.id.main_background);

        backgroundImage.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        backgroundImage.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        mWebviewAdditionnalPadding = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {

                // When the caller set the pageNumberReturn extra, the result code is the selected
                // index, except that page 0 becomes -555, since 0 is Activity.RESULT_CANCELED. For
                // example, page 2 gives 2 and page 0 gives -555. The result is overwritten on each
                // selection, so the last page shown wins.
                if(needToReturnPageNumber){
                    setResult(position == 0 ? -555 : position);
                }

                // mSelectedIndex is stored first so the parent's shared state matches the new page
                // before the toolbar, navbar and banner refresh.
                mSelectedIndex = position;
                setCurrentSelection(mSelectedIndex);
                mNavbar.refreshNavbarState(0);
                if(bannerManager != null){
                    bannerManager.refreshBanner(VideoDetailToolbarSwipeActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setCurrentSelection(mPager.getCurrentItem());
        // Attach the adapter, then jump to the index chosen by the parent class.
        // notifyDataSetChanged makes the pager rebuild its pages from the current list.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();

        mToolbarSwipeSliding = new SlidingMenu(this);
        mToolbarSwipeSliding.setMode(SlidingMenu.RIGHT);
        // Margin touch mode limits dragging the panel open to the screen edge, so horizontal
        // swipes elsewhere still page through videos.
        mToolbarSwipeSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        mToolbarSwipeSliding.setShadowWidthRes(R.dimen.swipe_menu_shadow_width);
        mToolbarSwipeSliding.setShadowDrawable(R.drawable.facebook_cover_gradient);
        mToolbarSwipeSliding.setBehindWidthRes(R.dimen.article_detail_toolbar_swipe_width);
        mToolbarSwipeSliding.setFadeDegree(0.35f);
        // Attached only after the layout is inflated and the pager is set up. setMenu then makes
        // the toolbar the panel's content.
        mToolbarSwipeSliding.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mToolbarSwipeSliding.setMenu(mTb);

        //ADS
        mAdView = (ViewGroup) findViewById(R.id.ad_view);

        mViewPagerIndicatorDots = (ViewPagerIndicatorDots) findViewById(R.id.viewpager_indicator_dots);
        mViewPagerIndicatorDots.setViewPager(mPager,
                PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE,
                Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId),
                Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId));
        mViewPagerIndicatorDots.setDotsSize(getResources().getDimensionPixelSize(R.dimen.viewpager_dots_indicator_size));


        mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailToolbarOpacity(mSectionId));

        // The indicator is hidden only when the on, off and background colors are all 0. A
        // non-zero value in any of the three keeps it visible.
        if(Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId) == 0
                && Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId) == 0
                && Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId) == 0){
            mViewPagerIndicatorDots.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the video from mPager.getCurrentItem() rather than from position, updates the toolbar
     * for it and logs stats. With a null or empty mVideos it does nothing.
     */
    private void setCurrentSelection(final int position) {
        if (mVideos != null && mVideos.size() != 0) {
            final GBVideo item = mVideos.get(mPager.getCurrentItem());

            // Sharing needs only a non-null URL. The comment button, with its getNbComments count,
            // is shown only when comments are enabled and the comments URL is valid.
            mTb.setShareEnabled(Utils.isStringNonNull(item.getUrl()));
            mTb.setFavoriteSelected(DataManager.instance().isFavorite(item));
            mTb.showCommentButtonUsingVisibilityGone(item.isCommentsEnabled() && Utils.isStringValid(item.getCommentsUrl()), item.getNbComments());

            // Each call counts one VideoDetail page view, so the call in onCreate and every later
            // page selection are logged.
            StatsManager.getInstance().trackPageView("VideoDetail");
            StatsManager.getInstance().checkListAndAddItemForStats(item, item.getThumbnail(), mSectionId);
        }
    }
}

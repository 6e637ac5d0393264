/*
 * A podcast detail screen like the toolbar-android variant, but its toolbar is a
 * SoundPodcastDetailToolbarSwipe built in code and installed as a sliding menu attached to the
 * activity. onCreate builds the navbar first so its height can size the strip under it and the
 * mini player's offset. It then creates the toolbar, sets up the pager and its listener, and sets
 * up the sliding menu. The overflow button opens that menu. On each page shown, setCurrentSound
 * stores currentPosition and updates the toolbar for that sound, followed by mini player, playback
 * and stats refreshes.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastMiniPlayer;
import com.obvizo.v2.core.sounds.detail.views.SoundPodcastDetailToolbarSwipe;
import com.obvizo.v2.data.Settings;

public class SoundPodcastDetailToolbarSwipeActivity extends SoundPodcastDetailActivity {

    private SoundPodcastDetailToolbarSwipe mTb;
    private SlidingMenu                    mToolbarSwipeSliding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the toolbar-android activity and inflates it into the root
        // container prepared by super.onCreate.
        getLayoutInflater().inflate(R.layout.sound_podcast_detail_toolbar_android_activity, mRootContainer, true);

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        addBackButtonToNavbar();

        if (!Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(mSectionId).isEmpty()) {
            CommonNavbarButton overflowButton = CommonNavbarButton.createOverflowButton(SoundPodcastDetailToolbarSwipeActivity.this,
                                                                                 mSectionId);
            // The listener reads mToolbarSwipeSliding when clicked, and that field is assigned
            // later in onCreate. No padding is applied to the overflow button here.
            mNavbar.addRightButton(overflowButton, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mToolbarSwipeSliding.showMenu();
                }
            });
        }

        // The toolbar is created in code rather than found in the layout. It must exist before the
        // setCurrentSound call below, because that method does not check mTb for null.
        mTb = new SoundPodcastDetailToolbarSwipe(this);
        mTb.initUI(this, mSectionId, this);

        ImageView mainBackground = (ImageView) findViewById(R.id.main_background);
        mainBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        mainBackground.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
                                                                        Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        // ui prerequisites
        mPodcastUnderNavbar = findViewById(R.id.podcast_undernavbar);
        mPodcastUnderNavbar.setBackgroundColor(Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(mSectionId));

        // size pager_undernavbar to the navbar height
        ViewGroup.LayoutParams params = mPodcastUnderNavbar.getLayoutParams();
        // The strip under the navbar gets the navbar's height, so the navbar must already be
        // built.
        params.height = mNavbar.getNavBarHeight();
        mPodcastUnderNavbar.setLayoutParams(params);

        // ui pager initialisation
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(mPagerAdapter);
        // The change listener is not yet registered, so this starting item is not passed to
        // onPageSelected.
        mPager.setCurrentItem(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();

        // The starting sound is applied by hand here and its item stats are recorded, with no
        // page-view tracking for it.
        setCurrentSound(mSelectedIndex);

        // track stats for the current selected item
        StatsManager.getInstance().checkListAndAddItemForStats(mSounds.get(mPager.getCurrentItem()),
                                                               mSounds.get(mPager.getCurrentItem())
                                                                      .getThumbnail(),
                                                               mSectionId);

        // page change listener
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentSound(position);

                updateMiniPlayerThumbAndTitle();
                // A null controller means none is set on this activity; the playback-state update
                // is skipped in that case.
                MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(SoundPodcastDetailToolbarSwipeActivity.this);
                if (mediaController != null) {
                    updatePlaybackState(mediaController.getPlaybackState());
                }

                // Every later selection counts a page view and records stats for the sound now
                // shown.
                StatsManager.getInstance().trackPageView("PodcastDetail");
                StatsManager.getInstance().checkListAndAddItemForStats(mSounds.get(mPager.getCurrentItem()),
                                                                       mSounds.get(mPager.getCurrentItem()).getThumbnail(),
                                                                       mSectionId);
                simulateScroll();
            }
        });

        // SlidingMenu
        mToolbarSwipeSliding = new SlidingMenu(this);
        mToolbarSwipeSliding.setMode(SlidingMenu.RIGHT);
        mToolbarSwipeSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        mToolbarSwipeSliding.setShadowWidthRes(R.dimen.swipe_menu_shadow_width);
        mToolbarSwipeSliding.setShadowDrawable(R.drawable.facebook_cover_gradient);
        mToolbarSwipeSliding.setBehindWidthRes(R.dimen.article_detail_toolbar_swipe_width);
        mToolbarSwipeSliding.setFadeDegree(0.35f);
        // The menu attaches to this activity before mTb is set as its content.
        mToolbarSwipeSliding.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mToolbarSwipeSliding.setMenu(mTb);

        // init player on top of the pager but below the navbar
        mMiniPlayer = (SoundPodcastMiniPlayer) findViewById(R.id.sound_miniplayer);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMiniPlayer.getLayoutParams();
        // The top margin equals the navbar height, so the mini player sits just under the navbar.
        lp.topMargin = mNavbar.getNavBarHeight();
        mMiniPlayer.setLayoutParams(lp);
        setupMiniPlayer();
    }

    /**
     * index must be a valid position in mSounds. mTb is used without a null check, so calls are
     * only valid after mTb is created in onCreate.
     */
    public void setCurrentSound(int index) {
        currentPosition = index;
        GBSound s = mSounds.get(currentPosition);
        String url = mSounds.get(currentPosition).getUrl();

        // Share is on only when the URL is non-empty and not the text "null": "" and "null" both
        // give false, and any other value gives true.
        mTb.setShareEnabled(!TextUtils.isEmpty(url) && !url.equals("null"));
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(s));
        mTb.showCommentButtonUsingVisibilityGone(s.isCommentsEnabled(), 0);
        mTb.showPurchaseButtonUsingVisibilityGone(Utils.isStringValid(s.getPurchaseUrl()));
    }

}

/*
 * Runs a swipeable detail screen for a list of sounds and drives a miniplayer for them. The sound
 * IDs come in through the intent extras and are resolved from the data cache, and the pager builds
 * one fragment per sound. Toolbar clicks change the text size, favorites and downloads, or open
 * share, comment and purchase targets. Playback goes through a MediaBrowserCompat bound to
 * MusicService, which connects in onStart and disconnects in onStop. The first play or skip sends
 * the whole playlist as a custom action; later ones play by media ID until a stopped, none or
 * error state clears mPlaylistSent. setupMiniPlayer must run before any playback callback, since
 * updatePlaybackState uses the button fields it assigns.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailClassicFragment;
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastMiniPlayer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply mMiniPlayer, mPodcastUnderNavbar and currentPosition, and call
 * setupMiniPlayer. No method of this class writes currentPosition, yet every miniplayer action
 * uses it to pick its sound.
 */
public abstract class SoundPodcastDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener,
        MediaBrowserProvider, SoundPodcastDetailFragment.Callback {
    private static final String TAG = SoundPodcastDetailActivity.class.getSimpleName();

    /**
     * Text size handed to every page fragment. It starts from the section setting, with 0 read as
     * 15, and the toolbar keeps it within 12 to 25.
     */
    protected int mSoundTextSize;
    protected List<GBSound> mSounds;
    protected int mSelectedIndex;
    /**
     * Last font button pressed. It is re-enabled when either font button is pressed again, so only
     * the button that has just hit a bound stays disabled.
     */
    protected CommonToolbarItem mLastFontItem;
    protected int currentPosition;
    /**
     * True only when the bookmark module is present and the section does not disable downloads; it
     * decides whether adding a favorite offers a download.
     */
    private boolean mIsDownloadEnabled;
    protected SoundPodcastMiniPlayer mMiniPlayer;
    protected View mPodcastUnderNavbar;

    private SeekBar mSeekBar;
    private ImageButton mPlayButton;
    private ImageButton mRewindButton;
    private ImageButton mForwardButton;
    private TextView mStart;
    private TextView mEnd;
    private ProgressBar mProgressBar;
    /**
     * Gate for progress pushed in through updateMiniplayer. It is false while the user drags the
     * seek bar or while the shown sound is not the one loaded in the media session.
     */
    private boolean mUpdateSeekbar = true;
    private ImageView mThumb;
    private TextView mTitle;
    /**
     * Bundle.getInt returns 0 when the key is missing, so this -1 only lasts until onCreate reads
     * the extras. The value forms part of getPlaylistID.
     */
    private int mSubsectionIndex = -1;

    private MediaBrowserCompat mMediaBrowser;
    /**
     * True once the playlist has been sent to the service in this run. Play and skip actions then
     * use playFromMediaId instead of resending the playlist.
     */
    private boolean mPlaylistSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mSectionId = extras.getString("sectionIndex");
        mSelectedIndex = extras.getInt("selectedItem");
        mSubsectionIndex = extras.getInt("subsectionIndex");
        final ArrayList<String> itemsIds = extras.getStringArrayList("items_ids");
        // The double cast goes through a raw List, so each cached item is taken to be a GBSound.
        // The list index is the pager page index.
        mSounds = (List<GBSound>) (List) DataManager.instance().getItemsFromCacheForDetails(itemsIds);
        mSoundTextSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
        // A stored size of 0 is treated as no setting and replaced by 15.
        mSoundTextSize = (mSoundTextSize == 0) ? 15 : mSoundTextSize;
        this.mIsDownloadEnabled = Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)
                && !Settings.getGbsettingsSectionsDownloaddisabled(mSectionId);

        // The browser is only built here. onStart connects it, and the result arrives in
        // mConnectionCallback.
        mMediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class),
                mConnectionCallback, null);
    }

    @Override
    protected Fragment newFragment(int index) {
        return SoundPodcastDetailFragment.newInstance(mSectionId, mSounds.get(index), mSoundTextSize, mSubsectionIndex);
    }

    @Override
    protected int nbFragments() {
        return mSounds.size();
    }

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem item) {
        // The toolbar acts on the page shown in the pager, while the dialogs below use
        // currentPosition.
        GBSound podcast = mSounds.get(mPager.getCurrentItem());
        switch (item.getType()) {
            case FONT_MINUS:
                if (mLastFontItem != null)
                    mLastFontItem.setEnabled(true);
                mLastFontItem = item;
                // Each press moves the size by 3. Starting from 15, one press gives 12, which hits
                // the floor and disables this button.
                mSoundTextSize -= 3;
                if (mSoundTextSize <= 12) {
                    mSoundTextSize = 12;
                    item.setEnabled(false);
                } else
                    item.setEnabled(true);
                StatsManager.getInstance().trackEvent("podcast_font", "Decreased", podcast.getTitle());
                setFontSizeInFragments();
                GBLog.d(TAG, "New font size is " + mSoundTextSize);
                break;
            case FONT_PLUS:
                if (mLastFontItem != null)
                    mLastFontItem.setEnabled(true);
                mLastFontItem = item;
                // Starting from 15, the presses give 18, 21 and 24, and a fourth gives 27, which
                // is clamped to 25 and disables this button.
                mSoundTextSize += 3;
                if (mSoundTextSize >= 25) {
                    mSoundTextSize = 25;
                    item.setEnabled(false);
                } else
                    item.setEnabled(true);
                StatsManager.getInstance().trackEvent("podcast_font", "Increased", podcast.getTitle());
                setFontSizeInFragments();
                GBLog.d(TAG, "New font size is " + mSoundTextSize);
                break;
            case FAVORITE:
                // A selected favorite button means the sound is already a favorite, so this click
                // removes it.
                if (item.isSelected()) {
                    // A downloaded or downloading sound opens a choice between removing the
                    // favorite with the file or only the file. Otherwise the favorite is deleted
                    // at once.
                    if (GBDownloadManager.instance().isItemDownloadedOrDownloading(podcast)) {
                        buildAlertDialogToRemovePodcast(this, item).show();
                    } else {
                        DataManager.instance().deleteFavorite(podcast);
                    }
                } else {
                    DataManager.instance().addFavorite(podcast, mSectionId);
                    StatsManager.getInstance().trackItemFavorite(podcast, mSectionId, podcast.getThumbnail());
                    // The download offer is made only when downloads are enabled and the sound has
                    // a non-empty download URL.
                    if (this.mIsDownloadEnabled && podcast.getDownloadUrl() != null && podcast.getDownloadUrl().length() > 0)
                        buildAlertDialogToDownloadPodcast(this).show();
                }
                // The button state is read back from DataManager rather than flipped, so it
                // matches the store. If the removal dialog is still open, its negative button
                // updates the view again later.
                item.setSelected(DataManager.instance().isFavorite(podcast));
                break;
            case SHARE:
                if (item.isEnabled())
                    IntentUtils.share(this, podcast.getTitle(), podcast.getUrl(), podcast.getId(), mSectionId);
                break;
            case COMMENT:
                String disqusShortname = Settings.getGbsettingsSectionsDisqusshortname(mSectionId);
                // A Disqus-enabled section opens Disqus, using the Disqus URL when it is valid and
                // the page URL otherwise. Other sections open the standard comment list with the
                // sound's comment URLs.
                if (Settings.getGbsettingsSectionsDisqusenabled(mSectionId))
                    DisqusCommentsActivity.startActivity(this, mSectionId, disqusShortname, Utils.isStringValid(podcast.getDisqusUrl()) ? podcast.getDisqusUrl() : podcast.getUrl(), podcast.getTitle(), podcast.getDisqusIdentifier());
                else
                    CommentListActivity.startActivity(this, mSectionId, podcast.getCommentsUrl(), podcast.getCommentsPostUrl(), podcast.getId(), podcast.getTitle());
                break;
            case PURCHASE:
                IntentUtils.doActionView(this, podcast.getPurchaseUrl());
                break;
            default:
                break;
        }
    }

    /**
     * Set the font size attribute in all fragments present in viewpager
     */
    private void setFontSizeInFragments() {
        // The pager keeps fragments behind weak references, so cleared or missing ones are
        // skipped. Each live one receives the new size.
        for (int i=0;i<mFragList.size();i++) {
            final int key = mFragList.keyAt(i);
            WeakReference<Fragment> weakReference = mFragList.get(key);
            if (weakReference != null && weakReference.get() != null)  {
                ((SoundPodcastDetailFragment) weakReference.get()).updateFontSize(mSoundTextSize);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 101 go only to the fragment of the current page. All other
        // codes take the normal superclass path.
        if(requestCode == 101) {
            WeakReference<Fragment> weakReference = mFragList.get(mPager.getCurrentItem());
            if (weakReference != null && weakReference.get() != null)  {
                weakReference.get().onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /* Miniplayer */
    public void simulateScroll() {
        // Replays the current page fragment's last stored scroll values through onScroll. The
        // miniplayer and navbar state then match that fragment without a real scroll event.
        int former = ((SoundPodcastDetailFragment) mPagerAdapter.getItem(currentPosition)).getScrollYCurrentOld();
        int scroll = ((SoundPodcastDetailFragment) mPagerAdapter.getItem(currentPosition)).getScrollYCurrentNew();
        onScroll(former, scroll, ((SoundPodcastDetailFragment) mPagerAdapter.getItem(currentPosition)).getPodcastPlayerBottom() - scroll);
    }

    public void onScroll(float former, float scroll, int podcastPlayerBottom) {
        Resources resources = getResources();

        // The toolbar-up template measures against the toolbar dimension, and all other templates
        // against the navbar's own height.
        final float toolbarHeight = (Settings.getGbsettingsSectionDetailTemplate(mSectionId) == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) ? resources.getDimension(R.dimen.toolbar_height) : mNavbar.getNavBarHeight();
        final float playerHeight = resources.getDimension(R.dimen.sound_miniplayer_height);
        mNavbar.notifyScrollChanged((int) scroll, (int) former, 0);

        // When the in-page player's bottom edge rises into the band covered by the toolbar plus
        // the miniplayer, the miniplayer shows. For example, with heights of 56 and 64 px, a
        // bottom of 100 shows it and a bottom of 200 hides it if it is shown.
        if (podcastPlayerBottom < toolbarHeight+playerHeight) {
            manageVisibilityAndAnimationOfMiniplayer(false);
        } else if (mMiniPlayer.isShown()) {
            manageInvisibilityAndAnimationOfMiniplayer(false);
        }
    }

    private void manageVisibilityAndAnimationOfMiniplayer(boolean forced) {
        // forced replays the fade-in even when the miniplayer is already visible. Otherwise a
        // shown player is left alone, so repeated scrolls do not restart the animation.
        if (!mMiniPlayer.isShown() || forced) {
            final AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(400);

            mMiniPlayer.setVisibility(View.VISIBLE);
            mMiniPlayer.startAnimation(fadeIn);
            // With a transparent navbar, a backing view is faded in under it. Bringing the navbar
            // to the front keeps it drawn above the player views.
            if(NavbarUtils.isNavbarTransparent(mSectionId)) {
                mPodcastUnderNavbar.setVisibility(View.VISIBLE);
                mPodcastUnderNavbar.startAnimation(fadeIn);
                mNavbar.bringToFront();
            }
        }
    }

    private void manageInvisibilityAndAnimationOfMiniplayer(boolean toHide) {
        final AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(300);
        // toHide hides and animates the miniplayer even when isShown is false. The backing view
        // below is handled separately, based on its own visibility.
        if (mMiniPlayer.isShown() || toHide) {
            mMiniPlayer.setVisibility(View.INVISIBLE);
            mMiniPlayer.startAnimation(fadeOut);
        }
        if (NavbarUtils.isNavbarTransparent(mSectionId) && mPodcastUnderNavbar.isShown()) {
            mPodcastUnderNavbar.setVisibility(View.INVISIBLE);
            mPodcastUnderNavbar.startAnimation(fadeOut);
        }
    }


    /**
     * The negative button removes both the favorite and the downloaded file, then resyncs the
     * toolbar view. The positive button deletes only the file and keeps the favorite.
     */
    private AlertDialog.Builder buildAlertDialogToRemovePodcast(final Context context, final View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The sound is captured when the dialog is built, so later page changes do not change what
        // the buttons act on.
        final GBSound currentSound = mSounds.get(currentPosition);
        builder.setMessage(Languages.getRemoveFileOrFavorite());

        builder.setNegativeButton(Languages.getFavorites(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                DataManager.instance().deleteFavorite(currentSound);
                GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
                view.setSelected(DataManager.instance().isFavorite(currentSound));
            }
        });
        builder.setPositiveButton(Languages.getFileInCache(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
            }
        });
        return builder;
    }

    private AlertDialog.Builder buildAlertDialogToDownloadPodcast(final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final GBSound currentSound = mSounds.get(currentPosition);
        builder.setMessage(Languages.getDoYouWantToDownloadFile());
        builder.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // beginDownload returning false means the download did not start, and the user is
                // told another one is in progress.
                if(!GBDownloadManager.instance().beginDownload(currentSound, mSectionId)) {
                    Toast.makeText(context, "A content is already downloading, please try later", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The skip receiver listens only while the screen is resumed, so pager jumps from service
        // commands happen only in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mSkipReceiver, new IntentFilter("ACTION_CMD"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSkipReceiver);
        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Connecting here pairs with the disconnect in onStop. Each visible period gets a fresh
        // controller through onConnected.
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        // The callback is removed before disconnecting, so no state changes reach views after the
        // screen stops.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            controller.unregisterCallback(mMediaControllerCallback);
        }
        mMediaBrowser.disconnect();
        super.onStop();
    }

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return mMediaBrowser;
    }

    @Override
    public List<GBSound> getAvailableSongs() {
        return mSounds;
    }

    @Override
    public void onSkipToPreviousSong(GBSound currentPodcast) {
        // The pager moves even when no controller is connected. Only the playback request below
        // depends on the controller.
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            // The index comes from indexOf on the passed sound. If the sound is not in the list,
            // -1 becomes -2 and nothing plays.
            int previousIndex = mSounds.indexOf(currentPodcast) - 1;
            if (previousIndex >= 0) {
                // The first skip sends all track IDs, the section, the playlist ID and the track
                // to start on. After that, the service is asked to play the track by ID.
                if (!isPlaylistAlreadySent()) {
                    this.setPlaylistSent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) this.getPlaylistTrackIds());
                    bundle.putString("BUNDLE_SECTION_ID", mSectionId);
                    bundle.putString("BUNDLE_PLAYLIST_ID", this.getPlaylistID());
                    bundle.putString("BUNDLE_MEDIA_ID", mSounds.get(previousIndex).getId());
                    controller.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", bundle);
                } else {
                    controller.getTransportControls().playFromMediaId(mSounds.get(previousIndex).getId(), null);
                }

            }
        }
    }

    @Override
    public void onSkipToNextSong(GBSound currentPodcast) {
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            // If indexOf gives -1, nextIndex is 0 and the first sound plays. At the last sound,
            // nextIndex equals the size and nothing is sent.
            int nextIndex = mSounds.indexOf(currentPodcast) + 1;
            if (nextIndex < mSounds.size()) {
                if (!isPlaylistAlreadySent()) {
                    this.setPlaylistSent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) this.getPlaylistTrackIds());
                    bundle.putString("BUNDLE_SECTION_ID", mSectionId);
                    bundle.putString("BUNDLE_PLAYLIST_ID", this.getPlaylistID());
                    bundle.putString("BUNDLE_MEDIA_ID", mSounds.get(nextIndex).getId());
                    controller.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", bundle);
                } else {
                    controller.getTransportControls().playFromMediaId(mSounds.get(nextIndex).getId(), null);
                }

            }
        }
    }

    @Override
    public void updateMiniplayer(long progress) {
        if (mUpdateSeekbar) {
            // Progress from the fragment is applied only while the gate is open, so a drag in
            // progress is not overwritten.
            mSeekBar.setProgress((int) progress);
        }
    }

    @Override
    public void updateMiniplayerState() {
        // The gate opens only when the session's current media ID matches the sound at
        // currentPosition.
        mUpdateSeekbar = isSongCurrentlyPlayed();
    }

    @Override
    public boolean isPlaylistAlreadySent() {
        return mPlaylistSent;
    }

    @Override
    public void setPlaylistSent() {
        mPlaylistSent = true;
    }

    private MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    try {
                        // Building the controller can throw. The catch shows an error toast and
                        // returns, leaving no callback registered.
                        MediaControllerCompat controller = new MediaControllerCompat(SoundPodcastDetailActivity.this, mMediaBrowser.getSessionToken());
                        MediaControllerCompat.setMediaController(SoundPodcastDetailActivity.this, controller);
                    } catch (RuntimeException e) {
                        Toast.makeText(SoundPodcastDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(SoundPodcastDetailActivity.this);
                    // Registering here sends later state and metadata changes to
                    // updatePlaybackState. onStop removes this callback.
                    mediaController.registerCallback(mMediaControllerCallback);

                    updatePlaybackState(mediaController.getPlaybackState());

                    // Local listeners learn through this broadcast that a controller is now
                    // available.
                    LocalBroadcastManager.getInstance(SoundPodcastDetailActivity.this).sendBroadcast(new Intent("CMD_CONNECTED"));

                }

                @Override
                public void onConnectionSuspended() {
                    // Clearing the controller makes getMediaController return null, so every
                    // null-checked playback path does nothing until the next connect.
                    MediaControllerCompat.setMediaController(SoundPodcastDetailActivity.this, null);
                }

                @Override
                public void onConnectionFailed() {
                    Toast.makeText(SoundPodcastDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();

                }
            };

    private BroadcastReceiver mSkipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String cmdName = intent.getStringExtra("CMD_NAME");
            // Only next and previous commands that carry a non-empty media ID move the pager.
            // Other command names are ignored.
            if ("CMD_NEXT".equals(cmdName) || "CMD_PREV".equals(cmdName)) {
                String newId = intent.getStringExtra("EXTRA_MEDIA_ID");
                if (!TextUtils.isEmpty(newId))
                    updateViewPagerPosition(newId);

            }
        }
    };

    private void updateViewPagerPosition(String newId) {
        // The search is linear by ID and stops at the first match. An ID not in the list leaves
        // the pager where it is.
        for (int i = 0, l = mSounds.size(); i < l; i++) {
            if (mSounds.get(i).getId().equals(newId)) {
                mPager.setCurrentItem(i);
                break;
            }
        }
    }

    private final MediaControllerCompat.Callback mMediaControllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    updatePlaybackState(state);
                    // Once playback has stopped, failed or has no state, the playlist flag is
                    // cleared, so the next play sends the playlist again.
                    if (state.getState() == PlaybackStateCompat.STATE_STOPPED || state.getState() == PlaybackStateCompat.STATE_NONE || state.getState() == PlaybackStateCompat.STATE_ERROR)
                        mPlaylistSent = false;
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {

                    MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundPodcastDetailActivity.this);
                    if (controller != null) {
                        PlaybackStateCompat state = controller.getPlaybackState();
                        updatePlaybackState(state);
                    }
                }
            };

    protected void updatePlaybackState(PlaybackStateCompat state) {
        // The skip buttons are refreshed even for a null state. They are disabled at the first or
        // last sound.
        mRewindButton.setEnabled(!isFirstSong());
        mForwardButton.setEnabled(!isLastSong());
        if (state == null) {
            return;
        }
        // Button state follows the session only when the shown sound is the one loaded. Otherwise
        // the player is reset to an idle play button with zero progress.
        if (isSongCurrentlyPlayed()) {
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    mPlayButton.setSelected(true);
                    mPlayButton.setEnabled(true);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    mPlayButton.setSelected(false);
                    mPlayButton.setEnabled(true);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                    mPlayButton.setEnabled(false);
                    mPlayButton.setSelected(false);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
            }
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundPodcastDetailActivity.this);
            if (controller != null) {
                // The metadata duration is in milliseconds and becomes the seek bar maximum. The
                // end label shows seconds, so 185000 ms gives 185 s, shown as 03:05.
                int duration = (int) controller.getMetadata().getBundle().getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
                mSeekBar.setMax(duration);
                mEnd.setText(DateUtils.formatElapsedTime(duration / 1000));
            }
        } else {
            mPlayButton.setSelected(false);
            mPlayButton.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
            mSeekBar.setProgress(0);
        }
    }

    /**
     * mMiniPlayer must already be assigned by the subclass. The call wires up every miniplayer
     * view and listener, then fills in the thumbnail and title.
     */
    protected void setupMiniPlayer() {
        mMiniPlayer.initUI(this, Settings.getGbsettingsSectionDetailPlayertintcolor(mSectionId), Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(mSectionId));
        mPlayButton = (ImageButton) mMiniPlayer.findViewById(R.id.miniplayer_play);
        mRewindButton = (ImageButton) mMiniPlayer.findViewById(R.id.miniplayer_rewind);
        mForwardButton = (ImageButton) mMiniPlayer.findViewById(R.id.miniplayer_forward);
        mSeekBar = (SeekBar) mMiniPlayer.findViewById(R.id.miniplayer_seekbar);
        mProgressBar = (ProgressBar) mMiniPlayer.findViewById(R.id.miniplayer_progress);
        mStart = (TextView) mMiniPlayer.findViewById(R.id.miniplayer_start);
        mEnd = (TextView) mMiniPlayer.findViewById(R.id.miniplayer_end);
        mThumb = (ImageView) mMiniPlayer.findViewById(R.id.miniplayer_thumb);
        mTitle = (TextView) mMiniPlayer.findViewById(R.id.miniplayer_title);
        mRewindButton.setEnabled(!isFirstSong());
        mForwardButton.setEnabled(!isLastSong());

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundPodcastDetailActivity.this);
                if (controller != null) {
                    // When the shown sound is loaded, the click toggles between pause and play.
                    // Buffering or other states do nothing. When it is not loaded, the click
                    // starts the shown sound.
                    if (isSongCurrentlyPlayed()) {
                        PlaybackStateCompat state = controller.getPlaybackState();
                        if (state != null) {
                            MediaControllerCompat.TransportControls transportControls = controller.getTransportControls();
                            switch (state.getState()) {
                                case PlaybackStateCompat.STATE_PLAYING:
                                    transportControls.pause();
                                    break;
                                case PlaybackStateCompat.STATE_PAUSED:
                                case PlaybackStateCompat.STATE_STOPPED:
                                case PlaybackStateCompat.STATE_NONE:
                                    // A paused, stopped or idle session resumes through the same
                                    // playlist-or-ID rule as the skips, then reopens the progress
                                    // gate.
                                    if (!isPlaylistAlreadySent()) {
                                        setPlaylistSent();
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) getPlaylistTrackIds());
                                        bundle.putString("BUNDLE_SECTION_ID", mSectionId);
                                        bundle.putString("BUNDLE_PLAYLIST_ID", getPlaylistID());
                                        bundle.putString("BUNDLE_MEDIA_ID", mSounds.get(currentPosition).getId());
                                        controller.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", bundle);
                                    } else {
                                        MediaControllerCompat.TransportControls transportControl = controller.getTransportControls();
                                        transportControl.playFromMediaId(mSounds.get(currentPosition).getId(), null);
                                    }
                                    mUpdateSeekbar = true;

                                    break;
                            }
                        }
                    } else {
                        if (!isPlaylistAlreadySent()) {
                            setPlaylistSent();
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) getPlaylistTrackIds());
                            bundle.putString("BUNDLE_SECTION_ID", mSectionId);
                            bundle.putString("BUNDLE_PLAYLIST_ID", getPlaylistID());
                            bundle.putString("BUNDLE_MEDIA_ID", mSounds.get(currentPosition).getId());
                            controller.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", bundle);
                        } else {
                            MediaControllerCompat.TransportControls transportControls = controller.getTransportControls();
                            transportControls.playFromMediaId(mSounds.get(currentPosition).getId(), null);
                        }
                        mUpdateSeekbar = true;
                    }
                }
            }
        });
        mRewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rewind and forward pass the sound at currentPosition, so the skip target is
                // found relative to it and not to the pager page.
                onSkipToPreviousSong(mSounds.get(currentPosition));
            }
        });

        mForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkipToNextSong(mSounds.get(currentPosition));
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Update start
                mStart.setText(DateUtils.formatElapsedTime(i / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stop automatic updates while the user drags
                mUpdateSeekbar = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seek the song to position
                MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundPodcastDetailActivity.this);
                if (controller != null) {
                    // The dragged position is sent in milliseconds, the same unit as the seek bar
                    // maximum set from the duration. The gate then reopens.
                    controller.getTransportControls().seekTo(seekBar.getProgress());
                }
                mUpdateSeekbar = true;
            }
        });

        // This runs last so the progress gate matches the current sound once the listeners exist.
        updateMiniPlayerThumbAndTitle();
    }

    protected void updateMiniPlayerThumbAndTitle() {
        // The sound's original thumbnail loads into the miniplayer, with the section's default
        // thumbnail bitmap as the fallback.
        DataManager.instance().loadItemImage(mSounds.get(currentPosition).getOriginalThumbnail(), mThumb,
                DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
        mTitle.setText(mSounds.get(currentPosition).getTitle());
        // A shown sound that is not the one loaded in the session starts with zero progress and a
        // closed gate, so pushed progress from another track does not appear.
        if (!isSongCurrentlyPlayed()) {
            mUpdateSeekbar = false;
            mSeekBar.setProgress(0);
        } else {
            mUpdateSeekbar = true;
        }
    }

    private boolean isSongCurrentlyPlayed() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundPodcastDetailActivity.this);
        // This is true only when a controller with metadata exists and its media ID equals the ID
        // of the sound at currentPosition.
        return controller != null && controller.getMetadata() != null && mSounds.get(currentPosition).getId().equals(controller.getMetadata().getDescription().getMediaId());

    }

    private boolean isFirstSong() {
        if (mSounds != null && !mSounds.isEmpty()) {
            GBSound currentSound = mSounds.get(currentPosition);
            // The sound is looked up again with indexOf, so the first equal element in the list
            // decides whether it counts as first.
            int currentSongIndex = mSounds.indexOf(currentSound);
            if (currentSongIndex == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isLastSong() {
        if (mSounds != null && !mSounds.isEmpty()) {
            GBSound currentSound = mSounds.get(currentPosition);
            int currentSongIndex = mSounds.indexOf(currentSound);
            // Like isFirstSong, this is false for an empty or null list, which leaves the forward
            // button enabled.
            if (currentSongIndex == mSounds.size() - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The IDs are returned in pager order, and the skip and play code sends them as the playlist.
     */
    public List<String> getPlaylistTrackIds() {
        int total = mSounds.size();
        List<String> ids = new ArrayList<>(mSounds.size());
        for (int i = 0; i < total; i++)
            ids.add(mSounds.get(i).getId());
        return ids;
    }

    public String getPlaylistID() {
        // This is plain string concatenation, so section "news" with subsection 2 gives "news2",
        // and with -1 it gives "news-1".
        return mSectionId + mSubsectionIndex;
    }
}

/*
 * Shows a list of search results one per page in a swipeable pager, building a detail fragment for
 * each result from its item type and content template, and manages the shared chrome around those
 * pages: navbar and toolbar, ad banner, text size and a podcast mini player. onCreate reads the
 * results for the search keywords and the start index from the intent, then wires the pager. Each
 * page change runs setCurrentSelection, which refreshes the toolbar and switches between the mini
 * player on sound pages and the ad banner on other pages. Text size lives in mCurrentTextSize; it
 * is saved to shared preferences and pushed into open fragments when the toolbar buttons are used.
 * The mini player reaches MusicService through a MediaBrowserCompat that connects in onStart and
 * disconnects in onStop, and a controller registered on connection feeds playback state back into
 * the player views.
 */
package com.obvizo.v2.core.searchv4.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerInfosFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerNoNavbarFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailClassicFragment;
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.events.detail.fragments.EventDetailBannerFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailClassicFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailCoverFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGridFragment;
import com.obvizo.v2.core.photos.detail.fragments.PhotoDetailFragment;
import com.obvizo.v2.core.searchv4.data.SearchTransactionBundle;
import com.obvizo.v2.core.searchv4.views.SearchDetailToolbarUp;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastMiniPlayer;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pager's page source through nbFragments and newFragment, as the toolbar and ad
 * listener, and as the media browser provider and callback that the sound fragments use to drive
 * the shared mini player.
 */
public class SearchDetailActivity extends DetailSwipeActivity implements ViewPager.OnPageChangeListener, AbstractToolbar.CommonToolbarListener, AdsManagerListener, SoundPodcastDetailFragment.Callback, MediaBrowserProvider {

    /**************************************************************************************************************/
    /************************************************* VARIABLES **************************************************/
    /**************************************************************************************************************/

    private static final String TAG = SearchDetailActivity.class.getSimpleName();

	/**
	 * Search results shown by the pager, one page per item. After onCreate it is never null, but
	 * it can be empty.
	 */
	private List<GBItem> mItemList;
	/**
	 * Index of the page currently shown. Most methods read mItemList at this index, so it must be
	 * updated before any code that works on the current item.
	 */
	private int mSelectedIndex;

	/**
	 * Container that receives the banner view handed over by onAdExists; it is hidden on sound
	 * pages and when an ad fails.
	 */
	protected ViewGroup mAdView;
    protected IAdsBannerManager bannerManager;

	// Font Size
	protected static int FONT_SIZE_GAP = 3;
	protected static int FONT_SIZE_MIN = 12; 
	protected static int FONT_SIZE_MAX = 25;
	/**
	 * Used when neither the saved preference nor the section setting gives a size, because the
	 * section setting returns 0 when it is not configured.
	 */
	private static int FONT_SIZE_DEFAULT = 15;
	/**
	 * Text size passed to new article and video fragments and pushed into open ones. It is saved
	 * under the key "textSize".
	 */
	protected int mCurrentTextSize;

    private SharedPreferences mSharedPreferences;

    /**
     * Font button pressed most recently. It is re-enabled on the next press, so a button disabled
     * at a limit becomes usable again once the other button moves the size back.
     */
    protected CommonToolbarItem mLastFontItem;

    // Fullscreen video container
    private RelativeLayout mFullScreenVideo;

    // Variables for Miniplayer
    private boolean mIsDownloadEnabled;
    /**
     * Shared podcast player bar. It is shown while the in-page player of a sound fragment is
     * scrolled under the bars and hidden otherwise.
     */
    protected SoundPodcastMiniPlayer mMiniPlayer;
    /**
     * Strip behind a transparent navbar. It fades in and out with the mini player so the bars keep
     * an opaque background.
     */
    protected View mPodcastUnderNavbar;
    private ImageView mThumb;
    private TextView mTitle;

    /**
     * The mini player widgets below are bound only when the list contains a sound, so on a list
     * with no sound they stay null.
     */
    private ProgressBar mProgressBar;
    private ImageButton mPlayButton;
    private ImageButton mRewindButton;
    private ImageButton mForwardButton;
    private SeekBar mSeekBar;
    private TextView mStart;
    private TextView mEnd;

    /**
     * Records whether an ad has been delivered. Event fragments created after this is set receive
     * its value.
     */
    protected boolean mHasAdView;
    private ImageView background;
    /**
     * Section background image kept here so restoreBackground can put it back after a photo page
     * changes the background.
     */
    private Drawable backgroundDrawable;

    private SearchDetailToolbarUp mTb;

    /**
     * Connection to MusicService. It is created in onCreate, connected in onStart and disconnected
     * in onStop.
     */
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Keeps the mini player in step with the media session. Metadata changes also re-run
     * updatePlaybackState, because a new track can change whether the current page's sound is the
     * one being played.
     */
    private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updatePlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(SearchDetailActivity.this);
            if (mediaController != null) {
                updatePlaybackState(mediaController.getPlaybackState());
            }
        }
    };

    /**
     * While false, position updates from the player are ignored, so the seek bar is not moved
     * while the user drags it or while it shows a track that is not playing.
     */
    private boolean mUpdateSeekbar = true;
    /**
     * Turns a successful browser connection into a controller attached to the activity, which
     * every MediaControllerCompat.getMediaController(this) call in the class then returns.
     */
    private MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    MediaControllerCompat mediaController;
                    try {
                        // Building the controller from the session token can throw, and then the
                        // user gets an error toast instead of a crash. No controller callback is
                        // registered in that case.
                        mediaController = new MediaControllerCompat(SearchDetailActivity.this, mMediaBrowser.getSessionToken());
                        MediaControllerCompat.setMediaController(SearchDetailActivity.this, mediaController);
                    } catch (RuntimeException e) {
                        Toast.makeText(SearchDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Read back through the static getter so that the same controller instance the
                    // rest of the class reads is the one that receives the callback.
                    mediaController = MediaControllerCompat.getMediaController(SearchDetailActivity.this);
                    mediaController.registerCallback(mMediaControllerCallback);
                    PlaybackStateCompat state = mediaController.getPlaybackState();
                    // Pushes the current state at once, since the callback only reports later
                    // changes.
                    updatePlaybackState(state);
                    // Indique à tous les fragments que la connection est enfin terminée
                    LocalBroadcastManager.getInstance(SearchDetailActivity.this).sendBroadcast(new Intent("CMD_CONNECTED"));
                }

                @Override
                public void onConnectionSuspended() {
                    // Clearing the controller makes every later getMediaController call return
                    // null, and the null checks in the click handlers and updates then skip their
                    // work.
                    MediaControllerCompat.setMediaController(SearchDetailActivity.this, null);
                }

                @Override
                public void onConnectionFailed() {
                    Toast.makeText(SearchDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                }
            };

	/**************************************************************************************************************/
	/******************************************* OVERRIDE NEEDED METHODS ******************************************/
	/**************************************************************************************************************/

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Precondition: the intent must carry extras with "keywords", "selectedItem" and
        // "sectionIndex". If the extras are missing, b is null and the next lines throw.
        super.onCreate(savedInstanceState);
        final Bundle b = getIntent().getExtras();

        // The results come from a holder looked up by the search keywords rather than from the
        // intent itself. A null list is replaced with an empty one, so the later size checks hold.
        SearchTransactionBundle searchBundle = SearchTransactionBundle.instance(b.getString("keywords"));
        mItemList = searchBundle.getItems();
        if(mItemList == null) mItemList = new ArrayList<GBItem>();

        mSelectedIndex = b.getInt("selectedItem");
        String parentSectionId = null;
        mSectionId = b.getString("sectionIndex");

        // The parent section is read only when the start index is inside the list. Otherwise it
        // stays null and the font size falls back to the default below.
        if(mItemList.size() > mSelectedIndex) {
            parentSectionId = (mItemList.get(mSelectedIndex)).getParentSectionId();
        }

        // Inflates into the root container that the parent activity provides, and keeps the
        // returned root so the mini player views can be found inside it.
        View rootView = getLayoutInflater().inflate(R.layout.bookmark_detail_activity, mRootContainer, true); // On ajoute le layout au rootContainer de l'activity mère

        /*
         * Configuration de L'UI du ToolBarUp
         */
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        // The back button is added before the toolbar is attached to the navbar.
        addBackButtonToNavbar();
        mTb = new SearchDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

        // Full-screen host that is passed to every video fragment so a video can expand over the
        // whole activity.
        mFullScreenVideo = (RelativeLayout) findViewById(R.id.fullscreen_video);

        /*
         * Configuration de L'UI du MiniPlayer de Podcast
         */
        mMiniPlayer = (SoundPodcastMiniPlayer) rootView.findViewById(R.id.sound_miniplayer);
        // Must run after mMiniPlayer is found, because it calls initUI on it. It binds the player
        // widgets only when the list holds a sound.
        setupMiniPlayer(rootView);
        mPodcastUnderNavbar = findViewById(R.id.podcast_undernavbar);

        // Couleur de la navbar behind du podcast
        mPodcastUnderNavbar.setBackgroundColor(Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(mSectionId));
        background = (ImageView) findViewById(R.id.main_background);

        // The drawable is kept in a field so restoreBackground can put it back later. The gradient
        // or colour is set as the view background behind the image.
        backgroundDrawable = DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId));
        background.setImageDrawable(backgroundDrawable);
        background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        mAdView = (ViewGroup) findViewById(R.id.ad_view);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        // mPagerAdapter is not declared here. It is inherited from the parent activity and builds
        // its pages through nbFragments and newFragment.
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(this);
        // The adapter is refreshed before setCurrentItem so the pager knows the item count before
        // it jumps to the requested index.
        mPagerAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(mSelectedIndex); // Afficher la page qu'il faudra

        // Storage name combines the sandbox prefix with a fixed name, and -1 marks a size that has
        // never been stored.
        mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix()+ "GB_TEXT_FONT_SIZE", 0);
        mCurrentTextSize = mSharedPreferences.getInt("textSize", -1);
        // Resolution order: the stored user choice first, then the section setting of the selected
        // item, then 15. For example, with no stored value and a section that returns 0, the size
        // becomes 15 and is written back, so later launches skip this block.
        if(mCurrentTextSize == -1){
            // if we had a section id, use the configured value
            if(parentSectionId != null)
                mCurrentTextSize = Settings.getGbsettingsSectionDetailTextfontSize(parentSectionId);
            else
                mCurrentTextSize = 0;

            if(mCurrentTextSize == 0)
                mCurrentTextSize = FONT_SIZE_DEFAULT;

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt("textSize", mCurrentTextSize);
            editor.commit();
        }

        // Mark visible page
        setCurrentSelection(mSelectedIndex);

        // Activation du download si le module est bien la ET qu'il n'est pas desactiver pour cette section
		mIsDownloadEnabled = Settings.isModulePresent(ModuleType.BOOKMARK) && !Settings.getGbsettingsSectionsDownloaddisabled(mSectionId);

		// The browser is only created here; the connection starts in onStart.
		mMediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), mConnectionCallback, null);
	}

    @Override
	public void onStart() {
		super.onStart();
		// The connection is asynchronous: onConnected in mConnectionCallback later attaches the
		// controller and broadcasts CMD_CONNECTED.
		mMediaBrowser.connect();
	}

	@Override
	public void onResume() {
        super.onResume();
        // Skips the overlay and ad setup when the index points past the list, for example when the
        // search holder returned no items.
        if (mItemList.size() <= mSelectedIndex) return;
        manageOverlayFragments(mItemList.get(mSelectedIndex).getParentSectionId());
        // Podcast pages show the mini player instead of a banner, so no ad is built or refreshed
        // for them.
        boolean showAdvertising = !(mPagerAdapter.getItem(mSelectedIndex) instanceof SoundPodcastDetailFragment);

        if (showAdvertising) {
            if (AdsModuleManager.getInstance().isModuleActivated()) {
                // The banner manager is built on the first resume and only refreshed afterwards,
                // so one manager serves the whole lifetime of the activity.
                if(null == bannerManager) {
                    bannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager(this, this, mSectionId);
                }
                else {
                    bannerManager.refreshBanner(this);
                }
            }
        }
	}

	@Override
	public void onStop() {
		// The callback is unregistered before disconnecting so a stale controller cannot push
		// updates into the player after the activity stops.
		MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
		if (null != mediaController) {
			mediaController.unregisterCallback(mMediaControllerCallback);
		}
		mMediaBrowser.disconnect();
		super.onStop();
	}

	@Override
	protected int nbFragments() {
		// Page count equals the result count, so an empty search gives an empty pager.
		return mItemList.size();
	}

	@Override
	protected Fragment newFragment(int position) {
		// Each page is configured with the settings of its item's own parent section, not the
		// section of the activity, because search results can come from different sections.
		final GBItem item = mItemList.get(position);
		final String sectionId = item.getParentSectionId();
		GBLog.d(TAG, "Item "+item.getId()+" sera ouvert avec la section "+sectionId);
		int fontSize = Settings.getGbsettingsSectionDetailTextfontSize(sectionId);
		// This size is used only for sound pages; article and video pages use mCurrentTextSize so
		// they follow the user's choice.
		if (fontSize == 0) {
			fontSize = FONT_SIZE_DEFAULT;
		}
		final Fragment fragment;
		final int defaultImageHeight = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height); // Hauteur par défaut pour les images

    	final ContentTemplateType contentTemplateType;
		switch(item.getItemType()){
		case ARTICLE:
			final GBArticle currentArticle = ((GBArticle)item);
			// A template string on the article takes priority over the section setting. An UNKNOWN
			// result is then replaced with the section's default article template type.
			if (Utils.isStringValid(currentArticle.getContentTemplate())) {
				contentTemplateType = getArticleContentTemplateType(currentArticle.getContentTemplate());
			}
			else {
				contentTemplateType = Settings.getGbsettingsSectionDetailContenttemplate(sectionId);
			}
			ContentTemplateType specifiedContentTemplateType = contentTemplateType;
			if (contentTemplateType == ContentTemplateType.UNKNOWN) {
				specifiedContentTemplateType = Utils.getArticleContentTypeByDefault(sectionId);
			}
			// Any template other than the three banner variants, for example CLASSIC or HTML,
			// falls back to the classic article fragment.
			switch(specifiedContentTemplateType){
			case BANNER:
				fragment = ArticleDetailBannerFragment.newInstance(sectionId, (GBArticle) item, mCurrentTextSize, defaultImageHeight, null);
				break;
			case BANNER_INFOS:
				fragment = ArticleDetailBannerInfosFragment.newInstance(sectionId, (GBArticle) item, mCurrentTextSize, defaultImageHeight);
				break;
			case BANNER_NO_NAVBAR:
				fragment = ArticleDetailBannerNoNavbarFragment.newInstance(sectionId, (GBArticle) item, mCurrentTextSize, defaultImageHeight);
				break;
			default:
				GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + sectionId);
				fragment = ArticleDetailClassicFragment.newInstance(sectionId, (GBArticle) item, mCurrentTextSize, defaultImageHeight);
				break;
			}
			break;

		case VIDEO:
			final GBVideo video = ((GBVideo)item);
			// Without a template string the video resolves to UNKNOWN and gets the classic
			// fragment; both banner template strings produce the banner fragment.
			contentTemplateType = video.getContentTemplate() != null ? getVideoContentTemplateType(video.getContentTemplate()) :  ContentTemplateType.UNKNOWN;
			switch (contentTemplateType) {
			case BANNER:
				fragment = VideoDetailBannerFragment.newInstance(sectionId, (GBVideo) item, mCurrentTextSize, defaultImageHeight, mFullScreenVideo);
				break;
			default:
				GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + sectionId);
				fragment = VideoDetailClassicFragment.newInstance(sectionId, (GBVideo) item, mCurrentTextSize, defaultImageHeight, mFullScreenVideo);
				break;
			}
			break;

		case PHOTO:
			fragment = PhotoDetailFragment.newInstance(sectionId, (GBPhoto) item);
			break;

		case SOUND:
			fragment = SoundPodcastDetailFragment.newInstance(sectionId, (GBSound) item, fontSize, -1);
			break;

		case EVENT:
			final GBEvent event = ((GBEvent)item);
			// Unlike videos, an event without its own template string uses the event template
			// configured for its section.
			contentTemplateType = event.getContentTemplate() != null ? getEventContentTemplateType(event.getContentTemplate()) : Settings.getGbsettingsSectionDetailEventcontenttemplate(sectionId);
			switch (contentTemplateType) {
			case COVER:
				fragment = EventDetailCoverFragment.newInstance(sectionId, (GBEvent) item, mHasAdView);
				break;
			case BANNER:
				fragment = EventDetailBannerFragment.newInstance(sectionId, (GBEvent) item, mHasAdView);
				break;
			default:
				GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + sectionId);
				fragment = EventDetailClassicFragment.newInstance(sectionId, (GBEvent) item, mHasAdView);
				break;
			}
			break;

		case MAPS:
			final GBMaps maps = ((GBMaps)item);
			// Map items reuse the article mapper, so only a template string that ends in "html",
			// in any case, picks the grid fragment. For example,
			// "GBArticleContentTemplateTypeBanner" maps to BANNER and gets the plain maps
			// fragment.
			contentTemplateType = maps.getContentTemplate() != null ? getArticleContentTemplateType(maps.getContentTemplate()) :  ContentTemplateType.UNKNOWN;
			switch(contentTemplateType){
			case HTML:
				fragment = MapsDetailGridFragment.newInstance(sectionId, (GBMaps) item, false);
				break;
			default:
				GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + mSectionId);
				fragment = MapsDetailFragment.newInstance(sectionId, (GBMaps) item, false);
				break;
			}
			break;

		default:
			// Item types not listed above produce no fragment, so the adapter receives null for
			// that page.
			fragment = null;
			break;
		}
		return fragment;
	}

	/**
	 * Turns a template string into a type by exact match for the two banner names and by suffix
	 * for HTML. A null string throws on toLowerCase, which the catch turns into CLASSIC.
	 */
	private static ContentTemplateType getArticleContentTemplateType(String type) {
		try {
			if("GBArticleContentTemplateTypeBanner".equals(type)) {
				return ContentTemplateType.BANNER;
			}
			else if("GBArticleContentTemplateTypeBannerInfos".equals(type)) {
				return ContentTemplateType.BANNER_INFOS;
			}
			else if(type.toLowerCase().endsWith("html")) {
				return ContentTemplateType.HTML;
			}
			else{
				return ContentTemplateType.CLASSIC;
			}
		} catch(Exception e) {
			GBLog.v(TAG, "ContentTemplate type impossible to get " + type);
			return ContentTemplateType.CLASSIC;
		}
	}

	/**
	 * Only the two exact event names map to COVER or BANNER; every other string gives CLASSIC.
	 */
	private static ContentTemplateType getEventContentTemplateType(String type) {
		try {
			if("GBEventContentTemplateTypeCover".equals(type)) {
				return ContentTemplateType.COVER;
			}
			else if("GBEventContentTemplateTypeBanner".equals(type)) {
				return ContentTemplateType.BANNER;
			}
			else{
				return ContentTemplateType.CLASSIC;
			}
		} catch(Exception e) {
			GBLog.v(TAG, "ContentTemplate type impossible to get " + type);
			return ContentTemplateType.CLASSIC;
		}
	}

	/**
	 * Both article banner names map to BANNER here, because video pages only have a banner and a
	 * classic layout.
	 */
	private static ContentTemplateType getVideoContentTemplateType(String type) {
		try {
			if("GBArticleContentTemplateTypeBanner".equals(type)) {
				return ContentTemplateType.BANNER;
			}
			else if("GBArticleContentTemplateTypeBannerInfos".equals(type)) {
				return ContentTemplateType.BANNER;
			}
			else{
				return ContentTemplateType.CLASSIC;
			}
		} catch(Exception e) {
			GBLog.v(TAG, "ContentTemplate type impossible to get " + type);
			return ContentTemplateType.CLASSIC;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int index) {
		// While the navbar is hidden and the user swipes to a non-photo page, the page being left
		// is sent onClickImage before mSelectedIndex changes, and the neighbouring photo pages and
		// the section background are then refreshed.
		if(!getDetailPhotoNavbar().getIsVisible() && !(mPagerAdapter.getItem(index) instanceof PhotoDetailFragment)){
			((PhotoDetailFragment) mPagerAdapter.getItem(mSelectedIndex)).onClickImage();
			refreshUI();
			restoreBackground();
		}

		mSelectedIndex = index;
        // The thumbnail, title and playback state are refreshed after the index update because
        // each of them reads the item at mSelectedIndex.
        updateMiniPlayerThumbAndTitle();
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
        if (mediaController != null) {
            updatePlaybackState(mediaController.getPlaybackState());
        }

		setCurrentSelection(mSelectedIndex);
	}

	/**************************************************************************************************************/
	/************************************************* INTERFACE **************************************************/
	/**************************************************************************************************************/

	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem v) {
		// Returns when the list is empty, because every button below works on the item at
		// mSelectedIndex.
		if(mItemList == null || mItemList.size() == 0) return;

		final GBItem item = mItemList.get(mSelectedIndex);
		final String sectionId = item.getParentSectionId();
		final GBItem.GBItemType itemType = item.getItemType();

		switch (v.getType()) {
		case SHARE:
			// Sharing and comments use the item's own parent section so the settings of the
			// section it came from apply.
			IntentUtils.share(this, item.getTitle(), item.getUrl(), item.getId(), sectionId);
			break;
		case COMMENT:
			switch(itemType) {
			case ARTICLE:
				final GBArticle article = (GBArticle) item;
				if (Settings.getGbsettingsSectionsDisqusenabled(sectionId)){
					// When Disqus is enabled, the thread is keyed on the item's Disqus URL, or on
					// its public URL when that is not a valid string. Otherwise the built-in
					// comment list is opened with the item's comment URLs.
					DisqusCommentsActivity.startActivity(this, sectionId, Settings.getGbsettingsSectionsDisqusshortname(sectionId),
							Utils.isStringValid(article.getDisqusUrl()) ? article.getDisqusUrl() : article.getUrl(), article.getTitle(), article.getDisqusIdentifier());
				} else {
					CommentListActivity.startActivity(this, sectionId, article.getCommentsUrl(), article.getCommentsPostUrl(),
							article.getId(), article.getTitle());
				}
				break;
			case VIDEO:
				final GBVideo video = (GBVideo) item;
				if (Settings.getGbsettingsSectionsDisqusenabled(sectionId)){
					DisqusCommentsActivity.startActivity(this, sectionId, Settings.getGbsettingsSectionsDisqusshortname(sectionId),
							Utils.isStringValid(video.getDisqusUrl()) ? video.getDisqusUrl() : video.getUrl(), video.getTitle(), video.getDisqusIdentifier());
				} else {
					CommentListActivity.startActivity(this, sectionId, video.getCommentsUrl(), video.getCommentsPostUrl(),
							video.getId(), video.getTitle());
				}
				break;
			case PHOTO:
				final GBPhoto photo = (GBPhoto) item;
				// Photos and events always use the built-in comment list, without checking the
				// Disqus setting.
				CommentListActivity.startActivity(this, sectionId, photo.getCommentsUrl(), photo.getCommentsPostUrl(),
						item.getId(), item.getTitle());
				break;
			case SOUND:
				final GBSound sound = (GBSound) item;
				if (Settings.getGbsettingsSectionsDisqusenabled(sectionId)){
					DisqusCommentsActivity.startActivity(this, sectionId, Settings.getGbsettingsSectionsDisqusshortname(sectionId),
							Utils.isStringValid(sound.getDisqusUrl()) ? sound.getDisqusUrl() : sound.getUrl(), sound.getTitle(), sound.getDisqusIdentifier());
				} else {
					CommentListActivity.startActivity(this, sectionId, sound.getCommentsUrl(), sound.getCommentsPostUrl(),
							sound.getId(), sound.getTitle());
				}
				break;
			case EVENT:
				final GBEvent event = (GBEvent) item;
				CommentListActivity.startActivity(this, sectionId, event.getCommentsUrl(), event.getCommentsPostUrl(),
						item.getId(), item.getTitle());
				break;
			case MAPS:
				final GBMaps maps = (GBMaps) item;
				if (Settings.getGbsettingsSectionsDisqusenabled(sectionId)){
					DisqusCommentsActivity.startActivity(this, sectionId, Settings.getGbsettingsSectionsDisqusshortname(sectionId),
							Utils.isStringValid(maps.getDisqusUrl()) ? maps.getDisqusUrl() : maps.getUrl(), maps.getTitle(), maps.getDisqusIdentifier());
				} else {
					CommentListActivity.startActivity(this, sectionId, maps.getCommentsUrl(), maps.getCommentsPostUrl(),
							maps.getId(), maps.getTitle());
				}
				break;
			default:
				break;
			}
			break;
		case FAVORITE:
			// Le favoris est deja ajoute : on le supprime
			if(v.isSelected()){
				switch (itemType) {

				case SOUND:
					// A sound with a downloaded or in-progress file first asks whether to remove
					// the favourite too or only the file; the dialog handles the deletion itself.
					if(GBDownloadManager.instance().isItemDownloadedOrDownloading(item)) {
						showAlertDialogToRemovePodcast(this, v);
					}else {
						DataManager.instance().deleteFavorite(item);
					}
					break;
				default:
					DataManager.instance().deleteFavorite(item);
					break;
				}
			}else {
				switch(itemType) {
				case ARTICLE:
					// Each type adds the favourite and tracks it with its own image URL:
					// thumbnails for most types, the photo URL for photos.
					DataManager.instance().addFavorite(item, sectionId);
					StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBArticle) item).getThumbnail());
					break;
				case SOUND:
					DataManager.instance().addFavorite(item, sectionId);
					StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBSound) item).getThumbnail());

					// Ajout en favoris d'un Podcast
					// Download et enregistrement uniquement si le download est active
					if(item instanceof GBSound && mIsDownloadEnabled){
						final GBSound theSound = (GBSound) item;
						if(theSound.getDownloadUrl() != null && theSound.getDownloadUrl().length() > 0){
							showAlertDialogToDownloadPodcast(this);
						}
					}
					break;
				case VIDEO:
					DataManager.instance().addFavorite(item, sectionId);
					StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBVideo) item).getThumbnail());
					break;
				case PHOTO:
					DataManager.instance().addFavorite(item, sectionId);
					StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBPhoto) item).getUrlPhoto());
					break;
				case EVENT:
					DataManager.instance().addFavorite(item, sectionId);
					StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBEvent) item).getThumbnail());
					break;
				case MAPS:
					DataManager.instance().addFavorite(item, sectionId);
					StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBMaps) item).getThumbnail());
					break;
				default:
					break;
				}

			}
			// Check si le favoris a bien ete ajoute/supprime avec succes
			v.setSelected(DataManager.instance().isFavorite(item));

			break;
		// Example: starting from 15, one press gives 12, which reaches the minimum, so the size
		// stays 12 and this button is disabled. The button pressed before is re-enabled first.
		case FONT_MINUS:
			if (mLastFontItem != null) {
				mLastFontItem.setEnabled(true);
			}
			mLastFontItem = v;
			mCurrentTextSize -= FONT_SIZE_GAP;
			if(mCurrentTextSize <= FONT_SIZE_MIN) {
				mCurrentTextSize = FONT_SIZE_MIN;
				v.setEnabled(false);
			} else {
				v.setEnabled(true);
			}
			StatsManager.getInstance().trackEvent("article_font", "Decreased", item.getTitle()); //$NON-NLS-1$ //$NON-NLS-2$

			setFontSizeInFragments();
			GBLog.d(TAG, "New font size is "+mCurrentTextSize);
			break;
		case FONT_PLUS:
			if (mLastFontItem != null) {
				mLastFontItem.setEnabled(true);
			}
			mLastFontItem = v;
			// Example: from 15, presses give 18, 21 and 24; the next gives 27, which is clamped to
			// 25 and disables this button.
			mCurrentTextSize += FONT_SIZE_GAP;
			if(mCurrentTextSize >= FONT_SIZE_MAX) {
				mCurrentTextSize = FONT_SIZE_MAX;
				v.setEnabled(false);
			} else {
				v.setEnabled(true);
			}
			StatsManager.getInstance().trackEvent("article_font", "Increased", item.getTitle()); //$NON-NLS-1$ //$NON-NLS-2$

			// Pushes the new size into open fragments and saves it, so pages created later and
			// later launches use it too.
			setFontSizeInFragments();
			GBLog.d(TAG, "New font size is "+mCurrentTextSize);
			break;
		case ADD:
			// Only events can be added to the calendar; other item types ignore this button.
			final GBItem mItem = mItemList.get(mSelectedIndex);
			if (mItem instanceof GBEvent) {
				StatsManager.getInstance().trackEvent("event_add_calendar", "Clicked", mItem.getTitle()); //$NON-NLS-1$ //$NON-NLS-2$
				
				// Opens the calendar's insert-event screen with the start and end times in epoch
				// milliseconds, the all-day flag, the title, the item URL as description and the
				// address as location.
				Intent calIntent = new Intent(Intent.ACTION_EDIT); 
		        calIntent.setType("vnd.android.cursor.item/event");
		        calIntent.putExtra("beginTime", mItem.getDateObject(mItem.getDate()).getTime());
		        final GBEvent event = (GBEvent) mItem;
		        calIntent.putExtra("allDay", event.isAllDay());
		        calIntent.putExtra("endTime", mItem.getDateObject(event.getEndDate()).getTime());
		        calIntent.putExtra("title", mItem.getTitle());
		        calIntent.putExtra("description", "URL \n" + mItem.getUrl());
		        calIntent.putExtra("eventLocation", event.getAddress());
		        // Starting the intent only when an activity can resolve it avoids a crash on
		        // devices without a calendar app; otherwise a toast shows the error.
		        if (Utils.canResolveIntent(calIntent)) {
		        	startActivity(calIntent);
		        }else {
	    			Toast.makeText(v.getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
		        }
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the current item again and does nothing unless it is a sound. The view is the
	 * favourite button, updated once the choice is made.
	 */
	private void showAlertDialogToRemovePodcast(Context context, final View view) {
    	final GBItem currentItem = mItemList.get(mSelectedIndex);
    	if(currentItem instanceof GBSound) {
	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	        final GBSound currentSound = (GBSound) currentItem;

	        alertDialog.setMessage(Languages.getRemoveFileOrFavorite());
	        // This choice removes both the favourite and the downloaded file, then syncs the
	        // button with the stored favourite state.
	        alertDialog.setNegativeButton(Languages.getFavorites(), new DialogInterface.OnClickListener() {
	            @Override
				public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                // Suppression en favoris et suppression du dossier de download + fichier
	        		DataManager.instance().deleteFavorite(currentSound);
                    GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
                    view.setSelected(DataManager.instance().isFavorite(currentSound));
	            }
	        });
	        // This choice deletes only the downloaded file and keeps the favourite, so the button
	        // is left unchanged.
	        alertDialog.setPositiveButton(Languages.getFileInCache(), new DialogInterface.OnClickListener() {
	            @Override
				public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                // On supprime uniquement le fichier en cache
                    GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
	            }
	        });
	
	        alertDialog.show();
    	}
    }
    
	/**
	 * Shown after a sound has been added to favourites. The download is started with the section
	 * id of the activity.
	 */
	private void showAlertDialogToDownloadPodcast(final Context context) {
    	final GBItem currentItem = mItemList.get(mSelectedIndex);
    	if(currentItem instanceof GBSound) {
	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	        final GBSound currentSound = (GBSound) currentItem;
	
	        alertDialog.setMessage(Languages.getDoYouWantToDownloadFile());
	        alertDialog.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
	            @Override
				public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
                    // beginDownload returns false when another download is already running, and
                    // the user is then told to try later.
                    if(!GBDownloadManager.instance().beginDownload(currentSound, mSectionId)){
                        Toast.makeText(context, "A content is already downloading, please try later", Toast.LENGTH_SHORT).show();
                    }
	            }
	        });
	        alertDialog.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
	            @Override
				public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });
	
	        alertDialog.show();
    	}
    }

	@Override
	public void onAdExists(View adView) {
		// Replaces any previous banner so only one ad view sits in the container.
		mHasAdView = true;
		mAdView.removeAllViews();
		mAdView.addView(adView);
		mAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailed() {
		// Hides the container so a failed ad leaves no empty space.
		mHasAdView = false;
		mAdView.setVisibility(View.GONE);
	}

	@Override
	public void onAdExists(GBNativeAd nativeAd) {
		// Native ads are not placed in the container; only the flag is set.
		mHasAdView = true;
	}

	/**************************************************************************************************************/
	/*********************************************** FUNCTIONS ****************************************************/
	/**************************************************************************************************************/

	public void onScroll(float previousScrollY, float currentScrollY, int newPaddingOverlay) {
		// Called with scroll positions from a sound page. newPaddingOverlay is the distance from
		// the top of the screen to the bottom of that page's in-page player.
		final Resources resource = getResources();

        final float navbarHeight;
        final TemplateType templateType = Settings.getGbsettingsSectionDetailTemplate(mSectionId);
        // The toolbar-up template measures the bar as the fixed toolbar height; other templates
        // use the live navbar height.
        if(templateType == TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
            navbarHeight = resource.getDimension(R.dimen.toolbar_height);
        }else {
            navbarHeight = mNavbar.getNavBarHeight();
        }

        final float playerHeight = resource.getDimension(R.dimen.sound_miniplayer_height);
        mNavbar.notifyScrollChanged((int) currentScrollY, (int) previousScrollY, 0);

        // When the in-page player has scrolled under the bars, the mini player is shown in its
        // place. Example: with a 56 px bar and a 64 px mini player the threshold is 120 px, so an
        // overlay of 100 shows the mini player and 150 hides it.
        if(newPaddingOverlay < (navbarHeight + playerHeight)) {
        	manageVisibilityAndAnimationOfMiniplayer(false);
        }else {
            if (mMiniPlayer.isShown()) { // On cache le player que s'il est affiche
            	manageInvisibilityAndAnimationOfMiniplayer(false);
            }
        }
	}

    /**
     * Precondition: the current page must be a SoundPodcastDetailFragment, because all three reads
     * cast it. setCurrentSelection calls this only for sound items.
     */
    public void simulateScroll() {
		// recalcul de la position du player
    	final int previousScrollY = ((SoundPodcastDetailFragment)mPagerAdapter.getItem(mSelectedIndex)).getScrollYCurrentOld();
    	final int currentScrollY = ((SoundPodcastDetailFragment)mPagerAdapter.getItem(mSelectedIndex)).getScrollYCurrentNew();
    	// Converts the player's bottom edge to a screen offset by subtracting the current scroll,
    	// the same value a real scroll event would pass in.
    	final int newPaddingOverlay = ((SoundPodcastDetailFragment)mPagerAdapter.getItem(mSelectedIndex)).getPodcastPlayerBottom() - currentScrollY;
        onScroll(previousScrollY, currentScrollY, newPaddingOverlay);
    }

	private void manageVisibilityAndAnimationOfMiniplayer(boolean forceAnimation) {
		// Without force, the fade-in runs only when the player is not already shown, so repeated
		// scroll events do not restart the animation.
		if(!mMiniPlayer.isShown() || forceAnimation) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f); 
	        alphaAnimation.setDuration(400);
	        mMiniPlayer.setVisibility(View.VISIBLE);
	        mMiniPlayer.startAnimation(alphaAnimation);
	        
	        // With a transparent navbar the strip fills the area behind the bars, and the navbar
	        // is then brought to the front so it is drawn above the strip.
	        if (NavbarUtils.isNavbarTransparent(mSectionId)) {
		        // In case of transparent categorie navbar, podcast undernavbar proposal
		        mPodcastUnderNavbar.setVisibility(View.VISIBLE);
		        mPodcastUnderNavbar.startAnimation(alphaAnimation);
		        // On ramene la navbar dessus
		        mNavbar.bringToFront();
	        }
		}
	}

	private void manageInvisibilityAndAnimationOfMiniplayer(boolean forceAnimation) {
		// The fade-out is shorter than the 400 ms fade-in. The player itself is animated only when
		// it is shown or when forced.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f); 
        alphaAnimation.setDuration(300);
	    if (mMiniPlayer.isShown() || forceAnimation) { // On cache le player que s'il est affiche
	        mMiniPlayer.setVisibility(View.INVISIBLE);
	        mMiniPlayer.startAnimation(alphaAnimation);
	    }

	    // In case of transparent categorie navbar, podcast undernavbar proposal
        if (NavbarUtils.isNavbarTransparent(mSectionId)) {
	        mPodcastUnderNavbar.setVisibility(View.INVISIBLE);
	        mPodcastUnderNavbar.startAnimation(alphaAnimation);
        }
	}

	/**
	 * Set the state of the current selection (navbar + favorites state)
	 * @param index
	 */
	private void setCurrentSelection(int index) {
		// Returns on an empty list. The item is read at mSelectedIndex, which every caller passes
		// as index.
		if (mItemList == null || mItemList.size() == 0)
			return;

		final GBItem currentItem = mItemList.get(mSelectedIndex);
		final String categorieId = currentItem.getParentSectionId();
		mNavbar.refreshNavbarTitle(categorieId, -1);
		mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentItem));
		// The last argument is true only for articles and videos, the item types whose fragments
		// accept font size updates.
		mTb.refreshButtonsState(currentItem, categorieId, (currentItem instanceof GBArticle || currentItem instanceof GBVideo));

        // On a sound page the mini player position is recomputed from the fragment's scroll and
        // the ad is hidden; on other pages the player is hidden and the banner is built or
        // refreshed.
        if (currentItem instanceof GBSound) {
        	simulateScroll();
			mAdView.setVisibility(View.GONE);
		}else {
			manageInvisibilityAndAnimationOfMiniplayer(false);

            if (AdsModuleManager.getInstance().isModuleActivated()) {
                if (null == bannerManager) {
                    bannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager(this, this, mSectionId);
                } else {
                    bannerManager.refreshBanner(this);
                }
            }
		}
	}

	/**
	 * Update the font size used in all fragment
	 */
	private void setFontSizeInFragments() {
		// mFragList is inherited and holds weak references to the fragments the pager has created,
		// keyed by position, so collected fragments are skipped.
		final int size = mFragList.size();
		for (int i = 0; i < size; i++) {
			final int pos = mFragList.keyAt(i);
			final WeakReference<Fragment> weakFragment = mFragList.get(pos);
			if (weakFragment != null && weakFragment.get() != null) {
				// Only these four fragment classes receive the new size at once; banner-info,
				// no-navbar and other pages pick up mCurrentTextSize when they are next created.
				if(weakFragment.get() instanceof ArticleDetailClassicFragment){
					final ArticleDetailClassicFragment frag = (ArticleDetailClassicFragment) weakFragment.get();
					frag.updateFontSize(mCurrentTextSize);
				} else if (weakFragment.get() instanceof ArticleDetailBannerFragment) {
					final ArticleDetailBannerFragment frag = (ArticleDetailBannerFragment) weakFragment.get();
					frag.updateFontSize(mCurrentTextSize);
				} else if(weakFragment.get() instanceof VideoDetailClassicFragment){
					final VideoDetailClassicFragment frag = (VideoDetailClassicFragment) weakFragment.get();
					frag.updateFontSize(mCurrentTextSize);
				} else if (weakFragment.get() instanceof VideoDetailBannerFragment) {
					final VideoDetailBannerFragment frag = (VideoDetailBannerFragment) weakFragment.get();
					frag.updateFontSize(mCurrentTextSize);
				}
			}
		}
		// The size is saved with a synchronous commit, so it is stored before the method returns.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("textSize", mCurrentTextSize);
		editor.commit();
	}
	
	public CommonNavbar getDetailPhotoNavbar(){
		return mNavbar;
	}

	public void refreshUI(){
		// Refreshes the photo pages on each side of the current page, which the pager may already
		// hold. The bounds checks skip the left neighbour on the first page and the right
		// neighbour on the last.
		if(mPager.getCurrentItem() != 0 && mPagerAdapter.getItem(mPager.getCurrentItem()-1) instanceof PhotoDetailFragment){
			((PhotoDetailFragment)mPagerAdapter.getItem(mPager.getCurrentItem()-1)).refreshUI();
		}
		
		if(mPager.getCurrentItem() != mPagerAdapter.getCount()-1 && mPagerAdapter.getItem(mPager.getCurrentItem()+1) instanceof PhotoDetailFragment){
			((PhotoDetailFragment)mPagerAdapter.getItem(mPager.getCurrentItem()+1)).refreshUI();
		}
		
		// Only a photo page on the current position is asked to check its background.
		if(mPagerAdapter.getItem(mPager.getCurrentItem()) instanceof PhotoDetailFragment){
			((PhotoDetailFragment)mPagerAdapter.getItem(mPager.getCurrentItem())).checkBackground();
		}
	}

	public void restoreBackground(){
		GBLog.i(TAG, "restoreBackground");
		// Puts back the section background drawable loaded in onCreate, undoing any change made by
		// a photo page.
		background.setImageDrawable(backgroundDrawable);
	}

	/**************************************************************************************************************/
	/********************************************** DATAS FOR MINIPLAYER ******************************************/
	/**************************************************************************************************************/

	@Override
	public MediaBrowserCompat getMediaBrowser() {
		return mMediaBrowser;
	}

	private void updatePlaybackState(PlaybackStateCompat state) {
		
		// A null play button means setupMiniPlayer found no sound in the list and bound no
		// widgets, so there is nothing to update.
		if(mPlayButton == null) return;

        mRewindButton.setEnabled(!isFirstSong());
        mForwardButton.setEnabled(!isLastSong());
		
		// The rewind and forward buttons are updated even when there is no state yet.
		if (null == state) {
			return;
		}
        // State is applied only when the session's track is the sound on this page; otherwise the
        // player shows a stopped, playable state with the seek bar at 0.
        if (isSongCurrentlyPlayed()) {
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    // Selected marks the play button as playing; while buffering it is disabled
                    // and the spinner is shown. Other states leave the buttons unchanged.
                    mPlayButton.setSelected(true);
                    mPlayButton.setEnabled(true);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                    mPlayButton.setEnabled(false);
                    mPlayButton.setSelected(false);
                	mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                	mPlayButton.setSelected(false);
                	mPlayButton.setEnabled(true);
                	mProgressBar.setVisibility(View.GONE);
                    break;
            }
            MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
            if (mediaController == null) return;

            Bundle bundle = mediaController.getMetadata().getBundle();
            // The duration comes from the session metadata in milliseconds and sets the seek bar
            // range, and the end label shows seconds. Example: 185000 ms gives a maximum of 185000
            // and a label of 03:05.
            int duration = (int) bundle.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            mSeekBar.setMax(duration);
			mEnd.setText(DateUtils.formatElapsedTime(duration / 1000));
        } else {
        	mPlayButton.setSelected(false);
        	mPlayButton.setEnabled(true);
        	mProgressBar.setVisibility(View.GONE);
            mSeekBar.setProgress(0);
        }
	}

	protected void setupMiniPlayer(View rootView) {
		
		// The first sound in the list supplies the player's tint and background colours from its
		// parent section; later sounds do not change them.
		final int nbItems = mItemList.size();
        boolean isContentASound = false;
		for (int i = 0; i < nbItems; i++) {
			final GBItem currentItem = mItemList.get(i);
			if(currentItem != null && currentItem.getItemType().equals(GBItem.GBItemType.SOUND)){
		        isContentASound = true;
				mMiniPlayer.initUI(this, Settings.getGbsettingsSectionDetailPlayertintcolor(currentItem.getParentSectionId()), Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(currentItem.getParentSectionId()));
				break;
			}
		}
		// With no sound in the list, the player views are never bound and the listeners below are
		// never set.
		if(!isContentASound) return;

		mPlayButton = (ImageButton) rootView.findViewById(R.id.miniplayer_play);
		mRewindButton = (ImageButton) rootView.findViewById(R.id.miniplayer_rewind);
		mForwardButton = (ImageButton) rootView.findViewById(R.id.miniplayer_forward);
		mSeekBar = (SeekBar) rootView.findViewById(R.id.miniplayer_seekbar);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.miniplayer_progress);
		mStart = (TextView) rootView.findViewById(R.id.miniplayer_start);
		mEnd = (TextView) rootView.findViewById(R.id.miniplayer_end);
		mThumb = (ImageView) rootView.findViewById(R.id.miniplayer_thumb);
		mTitle = (TextView) rootView.findViewById(R.id.miniplayer_title);

        mRewindButton.setEnabled(!isFirstSong());
        mForwardButton.setEnabled(!isLastSong());

		mPlayButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
            	final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(SearchDetailActivity.this);
                if (mediaController == null) return;
                // When the session already plays this page's sound, the button toggles: paused,
                // stopped or no state resumes, and playing pauses.
                if (isSongCurrentlyPlayed()) {
                	final PlaybackStateCompat playbackState = mediaController.getPlaybackState();
                    if (null == playbackState) {
                        return;
                    }
                    final MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
                    switch (playbackState.getState()) {
                   	case PlaybackStateCompat.STATE_NONE:
            		case PlaybackStateCompat.STATE_STOPPED:
            		case PlaybackStateCompat.STATE_PAUSED:
	    				// The playlist is sent as a custom action that holds only the current
	    				// track id, with the item's parent section as the section and playlist id;
	    				// otherwise the track is played by its media id.
	    				if(!isPlaylistAlreadySent()){
	    					setPlaylistSent();
	    					final Bundle bundle = new Bundle();
				            bundle.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) getPlaylistIds());
		    				bundle.putString("BUNDLE_SECTION_ID", mItemList.get(mSelectedIndex).getParentSectionId());
		    				bundle.putString("BUNDLE_PLAYLIST_ID", mItemList.get(mSelectedIndex).getParentSectionId());
		    				bundle.putString("BUNDLE_MEDIA_ID", mItemList.get(mSelectedIndex).getId());
		    				bundle.putBoolean("BUNDLE_IS_BOOKMARK", true);
		    				mediaController.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", bundle);
	    				}else {
	    					mediaController.getTransportControls().playFromMediaId(mItemList.get(mSelectedIndex).getId(), null);
		    			}
	    				// Seek bar updates are enabled again because playback of this page's sound
	    				// is starting.
	    				mUpdateSeekbar = true;
                		break;
                    case PlaybackStateCompat.STATE_PLAYING:
                        controls.pause();
                        break;
                    }
                }else {
    				// A sound that is not the session's current track is started by sending a new
    				// playlist; this branch uses the section id of the activity rather than the
    				// item's parent section.
    				if(!isPlaylistAlreadySent()){
    					setPlaylistSent();
    					final Bundle bundle = new Bundle();
			            bundle.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) getPlaylistIds());
	    				bundle.putString("BUNDLE_SECTION_ID", mSectionId);
	    				bundle.putString("BUNDLE_PLAYLIST_ID", mSectionId);
	    				bundle.putString("BUNDLE_MEDIA_ID", mItemList.get(mSelectedIndex).getId());
	    				bundle.putBoolean("BUNDLE_IS_BOOKMARK", true);
	    				mediaController.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", bundle);
    				}else {
    					mediaController.getTransportControls().playFromMediaId(mItemList.get(mSelectedIndex).getId(), null);
	    			}
    				mUpdateSeekbar = true;
                }
            }

        });

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
        		final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(SearchDetailActivity.this);
                if (mediaController != null) {
                	// Seeks to the released position in milliseconds, the same unit as the maximum
                	// set from the track duration.
                	mediaController.getTransportControls().seekTo(seekBar.getProgress());
                }
        		mUpdateSeekbar = true;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops incoming position updates while the user drags, so the thumb is not pulled
				// back under the finger.
				mUpdateSeekbar = false;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The start label follows every progress change, from the user or from updates,
				// shown in seconds.
				mStart.setText(DateUtils.formatElapsedTime(progress / 1000));
			}
		});

		updateMiniPlayerThumbAndTitle();
	}

    private List<String> getPlaylistIds() {
        // The playlist holds only the track on the current page. It is built as an ArrayList,
        // which the cast in the play handler relies on.
        final List<String> playlistIds = new ArrayList<>(1);
        playlistIds.add(mItemList.get(mSelectedIndex).getId());
        return playlistIds;
    }

    protected void updateMiniPlayerThumbAndTitle() {
		// Acts only on sound pages. A sound page means setupMiniPlayer found a sound and bound
		// mThumb, mTitle and mSeekBar.
		if(mItemList.get(mSelectedIndex) instanceof GBSound) {
		    // Loads the sound's thumbnail into the player, with the section's default thumbnail as
		    // the fallback image.
		    DataManager.instance().loadItemImage(((GBSound)mItemList.get(mSelectedIndex)).getOriginalThumbnail(), mThumb,
                    DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
		    mTitle.setText(mItemList.get(mSelectedIndex).getTitle());
            // If another track is playing, the seek bar is reset to 0 and frozen so it does not
            // show that track's position.
            if(!isSongCurrentlyPlayed()) {
                mUpdateSeekbar = false;
                mSeekBar.setProgress(0);
            }
            else {
                mUpdateSeekbar = true;
            }
		}
	}

	@Override
	public List<GBSound> getAvailableSongs() {
		// Returns a one-item list with the current page's sound and saves it to the cache.
		// Precondition: the current item must be a GBSound, or the cast throws.
		List<GBSound> list = new ArrayList<>();
		list.add((GBSound)mItemList.get(mSelectedIndex));
		DataManager.instance().saveItemsIntoCache(list);
		return list;
	}

    @Override
    public boolean isPlaylistAlreadySent() {
        return false;
    }

    private boolean isSongCurrentlyPlayed() {
        // On verifie bien que c'est bien la meme chanson
        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(SearchDetailActivity.this);
        // True only when a controller with metadata exists and its media id equals the id of the
        // sound on the current page.
        return null != mediaController && mediaController.getMetadata() != null && mItemList.get(mSelectedIndex) instanceof GBSound && mItemList.get(mSelectedIndex).getId().equals(mediaController.getMetadata().getDescription().getMediaId());
    }

    @Override
    public void updateMiniplayerState() {
        // Seek bar updates are allowed only while the session plays this page's sound.
        mUpdateSeekbar = isSongCurrentlyPlayed();
    }

    @Override
    public void setPlaylistSent() {

    }

    @Override
    public void updateMiniplayer(long currentPos) {
        // currentPos is in milliseconds, the same unit as the seek bar maximum, and it is ignored
        // while updates are frozen.
        if(mUpdateSeekbar) {
            mSeekBar.setProgress((int) currentPos);
        }
    }

    @Override
    public void loginSuccessful() {
        // Login and logout both rebuild the overlay fragments for the current item's section.
        manageOverlayFragments(mItemList.get(mSelectedIndex).getParentSectionId());
    }

    @Override
    public void onLogoutDone() {
        manageOverlayFragments(mItemList.get(mSelectedIndex).getParentSectionId());
    }

	@Override
	public void onSkipToNextSong(GBSound sound) {
	}

	@Override
	public void onSkipToPreviousSong(GBSound sound) {
	}

	private boolean isFirstSong() {
		return true;
	}
	private boolean isLastSong() {
		return true;
	}

}

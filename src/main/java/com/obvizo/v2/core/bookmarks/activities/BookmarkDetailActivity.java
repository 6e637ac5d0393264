/*
 * Shows the user's bookmarked items in a swipeable pager, one fragment per item, and handles the
 * toolbar, ad banner and sound mini player around them. onCreate builds an ordered item-to-section
 * map, and every page looks up its own section settings from that map. A page's fragment class
 * depends on the item type and its content template. mSelectedIndex tracks the visible page and is
 * used as a position in both mItemList and getFavoritesList(). The media browser connects in
 * onStart and disconnects in onStop, and the controller it creates drives the mini player through
 * updatePlaybackState.
 */
package com.obvizo.v2.core.bookmarks.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.obvizo.v2.core.bookmarks.views.BookmarkDetailToolbarUp;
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
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastMiniPlayer;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.obvizo.v2.data.SettingsConstants.ContentTemplateType.BANNER;
import static com.obvizo.v2.data.SettingsConstants.ContentTemplateType.BANNER_INFOS;
import static com.obvizo.v2.data.SettingsConstants.ContentTemplateType.CLASSIC;
import static com.obvizo.v2.data.SettingsConstants.ContentTemplateType.COVER;
import static com.obvizo.v2.data.SettingsConstants.ContentTemplateType.HTML;
import static com.obvizo.v2.data.SettingsConstants.ContentTemplateType.UNKNOWN;

/**
 * Detail swiper for bookmarks. It listens to its own pager, toolbar and ad callbacks, and serves
 * sound fragments as their playback callback and media browser provider.
 */
public class BookmarkDetailActivity extends DetailSwipeActivity implements ViewPager.OnPageChangeListener, AbstractToolbar.CommonToolbarListener, AdsManagerListener, SoundPodcastDetailFragment.Callback, MediaBrowserProvider
{
	private static final String TAG = BookmarkDetailActivity.class.getSimpleName();
	private BookmarkDetailToolbarUp mTb;
	/**
	 * Font sizes, in the same units the fragments receive. Each toolbar press changes the size by
	 * FONT_SIZE_GAP, clamped to [FONT_SIZE_MIN, FONT_SIZE_MAX]. FONT_SIZE_DEFAULT is used when
	 * neither the stored preference nor the section setting gives a size.
	 */
	protected static int FONT_SIZE_GAP = 3;
	protected static int FONT_SIZE_MIN = 12;
	protected static int FONT_SIZE_MAX = 25;
	private static int FONT_SIZE_DEFAULT = 15;
	/**
	 * Current text size, shared by all article and video pages. It is persisted under "textSize"
	 * so the same size is used next time.
	 */
	protected int mCurrentTextSize;
	private ImageView background;
	private Drawable backgroundDrawable;

	/**
	 * Last font button pressed. It is re-enabled on the next font press, so a button disabled at a
	 * limit comes back once the other button moves the size away from that limit.
	 */
	protected CommonToolbarItem mLastFontItem;
	// Ads
	protected IAdsBannerManager bannerManager;
	protected ViewGroup mAdView;
	/**
	 * Set by the ad callbacks and read only when an event fragment is created. Pages built before
	 * an ad arrives therefore get false.
	 */
	protected boolean mHasAdView;
	private boolean mIsDownloadEnabled;

	// Mini player
	protected SoundPodcastMiniPlayer mMiniPlayer;
	/**
	 * Strip placed under a transparent navbar. It fades in and out with the mini player so the
	 * player does not show through the navbar.
	 */
	protected View mPodcastUnderNavbar;
	/**
	 * These mini player views are bound only when at least one bookmark is a sound. Otherwise they
	 * stay null, and updatePlaybackState returns early on a null mPlayButton.
	 */
	private ImageButton mPlayButton;
	private ImageButton mRewindButton;
	private ImageButton mForwardButton;
	private SeekBar mSeekBar;
	private ProgressBar mProgressBar;
	private TextView mStart;
	private TextView mEnd;
	private ImageView mThumb;
	private TextView mTitle;
	private SharedPreferences mSharedPreferences;

	/**
	 * Position of the visible page. onPageSelected updates it only after it has used the old
	 * value.
	 */
	private int mSelectedIndex;
	private List<GBItem> mItemList;
	private RelativeLayout mFullScreenVideo;
	/**
	 * Maps each bookmarked item to the section it was saved from. onCreate replaces it with a
	 * LinkedHashMap copy, so key order, and with it the page order from getFavoritesList(), stays
	 * fixed for the life of the activity.
	 */
	private Map<GBItem, String> mFavoritesMap = DataManager.instance().getFavorites();

	// Music service
	private MediaBrowserCompat mMediaBrowser;
	/**
	 * Sends controller events to the mini player. A metadata change re-reads the state from the
	 * controller, because the track can change without a new state being delivered.
	 */
	private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback()
	{
		@Override
		public void onPlaybackStateChanged(PlaybackStateCompat state)
		{
			updatePlaybackState(state);
		}

		@Override
		public void onMetadataChanged(MediaMetadataCompat metadata)
		{
			MediaControllerCompat controller = MediaControllerCompat.getMediaController(BookmarkDetailActivity.this);
			if (controller != null)
			{
				updatePlaybackState(controller.getPlaybackState());
			}
		}
	};

	/**
	 * Controls whether service progress moves the seek bar. It is false while the user drags the
	 * bar, or while the visible page is not the sound being played.
	 */
	private boolean mUpdateSeekbar = true;

	/**
	 * Maps an article template name to a type. Two names are matched exactly, and any other name
	 * ending in "html" (any case) gives HTML, e.g. "PageHTML" gives HTML. A null name makes
	 * toLowerCase throw, which is caught and gives CLASSIC. The method never returns
	 * BANNER_NO_NAVBAR or UNKNOWN.
	 */
	private static SettingsConstants.ContentTemplateType getArticleContentTemplateType(String contentTemplate)
	{
		try
		{
			if ("GBArticleContentTemplateTypeBanner".equals(contentTemplate))
			{
				return BANNER;
			}
			else if ("GBArticleContentTemplateTypeBannerInfos".equals(contentTemplate))
			{
				return BANNER_INFOS;
			}
			else if (contentTemplate.toLowerCase().endsWith("html"))
			{
				return HTML;
			}
			else
			{
				return CLASSIC;
			}
		}
		catch (Exception e)
		{
			GBLog.v(TAG, "ContentTemplate type impossible to get " + contentTemplate);
			return CLASSIC;
		}
	}

	/**
	 * Event template names map to COVER or BANNER on an exact match; anything else, including
	 * null, gives CLASSIC.
	 */
	private static SettingsConstants.ContentTemplateType getEventContentTemplateType(String contentTemplate)
	{
		try
		{
			if ("GBEventContentTemplateTypeCover".equals(contentTemplate))
			{
				return COVER;
			}
			else if ("GBEventContentTemplateTypeBanner".equals(contentTemplate))
			{
				return BANNER;
			}
			else
			{
				return CLASSIC;
			}
		}
		catch (Exception e)
		{
			GBLog.v(TAG, "ContentTemplate type impossible to get " + contentTemplate);
			return CLASSIC;
		}
	}

	/**
	 * Video items reuse the two article banner names, and both give BANNER. Any other value gives
	 * CLASSIC, so a video page uses either the banner or the classic fragment.
	 */
	private static SettingsConstants.ContentTemplateType getVideoContentTemplateType(String contentTemplate)
	{
		try
		{
			if ("GBArticleContentTemplateTypeBanner".equals(contentTemplate))
			{
				return BANNER;
			}
			else if ("GBArticleContentTemplateTypeBannerInfos".equals(contentTemplate))
			{
				return BANNER;
			}
			else
			{
				return CLASSIC;
			}
		}
		catch (Exception e)
		{
			GBLog.v(TAG, "ContentTemplate type impossible to get " + contentTemplate);
			return CLASSIC;
		}
	}

	/**
	 * Setup order matters. The map copy must exist before setupMiniPlayer and the pager read it,
	 * the pager must exist before setCurrentSelection uses it, and the media browser is only
	 * created here and connected later in onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String sectionId = null;

		Bundle extras = getIntent().getExtras();
		// The extras are expected to be present. The ids list decides which cached bookmarks
		// populate mItemList.
		ArrayList<String> idsList = extras.getStringArrayList("items_ids");
		mItemList = DataManager.instance().getFavoritesFromCacheForDetails(idsList);
		// A null result becomes an empty list, so nbFragments returns 0 instead of throwing.
		if (mItemList == null)
			mItemList = new ArrayList<GBItem>();
		mSelectedIndex = extras.getInt("selectedItem");
		mSectionId = extras.getString("sectionIndex");
		// The copy keeps the page list stable even when the toolbar adds or removes favorites in
		// DataManager while this screen is open.
		mFavoritesMap = new LinkedHashMap<>(DataManager.instance().getFavorites());

		// Guards against a selected index past the end. In that case sectionId stays null and the
		// font fallback below uses 0.
		if (getFavoritesList().size() > mSelectedIndex)
		{
			GBItem currentItem = getFavoritesList().get(mSelectedIndex);
			sectionId = mFavoritesMap.get(currentItem);
		}

		// Inflate the global layout
		View view = getLayoutInflater().inflate(R.layout.bookmark_detail_activity, mRootContainer, true);

		// Navbar
		mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
		addBackButtonToNavbar();

		mTb = new BookmarkDetailToolbarUp(this);
		mTb.initUI(this, mSectionId, this);
		mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

		// Vidéo
		mFullScreenVideo = (RelativeLayout) findViewById(R.id.fullscreen_video);

		// Sound miniplayer
		mMiniPlayer = (SoundPodcastMiniPlayer) view.findViewById(R.id.sound_miniplayer);
		// The mini player sits just below the collapsed navbar, offset by the collapsed navbar
		// height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMiniPlayer.getLayoutParams();
		params.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
		mMiniPlayer.setLayoutParams(params);
		// This must run after mMiniPlayer is found and after mFavoritesMap is filled, because it
		// scans the map for the first sound.
		setupMiniPlayer(view);

		mPodcastUnderNavbar = findViewById(R.id.podcast_undernavbar);
		mPodcastUnderNavbar.setBackgroundColor(Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(mSectionId));
		ViewGroup.LayoutParams params2 = mPodcastUnderNavbar.getLayoutParams();
		// The strip has the collapsed navbar height, so it fills exactly the area behind a
		// transparent navbar.
		params2.height = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
		mPodcastUnderNavbar.setLayoutParams(params2);

		background = (ImageView) findViewById(R.id.main_background);
		// The drawable is kept in a field so restoreBackground can put it back after
		// setBackgroundColor has cleared it.
		backgroundDrawable = DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId));
		background.setImageDrawable(backgroundDrawable);
		background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
		mAdView = (ViewGroup) findViewById(R.id.ad_view);

		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(this);
		// The adapter count comes from nbFragments, so it is refreshed before setCurrentItem jumps
		// to the selected page.
		mPagerAdapter.notifyDataSetChanged();
		mPager.setCurrentItem(mSelectedIndex);

		// A stored size wins, and -1 means nothing is stored yet. Otherwise the size comes from
		// the current item's section, and 0 falls back to the default. For example, no stored
		// value and a section size of 0 store 15. commit() writes synchronously, so the value is
		// there right away.
		mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
		mCurrentTextSize = mSharedPreferences.getInt("textSize", -1);
		if (mCurrentTextSize == -1)
		{
			if (sectionId != null)
				mCurrentTextSize = Settings.getGbsettingsSectionDetailTextfontSize(sectionId);
			else
				mCurrentTextSize = 0;
			mCurrentTextSize = (mCurrentTextSize == 0) ? FONT_SIZE_DEFAULT : mCurrentTextSize;
			Editor mModeEdit = mSharedPreferences.edit();
			mModeEdit.putInt("textSize", mCurrentTextSize);
			mModeEdit.commit();
		}

		// This runs after the toolbar and pager exist, because it refreshes the navbar title and
		// toolbar buttons and may build the ad banner.
		setCurrentSelection(mSelectedIndex);

		// The download offer after bookmarking a sound needs the bookmark module, and the
		// activity's section must not disable downloads.
		mIsDownloadEnabled = Settings.isModulePresent(ModuleType.BOOKMARK) && !Settings.getGbsettingsSectionsDownloaddisabled(mSectionId);

		// The connection result arrives in mConnectionCallback after connect() in onStart.
		mMediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), mConnectionCallback, null);
	}

	/**
	 * Each start connects, and onStop disconnects, so a controller exists only while the activity
	 * is visible.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		// Connect to the MediaBrowserService
		mMediaBrowser.connect();
	}

	/**
	 * Sound pages never show the banner. On the first resume, setCurrentSelection in onCreate has
	 * usually already built bannerManager, so this call refreshes it instead of building a second
	 * one.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (!(mPagerAdapter.getItem(mSelectedIndex) instanceof SoundPodcastDetailFragment))
		{
			if (AdsModuleManager.getInstance().isModuleActivated())
			{
				if (bannerManager == null)
				{
					bannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager(this, this, mSectionId);
				}
				else
				{
					bannerManager.refreshBanner(this);
				}
			}
		}
	}

	/**
	 * Connection callback to React on the mediabrowser connection events
	 */
	private MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback()
	{
		// Creates the activity-wide controller from the session token, subscribes to its callbacks
		// and syncs the mini player. It then broadcasts "CMD_CONNECTED" so fragments waiting for
		// the controller can start using it.
		@Override
		public void onConnected()
		{
			// We create the MediaController that will be used by all the activity to send controls actions
			MediaControllerCompat mediaController;
			// If the controller cannot be created, the user sees an error toast and no callback is
			// registered. Later controller lookups then return whatever was set before.
			try
			{
				mediaController = new MediaControllerCompat(BookmarkDetailActivity.this, mMediaBrowser.getSessionToken());
				MediaControllerCompat.setMediaController(BookmarkDetailActivity.this, mediaController);
			}
			catch (RuntimeException e)
			{
				Toast.makeText(BookmarkDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
				return;
			}

			// We subscribe to the mediacontroller callbacks
			mediaController = MediaControllerCompat.getMediaController(BookmarkDetailActivity.this);
			mediaController.registerCallback(mMediaControllerCallback);

			// We update the playback state
			updatePlaybackState(mediaController.getPlaybackState());

			//Notify the fragment that we are connected
			LocalBroadcastManager.getInstance(BookmarkDetailActivity.this).sendBroadcast(new Intent("CMD_CONNECTED"));
		}

		// Clearing the controller makes every getMediaController null check skip its controls
		// until the next connection.
		@Override
		public void onConnectionSuspended()
		{
			MediaControllerCompat.setMediaController(BookmarkDetailActivity.this, null);
		}

		@Override
		public void onConnectionFailed()
		{
			// The Service has refused our connection
			Toast.makeText(BookmarkDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Callbacks are unregistered before disconnecting, mirroring onStart. The base class is
	 * stopped last.
	 */
	@Override
	public void onStop()
	{
		MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
		if (controller != null)
		{
			controller.unregisterCallback(mMediaControllerCallback);
		}
		mMediaBrowser.disconnect();

		super.onStop();
	}

	/**
	 * The page count comes from mItemList, while newFragment reads items from getFavoritesList()
	 * at the same position.
	 */
	@Override
	protected int nbFragments()
	{
		return mItemList.size();
	}

	/**
	 * Builds the fragment for one page. The item's saved section supplies its settings, and the
	 * item type plus its content template choose the fragment class. Unhandled types return null.
	 */
	@Override
	protected Fragment newFragment(int position)
	{
		GBItem item = getFavoritesList().get(position);
		final String pageSectionId = mFavoritesMap.get(item);
		GBLog.d(TAG, "Item " + item.getId() + " sera ouvert avec la section " + pageSectionId);
		// Only the sound fragment uses the section's own text size, with 0 replaced by the
		// default. Article and video pages use the shared mCurrentTextSize instead.
		int sectionTextSize = Settings.getGbsettingsSectionDetailTextfontSize(pageSectionId);
		if (sectionTextSize == 0)
		{
			sectionTextSize = FONT_SIZE_DEFAULT;
		}
		int heightViewpager = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);

		switch (item.getItemType())
		{
			case ARTICLE:
				GBArticle article = (GBArticle) item;
				// The article's own template wins when it is a valid string; otherwise the section
				// setting is used, and UNKNOWN is replaced by the section default. For example,
				// "GBArticleContentTemplateTypeBannerInfos" selects the banner-infos fragment.
				// HTML and CLASSIC both fall to the classic fragment.
				ContentTemplateType contentTemplate = Utils.isStringValid(article.getContentTemplate()) ? getArticleContentTemplateType(article.getContentTemplate()) : Settings.getGbsettingsSectionDetailContenttemplate(pageSectionId);
				contentTemplate = (contentTemplate == UNKNOWN) ? Utils.getArticleContentTypeByDefault(pageSectionId) : contentTemplate;

				switch (contentTemplate)
				{
					case BANNER:
						return ArticleDetailBannerFragment.newInstance(pageSectionId, article, mCurrentTextSize, heightViewpager, null);
					case BANNER_INFOS:
						return ArticleDetailBannerInfosFragment.newInstance(pageSectionId, article, mCurrentTextSize, heightViewpager);
					// BANNER_NO_NAVBAR can only come from the section setting or its default,
					// since the item-name mapping never produces it.
					case BANNER_NO_NAVBAR:
						return ArticleDetailBannerNoNavbarFragment.newInstance(pageSectionId, article, mCurrentTextSize, heightViewpager);
					default:
						GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + pageSectionId);
						return ArticleDetailClassicFragment.newInstance(pageSectionId, article, mCurrentTextSize, heightViewpager);
				}

			case EVENT:
				final GBEvent event = (GBEvent) item;
				// A null event template defers to the section's event template setting. COVER and
				// BANNER have dedicated fragments.
				ContentTemplateType eventContentTemplate = (event.getContentTemplate() != null) ? getEventContentTemplateType(event.getContentTemplate()) : Settings.getGbsettingsSectionDetailEventcontenttemplate(pageSectionId);
				switch (eventContentTemplate)
				{
					case BANNER:
						return EventDetailBannerFragment.newInstance(pageSectionId, event, mHasAdView);
					case COVER:
						return EventDetailCoverFragment.newInstance(pageSectionId, event, mHasAdView);
					default:
						GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + pageSectionId);
						return EventDetailClassicFragment.newInstance(pageSectionId, event, mHasAdView);
				}

			case MAPS:
				final GBMaps maps = (GBMaps) item;
				// A maps template ending in "html" selects the grid fragment. A null template
				// becomes UNKNOWN and gets the standard maps fragment.
				ContentTemplateType eventMapsTemplate = (maps.getContentTemplate() != null) ? getArticleContentTemplateType(maps.getContentTemplate()) : SettingsConstants.ContentTemplateType.UNKNOWN;
				switch (eventMapsTemplate)
				{
					case HTML:
						return MapsDetailGridFragment.newInstance(pageSectionId, maps, false);
					default:
						GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + mSectionId);
						return MapsDetailFragment.newInstance(pageSectionId, maps, false);
				}

			case PHOTO:
				return PhotoDetailFragment.newInstance(pageSectionId, (GBPhoto) item);

			case SOUND:
				return SoundPodcastDetailFragment.newInstance(pageSectionId, (GBSound) item, sectionTextSize, -1);

			case VIDEO:
				final GBVideo video = (GBVideo) item;
				// A null video template becomes UNKNOWN and gets the classic fragment. Both video
				// fragments receive the full-screen container for playback outside the pager.
				ContentTemplateType videoContentTemplate = (video.getContentTemplate() != null) ? getVideoContentTemplateType(video.getContentTemplate()) : SettingsConstants.ContentTemplateType.UNKNOWN;
				switch (videoContentTemplate)
				{
					case BANNER:
						return VideoDetailBannerFragment.newInstance(pageSectionId, video, mCurrentTextSize, heightViewpager, mFullScreenVideo);
					default:
						GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + pageSectionId);
						return VideoDetailClassicFragment.newInstance(pageSectionId, video, mCurrentTextSize, heightViewpager, mFullScreenVideo);
				}

			default:
				return null;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/**
	 * The hidden-navbar check runs before mSelectedIndex is updated, so the fragment at the
	 * previous index, treated as a photo page, gets onClickImage. Neighbouring pages are refreshed
	 * and the section background is restored before the mini player, playback state and toolbar
	 * move to the new page.
	 */
	@Override
	public void onPageSelected(int position)
	{
		if (getDetailPhotoNavbar().getIsVisible() == false && !(mPagerAdapter.getItem(position) instanceof PhotoDetailFragment))
		{
			((PhotoDetailFragment) mPagerAdapter.getItem(mSelectedIndex)).onClickImage();
			refreshUI();
			restoreBackground();
		}
		mSelectedIndex = position;
		updateMiniPlayerThumbAndTitle();
		MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
		if (controller != null)
		{
			updatePlaybackState(controller.getPlaybackState());
		}
		setCurrentSelection(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * Each call builds a fresh ArrayList from the map's keys in insertion order. Changing the
	 * result does not touch the map, and calls inside loops rebuild the list every time.
	 */
	public List<GBItem> getFavoritesList()
	{
		return new ArrayList<>(mFavoritesMap.keySet());
	}

	/**
	 * Acts on the item of the visible page, using the section it was saved from. The guard on
	 * mItemList skips every action when there are no pages.
	 */
	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem button)
	{
		if (mItemList != null && mItemList.size() != 0)
		{
			GBItem item = getFavoritesList().get(mSelectedIndex);
			String currentSectionId = mFavoritesMap.get(item);

			GBItem.GBItemType type = item.getItemType();
			switch (button.getType())
			{
				// A selected button means the item is currently a favorite, so a press removes it.
				// A sound that is downloaded or downloading asks first whether to drop the file as
				// well.
				case FAVORITE:
					if (button.isSelected())
					{
						switch (type)
						{
							case SOUND:
								if (GBDownloadManager.instance().isItemDownloadedOrDownloading(item))
								{
									showAlertDialogToRemovePodcast(this, button);
								}
								else
									DataManager.instance().deleteFavorite(item);
								break;
							default:
								DataManager.instance().deleteFavorite(item);
						}
					}
					else
					{
						// Adding a favorite records a stats event with the item's thumbnail, or
						// with the image URL for photos. A newly bookmarked sound with a non-empty
						// download URL also offers a download when downloads are enabled.
						switch (type)
						{
							case ARTICLE:
								DataManager.instance().addFavorite(item, currentSectionId);
								StatsManager.getInstance().trackItemFavorite(item, currentSectionId, ((GBArticle) item).getThumbnail());
								break;
							case EVENT:
								DataManager.instance().addFavorite(item, currentSectionId);
								StatsManager.getInstance().trackItemFavorite(item, currentSectionId, ((GBEvent) item).getThumbnail());
								break;
							case MAPS:
								DataManager.instance().addFavorite(item, currentSectionId);
								StatsManager.getInstance().trackItemFavorite(item, currentSectionId, ((GBMaps) item).getThumbnail());
								break;
							case PHOTO:
								DataManager.instance().addFavorite(item, currentSectionId);
								StatsManager.getInstance().trackItemFavorite(item, currentSectionId, ((GBPhoto) item).getUrlPhoto());
								break;
							case SOUND:
								DataManager.instance().addFavorite(item, currentSectionId);
								StatsManager.getInstance().trackItemFavorite(item, currentSectionId, ((GBSound) item).getThumbnail());
								if (item instanceof GBSound && mIsDownloadEnabled)
								{
									GBSound sound = (GBSound) item;
									if (sound.getDownloadUrl() != null && sound.getDownloadUrl().length() > 0)
									{
										showAlertDialogToDownloadPodcast(this);
									}
								}
								break;

							case VIDEO:
								DataManager.instance().addFavorite(item, currentSectionId);
								StatsManager.getInstance().trackItemFavorite(item, currentSectionId, ((GBVideo) item).getThumbnail());
								break;
						}
					}
					// The button is re-synced from DataManager after any change. In the
					// sound-dialog path the listener updates the button again once the user
					// chooses. The pages are unchanged either way, because they come from the copy
					// made in onCreate.
					button.setSelected(DataManager.instance().isFavorite(item));
					break;
				case SHARE:
					IntentUtils.share(this, item.getTitle(), item.getUrl(), item.getId(), currentSectionId);

					break;
				// Video, article, sound and maps open Disqus when it is enabled for the item's
				// section, using the Disqus URL or falling back to the item URL. Photos and events
				// always open the standard comment list.
				case COMMENT:
					switch (type)
					{
						case VIDEO:
							GBVideo video = (GBVideo) item;
							if (Settings.getGbsettingsSectionsDisqusenabled(currentSectionId))
							{
								DisqusCommentsActivity.startActivity(this, currentSectionId, Settings.getGbsettingsSectionsDisqusshortname(currentSectionId), Utils.isStringValid(video.getDisqusUrl()) ? video.getDisqusUrl() : video.getUrl(), video.getTitle(), video.getDisqusIdentifier());
							}
							else
							{
								CommentListActivity.startActivity(this, currentSectionId, video.getCommentsUrl(), video.getCommentsPostUrl(), video.getId(), video.getTitle());
							}
							break;
						case ARTICLE:
							GBArticle article = (GBArticle) item;
							if (Settings.getGbsettingsSectionsDisqusenabled(currentSectionId))
							{
								DisqusCommentsActivity.startActivity(this, currentSectionId, Settings.getGbsettingsSectionsDisqusshortname(currentSectionId), Utils.isStringValid(article.getDisqusUrl()) ? article.getDisqusUrl() : article.getUrl(), article.getTitle(), article.getDisqusIdentifier());
							}
							else
							{
								CommentListActivity.startActivity(this, currentSectionId, article.getCommentsUrl(), article.getCommentsPostUrl(), article.getId(), article.getTitle());
							}
							break;
						case PHOTO:
							GBPhoto photo = (GBPhoto) item;
							CommentListActivity.startActivity(this, currentSectionId, photo.getCommentsUrl(), photo.getCommentsPostUrl(), item.getId(), item.getTitle());
							break;
						case EVENT:
							GBEvent event = (GBEvent) item;
							CommentListActivity.startActivity(this, currentSectionId, event.getCommentsUrl(), event.getCommentsPostUrl(), item.getId(), item.getTitle());
							break;
						case SOUND:
							GBSound sound = (GBSound) item;
							if (Settings.getGbsettingsSectionsDisqusenabled(currentSectionId))
							{
								DisqusCommentsActivity.startActivity(this, currentSectionId, Settings.getGbsettingsSectionsDisqusshortname(currentSectionId), Utils.isStringValid(sound.getDisqusUrl()) ? sound.getDisqusUrl() : sound.getUrl(), sound.getTitle(), sound.getDisqusIdentifier());
							}
							else
							{
								CommentListActivity.startActivity(this, currentSectionId, sound.getCommentsUrl(), sound.getCommentsPostUrl(), sound.getId(), sound.getTitle());
							}
							break;

						case MAPS:
							GBMaps maps = (GBMaps) item;
							if (Settings.getGbsettingsSectionsDisqusenabled(currentSectionId))
							{
								DisqusCommentsActivity.startActivity(this, currentSectionId, Settings.getGbsettingsSectionsDisqusshortname(currentSectionId), Utils.isStringValid(maps.getDisqusUrl()) ? maps.getDisqusUrl() : maps.getUrl(), maps.getTitle(), maps.getDisqusIdentifier());
							}
							else
							{
								CommentListActivity.startActivity(this, currentSectionId, maps.getCommentsUrl(), maps.getCommentsPostUrl(), maps.getId(), maps.getTitle());
							}
							break;
					}
					break;
				// Each press adds FONT_SIZE_GAP and clamps at the maximum. For example, from 15
				// the sizes go 18, 21 and 24, and the next press gives 27, which is clamped to 25
				// and disables this button.
				case FONT_PLUS:
					if (mLastFontItem != null)
						mLastFontItem.setEnabled(true);
					mLastFontItem = button;
					mCurrentTextSize += FONT_SIZE_GAP;
					if (mCurrentTextSize >= FONT_SIZE_MAX)
					{
						mCurrentTextSize = FONT_SIZE_MAX;
						button.setEnabled(false);
					}
					else
					{
						button.setEnabled(true);
					}
					StatsManager.getInstance().trackEvent("article_font", "Increased", item.getTitle());
					setFontSizeInFragments();
					GBLog.d(TAG, "New font size is " + mCurrentTextSize);
					break;
				// Each press subtracts FONT_SIZE_GAP and clamps at the minimum. For example, 15 -
				// 3 = 12 reaches FONT_SIZE_MIN, so the size stays 12 and this button is disabled.
				case FONT_MINUS:
					if (mLastFontItem != null)
						mLastFontItem.setEnabled(true);
					mLastFontItem = button;
					mCurrentTextSize -= FONT_SIZE_GAP;
					if (mCurrentTextSize <= FONT_SIZE_MIN)
					{
						mCurrentTextSize = FONT_SIZE_MIN;
						button.setEnabled(false);
					}
					else
					{
						button.setEnabled(true);
					}
					StatsManager.getInstance().trackEvent("article_font", "Decreased", item.getTitle());
					setFontSizeInFragments();
					GBLog.d(TAG, "New font size is " + mCurrentTextSize);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Offers two choices for a downloaded bookmarked sound. The Languages.getFavorites() button
	 * deletes both the favorite and the downloaded file, then syncs the toolbar button. The
	 * Languages.getFileInCache() button deletes only the file and keeps the bookmark.
	 */
	private void showAlertDialogToRemovePodcast(Context c, final View v)
	{
		GBItem item = getFavoritesList().get(mSelectedIndex);
		if (item instanceof GBSound)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			final GBSound currentSound = (GBSound) item;
			builder.setMessage(Languages.getRemoveFileOrFavorite());
			builder.setNegativeButton(Languages.getFavorites(), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					DataManager.instance().deleteFavorite(currentSound);
					GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
					v.setSelected(DataManager.instance().isFavorite(currentSound));
				}
			});
			builder.setPositiveButton(Languages.getFileInCache(), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
				}
			});
			builder.show();
		}
	}

	/**
	 * On "yes", the download starts under the activity's section. A false result from
	 * beginDownload shows a toast and queues nothing.
	 */
	private void showAlertDialogToDownloadPodcast(final Context c)
	{
		GBItem item = getFavoritesList().get(mSelectedIndex);
		if (item instanceof GBSound)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			final GBSound currentSound = (GBSound) item;

			builder.setMessage(Languages.getDoYouWantToDownloadFile());
			builder.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					if (!GBDownloadManager.instance().beginDownload(currentSound, mSectionId))
					{
						Toast.makeText(c, "A content is already downloading, please try later", Toast.LENGTH_SHORT).show();
					}
				}
			});
			builder.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	/**
	 * Replaces any earlier banner view so only one ad is shown, then makes the container visible.
	 */
	@Override
	public void onAdExists(View adView)
	{
		this.mHasAdView = true;
		this.mAdView.removeAllViews();
		mAdView.addView(adView);
		this.mAdView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hiding the container with GONE frees its layout space when no ad is available.
	 */
	@Override
	public void onAdFailed()
	{
		this.mHasAdView = false;
		this.mAdView.setVisibility(View.GONE);
	}

	/**
	 * A native ad only sets the flag. Nothing is added to mAdView here.
	 */
	@Override
	public void onAdExists(GBNativeAd nativeAd)
	{
		this.mHasAdView = true;
	}

	/**
	 * Forwards the fragment's scroll to the navbar, with the new offset passed before the old one.
	 */
	public void onScroll(float scrollYCurrentOld, float scrollYCurrentNew)
	{
		mNavbar.notifyScrollChanged((int) scrollYCurrentNew, (int) scrollYCurrentOld, 0);
	}

	/**
	 * Shows the mini player once the in-page player scrolls above the toolbar-plus-mini-player
	 * area, and hides it when the player comes back. For example, with a 56 px toolbar and a 64 px
	 * mini player, a bottom of 100 px is below the 120 px threshold, so the mini player fades in.
	 */
	public void onScroll(float scrollYCurrentOld, float scrollYCurrentNew, int podcastPlayerBottom)
	{
		Resources res = getResources();
		float toolbarRealHeight = Settings.getGbsettingsSectionDetailTemplate(mSectionId) == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP ? res.getDimension(R.dimen.toolbar_height) : mNavbar.getNavBarHeight();
		float miniPlayerHeight = res.getDimension(R.dimen.sound_miniplayer_height);

		mNavbar.notifyScrollChanged((int) scrollYCurrentNew, (int) scrollYCurrentOld, 0);
		if (podcastPlayerBottom < toolbarRealHeight + miniPlayerHeight)
		{
			manageVisibilityAndAnimationOfMiniplayer(false);
		}
		else
		{
			if (mMiniPlayer.isShown())
				manageInvisibilityAndAnimationOfMiniplayer(false);
		}
	}

	/**
	 * Replays the current sound fragment's stored scroll so the mini player visibility matches the
	 * page without a real scroll. The player's content bottom minus the scroll gives its on-screen
	 * position, e.g. 500 - 420 = 80. The current page must be a SoundPodcastDetailFragment.
	 */
	public void simulateScroll()
	{
		int scrollYCurrentOld = ((SoundPodcastDetailFragment) mPagerAdapter.getItem(mSelectedIndex)).getScrollYCurrentOld();
		int scrollYCurrentNew = ((SoundPodcastDetailFragment) mPagerAdapter.getItem(mSelectedIndex)).getScrollYCurrentNew();
		int podcastPlayerBottom = ((SoundPodcastDetailFragment) mPagerAdapter.getItem(mSelectedIndex)).getPodcastPlayerBottom();
		onScroll(scrollYCurrentOld, scrollYCurrentNew, podcastPlayerBottom - scrollYCurrentNew);
	}

	/**
	 * Fades the mini player in over 400 ms, only if it is not already showing unless forced. With
	 * a transparent navbar, the strip fades in too and the navbar is raised so it draws above the
	 * strip.
	 */
	private void manageVisibilityAndAnimationOfMiniplayer(boolean forced)
	{
		if (!mMiniPlayer.isShown() || forced)
		{
			AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
			alphaAnim.setDuration(400);
			mMiniPlayer.setVisibility(View.VISIBLE);
			mMiniPlayer.startAnimation(alphaAnim);
			if (NavbarUtils.isNavbarTransparent(mSectionId))
			{
				mPodcastUnderNavbar.setVisibility(View.VISIBLE);
				mPodcastUnderNavbar.startAnimation(alphaAnim);
				mNavbar.bringToFront();
			}
		}
	}

	/**
	 * Fades out over 300 ms using INVISIBLE, so the layout does not shift. With a transparent
	 * navbar, the strip is hidden even when the mini player was not showing.
	 */
	private void manageInvisibilityAndAnimationOfMiniplayer(boolean forced)
	{
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(300);
		// Animation to make miniplayer and view under navbar disappear
		if (mMiniPlayer.isShown() || forced)
		{
			mMiniPlayer.setVisibility(View.INVISIBLE);
			mMiniPlayer.startAnimation(alphaAnim);
		}
		if (NavbarUtils.isNavbarTransparent(mSectionId))
		{
			mPodcastUnderNavbar.setVisibility(View.INVISIBLE);
			mPodcastUnderNavbar.startAnimation(alphaAnim);
		}
	}

	/**
	 * Reads the persisted size from the same preferences file as onCreate, returning -1 if none
	 * was ever saved.
	 */
	public int getmArticleTextSize()
	{
		SharedPreferences sp = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
		return sp.getInt("textSize", -1);
	}

	/**
	 * Syncs the navbar title, favorite state and toolbar buttons to the item at mSelectedIndex and
	 * its section. Article and video pages are flagged to the toolbar; these are the pages that
	 * take the font size. Sound pages hide the ad and re-evaluate the mini player, while other
	 * pages hide the mini player and build or refresh the banner.
	 */
	private void setCurrentSelection(int position)
	{
		if (mItemList != null && mItemList.size() != 0)
		{
			GBItem currentItem = getFavoritesList().get(mSelectedIndex);
			final String currentSectionId = mFavoritesMap.get(currentItem);
			mNavbar.refreshNavbarTitle(currentSectionId, -1);
			mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentItem));
			mTb.refreshButtonsState(currentSectionId, currentItem instanceof GBArticle || currentItem instanceof GBVideo);
			if (currentItem instanceof GBSound)
			{
				simulateScroll();
				mAdView.setVisibility(View.GONE);
			}
			else
			{
				manageInvisibilityAndAnimationOfMiniplayer(false);
				if (AdsModuleManager.getInstance().isModuleActivated())
				{
					if (bannerManager == null)
					{
						bannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager(this, this, mSectionId);
					}
					else
					{
						bannerManager.refreshBanner(this);
					}
				}
			}
		}
	}

	/**
	 * Pushes the new size to live pages held through weak references, skipping any already
	 * collected. Only these four fragment classes react; other pages pick the size up when
	 * newFragment next creates them. The size is then persisted so the next launch starts from it.
	 */
	private void setFontSizeInFragments()
	{
		for (int i = 0, len = mFragList.size(); i < len; i++)
		{
			int key = mFragList.keyAt(i);
			WeakReference<Fragment> frag = mFragList.get(key);
			if (frag != null && frag.get() != null)
			{
				if (frag.get() instanceof ArticleDetailClassicFragment)
					((ArticleDetailClassicFragment) frag.get()).updateFontSize(mCurrentTextSize);
				else if (frag.get() instanceof ArticleDetailBannerFragment)
					((ArticleDetailBannerFragment) frag.get()).updateFontSize(mCurrentTextSize);
				else if (frag.get() instanceof VideoDetailClassicFragment)
					((VideoDetailClassicFragment) frag.get()).updateFontSize(mCurrentTextSize);
				else if (frag.get() instanceof VideoDetailBannerFragment)
					((VideoDetailBannerFragment) frag.get()).updateFontSize(mCurrentTextSize);
			}
		}
		Editor mModeEdit = mSharedPreferences.edit();
		mModeEdit.putInt("textSize", mCurrentTextSize);
		mModeEdit.commit();
	}

	public CommonNavbar getDetailPhotoNavbar()
	{
		return mNavbar;
	}

	/**
	 * Refreshes the photo pages on both sides of the current one and asks a photo current page to
	 * re-check its background. The bounds checks skip a neighbour before the first or after the
	 * last page.
	 */
	public void refreshUI()
	{
		if (mPager.getCurrentItem() != 0 && mPagerAdapter.getItem(mPager.getCurrentItem() - 1) instanceof PhotoDetailFragment)
			((PhotoDetailFragment) mPagerAdapter.getItem(mPager.getCurrentItem() - 1)).refreshUI();
		if (mPager.getCurrentItem() != mPagerAdapter.getCount() - 1 && mPagerAdapter.getItem(mPager.getCurrentItem() + 1) instanceof PhotoDetailFragment)
			((PhotoDetailFragment) mPagerAdapter.getItem(mPager.getCurrentItem() + 1)).refreshUI();
		if (mPagerAdapter.getItem(mPager.getCurrentItem()) instanceof PhotoDetailFragment)
			((PhotoDetailFragment) mPagerAdapter.getItem(mPager.getCurrentItem())).checkBackground();
	}

	/**
	 * Replaces the section background with plain black and drops the image. restoreBackground
	 * reverses this.
	 */
	public void setBackgroundColor()
	{
		GBLog.i(TAG, "setBackgroundColor");
		background.setImageDrawable(null);
		background.setBackgroundColor(Color.BLACK);
	}

	/**
	 * Restores the drawable saved in onCreate and rebuilds the gradient or color from the
	 * activity's section.
	 */
	public void restoreBackground()
	{
		GBLog.i(TAG, "restoreBackground");
		background.setImageDrawable(backgroundDrawable);
		background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
	}

	/**
	 * The playlist is just the visible item, which must be a sound.
	 */
	@Override
	public List<GBSound> getAvailableSongs()
	{
		List<GBSound> list = new ArrayList<>();
		list.add((GBSound) mItemList.get(mSelectedIndex));
		return list;
	}

	/**
	 * Because nothing is recorded and isPlaylistAlreadySent always returns false, every play
	 * request sends the full playlist action rather than playFromMediaId.
	 */
	@Override
	public void setPlaylistSent()
	{
	}

	@Override
	public boolean isPlaylistAlreadySent()
	{
		return false;
	}

	@Override
	public void onSkipToNextSong(GBSound nextSound)
	{
	}

	@Override
	public void onSkipToPreviousSong(GBSound previousSound)
	{
	}

	/**
	 * The position is in the same units as the seek bar maximum, which updatePlaybackState sets
	 * from the metadata duration in milliseconds.
	 */
	@Override
	public void updateMiniplayer(long position)
	{
		if (mUpdateSeekbar)
			mSeekBar.setProgress((int)position);
	}

	/**
	 * Progress from the service is applied only while the visible page's sound is the one loaded
	 * in the controller.
	 */
	@Override
	public void updateMiniplayerState()
	{
		mUpdateSeekbar = this.isSongCurrentlyPlayed();
	}

	@Override
	public MediaBrowserCompat getMediaBrowser()
	{
		return mMediaBrowser;
	}
	
	/**
	 * Syncs the mini player controls to the controller state. It returns early when no mini player
	 * views were bound or the state is null. States other than buffering, playing and paused leave
	 * the play button unchanged. The duration is in milliseconds, so 185000 gives a maximum of
	 * 185000 and an end label of "03:05".
	 */
	private void updatePlaybackState(PlaybackStateCompat state)
	{
		if (mPlayButton == null)
		{
			return;
		}

		// Set the state for the previous and next buttons
		mRewindButton.setEnabled(!isFirstSong());
		mForwardButton.setEnabled(!isLastSong());

		if (state == null)
			return;

		// When the visible page is not the loaded sound, the controls show an idle, playable state
		// with progress reset to 0.
		if (this.isSongCurrentlyPlayed())
		{
			switch (state.getState())
			{
			case PlaybackStateCompat.STATE_BUFFERING:
				mPlayButton.setEnabled(false);
				mPlayButton.setSelected(false);
				mProgressBar.setVisibility(View.VISIBLE);
				break;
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
			}

			MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
			if (controller != null)
			{
				Bundle b = controller.getMetadata().getBundle();
				int duration = (int) b.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
				mSeekBar.setMax(duration);
				mEnd.setText(DateUtils.formatElapsedTime(duration / 1000));
			}
		}
		else
		{
			mPlayButton.setSelected(false);
			mPlayButton.setEnabled(true);
			mProgressBar.setVisibility(View.GONE);
			mSeekBar.setProgress(0);
		}
	}

	/**
	 * Uses the tint and background colors of the first sound's section for the mini player.
	 * Without a sound it returns before binding views or listeners, leaving those fields null.
	 */
	protected void setupMiniPlayer(View view)
	{
		// find first sound item to setup the miniplayer
		boolean found = false;
		for (int i = 0, len = getFavoritesList().size(); i < len; i++)
		{
			if (getFavoritesList().get(i).getItemType().equals(GBItem.GBItemType.SOUND))
			{
				found = true;
				mMiniPlayer.initUI(this, Settings.getGbsettingsSectionDetailPlayertintcolor(mFavoritesMap.get(getFavoritesList().get(i))), Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(mFavoritesMap.get(getFavoritesList().get(i))));
				break;
			}
		}
		if (!found)
			return;

		// Get all references to the views
		mPlayButton = (ImageButton) view.findViewById(R.id.miniplayer_play);
		mRewindButton = (ImageButton) view.findViewById(R.id.miniplayer_rewind);
		mForwardButton = (ImageButton) view.findViewById(R.id.miniplayer_forward);
		mSeekBar = (SeekBar) view.findViewById(R.id.miniplayer_seekbar);
		mProgressBar = (ProgressBar) view.findViewById(R.id.miniplayer_progress);
		mStart = (TextView) view.findViewById(R.id.miniplayer_start);
		mEnd = (TextView) view.findViewById(R.id.miniplayer_end);
		mThumb = (ImageView) view.findViewById(R.id.miniplayer_thumb);
		mTitle = (TextView) view.findViewById(R.id.miniplayer_title);

		// Update the buttons state
		mRewindButton.setEnabled(!isFirstSong());
		mForwardButton.setEnabled(!isLastSong());

		// Setup the main control buttons (Play/Pause, Rewind, Forward)
		mPlayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MediaControllerCompat controller = MediaControllerCompat.getMediaController(BookmarkDetailActivity.this);
				if (controller != null)
				{
					boolean needToSendPlaylistAndTrack = false;
					String playlistSectionId = null;

					// Pressing play on the loaded sound pauses it while playing. From paused,
					// stopped or none it resends the playlist with the item's saved section. A
					// sound that is not loaded is sent with the activity's section instead.
					if (BookmarkDetailActivity.this.isSongCurrentlyPlayed())
					{
						PlaybackStateCompat currentState = controller.getPlaybackState();
						if (currentState != null)
						{
							MediaControllerCompat.TransportControls controls = controller.getTransportControls();
							switch (currentState.getState())
							{
							case PlaybackStateCompat.STATE_PLAYING:
								controls.pause();
								break;
							case PlaybackStateCompat.STATE_PAUSED:
							case PlaybackStateCompat.STATE_STOPPED:
							case PlaybackStateCompat.STATE_NONE:
								needToSendPlaylistAndTrack = true;
								playlistSectionId = mFavoritesMap.get(getFavoritesList().get(mSelectedIndex));
								break;
							}
						}
					}
					else
					{
						needToSendPlaylistAndTrack = true;
						playlistSectionId = mSectionId;
					}

					if (needToSendPlaylistAndTrack)
					{
						// Send the new Playlist to the service
						// We first check that we are not sending the playlist twice
						if (!BookmarkDetailActivity.this.isPlaylistAlreadySent())
						{
							BookmarkDetailActivity.this.setPlaylistSent();
							Bundle bundle = new Bundle();
							bundle.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) BookmarkDetailActivity.this.getPlaylistIds());
							bundle.putString("BUNDLE_SECTION_ID", playlistSectionId);
							bundle.putString("BUNDLE_PLAYLIST_ID", playlistSectionId);
							bundle.putString("BUNDLE_MEDIA_ID", mItemList.get(mSelectedIndex).getId());
							bundle.putBoolean("BUNDLE_IS_BOOKMARK", true);
							controller.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", bundle);
						}
						else
							controller.getTransportControls().playFromMediaId(mItemList.get(mSelectedIndex).getId(), null);

						mUpdateSeekbar = true;
					}
				}
			}
		});

		// Setup the seekbar listener to react on progress changes
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Progress is in milliseconds and the label shows whole seconds, e.g. 61500 shows
				// "01:01".
				mStart.setText(DateUtils.formatElapsedTime(progress / 1000));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				// Service updates are paused during a drag so they do not move the thumb under the
				// user's finger. The seek is sent on release, and updates resume then.
				mUpdateSeekbar = false;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				MediaControllerCompat controller = MediaControllerCompat.getMediaController(BookmarkDetailActivity.this);
				if (controller != null)
				{
					controller.getTransportControls().seekTo(seekBar.getProgress());
				}
				mUpdateSeekbar = true;
			}
		});

		this.updateMiniPlayerThumbAndTitle();
	}

	/**
	 * A one-element list holding the visible item's id, sent as the playlist.
	 */
	private List<String> getPlaylistIds()
	{
		List<String> list = new ArrayList<String>(1);
		list.add(mItemList.get(mSelectedIndex).getId());
		return list;
	}

	/**
	 * Loads the thumbnail, falling back to the section's default, and the title for a sound page.
	 * When that sound is not the one playing, the seek bar is reset and stops following the
	 * service.
	 */
	protected void updateMiniPlayerThumbAndTitle()
	{
		if (mItemList.get(mSelectedIndex) instanceof GBSound)
		{
			DataManager.instance().loadItemImage(((GBSound) mItemList.get(mSelectedIndex)).getOriginalThumbnail(), mThumb, DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
			mTitle.setText(mItemList.get(mSelectedIndex).getTitle());

			if (!isSongCurrentlyPlayed())
			{
				mUpdateSeekbar = false;
				mSeekBar.setProgress(0);
			}
			else
				mUpdateSeekbar = true;
		}
	}

	/**
	 * True only when a controller with metadata exists, the visible item is a sound, and its id
	 * equals the media id in the controller's metadata.
	 */
	private boolean isSongCurrentlyPlayed()
	{
		MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
		return controller != null && controller.getMetadata() != null && mItemList.get(mSelectedIndex) instanceof GBSound && mItemList.get(mSelectedIndex).getId().equals(controller.getMetadata().getDescription().getMediaId());		
	}

	private boolean isLastSong()
	{
		// Always true: the forward button stays disabled
		return true;
	}

	private boolean isFirstSong()
	{
		// Always true: the rewind button stays disabled
		return true;
	}
}

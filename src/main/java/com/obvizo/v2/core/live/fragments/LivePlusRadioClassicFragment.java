/*
 * Runs a live radio screen: a horizontal carousel of stream metadata entries with artist and
 * title, purchase and share buttons, a blurred cover background, a volume bar bound to the music
 * stream, an equalizer animation, and an HTML description shown in a WebView while the live is
 * off. Section settings go from Settings into fields in loadSettings, are written to the arguments
 * by saveBundle, and are read back by recoverBundle. Between onStart and onStop, a broadcast
 * receiver and a volume content observer are registered. Metadata flows from the receiver through
 * itemsRetrieved into mLiveItems, the pager adapter and setSelection. Playback changes go through
 * updatePlaybackState to refreshUI, which also keeps a shared-preferences entry naming the params
 * file of the playing live.
 */
package com.obvizo.v2.core.live.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.music.utils.IMetadataListener;
import com.obvizo.v2.core.common.music.utils.IceCastMetadata;
import com.obvizo.v2.core.common.music.utils.MetadataBroadcastReceiver;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.CustomViewPager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.live.adapters.LiveplusClassicInfosCellAdapter;
import com.obvizo.v2.core.live.views.EqualizatorLayout;
import com.obvizo.v2.data.Settings;

import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Acts as its own volume bar listener, metadata listener and image listener, so the receiver, the
 * SeekBar and DataManager all call back into this instance.
 */
public class LivePlusRadioClassicFragment extends LiveClassicFragment implements SeekBar.OnSeekBarChangeListener,
        IMetadataListener, IDataManager.ImageListener {

    private static final String TAG = LivePlusRadioClassicFragment.class.getSimpleName();

    /**
     * Capacity of mLiveItems and of the pager adapter; it falls back to 5 when neither Settings
     * nor the arguments bundle supply a value.
     */
    private int mMaxItemsAllowedInSlidePager = 5;

    private CustomViewPager mPager;
    /**
     * Position of the entry shown in the title, author and buttons; setSelection and
     * itemsRetrieved write it.
     */
    public int currentIndex;
    private TextView mAuthor;       // Speaker
    private TextView mTitle;        // Title

    /**
     * Created in onCreateView with the configured capacity; itemsRetrieved replaces its contents,
     * and getCurrentItemInfo reads its last element.
     */
    private MetadataList mLiveItems;
    private LiveplusClassicInfosCellAdapter mPagerAdapter;

    private ImageView mBlurredBackground;
    private ImageView mPurchaseButton;
    private ImageView mShareButton;
    private ImageView mOffImage;
    private WebView mLiveDescription;

    protected boolean mIsLivePlus;

    // list of settings variables
    private int mSubtitleColor;
    private int mTextFontColor;
    private String mSubtitlefont;
    private String mTextfont;
    private String mContentUrl;
    private int mSubtitleSize;
    private int mTextSize;
    private int mPlayerTintColor;
    /**
     * Holds the list background color after loadSettings applies 0.6 opacity, and that already
     * faded value is what saveBundle stores.
     */
    private int mOverlayColor;
    private String mLiveDefaultThumb;
    private String mLiveOffDescription;
    private String mLiveOffBackgroundImage;
    private String mLiveTitleString;
    private int mMarginBottom;
    private int mMarginRight;
    private int mMarginTop;
    private int mMarginLeft;
    private boolean mHistoryEnabled;
    private boolean mEquilizerEnabled;
    private int mEquilizerColor;
    protected int mTitleColor;
    protected int mTitleSize;
    protected String mTitleFontName;
    protected String mTitlefont;
    private SeekBar mVolumeBar;
    /**
     * Created on the thread that builds the fragment; onStop removes mRunnable from it.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable;
    private AudioManager mAudioManager;
    private VolumeObserver mVolumeObserver;
    /**
     * Written to shared preferences by setParamsFilenameOfPlayingLive while playing; when it is
     * null, the entry is cleared instead.
     */
    private String mParamsFilename = "";
    private EqualizatorLayout mEqualizatorLayout;
    private float mEquilizerOpacity;
    private MetadataBroadcastReceiver metadataBroadcastReceiver;

    public LivePlusRadioClassicFragment() {
         // recoverBundle skips every read when the bundle is null, so the fields keep their
         // declared defaults until newInstance fills them.
         recoverBundle(getArguments());
    }

    public static LivePlusRadioClassicFragment newInstance(String sectionId) {
        LivePlusRadioClassicFragment f = new LivePlusRadioClassicFragment();
        // The order matters: the bundle is created with the section id first, settings and
        // properties are then loaded into fields, and saveBundle finally writes those fields into
        // the arguments.
        f.createBundle(sectionId, -1);
        f.loadSettings();
        f.saveBundle();
        return f;
    }

    public static LivePlusRadioClassicFragment newInstance(String sectionId, Properties properties) {
        LivePlusRadioClassicFragment f = new LivePlusRadioClassicFragment();
        f.createBundle(sectionId, -1);
        f.loadSettings();
        f.loadProperties(properties);
        f.saveBundle();
        return f;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        // get usefull settings data.
        mMaxItemsAllowedInSlidePager = Settings.getGbsettingsSectionsNbitems(mSectionId);
        mSubtitlefont = Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId);
        mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
        mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
        mTextfont = Settings.getGbsettingsSectionsTextfontUrl(mSectionId);
        mTextFontColor = Settings.getGbsettingsSectionsTextfontColor(mSectionId);
        mTextSize = Settings.getGbsettingsSectionsTextfontSize(mSectionId);
        mContentUrl = Settings.getGbsettingsSectionsContentsourceObject(mSectionId).getRequestString();
        mMarginLeft =  Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        mMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        mPlayerTintColor = Settings.getGbsettingsSectionsPlayertintcolor(mSectionId);
        mOverlayColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
        // Alpha is applied here, once, before the color is stored in the bundle; recoverBundle
        // restores it as is, without fading it again.
        mOverlayColor = UiUtils.addOpacity(mOverlayColor, 0.6f);
        mLiveDefaultThumb = Settings.getGbsettingsSectionsLivedefaultthumbImageUrl(mSectionId);
        mHistoryEnabled = Settings.getGbsettingsSectionsHistoryenabled(mSectionId);
        mEquilizerOpacity = Settings.getGbsettingsSectionsEqualizeropacity(mSectionId);
        mEquilizerColor = Settings.getGbsettingsSectionsEqualizercolor(mSectionId);
        mEquilizerEnabled = Settings.getGbsettingsSectionsEqualizerenabled(mSectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
        mTitlefont = Settings.getGbsettingsSectionsTitlefontUrl(mSectionId);
        mTitleFontName = Settings.getGbsettingsSectionsTitlefontFonttype(mSectionId);
        mLiveTitleString = Settings.getGbsettingsSectionsLivetitle(mSectionId);
        mLiveOffDescription = Settings.getGbsettingsSectionsLiveoffdescription(mSectionId);
        mLiveOffBackgroundImage = Settings.getGbsettingsSectionsLiveoffBackgroundimageImageurl(mSectionId);
    }

    /**
     * Each flag is enabled only by the exact strings "true" or "1", and the comparison is
     * case-sensitive, so "TRUE" or "yes" leave it off; a missing key counts as "false". properties
     * must not be null.
     */
    public void loadProperties(Properties properties) {

        String scheduling = properties.getProperty("schedulingEnabled", "false");
        String liveOffHtmlEnabled = properties.getProperty("liveOffDescriptionHtmlEnabled", "false");

        mSchedulingEnabled = scheduling.contentEquals("true") || scheduling.contentEquals("1");
        mLiveOffDescriptionEnabled = liveOffHtmlEnabled.contentEquals("true") || liveOffHtmlEnabled.contentEquals("1");
    }

    /**
     * Uses the application context, and unRegisterBroadcastReceiver unregisters through the same
     * context; onStart and onStop call the two as a pair.
     */
    private void registerBroadcastReceiver() {

        // Register metadata receiver
        Context context = getContext().getApplicationContext();
        // The receiver is bound to this section id and calls back onIceCastMetadata or onError.
        metadataBroadcastReceiver = new MetadataBroadcastReceiver(this, mSectionId);
        IntentFilter filter = new IntentFilter("com.obvizo.v2.core.common.music.player.METADATA_ACTION");
        filter.addAction("com.obvizo.v2.core.common.music.player.ERROR_ACTION");
        context.registerReceiver(metadataBroadcastReceiver, filter);
    }

    private void unRegisterBroadcastReceiver() {

        // Unregister metadata receiver
        Context context = getContext().getApplicationContext();
        context.unregisterReceiver(metadataBroadcastReceiver);
    }

    @Override
    public void onIceCastMetadata(MetadataList metadataList) {
        itemsRetrieved(metadataList);
    }

    @Override
    public void onError(String error, boolean fatal) {
        if (fatal) {
            itemsNotRetrieved();
        } else {
            GBLog.e(TAG, error);
        }
    }

    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        if (bundle != null) {
            mMaxItemsAllowedInSlidePager = bundle.getInt("nbItems", 5);
            mSubtitlefont = bundle.getString("subtitleFont");
            mSubtitleSize = bundle.getInt("subtitleSize", 16);
            mSubtitleColor = bundle.getInt("subtitleColor", Color.BLACK);
            mTextfont = bundle.getString("textFont");
            mTextSize = bundle.getInt("textSize", 16);
            mTextFontColor = bundle.getInt("textColor", Color.BLACK);
            mContentUrl = bundle.getString("contentUrl");
            mMarginBottom = bundle.getInt("margin-bottom");
            mMarginTop = bundle.getInt("margin-top");
            mMarginRight = bundle.getInt("margin-right");
            mMarginLeft = bundle.getInt("margin-left");
            mIsLivePlus = bundle.getBoolean("isLivePLus");
            mTitlefont = bundle.getString("titleFont");
            mTitleSize = bundle.getInt("titleSize", 16);
            mTitleColor = bundle.getInt("titleColor", Color.BLACK);
            mTitleFontName = bundle.getString("titleFontName");
            mLiveTitleString = bundle.getString("liveTitle");
            mLiveOffDescription = bundle.getString("liveOffDescription");
            mLiveOffBackgroundImage = bundle.getString("liveOffBackgroundImage");
            mPlayerTintColor = bundle.getInt("playerTintColor");
            mOverlayColor = bundle.getInt("listBackgroundColor");
            mLiveDefaultThumb = bundle.getString("liveDefaultThumb");
            mHistoryEnabled = bundle.getBoolean("historyEnabled");
            mEquilizerOpacity = bundle.getFloat("equalizerOpacity");
            mEquilizerColor = bundle.getInt("equalizerColor");
            mEquilizerEnabled = bundle.getBoolean("equalizerEnabled");
        }
    }

    @Override
    protected void saveBundle() {
        super.saveBundle();
        Bundle savedBundle = createOrGetBundle();
        savedBundle.putInt("nbItems", mMaxItemsAllowedInSlidePager);
        savedBundle.putString("subtitleFont", mSubtitlefont);
        savedBundle.putInt("subtitleSize", mSubtitleSize);
        savedBundle.putInt("subtitleColor", mSubtitleColor);
        savedBundle.putString("textFont", mTextfont);
        savedBundle.putInt("textSize", mTextSize);
        savedBundle.putInt("textColor", mTextFontColor);
        savedBundle.putString("contentUrl", mContentUrl);
        savedBundle.putInt("margin-bottom", mMarginBottom);
        savedBundle.putInt("margin-top", mMarginTop);
        savedBundle.putInt("margin-left", mMarginLeft);
        savedBundle.putInt("margin-right", mMarginRight);
        savedBundle.putBoolean("isLivePLus", mIsLivePlus);
        savedBundle.putString("titleFont", mTitlefont);
        savedBundle.putInt("titleSize", mTitleSize);
        savedBundle.putInt("titleColor", mTitleColor);
        savedBundle.putString("titleFontName", mTitleFontName);
        savedBundle.putString("liveTitle", mLiveTitleString);
        savedBundle.putString("liveOffDescription", mLiveOffDescription);
        savedBundle.putString("liveOffBackgroundImage", mLiveOffBackgroundImage);
        savedBundle.putInt("playerTintColor", mPlayerTintColor);
        savedBundle.putInt("listBackgroundColor", mOverlayColor);
        savedBundle.putString("liveDefaultThumb", mLiveDefaultThumb);
        savedBundle.putBoolean("historyEnabled", mHistoryEnabled);
        savedBundle.putFloat("equalizerOpacity", mEquilizerOpacity);
        savedBundle.putInt("equalizerColor", mEquilizerColor);
        savedBundle.putBoolean("equalizerEnabled", mEquilizerEnabled);
        setArguments(savedBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View baseView = super.onCreateView(inflater, container, savedInstanceState);
        // The list is rebuilt on each view creation, so entries from an earlier view are dropped
        // until new metadata arrives.
        mLiveItems = new MetadataList(mMaxItemsAllowedInSlidePager);
        // The layout is attached directly into the base content view; the returned group is used
        // below to find the buy/share container.
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.live_plus_fragment, getContentView());

        mMarginTop += mNavbar.getNavBarHeight();

        mAdView = (ViewGroup) baseView.findViewById(R.id.ad_view_top);
        RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams)mAdView.getLayoutParams();
        // Pushes the top ad container down by the nav bar height so the bar does not cover it.
        adParams.topMargin = mNavbar.getNavBarHeight();
        mAdView.setLayoutParams(adParams);

        // Sound separator
        View separator = baseView.findViewById(R.id.liveplus_soundseparator);
        separator.setBackgroundColor(mPlayerTintColor);

        // Sound volume icons
        ImageView minIcon = (ImageView) baseView.findViewById(R.id.liveplus_soundicon_minus);
        // MULTIPLY tints the icon pixels with the player color while keeping their shape and
        // alpha.
        minIcon.setColorFilter(mPlayerTintColor, PorterDuff.Mode.MULTIPLY);
        ImageView maxIcon = (ImageView) baseView.findViewById(R.id.liveplus_soundicon_max);
        maxIcon.setColorFilter(mPlayerTintColor, PorterDuff.Mode.MULTIPLY);

        // Song author
        mAuthor = (TextView) baseView.findViewById(R.id.liveplus_cell_author);
        // The author line uses the title font, color and size, while the title line below uses the
        // text font settings.
        mAuthor.setTextColor(mTitleColor);
        mAuthor.setTypeface(DataManager.instance().getTypeface(mTitlefont));
        mAuthor.setTextSize(mTitleSize);

        // Song title
        mTitle = (TextView) baseView.findViewById(R.id.liveplus_cell_title);
        mTitle.setTextColor(mTextFontColor);
        Typeface titleTypeface = DataManager.instance().getTypeface(mTextfont);
        mTitle.setTypeface(titleTypeface);
        mTitle.setTextSize(mTextSize);

        // Blurred background
        mBlurredBackground = (ImageView) baseView.findViewById(R.id.blurred_cover);

        mPurchaseButton = (ImageView) baseView.findViewById(R.id.liveplus_cell_buy);
        mPurchaseButton.setColorFilter(mPlayerTintColor, PorterDuff.Mode.MULTIPLY);
        mShareButton = (ImageView) baseView.findViewById(R.id.liveplus_cell_share);
        mShareButton.setColorFilter(mPlayerTintColor, PorterDuff.Mode.MULTIPLY);

        mOffImage = (ImageView) baseView.findViewById(R.id.live_off_image);
        // The off-air image is set up front and only becomes visible when manageIsLiveUI reports
        // the live as off.
        mOffImage.setImageDrawable(DataManager.instance().getSettingsDrawable(mLiveOffBackgroundImage));
        baseView.findViewById(R.id.overlay_color).setBackgroundColor(mOverlayColor);
        mLiveDescription = (WebView) baseView.findViewById(R.id.live_off_description);
        mLiveDescription.setWebChromeClient(new CustomWebChromeClient());

        // Enable Js interactions in WebView
        mLiveDescription.getSettings().setJavaScriptEnabled(true);
        mLiveDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mLiveDescription.setBackgroundColor(Color.TRANSPARENT);
        // Render the description with a software layer
        mLiveDescription.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The mixed-content setting exists only from API 21, so it is applied only on those
        // versions.
        if (Utils.hasLollipop_API21()) {
            mLiveDescription.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The app base URL lets relative references in the generated HTML resolve;
        // formatOffDescription returns an empty string when no description is set.
        mLiveDescription.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), formatOffDescription(), "text/html", "UTF-8", null);

        mVolumeBar = (SeekBar) baseView.findViewById(R.id.liveplus_volume_bar);
        Drawable thumb = getResources().getDrawable(R.drawable.sound_podcast_player_thumb);
        thumb.setColorFilter(mPlayerTintColor, PorterDuff.Mode.MULTIPLY);
        mVolumeBar.setThumb(thumb);
        LayerDrawable progressDrawable = (LayerDrawable)mVolumeBar.getProgressDrawable();
        progressDrawable.setColorFilter(mPlayerTintColor, PorterDuff.Mode.MULTIPLY);

        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // Bar positions map one to one to music stream volume steps, from 0 to the stream maximum.
        mVolumeBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        setVolumeBarProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The listener is attached after the first setProgress, so that call does not reach
        // onProgressChanged; later programmatic updates do, and they write the same level back to
        // the stream.
        mVolumeBar.setOnSeekBarChangeListener(this);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = getResources().getDisplayMetrics().density;
        // Height in dp, for example 800 px at density 1.5 gives 533 dp, which is below 550 and
        // selects the small-screen layout further down.
        int dpHeight = (int)(outMetrics.heightPixels / density);
        Resources res = getResources();
        // Width left once the player size is removed; on a 1080 px screen with a 300 px player
        // this is 780 px.
        int pagerWidth =  outMetrics.widthPixels - res.getDimensionPixelOffset(R.dimen.live_player_size);

        mPager = (CustomViewPager) baseView.findViewById(R.id.liveplus_viewpager);
        // Negative margin between pages so neighbouring pages overlap, based on live_player_size
        mPager.setPageMargin(-(int)(pagerWidth * 0.75f));
        // Keeps up to 5 pages on each side alive, which matches the default item count, so swiping
        // does not rebuild cells.
        mPager.setOffscreenPageLimit(5);
        mPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mPagerAdapter = new LiveplusClassicInfosCellAdapter(this, mPlayerTintColor, mTextSize, DataManager.instance().getTypeface(mTextfont), mHistoryEnabled, mLiveDefaultThumb, mMaxItemsAllowedInSlidePager);

        // On short screens the pager gets a fixed smaller height, and the buy/share row gets a
        // smaller top margin to fit beneath it.
        if(dpHeight < 550) {
            Resources r = getResources();
            int pagerSize = r.getDimensionPixelOffset(R.dimen.liveplus_player_size_small_screens);

            RelativeLayout.LayoutParams pagerLayoutParams = (RelativeLayout.LayoutParams)mPager.getLayoutParams();
            pagerLayoutParams.height = pagerSize;
            mPager.setLayoutParams(pagerLayoutParams);
            mPager.invalidate();
            mPagerAdapter.notifyDataSetChanged();

            ViewGroup paramsLayout = (ViewGroup)content.findViewById(R.id.layoutLivePlusFragmentBuyShareContainer);
            RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams)paramsLayout.getLayoutParams();
            newParams.setMargins(0, r.getDimensionPixelSize(R.dimen.buy_and_share_pager_small_margin), 0, 0);
            paramsLayout.setLayoutParams(newParams);
            content.invalidate();
        }

        // Clears the title until setSelection or itemsNotRetrieved fills it.
        mTitle.setText("");
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe makes the swiped-to entry the selection, updating the text, buttons and
                // background.
                setSelection(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

        });

        // When nothing is playing as the view opens, the stored playing-live entry is cleared so
        // that it does not point at a live that has stopped.
        if (!isPlaying()) {
            resetParamsFilenameOfPlayingLive();
        }

        // Equalizer
        mEqualizatorLayout = (EqualizatorLayout) baseView.findViewById(R.id.equalizator_layout);
        // Color, opacity and the enabled flag are read straight from Settings for the section, not
        // from the bundled equalizer fields.
        mEqualizatorLayout.setColorEqualizator(UiUtils.addOpacity(Settings.getGbsettingsSectionsEqualizerColor(mSectionId), Settings.getGbsettingsSectionsEqualizerOpacity(mSectionId)));
        if(!Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
            mEqualizatorLayout.setVisibility(View.GONE);
        }

        refreshUI();

        return baseView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Redraws the state tied to playback. While playing it records the params filename and runs
     * the equalizer. When stopped it halts the equalizer and clears the stored entry, but only if
     * playback is not still loading, so buffering keeps the entry.
     */
    protected void refreshUI() {
        mPagerAdapter.refreshCurrentSongCellUI(isPlaying(), isLoading());
        setVolumeBarProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        if (isPlaying()) {
            setParamsFilenameOfPlayingLive();
            if(Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) mEqualizatorLayout.start();
        } else {
            if(Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) mEqualizatorLayout.stop();

            if (!isLoading()) {
                resetParamsFilenameOfPlayingLive();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // To listen any volume button press
        mVolumeObserver = new VolumeObserver(mAudioManager, new Handler());
        // Volume keys change system settings under this URI; listening to descendants as well lets
        // VolumeObserver resync the bar.
        getContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, mVolumeObserver);
        registerBroadcastReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Metadata is requested on every resume, and the UI is then redrawn from the current
        // playback state.
        requestMetadataUpdate();
        refreshUI();
    }

    @Override
    public void onStop() {
        // Shows the current cell as neither playing nor loading while the fragment is stopped.
        mPagerAdapter.refreshCurrentSongCellUI(false, false);
        mHandler.removeCallbacks(mRunnable);
        getContext().getContentResolver().unregisterContentObserver(mVolumeObserver);
        super.onStop();
        // The receiver is unregistered after super.onStop, while getContext still returns the
        // attached context.
        unRegisterBroadcastReceiver();
    }

    private void itemsRetrieved(MetadataList metadataList) {

        // An empty list is treated like a failure and falls back to itemsNotRetrieved, keeping the
        // old entries in the adapter.
        if(metadataList.isEmpty() == false) {
            mPager.setVisibility(View.VISIBLE);
            mLiveItems.clear();
            mLiveItems.addAll(metadataList);

            mPagerAdapter.refresh(mLiveItems);
            mPagerAdapter.notifyDataSetChanged();
            // The last entry is selected; with 3 entries, currentIndex becomes 2. setCurrentItem
            // can fire onPageSelected, which runs setSelection again with the same index.
            currentIndex = mLiveItems.size() - 1;
            setSelection(currentIndex);
            mPager.setCurrentItem(currentIndex);
        } else {
            itemsNotRetrieved();
        }
    }

    /**
     * index must be within mLiveItems; only -1 is screened out. The volume bar is resynced on
     * every selection as well.
     */
    public void setSelection(final int index) {

        if (index == -1) {
            return;
        }

        setVolumeBarProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        currentIndex = index;

        if (mLiveItems != null && !mLiveItems.isEmpty()) {
            final IceCastMetadata song = mLiveItems.get(index);
            mAuthor.setText(song.getArtist());
            mTitle.setText(song.getTitle());

            final String url = song.getPurchaseUrl();
            // Only absolute http or https URLs show the purchase button, so null, empty or
            // relative values hide it and remove it from the layout.
            if (url == null || (!url.startsWith("http://") && !url.startsWith("https://"))) {
                mPurchaseButton.setVisibility(View.GONE);
            } else {
                mPurchaseButton.setVisibility(View.VISIBLE);
                // The click listener captures the URL of this entry, so an older entry's link is
                // replaced on the next selection.
                mPurchaseButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                getActivity().startActivity(intent);
                            }
                        }
                );
            }

            if (Settings.getGbsettingsSectionsShowshare(mSectionId)) {
                mShareButton.setVisibility(View.VISIBLE);
                mShareButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sharing prefers the entry's purchase URL and otherwise falls
                                // back to the section's Android stream URL.
                                String streamUrl = Utils.isStringValid(song.getPurchaseUrl()) ? song.getPurchaseUrl() :
                                        Settings.getGbsettingsSectionsStreamurlandroid(mSectionId);
                                IntentUtils.share(getActivity(), song.getArtist() + " " + song.getTitle(), streamUrl,
                                        "", mSectionId);
                            }
                        }
                );
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mShareButton.getLayoutParams();
                // The share button gets a left gap only when the purchase button is visible beside
                // it; otherwise it sits flush.
                params.leftMargin = (mPurchaseButton.getVisibility() == View.VISIBLE) ? mShareButton.getResources()
                        .getDimensionPixelOffset(R.dimen.liveplus_infos_cell_margin_title_left) : 0;
                mShareButton.setLayoutParams(params);
            } else {
                mShareButton.setVisibility(View.GONE);
            }

            // The image loads when either a cover URL or a default thumb exists, and the default
            // thumb bitmap serves as the fallback image; with neither, the background is cleared.
            if (Utils.isStringValid(mLiveItems.get(index).getCoverartUrl()) || Utils.isStringValid(mLiveDefaultThumb)) {
                DataManager.instance().loadItemImage(mLiveItems.get(index).getCoverartUrl(), mBlurredBackground,
                        DataManager.instance().getSettingsBitmap(mLiveDefaultThumb), true, false, true);

            } else {
                mBlurredBackground.setImageDrawable(null);
            }
        } else {
            // INVISIBLE rather than GONE keeps the button row's space reserved while there are no
            // entries.
            mPurchaseButton.setVisibility(View.INVISIBLE);
            mShareButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the fallback state: the section's live title replaces the author, the title is
     * blanked, and the buttons are hidden. The adapter is refreshed with the entries it already
     * had.
     */
    public void itemsNotRetrieved() {
        mPagerAdapter.refresh(mLiveItems);
        mPagerAdapter.notifyDataSetChanged();
        final String liveTitle = Settings.getGbsettingsSectionsLivetitle(mSectionId);
        mAuthor.setText(liveTitle);
        mTitle.setText("");

        // The blurred default thumb is drawn only when one is configured and the fragment is still
        // attached to an activity.
        if (mLiveDefaultThumb != null && mLiveDefaultThumb.length() != 0 && getActivity() != null) {
            mBlurredBackground.setImageDrawable(DataManager.instance().getSettingsDrawableWithBlur(getActivity(),
                            mLiveDefaultThumb, 20, 0.0, 0.0, 1.0, 1.0));
        }

        mPurchaseButton.setVisibility(View.INVISIBLE);
        mShareButton.setVisibility(View.INVISIBLE);
    }

    private void resetParamsFilenameOfPlayingLive() {
        // Uses the application context, so it also works from onCreateView before any playback;
        // commit writes synchronously.
        SharedPreferences sharedPref = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_CURRENT_PLAYER_PLAYING", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(CommonConstants.CURRENT_PLAYING_SHARED_PREFERENCES, "");
        editor.commit();
    }

    private void setParamsFilenameOfPlayingLive() {
        // The entry is recorded only for fragments opened from a plugin; in any other case this
        // method leaves preferences untouched.
        if (mIsFromPlugin) {
            if (mParamsFilename != null) {
                // Store the params filename of the playing live
                SharedPreferences sharedPref = getActivity().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_CURRENT_PLAYER_PLAYING", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(CommonConstants.CURRENT_PLAYING_SHARED_PREFERENCES, mParamsFilename);
                editor.commit();
            } else {
                resetParamsFilenameOfPlayingLive();
            }
        }
    }

    private void setVolumeBarProgress(int progress) {
        mVolumeBar.setProgress(progress);
    }

    @Override
    protected void manageIsLiveUI(boolean isLive) {
        if(isLive) {
            // Show pager and hide live desc
            mPager.setVisibility(View.VISIBLE);
            mLiveDescription.setVisibility(View.INVISIBLE);
            mOffImage.setVisibility(View.INVISIBLE);
        } else {
            // Hide pager and show live desc
            mPager.setVisibility(View.INVISIBLE);
            mLiveDescription.setVisibility(View.VISIBLE);
            mOffImage.setVisibility(View.VISIBLE);
            // Going off-air also pauses any running playback, so audio does not keep going behind
            // the description.
            if(isPlaying()) pause();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Flag 0 changes the volume without showing the system volume panel or playing a sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onPlayClicked() {
        // Toggles playback: it starts with the bundle from getCurrentItemInfo, or pauses when
        // already playing.
        if (!isPlaying()) {
            play(getCurrentItemInfo());
        } else {
            pause();
        }
    }

    @Override
    protected void updatePlaybackState(PlaybackStateCompat playbackState) {
        // Every playback state change triggers a full UI redraw, whatever the new state is.
        refreshUI();
    }

    /**
     * Gets the info for the current sound.
     * @return Sound information in a bundle.
     */
    @Override
    protected Bundle getCurrentItemInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_SECTION_ID", mSectionId);
        // The section id is reused as the playlist id.
        bundle.putString("BUNDLE_PLAYLIST_ID", mSectionId);

        if (!mLiveItems.isEmpty()) {
            // Uses the last entry, the same one itemsRetrieved selects; with an empty list only
            // the two ids are set.
            IceCastMetadata itemData = mLiveItems.get(mLiveItems.size() - 1);
            bundle.putString(MediaMetadataCompat.METADATA_KEY_TITLE, itemData.getTitle());
            bundle.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, itemData.getArtist());
            bundle.putString("__LARGE_THUMBNAIL__", itemData.getCoverartUrl());
        }

        return bundle;
    }

    /**
     * Method to build the HTML representing the Live when Off
     * @return HTML generated from the Live when Off description
     */
    private String formatOffDescription() {
        // Plain text is escaped unless HTML descriptions are enabled. escapeHtml4 returns null for
        // null input, so a missing description still reaches the null check and yields an empty
        // string.
        String description = mLiveOffDescription;

        // Format data
        if (!mLiveOffDescriptionEnabled){
            description = StringEscapeUtils.escapeHtml4(description);
        }

        if (description == null) {
            return "";
        }

        // Load html file
        DataManager dataManager = DataManager.instance();
        // The raw template holds [VIEWPORT], [FONT-FACE], [TITLEFONT] and [CONTENT] markers, and
        // each is replaced below.
        String result = dataManager.getStringFromResources(R.raw.live_html);

        // Manage viewport
        result = result.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));

        // Manage fonts
        // TITLE
        String css = Utils.fontCss(mTitleFontName, mTitleSize, mTitleColor);
        result = result.replace("[FONT-FACE]", String.format("%s\n",
                Utils.fontFaceCss(mTitleFontName, dataManager.getItemsAbsoluteUrl(mTitlefont))));
        // Pattern.quote makes the brackets match literally, so replaceAll replaces every marker
        // like a plain replace.
        result = result.replaceAll(Pattern.quote("[TITLEFONT]"), css);

        // Non-greedy with DOTALL, so an img tag and its src can span lines. Group 2 captures the
        // URL inside the first src quotes after the tag opens.
        Pattern imageTagPattern = Pattern.compile("(<img.*?src=\")(.+?)(\")", Pattern.MULTILINE | Pattern
                .DOTALL);
        // The matcher scans the original description, while the rewrites go to a new string, so
        // the rewrites do not shift the matches.
        Matcher matcher = imageTagPattern.matcher(description);
        while(matcher.find()) {
            String tag = matcher.group(0);
            String urlPhoto = matcher.group(2);
            String tagID = CryptoHelper.toMD5(urlPhoto); // MD5 of the image url, used as the element id on the js side

            // Image download is asynchronous; imageRetrieved later receives this tagID and the
            // local file path.
            dataManager.getItemPhoto(tagID, urlPhoto, this, -1, -1);
            // For example, the match <img src="a.png" becomes <img src="a.png" id="H", and then
            // the first a.png becomes H. The page therefore starts with the hash as src, and the
            // script swaps in the file later.
            description = description.replaceFirst(Pattern.quote(tag), Matcher.quoteReplacement(tag +" id=\""+tagID+"\""))
                    .replaceFirst(Pattern.quote(urlPhoto), tagID);
        }

        // Manage content
        return result.replace("[CONTENT]", description);

    }

    /**
     * An inner class, so onChange can reach the outer fragment's setVolumeBarProgress; it rereads
     * the music stream volume on every settings change.
     */
    public class VolumeObserver extends ContentObserver {
        private final AudioManager mAudioManager;

        public VolumeObserver(AudioManager audioManager, Handler handler) {
            super(handler);
            mAudioManager = audioManager;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Reads the level from AudioManager rather than from the change URI, so any settings
            // change resyncs the bar to the current volume.
            setVolumeBarProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Override
    public void imageRetrieved(String imageId, String filePath) {
        // Runs only while the description WebView exists; a download that finishes before
        // onCreateView is ignored.
        if (this.mLiveDescription != null) {
            String url;
            url = "javascript:fadeIn('%s', '%s', %d, %d);";
            // Locale.US keeps the numbers in ASCII digits so the script call parses under any
            // device locale. The id matches the tagID written into the HTML by
            // formatOffDescription.
            url = String.format(Locale.US, url, imageId, "file://"+filePath, FADE_IN_TIME, -1);
            this.mLiveDescription.loadUrl(url);
        }
    }
}

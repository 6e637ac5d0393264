/*
 * Shows one podcast episode: a cover image, title and date, an in-app player driven by the
 * session's MediaControllerCompat, and an HTML description in a WebView. onCreate finds the sound
 * in the DataManager cache using the argument id, builds the page from a raw HTML template and the
 * section settings, and maps image ids to URLs for the gallery JavaScript bridge. Image URLs are
 * removed from the HTML and each image is fetched separately, then faded in through page
 * JavaScript in imageRetrieved. Once the media browser is connected, playback state drives the
 * play button, spinner and equalizer, and a one-second scheduled tick moves the seek bar. The host
 * activity must implement Callback and MediaBrowserProvider; the Callback handles the playlist,
 * skipping and the miniplayer.
 */
package com.obvizo.v2.core.sounds.detail.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.live.views.EqualizatorLayout;
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailActivity;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastPlayer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class SoundPodcastDetailFragment extends Fragment implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback, AdsManagerListener {

    private final static String TAG = SoundPodcastDetailFragment.class.getSimpleName();

    /**
     * Runs the periodic seek bar tick off the main thread; each tick only posts
     * mUpdateProgressTask to mHandler. onDestroy shuts it down, and after that
     * scheduleSeekbarUpdate does nothing.
     */
    private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Bound to the looper of the thread that constructs the fragment, so updateProgress runs there
     * and can touch views.
     */
    private final Handler mHandler = new Handler();
    /**
     * Passed as the third argument of the page's fadeIn JavaScript call in imageRetrieved.
     */
    private static int FADE_IN_TIME = 100;
    private static int BORDER_WIDTH = 1;

    /**
     * Key in the gallery map for the image opened when the cover is tapped: either a gallery image
     * id that shares the thumbnail's art id, or "header".
     */
    private String mHeaderImageId;
    protected ViewGroup mAdView;
    private WebView mWebView;
    private String htmlContent;
    private GBSound mSound;
    private String mSectionId;
    private String mSoundId;
    private int mSubsectionIndex;
    /**
     * These four values go into the template's [PADDING*] placeholders as pixel values. The
     * margins are always 0px.
     */
    private int mPaddingLeft = 8;
    private int mPaddingRight = 8;
    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;
    private int mTextFontSize;
    private boolean mIsRtl;
    private ImageButton mPlayButton;
    private TextView mStart;
    private TextView mEnd;
    private SeekBar mSeekBar;
    private ProgressBar mProgressBar;
    private ScheduledFuture<?> mScheduleFuture;
    /**
     * The latest state pushed by the controller. updateProgress extrapolates from it rather than
     * querying the controller on every tick.
     */
    private PlaybackStateCompat mLastPlaybackState;
    private IAdsBannerManager bannerManager;
    private ObservableScrollView mScrollView;
    private EqualizatorLayout mEqualizatorLayout;

    /**
     * Both values are written in onScroll and read back by the host through the getters below.
     */
    private int scrollYCurrentNew = 0;
    private int scrollYCurrentOld = 1;

    private SoundPodcastPlayer mPlayer;
    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;
    private Callback mCallback;


    public SoundPodcastDetailFragment() {
        recoverBundle(getArguments());

    }

    /**
     * Only the sound's id goes into the arguments. recoverBundle fetches the GBSound again from
     * the DataManager detail cache, so the sound must be cached under that id.
     */
    public static SoundPodcastDetailFragment newInstance(String sectionId, GBSound sound, int textFontSize, int subsectionIndex) {
        SoundPodcastDetailFragment fragment = new SoundPodcastDetailFragment();

        Bundle args = new Bundle();
        args.putString("section_id", sectionId);
        args.putString("sound_id", sound.getId());
        args.putInt("text_size", textFontSize);
        args.putInt("subsection_index", subsectionIndex);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A null bundle leaves every field unchanged. Otherwise the section, sound id, text size and
     * subsection index are read back under the keys written by newInstance.
     */
    private void recoverBundle(Bundle bundle) {
        if (bundle != null) {
            mSectionId = bundle.getString("section_id");
            mSoundId = bundle.getString("sound_id");
            mTextFontSize = bundle.getInt("text_size");
            mSubsectionIndex = bundle.getInt("subsection_index");
            mSound = (GBSound) DataManager.instance().getItemFromCacheForDetails(mSoundId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement Callback. Any other context fails at attach time with a
            // clearer message instead of failing later at first use.
            mCallback = (Callback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Context must implement Callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields from the arguments before the section settings and the HTML need
        // mSectionId and mSound.
        recoverBundle(getArguments());
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        // Built once here, and rebuilt only by updateFontSize. onStart loads this string into the
        // WebView.
        htmlContent = formatHtml();
        GBLog.bigString(TAG, new StringBuilder(htmlContent));
        // Image id to URL map handed to the JavaScript bridge, so the page and the cover can open
        // a gallery image by id. Insertion order is kept.
        LinkedHashMap<String, String> mpHashMap = new LinkedHashMap<String, String>();

        if (mSound.getOriginalThumbnail() != null && !mSound.getOriginalThumbnail().isEmpty()) {

            // The header is only added when no gallery image shares the thumbnail's art id
            boolean createHeader = true;
            // Compares the second path segment after "/art/", with any "?v=" suffix removed. For
            // ".../art/s/42/f.jpg?v=3" the segments after "/art/" are "s", "42", "f.jpg", so "42"
            // is compared. Each length check stops an index from going out of bounds when a URL
            // lacks that part.
            if (mSound.getImages() != null && mSound.getImages().size() > 0) {
                final int size = mSound.getImages().size();
                for (int i = 0; i < size; i++) {
                    if (mSound.getImages() != null
                            && size > i && mSound.getImages().get(i) != null && mSound.getImages().get(i).getUrl() != null) {
                        if (!mSound.getImages().get(i).getUrl().isEmpty() && mSound.getOriginalThumbnail().split("\\?v=").length > 0 &&
                                mSound.getImages().get(i).getUrl().split("\\?v=").length > 0 &&
                                mSound.getOriginalThumbnail().split("\\?v=")[0].split("/art/").length > 1
                                && mSound.getImages().get(i).getUrl().split("\\?v=")[0].split("/art/").length > 1 &&
                                mSound.getOriginalThumbnail().split("\\?v=")[0].split("/art/")[1].split("/").length > 1 &&
                                mSound.getImages().get(i).getUrl().split("\\?v=")[0].split("/art/")[1].split("/").length > 1 &&
                                mSound.getOriginalThumbnail().split("\\?v=")[0].split("/art/")[1].split("/")[1].equals
                                        (mSound.getImages().get(i).getUrl().split("\\?v=")[0].split("/art/")[1].split("/")[1])) {
                            // The loop does not stop at a match, so when several images match, the
                            // last one's id is kept.
                            mHeaderImageId = mSound.getImages().get(i).getId();
                            createHeader = false;
                        }
                    }
                }
            }
            if (createHeader) {
                // The thumbnail becomes a gallery entry of its own under the fixed key "header",
                // so the cover tap can still open it.
                mpHashMap.put("header", new GBItemPhoto("thumb",
                                                mSound.getOriginalThumbnail()).getUrl());
                mHeaderImageId = "header";
            }
        }

        if (mSound != null && mSound.getImages() != null && mSound.getImages().size() != 0) {
            final int size = mSound.getImages().size();
            for (int i = 0; i < size; i++) {
                // Null entries are skipped. A repeated image id keeps its first position in the
                // map, but the URL from the later entry replaces the earlier one.
                if (mSound.getImages().get(i) != null)
                mpHashMap.put(mSound.getImages().get(i).getId(),
                        mSound.getImages().get(i).getUrl());
            }
        }
        // Receives the finished map, so the header entry and all the images must be added before
        // this line.
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), mpHashMap, this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume builds the banner manager, with this fragment as listener for
        // onAdExists and onAdFailed. Later resumes only refresh the existing banner.
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            if (bannerManager == null)
                bannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager(getActivity(), this, mSectionId);
            else
                bannerManager.refreshBanner(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sound_podcast_detail_classic_fragment, container, false);
        Resources res = GBApplication.getAppResources();

        RelativeLayout player_page = (RelativeLayout) v.findViewById(R.id.player_page);
        mAdView = (ViewGroup) v.findViewById(R.id.ad_view);
        mScrollView = (ObservableScrollView) v.findViewById(R.id.sound_scrollview);
        mScrollView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));

        // Screen height minus the status bar. The player page is given this height so it fills one
        // screen before the description starts.
        int height = res.getDisplayMetrics().heightPixels - res.getDimensionPixelSize(R.dimen.statusbar_height);

        player_page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        ImageView coverThumb = (ImageView) v.findViewById(R.id.sound_thumb);
        // Falls back to the section's default thumbnail bitmap when the sound's own thumbnail
        // cannot be loaded.
        DataManager.instance().loadItemImage(mSound.getOriginalThumbnail(), coverThumb,
                DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
        // The cover is clickable only when a thumbnail exists, which is the same case in which
        // onCreate set mHeaderImageId.
        if (mSound.getOriginalThumbnail() != null && !mSound.getOriginalThumbnail().isEmpty()) {
            coverThumb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Adds the cover's top offset and the tops of its three enclosing layouts,
                    // then turns pixels into dp. For example, 600 px at density 3 gives 200. The
                    // casts assume this exact nesting of LinearLayout, RelativeLayout and
                    // LinearLayout in the layout file.
                    float screenDensity = getResources().getDisplayMetrics().density;
                    int top = v.getTop();
                    top += ((LinearLayout) v.getParent()).getTop();
                    top += ((RelativeLayout) v.getParent().getParent()).getTop();
                    top += ((LinearLayout) v.getParent().getParent().getParent()).getTop();

                    mOpenPhotoJavascriptInterface.showDetailGalleryImage(mHeaderImageId, true,
                            Math.round(top / screenDensity), Math.round(v.getHeight() / screenDensity), 0, 0);
                }
            });
        }
        if (Settings.getGbsettingsSectionDetailCoverbordersenabled(mSectionId)) {
            coverThumb.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailPlayertintcolor(mSectionId), 0.25f));
        }

        TextView title = (TextView) v.findViewById(R.id.sound_title);
        title.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
        title.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
        title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));
        title.setText(mSound.getTitle());

        if (Settings.getGbsettingsSectionsDetailShowInfo(mSectionId)) {
            TextView date = (TextView) v.findViewById(R.id.sound_date);
            date.setTextColor(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId));
            date.setTextSize(Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId));
            date.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));
            date.setText(mSound.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4, mSound.getDate()));
        }

        ViewGroup thumbContainer = (ViewGroup) v.findViewById(R.id.thumb_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbContainer.getLayoutParams();
        // Pushes the cover container down by the collapsed navbar height so the navbar does not
        // cover it.
        params.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        thumbContainer.setLayoutParams(params);

        LinearLayout llMainEqualizator = (LinearLayout) v.findViewById(R.id.llMainContainerEqualizator);
        // Always created, so updatePlaybackState can call start and stop on it. It is only added
        // to the screen when the section enables the equalizer.
        mEqualizatorLayout = new EqualizatorLayout(getActivity());
        mEqualizatorLayout.setColorEqualizator(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailEqualizerColor(mSectionId),
                Settings.getGbsettingsSectionDetailEqualizerOpacity(mSectionId)));
        if (Settings.getGbsettingsSectionDetailEqualizerEnabled(mSectionId)) {
            llMainEqualizator.addView(mEqualizatorLayout);
        }
        // Must run before the player fields are used. It assigns mPlayer, mPlayButton, mSeekBar,
        // mProgressBar, mStart and mEnd.
        setupPlayer(v);
        mWebView = (WebView) v.findViewById(R.id.sound_webview);

        // Scroll events reach onScroll, which passes the player's offset on to the host activity.
        mScrollView.addOnScrollChangedCallback(this);

        return v;
    }



    @Override
    public void onStart() {
        // Screen width in pixels, used as the requested width for each description image.
        final Point screenSize = UiUtils.getScreenDimensions(GBApplication.getAppContext());

        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new CustomWebViewClient() {
            // Per-client flag, so images are requested only on the first page finish after this
            // client is installed.
            private boolean imagesRequested = false;

            @Override
            protected String[] getJavascriptInterfaceNames() {
                // These names match the two addJavascriptInterface calls below.
                return new String[] {
                        "GalleryPicture",
                        "VideoHTML5"
                };
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Requests every image for asynchronous download. Each result comes back through
                // imageRetrieved, which injects it into the page.
                List<GBItemPhoto> images = mSound.getImages();
                if (images != null && !imagesRequested) {
                    for (GBItemPhoto image : images) {
                        // Pattern.quote makes characters such as "?" and "." in the URL match
                        // literally, not as regex syntax.
                        htmlContent = htmlContent.replaceAll(Pattern.quote(image.getUrl()),"");

                        DataManager.instance().getItemPhoto(image.getId(), image.getUrl(), SoundPodcastDetailFragment.this, screenSize.x, 10);
                    }

                    imagesRequested = true;
                }

                // Runs on every page finish, including reloads from updateFontSize.
                Utils.handleDetailIframes(mWebView, mSectionId);

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url!= null && !url.isEmpty()) {
                    try {
                        // Internal app links are handled by the links manager. Any other URL opens
                        // in the in-app browser, using the animation chosen for a section context.
                        if(GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {
                            return true;
                        } else {
                            NavigationAnimationUtils.NavigationAnimationType animType = NavigationAnimationUtils.getAnimationType(GBLinkContextBundle.createSectionContext(getActivity(),url,mSectionId ));
                            IntentUtils.startInternalBrowser(getActivity(), url, mSectionId, animType);
                        }
                    } catch(Exception error) {
                        //we may have a problem during our link formatting, so we can't do anything in that case
                        GBLog.w(TAG, error.getMessage());
                    }
                }


                return true;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Exposed under the same names that getJavascriptInterfaceNames returns. The page calls
        // "GalleryPicture" to open images by id.
        mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
        mWebView.addJavascriptInterface(new HTML5VideoInterface(getActivity()), "VideoHTML5");
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The app base URL lets relative links and resources in the template resolve against it.
        mWebView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), htmlContent, "text/html", "UTF-8", null);
        // Alpha 1 out of 255, so the WebView is nearly transparent and the scroll view's
        // background shows through.
        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));

        if (Utils.hasLollipop_API21()) {
            // Allows http resources inside the page even though its base URL may be https. The
            // setting exists only from API 21.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Requires the host to implement MediaBrowserProvider, otherwise the cast throws.
        final MediaBrowserCompat mediaBrowser = ((MediaBrowserProvider)getActivity()).getMediaBrowser();
        if (mediaBrowser != null && mediaBrowser.isConnected()) {
            // The browser is already connected, so playback wiring starts at once. Otherwise it
            // waits for the local "CMD_CONNECTED" broadcast.
            onConnected();
        } else {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMediaBrowserConnectedReceiver,
                    new IntentFilter("CMD_CONNECTED"));
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        // Undoes both registrations that onStart or onConnected may have made, so no callbacks
        // reach a stopped fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMediaBrowserConnectedReceiver);
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        if (mediaController != null) {
            mediaController.unregisterCallback(mMediaControllerCallback);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels the current tick before shutdown. Once the executor is shut down,
        // scheduleSeekbarUpdate no longer schedules anything.
        stopSeekbarUpdate();
        mExecutorService.shutdown();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Every use of mCallback below checks for null, so clicks and ticks after detach are
        // ignored.
        mCallback = null;
        super.onDetach();
    }

    /**
     * Fills the raw sound_html template from section settings and the current text size. The
     * sound's content is substituted last, so any placeholder text inside the content is left
     * literal. All image URLs are then removed, so images appear only through imageRetrieved.
     */
    private String formatHtml() {
        //Set Content
        String content = mSound.replaceTagsInString("<div class=\"content\">[CONTENT]</div>");
        // Adds width and height attributes to every image and iframe tag. Then each line break,
        // CRLF or LF, becomes a <br>.
        content = content.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        content = content.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");
        content = content.replaceAll("(\r\n|\n)", "<br>");

        String result = DataManager.instance().getStringFromResources(R.raw.sound_html);

        //Set CustomCSS
        String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        if (customCss != null) {
            String styleCSS = "</style><style type=\"text/css\">" + customCss + "</style>";
            // Replaces every "</style>" in the template, so the custom CSS comes after each
            // built-in style block and overrides its rules.
            result = result.replace("</style>", styleCSS);
        }

        //Set Viewport
        result = result.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width")); //Screen width

        //Set Padding of item contents
        result = result.replaceAll(Pattern.quote("[MARGINLEFT]"), 0 + "px");
        result = result.replaceAll(Pattern.quote("[MARGINRIGHT]"), 0 + "px");
        result = result.replaceAll(Pattern.quote("[MARGINTOP]"), 0 + "px");
        result = result.replaceAll(Pattern.quote("[MARGINBOTTOM]"), 0 + "px");
        result = result.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px");
        result = result.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight + "px");
        result = result.replaceAll(Pattern.quote("[PADDINGTOP]"), mPaddingTop + "px");
        result = result.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), mPaddingBottom + "px");

        //Set Font Title
        String titleFontFamily = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionId);
        // In right-to-left sections, alignment is forced to "right" for the title, subtitle and
        // text fonts, whatever the configured alignment.
        String titleFontCss = Utils.fontCss(titleFontFamily,
                Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId),
                Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId),
                (mIsRtl ? "right" : Settings.getGbsettingsSectionDetailTitlefontAlign(mSectionId)));
        String titleFontFaceCss = Utils.fontFaceCss(titleFontFamily, DataManager.instance().getItemsAbsoluteUrl(
                Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        //Set Font Subtitle
        String subtitleFontFamily = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionId);
        String subtitleFontCss = Utils.fontCss(subtitleFontFamily,
                Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId),
                Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId),
                (mIsRtl ? "right" : Settings.getGbsettingsSectionDetailSubtitlefontAlign(mSectionId)));
        String subtitleFontFaceCss = Utils.fontFaceCss(subtitleFontFamily, DataManager.instance().getItemsAbsoluteUrl(
                Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));

        //Set Font Text
        String textFontFamily = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
        // Uses mTextFontSize rather than a settings value, so updateFontSize changes only the body
        // text size.
        String textFontCss = Utils.fontCss(textFontFamily,
                mTextFontSize,
                Settings.getGbsettingsSectionDetailTextfontColor(mSectionId),
                (mIsRtl  ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId)));
        String textFontFaceCss = Utils.fontFaceCss(textFontFamily, DataManager.instance().getItemsAbsoluteUrl(
                Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)));

        // Declares the three font faces in order: title, subtitle, text.
        result = result.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n", titleFontFaceCss, subtitleFontFaceCss, textFontFaceCss));
        result = result.replaceAll(Pattern.quote("[TITLEFONT]"), titleFontCss);
        result = result.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleFontCss);
        result = result.replaceAll(Pattern.quote("[TEXTFONT]"), textFontCss);
        result = result.replaceAll(Pattern.quote("[FONTSIZE]"), mTextFontSize + "px");

        //Set Font Link
        result = result.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId)));

        //Set Background Color
        result = result.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(UiUtils.addOpacity(Color.TRANSPARENT,
                Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId))));
        result = result.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(Settings.getGbsettingsSectionsBordercolor(mSectionId)));
        result = result.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH + "px");

        //Set Separator Color
        result = result.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(Settings.getGbsettingsSectionsSeparatorcolor(mSectionId)));
        result = result.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId)));

        result = result.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());
        if (mIsRtl) {
            // The string must match the template's exact text, including the newline, or the dir
            // attribute is not added.
            result = result.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">");
        }

        result = result.replace("[CONTENT]", content);

        List<GBItemPhoto> images = mSound.getImages();
        if (images != null) {
            for (GBItemPhoto image : images) {
                // Clears each gallery image URL from the page so the WebView does not fetch it.
                // The image is later injected by id.
                result = result.replaceAll(Pattern.quote(image.getUrl()),"");
            }
        }
        return result;
    }

    @Override
    public void imageRetrieved(String imageId, String imageUrl) {
        GBLog.i(TAG, "Image retrieved " + imageUrl);
        if (mWebView != null) {
            final String jsConversion = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", imageId, "file://" + imageUrl, FADE_IN_TIME, -1);
            GBLog.d(TAG, "Load image in Webview : " + jsConversion);
            mWebView.loadUrl(jsConversion);
        }
    }

    /** Shows the description in the new text size */
    public void updateFontSize(int textFontSize) {
        // Rebuilds the whole page. A reload also scrolls the description back to its top.
        mTextFontSize = textFontSize;
        htmlContent = formatHtml();
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), htmlContent, "text/html", "UTF-8", null);
        }
    }

    public GBSound getSound() {
        return mSound;
    }

    @Override
    public void onScroll(int x, int y) {
        // Distance from the current scroll position to the player's bottom edge. For a bottom of
        // 900 and y of 300 the offset is 600. It is passed to whichever of the two host activity
        // types is present.
        int playerBottomOffset = mPlayer.getBottom() - y;

        if (getActivity() instanceof SoundPodcastDetailActivity) {
            ((SoundPodcastDetailActivity) getActivity()).onScroll(x, y, playerBottomOffset);
        }

        if (getActivity() instanceof BookmarkDetailActivity) {
            ((BookmarkDetailActivity) getActivity()).onScroll(x, y, playerBottomOffset);
        }

        // Stores the reported x and y for the host to read through the getters below.
        scrollYCurrentOld = x;
        scrollYCurrentNew = y;
    }

    /**
     * Besides returning the stored Y, this scrolls the scroll view back to it. The host can use it
     * to restore the position.
     */
    public int getScrollYCurrentNew() {
        if (mScrollView != null) {
            mScrollView.scrollTo(0, scrollYCurrentNew);
        }
        return scrollYCurrentNew;
    }

    public int getScrollYCurrentOld() {
        return scrollYCurrentOld;
    }

    public int getPodcastPlayerBottom() {
        // Returns 3000 when the player does not exist or has not been laid out yet (bottom still
        // 0).
        return ((mPlayer == null) || (mPlayer.getBottom() == 0)) ? 3000 : mPlayer.getBottom();
    }

    public String getSectionId(){ return mSectionId; }

    public int getWebViewTop() {
        // Offset of the web view within its grandparent: its own top plus that of its LinearLayout
        // parent.
        return mWebView.getTop() + ((LinearLayout) mWebView.getParent()).getTop();
    }

    public int getScrollViewScrollY() {
        return mScrollView.getScrollY();
    }

    /**
     * Entry point once the media browser is connected. It subscribes to controller updates and
     * applies the current state and metadata at once, so the UI matches a track that is already
     * playing.
     */
    public void onConnected() {
        if (getActivity() != null) {
            MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
            if (mediaController != null) {
                mediaController.registerCallback(mMediaControllerCallback);
                updatePlaybackState(mediaController.getPlaybackState());
                updateDuration(mediaController.getMetadata());
            }
        }
    }

    private void setupPlayer(View v) {
        mPlayer = (SoundPodcastPlayer) v.findViewById(R.id.sound_player);
        mPlayer.initUI(getActivity(), Settings.getGbsettingsSectionDetailPlayertintcolor(mSectionId));
        mPlayButton = (ImageButton) mPlayer.findViewById(R.id.player_play);
        mSeekBar = (SeekBar) mPlayer.findViewById(R.id.player_seekbar);
        mProgressBar = (ProgressBar) mPlayer.findViewById(R.id.player_progress);
        mStart = (TextView) mPlayer.findViewById(R.id.player_start);
        mEnd = (TextView) mPlayer.findViewById(R.id.player_end);
        ImageButton rewindButton = (ImageButton) mPlayer.findViewById(R.id.player_rewind);
        // A disabled rewind or forward button marks the list edges. Both are disabled in the
        // bookmark activity, where isFirstSong and isLastSong return true.
        rewindButton.setEnabled(!isFirstSong());
        ImageButton forwardButton = (ImageButton) mPlayer.findViewById(R.id.player_forward);
        forwardButton.setEnabled(!isLastSong());

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
                if (mediaController != null) {
                    // This sound is the controller's current media. Paused, stopped or idle leads
                    // to playback, playing leads to a pause, and other states such as buffering
                    // are ignored.
                    if (isSongCurrentlyPlayed()) {
                        PlaybackStateCompat pbState = mediaController.getPlaybackState();
                        if (pbState != null) {
                            final MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
                            switch (pbState.getState()) {
                                case PlaybackStateCompat.STATE_PAUSED:
                                case PlaybackStateCompat.STATE_STOPPED:
                                case PlaybackStateCompat.STATE_NONE:
                                    if (mCallback != null) {
                                        // Sends the whole playlist only once per host, through a
                                        // custom action. After that, playback is just asked to
                                        // play this media id. The ArrayList cast holds because
                                        // mCallback is non-null here, so getPlaylistTrackIds
                                        // builds an ArrayList.
                                        if (!mCallback.isPlaylistAlreadySent()) {
                                            mCallback.setPlaylistSent();
                                            Bundle extras = new Bundle();
                                            extras.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) getPlaylistTrackIds());
                                            extras.putString("BUNDLE_SECTION_ID", mSectionId);
                                            extras.putString("BUNDLE_PLAYLIST_ID", getPlaylistID());
                                            extras.putString("BUNDLE_MEDIA_ID", mSound.getId());
                                            extras.putBoolean("BUNDLE_IS_BOOKMARK",
                                                    getActivity() instanceof BookmarkDetailActivity);
                                            controls.sendCustomAction("ACTION_SEND_PLAYLIST", extras);
                                        } else {
                                            controls.playFromMediaId(mSound.getId(), null);
                                        }
                                    }
                                    break;
                                case PlaybackStateCompat.STATE_PLAYING:
                                    controls.pause();
                                    break;
                            }
                        }
                    } else if (mCallback != null){
                        // Start playing from this music position
                        final MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
                        if (!mCallback.isPlaylistAlreadySent()) {
                            mCallback.setPlaylistSent();
                            Bundle extras = new Bundle();
                            extras.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) getPlaylistTrackIds());
                            extras.putString("BUNDLE_SECTION_ID", mSectionId);
                            extras.putString("BUNDLE_PLAYLIST_ID", getPlaylistID());
                            extras.putString("BUNDLE_MEDIA_ID", mSound.getId());
                            extras.putBoolean("BUNDLE_IS_BOOKMARK",
                                    getActivity() instanceof BookmarkDetailActivity);
                            controls.sendCustomAction("ACTION_SEND_PLAYLIST", extras);
                        } else {
                            controls.playFromMediaId(mSound.getId(), null);
                        }
                        // Prevents repeated taps while the new track loads.
                        mPlayButton.setEnabled(false);
                        mPlayButton.setSelected(false);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onSkipToPreviousSong(mSound);
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onSkipToNextSong(mSound);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds. For example, 125000 becomes 125 seconds and is
                // shown as "2:05".
                mStart.setText(DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the timed ticks while the user drags, so they do not move the thumb under
                // the finger.
                stopSeekbarUpdate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
                if (mediaController != null)
                    mediaController.getTransportControls().seekTo(seekBar.getProgress());
                scheduleSeekbarUpdate();
            }
        });
    }

    /**
     * Lists the host's available songs as ids in the same order. Without a callback the result is
     * an empty immutable list.
     */
    private List<String> getPlaylistTrackIds() {
        List<String> playlistTracksIds;
        if (mCallback != null) {
            List<GBSound> availableSongs = mCallback.getAvailableSongs();
            int size = availableSongs.size();
            playlistTracksIds = new ArrayList<>(availableSongs.size());

            for (int i = 0; i < size; i++) {
                playlistTracksIds.add(availableSongs.get(i).getId());
            }
        } else {
            playlistTracksIds = Collections.emptyList();
        }

        return playlistTracksIds;
    }

    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        // Stored before the current-track check, so updateProgress uses the newest state in either
        // case.
        mLastPlaybackState = state;

        // Only the sound currently loaded in the controller shows live state. Any other sound is
        // reset to an idle play button with zero progress.
        if (isSongCurrentlyPlayed()) {
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    mPlayButton.setSelected(true);
                    mPlayButton.setEnabled(true);
                    mProgressBar.setVisibility(View.GONE);
                    mEqualizatorLayout.start();
                    if(mCallback != null) mCallback.updateMiniplayerState();
                    // Starts or restarts the one-second progress tick. Pausing does not stop the
                    // tick; updateProgress then keeps showing the stored position because it only
                    // extrapolates while playing.
                    scheduleSeekbarUpdate();
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    mPlayButton.setSelected(false);
                    mPlayButton.setEnabled(true);
                    mProgressBar.setVisibility(View.GONE);
                    mEqualizatorLayout.stop();
                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                    mPlayButton.setEnabled(false);
                    mPlayButton.setSelected(false);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mEqualizatorLayout.stop();
                    break;
            }
        } else {
            mPlayButton.setSelected(false);
            mPlayButton.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
            mSeekBar.setProgress(0);
            mEqualizatorLayout.stop();
        }
    }

    private void scheduleSeekbarUpdate(){
        // Cancels any earlier schedule first, so at most one tick runs at a time.
        stopSeekbarUpdate();
        if (!mExecutorService.isShutdown()) {
            // First tick after 100 ms, then every 1000 ms. Scheduling on a shut-down executor
            // would throw RejectedExecutionException, which the isShutdown check avoids.
            mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(mUpdateProgressTask);
                        }
                    }, 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void stopSeekbarUpdate() {
        if (mScheduleFuture != null) {
            // cancel(false) lets a tick that is already running finish, but stops any further
            // ticks.
            mScheduleFuture.cancel(false);
        }
    }

    private final Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Estimates the current position from the stored state and updates both the seek bar and the
     * host's miniplayer.
     */
    private void updateProgress() {
        if (mLastPlaybackState == null) {
            return;
        }
        long currentPosition = mLastPlaybackState.getPosition();
        if (mLastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // Calculate the elapsed time between the last position update and now and unless
            // paused, we can assume (delta * speed) + current position is approximately the
            // latest position. This ensure that we do not repeatedly call the getPlaybackState()
            // on MediaControllerCompat.
            int timeDelta = (int) (SystemClock.elapsedRealtime() -
                    mLastPlaybackState.getLastPositionUpdateTime());
            currentPosition += timeDelta * mLastPlaybackState.getPlaybackSpeed();
        }

        mSeekBar.setProgress((int) currentPosition);
        if (mCallback != null) mCallback.updateMiniplayer(currentPosition);
    }

    /**
     * True when the controller's current metadata carries this sound's media id, whatever the play
     * state is. It is false when detached or when no controller or metadata exists.
     */
    private boolean isSongCurrentlyPlayed() {
        if (getActivity() == null) return false;

        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        return mediaController != null && mediaController.getMetadata() != null && mSound.getId().equals(mediaController.getMetadata().getDescription().getMediaId());
    }

    private boolean isFirstSong() {
        if (mCallback != null && !(getActivity() instanceof BookmarkDetailActivity)) {
            List<GBSound> soundPodcastList = mCallback.getAvailableSongs();
            // indexOf uses equals. A sound missing from a non-empty list gives -1, so it counts as
            // neither first nor last.
            return soundPodcastList == null || soundPodcastList.isEmpty() || soundPodcastList.indexOf(mSound) == 0;
        } else return true;
    }

    private boolean isLastSong() {
        if (mCallback != null && !(getActivity() instanceof BookmarkDetailActivity)) {
            List<GBSound> soundPodcastList = mCallback.getAvailableSongs();
            return soundPodcastList == null || soundPodcastList.isEmpty() || soundPodcastList.indexOf(mSound) == soundPodcastList.size() - 1;
        } else {
            return true;
        }
    }

    private void resetDuration() {
        stopSeekbarUpdate();
        // Used when the controller moves to another track, so this sound's seek bar is stopped and
        // emptied.
        mSeekBar.setProgress(0);
    }

    private void updateDuration(MediaMetadataCompat metadata) {
        if (metadata != null) {
            // The duration in milliseconds becomes the seek bar maximum, which matches seekTo and
            // the progress values. For example, 185000 is shown as "3:05".
            int duration = (int) metadata.getBundle().getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            mSeekBar.setMax(duration);
            mEnd.setText(DateUtils.formatElapsedTime(duration / 1000));
        }
    }

    private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updatePlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Callbacks can arrive after detach, when there is no activity to get a controller
            // from.
            if (getActivity() == null) return;

            final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
            if (mediaController != null) {
                // A metadata change may mean a new current track, so the play state is checked
                // again against this sound.
                updatePlaybackState(mediaController.getPlaybackState());
            }

            if (isSongCurrentlyPlayed()) {
                updateDuration(metadata);
            } else {
                resetDuration();
            }
        }
    };

    private final BroadcastReceiver mMediaBrowserConnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself first, so the connection is handled only once per onStart.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMediaBrowserConnectedReceiver);
            onConnected();
        }
    };

    @Override
    public void onAdExists(GBNativeAd googleAd) {}

    @Override
    public void onAdExists(View v) {
        // Each new banner view replaces any earlier one in the container.
        mAdView.removeAllViews();
        mAdView.addView(v);
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
        mAdView.setVisibility(View.GONE);
    }

    public String getPlaylistID() {
        // Joins the section id and subsection index with no separator. For example, "s1" and 2
        // give "s12".
        return mSectionId + mSubsectionIndex;
    }

    /**
     * Contract the host activity must implement. It supplies the song list for playlist ids and
     * edge checks, and tracks whether the playlist was already sent. It also handles skips and
     * receives miniplayer position and state updates.
     */
    public interface Callback {
        void onSkipToPreviousSong(GBSound soundPodcast);
        void onSkipToNextSong(GBSound soundPodcast);
        void updateMiniplayer(long currentPosition);
        void updateMiniplayerState();
        List<GBSound> getAvailableSongs();
        boolean isPlaylistAlreadySent();
        void setPlaylistSent();
    }
}

/*
 * Builds the detail screen for one event. onCreate finds the event in the DataManager detail cache
 * by the id in the fragment arguments. It fills an HTML template with the event description and
 * picks a cover image: the first gallery photo if there is one, otherwise the first <img> in the
 * HTML. onCreateView then lays out the title, address and dates (cover or no-cover variant), a
 * WebView for the description, an optional website link, action buttons and an optional child map
 * fragment. Once the page has loaded, gallery photos are requested from DataManager and pushed
 * into the page through imageRetrieved. Scrolling shrinks the cover and forwards an offset to the
 * host activity. onCreate must run before onCreateView, because the header image URL and id, the
 * HTML and the photo interface it sets are all used there.
 */
package com.obvizo.v2.core.events.detail.fragments;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.events.detail.activities.EventDetailActivity;
import com.obvizo.v2.data.Settings;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventDetailCoverFragment extends Fragment implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback {

    /**
     * Tag used for every log call in this class.
     */
    static final String TAG = EventDetailCoverFragment.class.getSimpleName();

    /**
     * WebView
     */
    private WebView mWebView;
    /**
     * Template HTML with the event description substituted and the cover image removed or hidden.
     * It is built in onCreate and loaded into the WebView in onCreateView; onPageFinished later
     * strips gallery photo URLs from this string after the page has already been loaded.
     */
    private String mHtmlContent;

    /**
     * Looked up in the DataManager detail cache by mEventId in recoverBundle; most methods below
     * dereference it directly.
     */
    private GBEvent mEvent;
    private String mEventId;
    private String mSectionId;
    /**
     * Link that launched the standalone video player. It is also written into the arguments under
     * "youtubeUrlRecover" so recoverBundle restores it when the fragment is recreated, and
     * onActivityResult opens it with a view action if the player returns without success.
     */
    private String urlYoutubeVideoToRecover;
    /**
     * Read from the "hasAdView" argument; when true, adviewHeight is added to the top padding of
     * the cover container and of the no-cover root.
     */
    private boolean mHasAdView;

    /**
     * Cover
     */
    private RelativeLayout mImageHeaderContainer;

    /**
     * ScrollView
     */
    private ObservableScrollView scrollView;

    /**
     * Set in onCreateView when no usable header image URL exists. It selects the no-cover title
     * views, changes the root padding and button placement, and turns off the cover resizing in
     * onScroll.
     */
    private boolean noCover = false;
    /**
     * Section setting read in onCreate; formatHtml forces right-aligned text from it, and
     * onCreateView gives the root right gravity.
     */
    private boolean mIsRtl = false;

    /**
     * Cover image
     */
    private String mHeaderImageUrl = null;
    /**
     * Id passed to the gallery viewer when the cover is tapped. It is the first gallery photo's
     * id, the id attribute of an HTML image, or the fixed fallback "gbbanner".
     */
    private String mHeaderImageId = null;
    private ImageView imageHeader;
    /**
     * Full cover height in pixels, read from a dimension resource in onCreate (the 1f start value
     * is always replaced there). onScroll sets the cover container height to this value minus the
     * scroll offset.
     */
    private float imageContainerInitialHeight = 1f;

    /**
     * Collapsed navbar height for the section, added to the scroll offset sent to the host
     * activity.
     */
    private int navbarHeight;

    /**
     * Added to the top padding when mHasAdView is true.
     */
    private int adviewHeight;
    /**
     * Screen width in pixels; a third of it becomes the minimum height of the button placed on the
     * cover.
     */
    private int screenWidth;
    /**
     * Display density, raised to 1 in onCreate when its integer part is 0; for example 0.75
     * becomes 1.
     */
    private float screenDensity;
    /**
     * Ensures onPageFinished requests gallery photos only once. It is cleared in onStop so the
     * photos are requested again the next time a page load finishes.
     */
    private boolean imagesRequested;

    /**
     * Schedules the delayed iframe handling after each image arrives; it is bound to the looper of
     * the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler();

    /**
     * Created in onCreate with an id-to-URL map of the event images. It is shared by the WebView
     * bridge "GalleryPicture" and the cover tap listener.
     */
    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;

    /**
     * Passed as the third argument to the page's fadeIn function in imageRetrieved.
     */
    static private int FADE_IN_TIME = 100;

    /**
     * The framework recreates fragments through this public no-argument constructor; the arguments
     * are read again in onCreate, once they have been set.
     */
    public EventDetailCoverFragment() {
        recoverBundle(getArguments());
    }

    /**
     * Only the event id goes into the arguments, so recoverBundle has to find the event in the
     * DataManager detail cache. The event must still be cached when onCreate runs, including after
     * recreation.
     */
    public static EventDetailCoverFragment newInstance(String sectionId, GBEvent event, boolean hasadview) {
        EventDetailCoverFragment fragment = new EventDetailCoverFragment();

        Bundle extras = new Bundle();
        extras.putBoolean("hasAdView", hasadview);
        extras.putString("section_id", sectionId);
        extras.putString("event_id", event.getId());

        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * Copies the arguments into fields and re-fetches the event from the cache; a null bundle
     * leaves every field unchanged. "youtubeUrlRecover" is present only after
     * startYoutubeStandAlonePlayer has written it.
     */
    protected void recoverBundle(Bundle extras) {
        if (extras != null) {
            mHasAdView = extras.getBoolean("hasAdView", false);
            mSectionId = extras.getString("section_id");
            urlYoutubeVideoToRecover = extras.getString("youtubeUrlRecover");
            mEventId = extras.getString("event_id");

            mEvent = (GBEvent) DataManager.instance().getItemFromCacheForDetails(mEventId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recoverBundle(getArguments());

        // Must be set before formatHtml below, which reads mIsRtl for alignment and blockquote
        // style.
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);

        Resources res = getResources();
        navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        screenWidth = res.getDisplayMetrics().widthPixels;
        screenDensity = getResources().getDisplayMetrics().density;
        // Keeps at least 1; any density below 1 truncates to 0 and is replaced, while 1.5 stays
        // 1.5.
        screenDensity = (int) screenDensity == 0 ? 1 : screenDensity;

        // getDimension returns pixels as a float, which is the unit onScroll compares against
        // scroll offsets.
        imageContainerInitialHeight = getResources().getDimension(R.dimen.event_detail_banner_image_header_height);

        // Newlines become <br /> because HTML rendering would otherwise collapse them into spaces;
        // the result replaces the [CONTENT] placeholder left by formatHtml.
        String description = mEvent.getContent().replace("\n", "<br />");

        //Get HTML Code
        mHtmlContent = formatHtml().replace("[CONTENT]", description);
        // Besides editing the HTML, this sets mHeaderImageUrl and mHeaderImageId, which the image
        // map below and onCreateView depend on, so it has to run first.
        mHtmlContent = getFirstImageAndReplaceInHTML(mHtmlContent);

        GBLog.bigString(TAG, new StringBuilder(mHtmlContent));

        // LinkedHashMap keeps insertion order; a duplicate id keeps its first position but takes
        // the later URL.
        LinkedHashMap<String, String> mapAllImages = new LinkedHashMap<>();

        // With gallery images, every non-null photo is added. Without them, only the cover found
        // in the HTML is added, and only when both its id and URL are valid.
        if (mEvent != null && mEvent.getImages() != null && mEvent.getImages().size() != 0) {
            for (int i = 0, size = mEvent.getImages().size(); i < size; i++) {
                if (mEvent.getImages().get(i) != null) {
                    mapAllImages.put(mEvent.getImages().get(i).getId(), mEvent.getImages().get(i).getUrl());
                }
            }
        } else if (Utils.areStringValid(mHeaderImageId, mHeaderImageUrl)) {
            mapAllImages.put(mHeaderImageId, mHeaderImageUrl);
        }

        // The same instance serves the WebView bridge and the cover tap, so both open the gallery
        // over the same image set.
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), mapAllImages, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.event_detail_cover_fragment, container, false);

        mImageHeaderContainer = (RelativeLayout) v.findViewById(R.id.event_detail_banner_image_cover_container);
        scrollView = (ObservableScrollView) v.findViewById(R.id.event_scrollview);
        LinearLayout rootView = (LinearLayout) v.findViewById(R.id.event_detail_root);

        // The section list background color with the section opacity applied fills the whole root
        // behind the text and WebView.
        rootView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));

        /**
         * Add callback to scroll
         */
        scrollView.addOnScrollChangedCallback(this);

        Resources res = getResources();

        GBLog.d(TAG, "!!! onCreateView mHasAdView = " + mHasAdView);
        int padding = 0;
        // Zero unless the fragment was created with an ad view, in which case adviewHeight is
        // used.
        padding = padding + (mHasAdView ? adviewHeight : 0);

        mImageHeaderContainer.setPadding(0, padding, 0, 0);
        // Without clipping, scroll content can draw in the padded area instead of being cut at the
        // padding edge.
        scrollView.setClipToPadding(false);

            /*
             * Added a padding on the scrollview's Linearlayout. The offset is applied with the scrollview scrolling instead of with
             * the cover image scrolling
             */

        rootView.setPadding(0,getResources().getDimensionPixelSize(R.dimen.event_detail_banner_image_header_height),0,0);

        // Clears any padding the layout gives the outer parent, so only the paddings set here
        // apply.
        v.findViewById(R.id.event_rl_parent).setPadding(0, 0, 0, 0);

        //Load content for Header (Cover)
        imageHeader = (ImageView) v.findViewById(R.id.event_detail_banner_image_header);

        // An empty URL hides the cover; otherwise DataManager loads the image into imageHeader
        // asynchronously.
        if (mHeaderImageUrl == null || mHeaderImageUrl.length() == 0) {
            mImageHeaderContainer.setVisibility(View.GONE);
        } else {
            DataManager.instance().loadItemImage(mHeaderImageUrl, imageHeader, null);
        }

        // Also catches the literal text "null" and anything isStringValid rejects. In the no-cover
        // case, content starts below the collapsed navbar plus any ad height; for example a 56px
        // navbar and no ad gives a 56px top padding, with the bottom padding taken from a
        // dimension resource.
        if (!Utils.isStringValid(mHeaderImageUrl) || mHeaderImageUrl.equals("null")) {
            noCover = true;
            mImageHeaderContainer.setVisibility(View.GONE);
            int adTopPadding = NavbarUtils.getCollapsedNavbarHeight(mSectionId) + (mHasAdView ? adviewHeight : 0);
            rootView.setPadding(0, adTopPadding, 0, res.getDimensionPixelSize(R.dimen.event_detail_padding_bottom));
        }

        if (!noCover) {
            // Only the cover case gets a tap handler; it opens the gallery at mHeaderImageId and
            // passes the header's current height.
            imageHeader.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mOpenPhotoJavascriptInterface.showDetailGalleryImage(mHeaderImageId, true, 0, imageHeader.getHeight(), 0, 0);
                }
            });
        }

        ViewGroup eventTitleContainer = (ViewGroup) v.findViewById(R.id.event_title_container);
        // The title block is pushed down by the collapsed navbar height so it starts below that
        // bar.
        RelativeLayout.LayoutParams titleContainerParams = (RelativeLayout.LayoutParams) eventTitleContainer.getLayoutParams();
        titleContainerParams.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        eventTitleContainer.setLayoutParams(titleContainerParams);

        // ---------------------------
        View coverGradient = v.findViewById(R.id.event_detail_cover_image_gradient);
        // These are filled from one of two parallel view sets, cover or no-cover. Each branch
        // makes its five views visible, while their containers become visible below only when the
        // value exists.
        TextView title = null;
        ImageView locationIcon = null;
        TextView address = null;
        ImageView subtitleIcon = null;
        TextView subtitle = null;

        View classicSubtitleContainer = null;
        View classicAddressContainer = null;

        if (noCover) {
            mImageHeaderContainer.setVisibility(View.GONE);

            title = (TextView) v.findViewById(R.id.event_detail_no_cover_event_title);
            title.setVisibility(View.VISIBLE);

            address = (TextView) v.findViewById(R.id.event_detail_no_cover_event_address);
            address.setVisibility(View.VISIBLE);

            locationIcon = (ImageView) v.findViewById(R.id.event_detail_no_cover_event_address_icon);
            locationIcon.setVisibility(View.VISIBLE);

            subtitle = (TextView) v.findViewById(R.id.event_detail_no_cover_event_subtitle);
            subtitle.setVisibility(View.VISIBLE);

            subtitleIcon = (ImageView) v.findViewById(R.id.event_detail_no_cover_event_subtitle_icon);
            subtitleIcon.setVisibility(View.VISIBLE);

            classicSubtitleContainer = v.findViewById(R.id.event_detail_no_cover_fragment_subtitle_container);
            classicAddressContainer = v.findViewById(R.id.event_detail_no_cover_fragment_address_container);

        } else {

            title = (TextView) v.findViewById(R.id.event_detail_cover_event_title);
            title.setVisibility(View.VISIBLE);

            address = (TextView) v.findViewById(R.id.event_detail_cover_event_address);
            address.setVisibility(View.VISIBLE);

            locationIcon = (ImageView) v.findViewById(R.id.event_detail_cover_event_address_icon);
            locationIcon.setVisibility(View.VISIBLE);

            subtitle = (TextView) v.findViewById(R.id.event_detail_cover_event_subtitle);
            subtitle.setVisibility(View.VISIBLE);

            subtitleIcon = (ImageView) v.findViewById(R.id.event_detail_cover_event_subtitle_icon);
            subtitleIcon.setVisibility(View.VISIBLE);

            classicSubtitleContainer = v.findViewById(R.id.event_detail_classic_fragment_subtitle_container);
            classicAddressContainer = v.findViewById(R.id.event_detail_classic_fragment_address_container);
        }

        // Hide the gradient if required

        if (Settings.getGbsettingsSectionDetailHidegradient(mSectionId)) {
            // The gradient view stays in the layout but is hidden when the section setting asks
            // for it.
            coverGradient.setVisibility(View.GONE);
        }

        //Load content for Title
        title.setText(mEvent.getTitle());
        // Title color, size and typeface all come from the section's detail title font settings.
        title.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
        title.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
        title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        // One subtitle style is shared by the address, the dates and the website link; its color
        // also tints both icons.
        final int subtitleColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        final int subtitleFontSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        final Typeface subtitleFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));

        //Add Address (Location) to the view
        if (Utils.isStringValid(mEvent.getAddress())) {
            // The container is shown only for a valid address, but the text and style are applied
            // in either case.
            classicAddressContainer.setVisibility(View.VISIBLE);
        }
        address.setText(mEvent.getAddress());
        address.setTextColor(subtitleColor);
        address.setTextSize(subtitleFontSize);
        address.setTypeface(subtitleFont);

        // The vector location icon is rasterised and recolored to the subtitle color so it matches
        // the address text.
        locationIcon.setImageBitmap(
                UiUtils.createColoredBitmap(UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.location_icon)),
                        Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId)));

        //Add Date to the view
        if (Utils.isStringValid(mEvent.getDates())) {
            // Same rule as the address: the dates container appears only for a valid dates string.
            classicSubtitleContainer.setVisibility(View.VISIBLE);
        }
        subtitle.setText(mEvent.getDates());
        subtitle.setTextColor(subtitleColor);
        subtitle.setTextSize(subtitleFontSize);
        subtitle.setTypeface(subtitleFont);

        subtitleIcon.setImageBitmap(
                UiUtils.createColoredBitmap(UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.event_date)),
                        Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId)));

        // Stays in its layout state unless the event has content.
        mWebView = (WebView) v.findViewById(R.id.event_description_text);

        if (Utils.isStringValid(mEvent.getContent())) {

            // An almost fully transparent background lets the root's section color show behind the
            // page.
            mWebView.setBackgroundColor(Color.parseColor("#01FFFFFF"));
            mWebView.setVisibility(View.VISIBLE);

            // JavaScript must be on for the fadeIn calls sent by imageRetrieved and for the two
            // bridge objects added below.
            mWebView.getSettings().setJavaScriptEnabled(true);

            mWebView.getSettings().setDomStorageEnabled(true);

            // These bridge names must match those returned by getJavascriptInterfaceNames below.
            mWebView.addJavascriptInterface(new HTML5VideoInterface(getActivity()), "VideoHTML5");

            mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");

            if (Utils.hasLollipop_API21()) {
                // Available from API 21. This lets the page load http resources even though it is
                // rendered under the app base URL.
                mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // Its x value is used as the requested width when gallery photos are fetched in
            // onPageFinished.
            final Point size = UiUtils.getScreenDimensions(GBApplication.getAppContext());

            mWebView.setWebViewClient(new CustomWebViewClient() {

                @Override
                protected String[] getJavascriptInterfaceNames() {
                    // Same names as the addJavascriptInterface calls above.
                    return new String[] { "GalleryPicture", "VideoHTML5" };
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs on every finished page load. Iframes are always handled; gallery photos
                    // with a valid URL are requested only while imagesRequested is false, and the
                    // results arrive asynchronously in imageRetrieved.
                    List<GBItemPhoto> gallery = mEvent.getImages();
                    Utils.handleDetailIframes(mWebView, mSectionId);

                    if (gallery != null && !imagesRequested) {
                        for (GBItemPhoto photo : gallery) {
                            if (!Utils.isStringValid(photo.getUrl())) {
                                continue;
                            }

                            // Pattern.quote makes URL characters such as '.' or '?' literal in
                            // replaceAll. This only edits the stored string; the page already on
                            // screen is unchanged.
                            mHtmlContent =
                                    mHtmlContent.replaceAll(Pattern.quote(photo.getUrl()), "");
                            DataManager.instance().getItemPhoto(photo.getId(), photo.getUrl(), EventDetailCoverFragment.this, size.x,
                                    10);
                        }
                        // Set after the loop, so a second onPageFinished before onStop requests
                        // nothing.
                        imagesRequested = true;
                    }

                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (url != null && url.length() > 0) {
                        GBLog.d(TAG, "override url: " + url);
                        try {
                            if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle
                                    .createWebviewContext(getActivity(), url, mSectionId))) {
                                return true;
                            }

                            // Returns null when the URL has no video parameter, which sends the
                            // link to the internal browser.
                            String youtubeVideoID = getYoutubeUrl(url);

                            if (youtubeVideoID != null) {
                                startYoutubeStandAlonePlayer(youtubeVideoID, url);
                            } else {
                                IntentUtils.startInternalBrowser(getActivity(), url, mSectionId,
                                        NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                            }
                        } catch (Exception e) {
                            GBLog.w(TAG, e.getMessage());
                        }
                    }
                    return true;
                }

            });
            // The app base URL lets relative links resolve, and link clicks still pass through
            // shouldOverrideUrlLoading above.
            mWebView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), mHtmlContent, "text/html", "utf-8", null);
        }

        // The link row is shown only for a non-empty event URL; otherwise it stays in its layout
        // state.
        final String websiteUrl = mEvent.getEventUrl();

        if (websiteUrl != null && websiteUrl.length() > 0) {

            // CALCULATE COLOR AND FONT

            int linkColor;
            int webSiteLinkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
            // A link color of 0 means it is unset and falls back to the subtitle color, the same
            // rule formatHtml uses for page links.
            if (webSiteLinkColor != 0) {
                linkColor = webSiteLinkColor;
            } else {
                linkColor = subtitleColor;
            }
            //Handle WebSite
            TextView website = (TextView) v.findViewById(R.id.event_website);

            website.setText(Settings.getGbsettingsSectionDetailBrowsewebsite(mSectionId));
            website.setTextColor(linkColor);
            website.setTextSize(subtitleFontSize);
            website.setTypeface(subtitleFont);
            website.setVisibility(View.VISIBLE);

            website.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opened with a plain view intent, unlike in-page links, which go through
                    // shouldOverrideUrlLoading.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
                    startActivity(intent);
                }
            });
        }

        // The first argument receives the rows of action buttons and the second receives at most
        // one large button on the cover.
        addButtons((LinearLayout) v.findViewById(R.id.event_detail_cover_maps_buttons_container),
                (RelativeLayout) v.findViewById(R.id.event_detail_cover_button_cover_container));

        String latitude = mEvent.getLatitude();
        String longitude = mEvent.getLongitude();

        // Coordinates count only when both are non-null, non-empty and not exactly "0"; "0.0"
        // still passes. addButtons applies the same test for the travel button.
        if (latitude != null && longitude != null && latitude.length() > 0
                && longitude.length() > 0 && (!latitude.equals("0"))
                && (!longitude.equals("0"))) {

            final RelativeLayout mapContainer = (RelativeLayout) v.findViewById(R.id.event_detail_cover_map_container);
            mapContainer.setVisibility(View.VISIBLE);
            int width = res.getDisplayMetrics().widthPixels;

            // The map container is square, with each side equal to the screen width in pixels.
            mapContainer.setLayoutParams(new LinearLayout.LayoutParams(width, width));

            addMap(mapContainer);
        }

        // Only the root's gravity changes here; text alignment inside the page was already set by
        // formatHtml.
        if (mIsRtl) {
            rootView.setGravity(Gravity.RIGHT);
        }

        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the next onPageFinished request the gallery photos again.
        imagesRequested = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads the raw HTML template and fills [VIEWPORT], [FONT-FACE], [TEXTFONT], [FONTSIZE],
     * [LINKCOLOR] and [BLOCKQUOTE] from section settings. [CONTENT] is left for onCreate to fill.
     * Both replace and replaceAll with Pattern.quote change every occurrence of a placeholder.
     */
    protected String formatHtml() {
        String html = DataManager.instance().getStringFromResources(R.raw.event_description_html);

        // The single %s is filled with "device-width", which fixes the page to the device width
        // with zoom locked at 1.
        String viewPort = "width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1";
        html = html.replace("[VIEWPORT]", String.format(viewPort, "device-width"));

        String fontType = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
        String fontUrl = Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId);
        int textColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
        String align = Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId);

        // Right-to-left sections always get right alignment, whatever align is set to.
        if (mIsRtl) {
            align = "right";
        }

        String fontCss = Utils.fontCss(fontType, Settings.getGbsettingsSectionDetailTextfontSize(mSectionId), textColor, align);
        // The font URL is made absolute through DataManager, and a newline follows the generated
        // rule.
        String fontFace = String.format("%s\n", Utils.fontFaceCss(fontType, DataManager.instance().getItemsAbsoluteUrl(fontUrl)));

        html =
                html.replace("[FONT-FACE]", fontFace).replaceAll(Pattern.quote("[TEXTFONT]"), fontCss)
                        .replaceAll(Pattern.quote("[FONTSIZE]"), Settings.getGbsettingsSectionDetailTextfontSize(mSectionId) + "px");

        // A value of 0 means no link color is set, as handled below.
        int color = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);

         /*
         * If the detail link color hasn't been set up then we use the subtitle font color
         */
        if (color == 0) {
            color = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        }
        html = html.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(color));

        // The blockquote style follows text direction.
        html = html.replace("[BLOCKQUOTE]", (mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat()));

        return html;
    }

    /**
     * Chooses the cover image and removes or hides it in the HTML so it isn't shown twice. A
     * gallery's first photo with a valid URL wins and its <img> tag is deleted by id. Otherwise
     * the first <img> with a src is used and hidden by inserting display:none after every place
     * its URL is followed by a double quote. The method returns the edited HTML and sets
     * mHeaderImageUrl and mHeaderImageId as side effects.
     */
    private String getFirstImageAndReplaceInHTML(String htmlContent) {

        //If we have Images from Gallery we take the first one
        if ((mEvent.getImages().size() > 0) && (Utils.isStringValid(mEvent.getImages().get(0).getUrl()))) {
            mHeaderImageUrl = mEvent.getImages().get(0).getUrl();
            mHeaderImageId = mEvent.getImages().get(0).getId();

            htmlContent = removeImageInHTMLWithID(htmlContent, mEvent.getImages().get(0).getId());
        }
        //If the Gallery is empty we search if there is an image in the HTML
        else if (htmlContent.contains("<img")) {

            // Group 1 captures the src value in single or double quotes; for <img class="a"
            // src="x.jpg"> it yields x.jpg.
            Pattern imagePattern = Pattern.compile("<img[^>]*src=['\"]([^'\"]+)['\"][^>]*>");
            Matcher matchImagePattern = imagePattern.matcher(htmlContent);

            //If we find one, we use it and hide it inline in the HTML
            if (matchImagePattern.find()) {
                mHeaderImageUrl = matchImagePattern.group(1);
                htmlContent =
                        htmlContent.replace(mHeaderImageUrl
                                + "\"", mHeaderImageUrl
                                + "\" style=\"display:none;\"");
                GBLog.d(TAG, "src found = " + matchImagePattern.group(1));

                //We search if the image has an id
                Pattern imagePattern2 = Pattern.compile("<img[^>]*id=['\"]([^'\"]+)['\"][^>]*>");
                Matcher matchImagePattern2 = imagePattern2.matcher(htmlContent);

                //And if it has, we use this id
                if (matchImagePattern2.find()) {
                    mHeaderImageId = matchImagePattern2.group(1);
                    GBLog.d(TAG, "id found = " + matchImagePattern2.group(1));
                } else {
                    // Fixed id used when no <img> tag has an id attribute.
                    mHeaderImageId = "gbbanner";
                }
            }
        }

        return htmlContent;
    }

    private String removeImageInHTMLWithID(String htmlContent, String id) {
        // Matches a whole <img> tag whose id, in double quotes, equals the given id; with id 42,
        // <img id="42" src="a.jpg"> is removed entirely.
        Pattern imagePattern = Pattern.compile("<img[^>]*id=\"" + id + "\"[^>]*>");
        Matcher matchImagePattern = imagePattern.matcher(htmlContent);

        // The matcher keeps scanning the original string while each matched tag text, and any
        // identical copy of it, is removed from the working copy.
        while (matchImagePattern.find()) {
            htmlContent = htmlContent.replace(matchImagePattern.group(), "");
            GBLog.d(TAG, "id found = " + id);
        }

        return htmlContent;
    }

    @Override
    public void imageRetrieved(String imageId, String path) {
        GBLog.i(TAG, "Image retrieved " + path);

        if (mWebView != null) {
            final String filterName = "fadeIn";
            String sUrl = String.format(Locale.US, "javascript:" + filterName + "('%s', '%s', %d, %d);", imageId, "file://" + path,
                    FADE_IN_TIME, -1);

            GBLog.d(TAG, "Load image in Webview : " + sUrl);
            mWebView.loadUrl(sUrl);
        }

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Utils.handleDetailIframes(mWebView, mSectionId);
            }
        }, 1000);
    }

    /**
     * Empty ids are ignored. The video URL is saved in the field and the arguments before
     * launching, so onActivityResult can fall back to it even after recreation. Music is stopped
     * before the player starts; if nothing can handle the intent, the library's service-missing
     * dialog is shown instead.
     */
    private void startYoutubeStandAlonePlayer(final String youtubeVideoID, final String urlYoutubeVideoToRecover) {

        if (youtubeVideoID == null || youtubeVideoID.length() == 0) {
            return;
        }

        Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), getActivity().getString(R.string.maps_api_key), youtubeVideoID);

        if (intent != null) {
            this.urlYoutubeVideoToRecover = urlYoutubeVideoToRecover;
            getArguments().putString("youtubeUrlRecover", this.urlYoutubeVideoToRecover);

            if (canResolveIntent(intent)) {
                Utils.stopMusicService();
                // Request code 101 is the value onActivityResult checks; it is started through the
                // host activity.
                getActivity().startActivityForResult(intent, 101);
            } else {
                // Could not resolve the intent - must need to install or update the YouTube API service.
                YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(getActivity(), 102).show();
            }
        }
    }

    /**
     * The map lives in the child fragment manager, so it is tied to this fragment's lifecycle. The
     * "map" plus hashCode tag is distinct per fragment instance. commit runs asynchronously and
     * needs mapContainer's id in the view tree being returned from onCreateView.
     */
    private void addMap(final RelativeLayout mapContainer) {

        EventDetailMapFragment fragment = EventDetailMapFragment.newInstance(mEvent);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        fragmentTransaction.add(mapContainer.getId(), fragment, "map" + hashCode());
        fragmentTransaction.commit();
    }

    /**
     * Action buttons addButtons can create; each maps to a label setting, an icon and a click
     * listener in createButton.
     */
    private static enum ButtonType {
        TEL, MAIL, TRAVEL, TICKET
    }

    /**
     * A horizontal row with weight sum 2, so two weight-1 buttons each take half the width; rows
     * are separated by a 7dp top margin.
     */
    private LinearLayout createButtonLineContainer() {
        LinearLayout newLineContainer = new LinearLayout(getActivity());
        newLineContainer.setWeightSum(2);
        newLineContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams newLineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        newLineLayoutParams.topMargin = UiUtils.convertDpToPixel(7, getActivity());
        newLineContainer.setLayoutParams(newLineLayoutParams);

        return newLineContainer;
    }

    /**
     * A row with two or more children is appended to the column and a fresh empty row is returned;
     * otherwise the same row comes back, so callers must keep the returned value.
     */
    private LinearLayout checkAndManageFullLine(final LinearLayout mapButtonsContainer, LinearLayout lineContainer) {
        /*
         * Check if the line is full and adapt
         */
        if (lineContainer.getChildCount() > 1) {
            mapButtonsContainer.addView(lineContainer);
            lineContainer = createButtonLineContainer();
        }

        return lineContainer;
    }

    /**
     * isButton true means the cover button, which gets no icon (-1 is passed). forceFW applies
     * only to row buttons: the button is wrapped in a full-width FrameLayout that carries the
     * background and the click, with the button centered inside and made non-clickable. The method
     * returns the wrapper when one was made, otherwise the button.
     */
    private View createButton(ButtonType type, boolean isButton, boolean forceFW) {
        Resources res = getResources();

        GBButton button = new GBButton(getActivity());
        View output = button;

        FrameLayout fwContainer = null;
        if (forceFW && isButton == false) {
            fwContainer = new FrameLayout(getActivity());
        }

        View.OnClickListener clickListener = null;

        int backgroundColor = Settings.getGbsettingsSectionDetailButtonbackgroundcolor(mSectionId);
        GBSettingsGradient backgroundGradient = Settings.getGbsettingsSectionDetailButtonbackgroundcolorgradient(mSectionId);

        switch (type) {
            case TEL:
                // Sets the weight-1 half-row layout; in the full-width case these params are
                // replaced by the FrameLayout params below.
                resizeButton(button);
                button.styleButtonWithIcon(backgroundColor, backgroundGradient, isButton ? -1 : R.drawable.event_tel_icon,
                        Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId), GBButton.IconDim.SMALL);
                button.setText(mEvent.getPhoneNumber());
                clickListener = telOnClickListener;
                break;
            case MAIL:
                resizeButton(button);
                button.styleButtonWithIcon(backgroundColor, backgroundGradient, isButton ? -1 : R.drawable.map_mailicon,
                        Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId), GBButton.IconDim.SMALL);
                button.setText(Settings.getGbsettingsSectionsSendMail(mSectionId));
                clickListener = mailOnClickListener;
                break;
            case TICKET:
                resizeButton(button);
                button.styleButtonWithIcon(backgroundColor, backgroundGradient, isButton ? -1 : R.drawable.buy_ticket,
                        Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId), GBButton.IconDim.SMALL);
                button.setText(Settings.getGbsettingsSectionsInfosticketing(mSectionId));
                clickListener = ticketOnClickListener;
                break;
            case TRAVEL:
                resizeButton(button);
                button.styleButtonWithIcon(backgroundColor, backgroundGradient, isButton ? -1 : R.drawable.event_trip_icon,
                        Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId), GBButton.IconDim.SMALL);
                button.setText(Settings.getGbsettingsSectionsInfostrip(mSectionId));
                clickListener = travelOnClickListener;
                break;
            default:
                break;
        }

        // The click and the styled background move to the wrapper, so the whole full-width area
        // responds and the inner button shows no background of its own.
        if (fwContainer != null) {
            int spacing = res.getDimensionPixelOffset(R.dimen.common_padding);
            fwContainer.setOnClickListener(clickListener);
            button.setFocusable(false);
            button.setClickable(false);
            button.setBackground(null);
            fwContainer.setFocusable(true);
            fwContainer.setClickable(true);
            fwContainer.setBackground(UiUtils.createStyledBackground(getContext(), backgroundColor, backgroundGradient, true));
            LinearLayout.LayoutParams fwContainerParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            res.getDimensionPixelSize(R.dimen.map_detail_button_h));
            fwContainerParams.rightMargin = spacing;
            fwContainerParams.leftMargin = spacing;
            fwContainer.setLayoutParams(fwContainerParams);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            button.setLayoutParams(params);
            fwContainer.addView(button);
        } else {
            button.setOnClickListener(clickListener);
        }

        return fwContainer != null ? fwContainer : output;
    }

    private void resizeButton(GBButton button) {
        // Zero width with weight 1 makes the button take its share of the row's weight sum of 2,
        // with common padding on both sides.
        Resources res = GBApplication.getAppResources();
        LinearLayout.LayoutParams buttonLayoutParams =
                new LinearLayout.LayoutParams(0, res.getDimensionPixelSize(R.dimen.map_detail_button_h), 1);
        buttonLayoutParams.rightMargin = buttonLayoutParams.leftMargin = res.getDimensionPixelOffset(R.dimen.common_padding);
        button.setLayoutParams(buttonLayoutParams);
    }

    /**
     * Counts the available actions (phone, shop URL, valid coordinates, email), then places them
     * in the order ticket, tel, travel, mail. With a cover, the first one placed goes onto the
     * cover and the rest fill rows of two. forceFW widens a lone row button: with a cover and 2
     * actions, one goes on the cover and the other fills a row alone; with no cover and 1 action,
     * that one fills its row.
     */
    private void addButtons(LinearLayout mapButtonsContainer, RelativeLayout coverButtonsContainer) {
        LinearLayout lineContainer = createButtonLineContainer();

        // Objects.toString turns a null coordinate into "", so the null checks below always pass
        // and only the empty and "0" tests decide.
        String latitude = java.util.Objects.toString(mEvent.getLatitude(), "");
        String longitude = java.util.Objects.toString(mEvent.getLongitude(), "");

        int countButtons = 0;

        if (Utils.isStringValid(mEvent.getPhoneNumber())) {
            countButtons++;
        }

        if (Utils.isStringValid(mEvent.getShopUrl())) {
            countButtons++;
        }

        if (latitude != null && longitude != null && latitude.length() > 0
                && longitude.length() > 0 && (!latitude.equals("0"))
                && (!longitude.equals("0"))) {
            countButtons++;
        }

        if (Utils.isStringValid(mEvent.getEmail())) {
            countButtons++;
        }

        // Becomes true once a button has been placed in the cover buttons container
        boolean skipCoverButton = noCover;

        // Cover and 3 actions: one goes on the cover and two share a row, so no forcing is needed;
        // cover and 1 action: it goes on the cover.
        boolean forceFW = ((noCover && countButtons == 1) || (!noCover && countButtons == 2));

        if (Utils.isStringValid(mEvent.getShopUrl())) {
            View button = createButton(ButtonType.TICKET, !skipCoverButton, forceFW);

            /* Check if the cover buttons container has been set
             * Check if the line is full and adapt
             */
            if (!skipCoverButton) {
                // The minimum height is a third of the screen width, while the layout params give
                // a fixed height from map_detail_cover_button_h.
                button.setMinimumHeight(screenWidth / 3);
                coverButtonsContainer.setVisibility(View.VISIBLE);
                coverButtonsContainer.addView(button, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelSize(R.dimen.map_detail_cover_button_h)));

                skipCoverButton = true;
            } else {
                lineContainer.addView(button);
            }
        }

        if (Utils.isStringValid(mEvent.getPhoneNumber())) {
            View button = createButton(ButtonType.TEL, !skipCoverButton, forceFW);

            /* Check if the cover buttons container has been set
             * Check if the line is full and adapt
             */
            if (!skipCoverButton) {
                button.setMinimumHeight(screenWidth / 3);
                coverButtonsContainer.setVisibility(View.VISIBLE);
                coverButtonsContainer.addView(button, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelSize(R.dimen.map_detail_cover_button_h)));
                skipCoverButton = true;
            } else {
                lineContainer.addView(button);
            }
        }

		/*
         * Check if the coordinates are valid
		 */
        if (latitude != null && longitude != null && latitude.length() > 0
                && longitude.length() > 0 && (!latitude.equals("0"))
                && (!longitude.equals("0"))) {

            View button = createButton(ButtonType.TRAVEL, !skipCoverButton, forceFW);
            /* Check if the cover buttons container has been set
             * Check if the line is full and adapt
			 */
            if (!skipCoverButton) {
                button.setMinimumHeight(screenWidth / 3);
                coverButtonsContainer.setVisibility(View.VISIBLE);
                coverButtonsContainer.addView(button, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelSize(R.dimen.map_detail_cover_button_h)));
                skipCoverButton = true;
            } else {
                lineContainer.addView(button);
            }
        }

        // After ticket, tel and travel at most two buttons are in the row; a full row is flushed
        // here so mail starts a new one.
        lineContainer = checkAndManageFullLine(mapButtonsContainer, lineContainer);

		/*
         * Mail
		 */
        if (Utils.isStringValid(mEvent.getEmail())) {

            // Mail is placed last, so it doesn't set skipCoverButton after using the cover.
            View button = createButton(ButtonType.MAIL, !skipCoverButton, forceFW);

            /* Check if the cover buttons container has been set
            * Check if the line is full and adapt
            */
            if (!skipCoverButton) {
                button.setMinimumHeight(screenWidth / 3);
                coverButtonsContainer.setVisibility(View.VISIBLE);
                coverButtonsContainer.addView(button, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelSize(R.dimen.map_detail_cover_button_h)));
            } else {
                lineContainer.addView(button);
            }
        }

        // Flushes the row if mail filled it.
        lineContainer = checkAndManageFullLine(mapButtonsContainer, lineContainer);

        // A single leftover button either stands alone, where weight sum 0 makes LinearLayout use
        // the children's total weight so it fills the row, or sits beside a blank weighted view,
        // keeping half width like the rows above.
        if (lineContainer.getChildCount() == 1) {

            if (mapButtonsContainer.getChildCount() == 0) {
                lineContainer.setWeightSum(0);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 1, 1);
                params.rightMargin = params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.common_padding);
                View blankView = new View(lineContainer.getContext());
                lineContainer.addView(blankView, params);
            }
        }

        // An empty last row is not added.
        if (lineContainer.getChildCount() > 0) {
            mapButtonsContainer.addView(lineContainer);
        }
    }

    private boolean canResolveIntent(Intent intent) {
        // With no matching activity, the caller shows the library's error dialog instead of
        // launching.
        List<ResolveInfo> resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    /**
     * Returns the value of the video parameter in the pattern, up to the next '?' or '&'. For
     * "...?a=1&<param>=abc123&b=2" it returns abc123; with no match it returns null.
     */
    private String getYoutubeUrl(String url) {

        Pattern patternYoutubeUrl = Pattern.compile("goodbarberyoutube=([^\\?&]+)");
        Matcher matchPatternYoutubeUrl = patternYoutubeUrl.matcher(url);
        if (matchPatternYoutubeUrl.find()) {
            return matchPatternYoutubeUrl.group(1);
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 101 from the video player is handled. On any result other than OK, a
        // recoverable error shows the library dialog and others are logged; either way the saved
        // link is then opened with a view action when one is stored.
        if (requestCode == 101) {

            if (resultCode != android.app.Activity.RESULT_OK) {

                YouTubeInitializationResult errorReason =
                        YouTubeStandalonePlayer.getReturnedInitializationResult(data);
                if (errorReason.isUserRecoverableError()) {
                    errorReason.getErrorDialog(getActivity(), 0).show();
                } else {
                    String errorMessage = String.format("Error initializing the YouTubePlayer (%1$s)", errorReason.toString());
                    GBLog.w(TAG, errorMessage);
                }

                if (urlYoutubeVideoToRecover != null) {
                    IntentUtils.doActionView(getActivity(), urlYoutubeVideoToRecover);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handle scroll cover (X, Y)
     */
    @Override
    public void onScroll(int x, int y) {
        if (getActivity() == null) {
            return;
        }
        int yTranslation = y;
        if (!noCover) {
            yTranslation = (int) (y - imageContainerInitialHeight + navbarHeight);
        }
        int xTranslation = x;
        if (!noCover) {
            xTranslation = (int) (x - imageContainerInitialHeight + navbarHeight);
        }

        // Only these two host activity types receive scroll updates; any other host gets none.
        if (getActivity() instanceof EventDetailActivity) {
            if (yTranslation > 0) {
                ((EventDetailActivity) getActivity()).onScroll(xTranslation, yTranslation);
            } else {
                ((EventDetailActivity) getActivity()).onScroll(0, 0);
            }
        } else if (getActivity() instanceof BookmarkDetailActivity) {
            if (yTranslation > 0) {
                ((BookmarkDetailActivity) getActivity()).onScroll(xTranslation, yTranslation);
            } else {
                ((BookmarkDetailActivity) getActivity()).onScroll(0, 0);
            }
        }

        if (!noCover) {
            if (y >= imageContainerInitialHeight) {
                mImageHeaderContainer.setVisibility(View.INVISIBLE);
            } else {
                mImageHeaderContainer.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageHeaderContainer.getLayoutParams();
                params.height = (int) (imageContainerInitialHeight - y);
                mImageHeaderContainer.setLayoutParams(params);
            }
        }
    }

    private View.OnClickListener telOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing a call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(mEvent.getPhoneNumberUrl()));
            startActivity(callIntent);
        }
    };

    private View.OnClickListener mailOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Empty subject and body; only the recipient comes from the event.
            IntentUtils.sendMail(getActivity(), "", "", mEvent.getEmail());
        }
    };

    private View.OnClickListener ticketOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Link routing, whether custom or external, is left to GBLinksManager for the section.
            GBLinksManager.instance().goToCustomOrExternalWeb(getActivity(), mEvent.getShopUrl(), mSectionId);
        }
    };

    private View.OnClickListener travelOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Builds a maps directions URL with the event coordinates as destination and opens it
            // with whatever app handles the view intent.
            String url = "http://maps.google.com/maps?daddr=" + mEvent.getLatitude() + "," + mEvent.getLongitude();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    };

    public String getSectionId() {
        return mSectionId;
    }

    public int getWebViewTop() {
        // Adds the tops of the WebView, its LinearLayout parent and the scroll view, ignoring the
        // current scroll, which getScrollViewScrollY reports separately. onCreateView must have
        // run and the WebView's parent must be a LinearLayout, or the cast fails.
        return mWebView.getTop() + ((LinearLayout) mWebView.getParent()).getTop() + scrollView.getTop();
    }

    public int getScrollViewScrollY() {
        return scrollView.getScrollY();
    }

    public int getPaddingLeftOfWebView() {
        // Returns the WebView's left layout margin, which requires its params to be LinearLayout
        // params.
        return ((LinearLayout.LayoutParams) mWebView.getLayoutParams()).leftMargin;
    }

    public int getPaddingRightOfWebView() {
        return ((LinearLayout.LayoutParams) mWebView.getLayoutParams()).rightMargin;
    }

}

/*
 * Shows one event's detail screen: a collapsing header image, title, address and date lines, an
 * HTML description in a WebView, action buttons for phone, tickets, directions and mail, and an
 * embedded map. onCreate loads the event from the details cache by the id stored in the arguments,
 * fills the raw HTML template and picks the header image, then gives that image and the event
 * photos to the gallery bridge. onCreateView builds the views and loads the HTML. When the page
 * finishes, each photo is requested, and imageRetrieved injects it into the page with a JavaScript
 * fade. Scroll offsets are shifted by the header and navbar heights and forwarded to the hosting
 * activity, while the header shrinks as content scrolls over it.
 */
package com.obvizo.v2.core.events.detail.fragments;

import android.app.Activity;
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
import android.webkit.WebSettings;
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
import com.obvizo.v2.core.common.views.GBButtonIcon;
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

/**
 * Implements ImageListener so photos fetched by DataManager arrive in imageRetrieved, and the
 * scroll callback so the ObservableScrollView reports offsets to onScroll.
 */
public class EventDetailBannerFragment extends Fragment implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback {
    static final String TAG = EventDetailBannerFragment.class.getSimpleName();
    /**
     * Passed as the third argument to the page's fadeIn script for every retrieved image.
     */
    private static int FADE_IN_TIME = 100;
    private boolean mIsRtl = false;
    /**
     * Forced to 1 in onCreate when its integer part is zero.
     */
    private float screenDensity;
    private WebView mWebView;
    private GBEvent mEvent;
    private String mHtmlContent;
    private String mSectionId;
    /**
     * The last link opened in the YouTube player, also written to the arguments under
     * "youtubeUrlRecover" so recoverBundle restores it; onActivityResult reopens it with a view
     * intent when the player fails.
     */
    private String urlYoutubeVideoToRecover;
    private String mEventId;
    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;
    /**
     * Ensures onPageFinished requests the event photos only once; onStop clears it so they are
     * requested again after a restart.
     */
    private boolean imagesRequested;
    private boolean mHasAdView;

    private int navbarHeight;
    private ImageView imageHeader;
    /**
     * Header height in pixels, set from resources in onCreate; the initial 1 only applies before
     * then.
     */
    private float imageContainerInitialHeight = 1;
    /**
     * Cleared in onCreateView when no usable header URL exists; onScroll then neither offsets the
     * scroll values nor resizes the header.
     */
    private boolean hasHeaderImage = true;
    private ObservableScrollView scrollView;

    /**
     * Header URL and id are set by getFirstImageAndReplaceInHTML, either from the first event
     * photo or from the first img tag in the content; the id falls back to "gbbanner" when no img
     * tag carries one.
     */
    private String mHeaderImageUrl = null;
    private String mHeaderImageId = null;
    /**
     * Created with the fragment and used to delay iframe width handling after each image arrives.
     */
    private Handler mHandler = new Handler();

    /**
     * Each listener reads mEvent when clicked, so it uses whatever event recoverBundle loaded.
     */
    private View.OnClickListener telOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mEvent.getPhoneNumberUrl()));
            startActivity(intent);
        }
    };

    private View.OnClickListener mailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentUtils.sendMail(getActivity(), "", "", mEvent.getEmail());
        }
    };

    private View.OnClickListener ticketOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GBLinksManager.instance().goToCustomOrExternalWeb(getActivity(), mEvent.getShopUrl(), mSectionId);
        }
    };

    private View.OnClickListener travelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Puts the event coordinates in as the directions destination, e.g. latitude "48.85"
            // and longitude "2.35" give daddr=48.85,2.35; ACTION_VIEW lets a maps app or the
            // browser handle it.
            String url = "http://maps.google.com/maps?daddr=" + mEvent.getLatitude() + "," + mEvent.getLongitude();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    };

    /**
     * A newly constructed fragment has no arguments yet, so this call usually does nothing;
     * onCreate repeats it after setArguments has run.
     */
    public EventDetailBannerFragment() {
        recoverBundle(getArguments());
    }

    /**
     * Only the event id is stored, not the event itself; recoverBundle looks it up in
     * DataManager's details cache, so the event must be cached there before onCreate runs.
     */
    public static EventDetailBannerFragment newInstance(String sectionId, GBEvent event, boolean hasAdView) {
        EventDetailBannerFragment fragment = new EventDetailBannerFragment();

        Bundle args = new Bundle();
        args.putBoolean("hasAdView", hasAdView);
        args.putString("section_id", sectionId);
        args.putString("event_id", event.getId());

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the keys written by newInstance plus the YouTube recovery URL written by
     * startYoutubeStandAlonePlayer.
     */
    protected void recoverBundle(Bundle args) {
        if (args != null) {
            mHasAdView = args.getBoolean("hasAdView", false);
            mSectionId = args.getString("section_id");
            urlYoutubeVideoToRecover = args.getString("youtubeUrlRecover");
            mEventId = args.getString("event_id");
            mEvent = (GBEvent) DataManager.instance().getItemFromCacheForDetails(mEventId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeated here because arguments are attached only after construction.
        recoverBundle(getArguments());

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);

        screenDensity = getResources().getDisplayMetrics().density;
        // The cast truncates: a density of 0.75 becomes 0 and is replaced by 1, while 1.5
        // truncates to 1 and is kept as 1.5.
        screenDensity = ((int) screenDensity) == 0 ? 1 : screenDensity; //Set to 1 if it's less than 1

        imageContainerInitialHeight = getResources().getDimension(R.dimen.article_content_detail_banner_image_header_height);

        // mEvent and its content must be non-null here, since getContent is dereferenced at once.
        String strContent = mEvent.getContent();

        // The WebView collapses plain newlines, so they become HTML line breaks before insertion.
        strContent = strContent.replace("\n", "<br />");

        // Order matters: template placeholders are filled first, then the content goes into
        // [CONTENT], and only then is the header picked, because the fallback path scans the final
        // HTML for its first img tag.
        mHtmlContent = formatHtml();
        mHtmlContent = mHtmlContent.replace("[CONTENT]", strContent);
        mHtmlContent = getFirstImageAndReplaceInHTML(mHtmlContent);

        GBLog.bigString(TAG, new StringBuilder(mHtmlContent));

        // The LinkedHashMap keeps photos in event order for the gallery; a repeated photo id keeps
        // its first position but takes the later URL.
        LinkedHashMap<String, String> urlsMap = new LinkedHashMap<String, String>();
        if (mEvent != null && mEvent.getImages() != null && mEvent.getImages().size() != 0) {
            int length = mEvent.getImages().size();

            for (int i = 0; i < length; i++) {
                if(mEvent.getImages().get(i) != null){
                    urlsMap.put(mEvent.getImages().get(i).getId(), mEvent.getImages().get(i).getUrl());
                }
            }
        } else {
            // Without an event photo list, the header image found in the HTML is the only gallery
            // entry, and only when both its id and URL are valid.
            if(Utils.areStringValid(mHeaderImageId, mHeaderImageUrl)){
                urlsMap.put(mHeaderImageId, mHeaderImageUrl);
            }
        }
        // One bridge is shared by the header click listener and the WebView's "GalleryPicture"
        // interface.
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), urlsMap, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;

        rootView = inflater.inflate(R.layout.event_detail_banner_fragment, container, false);

        scrollView = (ObservableScrollView) rootView.findViewById(R.id.event_scrollview);

        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.event_detail_root);

        // The section background color is combined with the section opacity setting.
        rootLayout.setBackgroundColor(UiUtils.addOpacity(
                Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));

        imageHeader = (ImageView) rootView.findViewById(R.id.event_detail_banner_image_header);
        scrollView.addOnScrollChangedCallback(this);

        Resources r = getResources();
        int padding;

        GBLog.d(TAG, "!!! onCreateView mHasAdView = " + mHasAdView);

        imageHeader.setPadding(0, 0, 0, 0);
        // The root is padded by the header height and the scroll view does not clip its padding,
        // so content starts below the header and scrolls up over it.
        scrollView.setClipToPadding(false);
        rootLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.article_content_detail_banner_image_header_height), 0, 0);

        padding = 0;
        rootView.findViewById(R.id.event_rl_parent).setPadding(padding, padding, padding, padding);

        if (mHeaderImageUrl != null && mHeaderImageUrl.length() != 0) {
            // Loads the header even when the URL is the literal "null"; the check below then hides
            // the view anyway.
            DataManager.instance().loadItemImage(mHeaderImageUrl, imageHeader, null);
        }

        // The literal string "null" counts as no header. In that case the header is hidden,
        // onScroll stops offsetting, and the top padding shrinks to the collapsed navbar height so
        // the title sits just below the navbar.
        if(Utils.isStringValid(mHeaderImageUrl) && !mHeaderImageUrl.equals("null")){
            imageHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpenPhotoJavascriptInterface.showDetailGalleryImage(mHeaderImageId, true, 0, imageHeader.getHeight(), 0, 0);
                }
            });
        }else{
            imageHeader.setVisibility(View.GONE);
            hasHeaderImage = false;
            rootLayout.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, r.getDimensionPixelSize(R.dimen.event_detail_padding_bottom));
        }

        // Title
        TextView titleTextView = (TextView) rootView.findViewById(R.id.event_title);
        // The views from here on need mEvent to be non-null.
        titleTextView.setText(mEvent.getTitle());
        titleTextView.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
        titleTextView.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
        titleTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        // Subtitle
        int itemSubtitleColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        int itemSubtitleSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        Typeface subtitleTypeFace = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));

        // Address
        TextView subtitleAddressTextView = (TextView) rootView.findViewById(R.id.event_address);
        ImageView addressIcon = (ImageView) rootView.findViewById(R.id.event_address_icon);
        // The address and date containers are shown only for valid strings, but their text and
        // style are set either way.
        if (Utils.isStringValid(mEvent.getAddress())) {
            rootView.findViewById(R.id.event_detail_classic_fragment_address_container).setVisibility(View.VISIBLE);
        }

        subtitleAddressTextView.setText(mEvent.getAddress());
        subtitleAddressTextView.setTextColor(itemSubtitleColor);
        subtitleAddressTextView.setTextSize(itemSubtitleSize);
        subtitleAddressTextView.setTypeface(subtitleTypeFace);
        // The icon is tinted with the same subtitle color as the text next to it.
        addressIcon.setImageBitmap(UiUtils.createColoredBitmap(DataManager.getVectorDrawableFromResource(R.drawable.location_icon), Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId)));

        // Dates
        TextView subtitleDatesTextView = (TextView) rootView.findViewById(R.id.event_subtitle);
        ImageView dateIcon = (ImageView) rootView.findViewById(R.id.event_subtitle_icon);
        if (Utils.isStringValid(mEvent.getDates())) {
            rootView.findViewById(R.id.event_detail_classic_fragment_subtitle_container).setVisibility(View.VISIBLE);
        }
        subtitleDatesTextView.setText(mEvent.getDates());
        subtitleDatesTextView.setTextColor(itemSubtitleColor);
        subtitleDatesTextView.setTextSize(itemSubtitleSize);
        subtitleDatesTextView.setTypeface(subtitleTypeFace);
        dateIcon.setImageBitmap(UiUtils.createColoredBitmap(DataManager.getVectorDrawableFromResource(R.drawable.event_date), Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId)));

        // Description
        mWebView = (WebView) rootView.findViewById(R.id.event_description_text);
        // The WebView stays in its layout state unless the event has content, so pages without a
        // description skip all web setup.
        if(Utils.isStringValid(mEvent.getContent())){
            // #AARRGGBB with alpha 01 gives a nearly transparent background, so the section
            // background shows through the page.
            mWebView.setBackgroundColor(Color.parseColor("#01FFFFFF"));
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Both names added here and at the end of this block are listed in
            // getJavascriptInterfaceNames below.
            mWebView.addJavascriptInterface(new HTML5VideoInterface(getActivity()), "VideoHTML5");
            final Point screenDimensions = UiUtils.getScreenDimensions(GBApplication.getAppContext());
            if(Utils.hasLollipop_API21()) {
                // setMixedContentMode exists only from API 21; allowing mixed content lets http
                // resources load inside the page loaded with the app base URL.
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            mWebView.setWebViewClient(new CustomWebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    List<GBItemPhoto> photos = mEvent.getImages();

                    // Handle width of iframes
                    Utils.handleDetailIframes(mWebView, mSectionId);

                    // Runs for the first finished load only. A non-null but empty photo list still
                    // sets the flag.
                    if (photos != null && !imagesRequested) {
                        for (GBItemPhoto photo : photos) {
                            if (!Utils.isStringValid(photo.getUrl())) continue;

                            //Clean the html page for our service (removing the photo url, to avoid the photo to be downloaded)
                            mHtmlContent = mHtmlContent.replaceAll(Pattern.quote(photo.getUrl()), "");

                            // Requests each photo sized to the screen width; the result comes back
                            // through imageRetrieved, which fades it into the page.
                            DataManager.instance().getItemPhoto(photo.getId(), photo.getUrl(), EventDetailBannerFragment.this, screenDimensions.x, 10);
                        }

                        imagesRequested = true;
                    }

                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                    if (url != null && url.length() > 0) {
                        GBLog.d(TAG, "override url: " + url);
                        try {
                            if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {
                                String youtubeUrl = getYoutubeUrl(url);
                                if (youtubeUrl != null) {
                                    startYoutubeStandAlonePlayer(youtubeUrl, url);
                                } else {
                                    IntentUtils.startInternalBrowser(getActivity(), url, mSectionId, NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                                }
                            }
                        } catch (Exception e) {
                            GBLog.w(TAG, e.getMessage());
                        }

                    }

                    return true;
                }

                @Override
                protected String[] getJavascriptInterfaceNames() {
                    return new String[]{"GalleryPicture", "VideoHTML5"};
                }
            });

            // The app base URL lets relative URLs in the content resolve; the gallery interface is
            // added after this call, alongside the video one added before it.
            mWebView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), mHtmlContent, "text/html", "utf-8", null);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
        }

        // Website
        final String websiteUrl = mEvent.getEventUrl();
        // The website link appears only when the event URL is non-empty.
        if (websiteUrl != null && websiteUrl.length() > 0) {
            int itemLinkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
            // A link color of 0 counts as unset and falls back to the subtitle color, matching
            // formatHtml.
            if (itemLinkColor == 0)
                itemLinkColor = itemSubtitleColor;

            TextView websiteTextView = (TextView) rootView.findViewById(R.id.event_website);
            websiteTextView.setText(Settings.getGbsettingsSectionDetailBrowsewebsite(mSectionId));
            websiteTextView.setTextColor(itemLinkColor);
            websiteTextView.setTextSize(itemSubtitleSize);
            websiteTextView.setTypeface(subtitleTypeFace);
            websiteTextView.setVisibility(View.VISIBLE);

            websiteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startDefaultBrowser(getActivity(), websiteUrl, mSectionId);
                }
            });
        }

        LinearLayout buttonlayout = (LinearLayout) rootView.findViewById(R.id.maps_buttons_container);
        // Fills the buttons container before the map is added below it.
        addButtons(buttonlayout);

        String latitude = mEvent.getLatitude();
        String longitude = mEvent.getLongitude();
        // The check is on text, so only the exact string "0" is rejected for either coordinate.
        if (latitude != null && longitude != null && latitude.length() > 0 && longitude.length() > 0 && !latitude.equals("0") && !longitude.equals("0")) {
            RelativeLayout mapContainer = (RelativeLayout) rootView.findViewById(R.id.map_container);
            mapContainer.setVisibility(View.VISIBLE);
            int width, height;
            // Width and height both equal the screen width, making the map container square.
            width = getResources().getDisplayMetrics().widthPixels;
            height = width;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

            mapContainer.setLayoutParams(layoutParams);
            addMap(mapContainer);
        }

        // RTL sections right-align the root and the title, address and date views; the HTML side
        // is aligned in formatHtml.
        if (mIsRtl) {
            rootLayout.setGravity(Gravity.RIGHT);
            titleTextView.setGravity(Gravity.RIGHT);
            subtitleAddressTextView.setGravity(Gravity.RIGHT);
            subtitleDatesTextView.setGravity(Gravity.RIGHT);
        }

        return rootView;
    }

    @Override
    public void onStop(){
        super.onStop();
        // Allows onPageFinished to request the photos again after the fragment restarts.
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
     * Loads the raw template and fills its placeholders: a fixed device-width, non-scalable
     * viewport, the section's font-face and font CSS, the font size in px, the link color and the
     * blockquote style. String.replace and replaceAll substitute every occurrence. [CONTENT] is
     * left for onCreate.
     */
    protected String formatHtml() {
        int linkColor;

        String htmlTemplate = DataManager.instance().getStringFromResources(R.raw.event_description_html);

        String viewport = String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width");
        htmlTemplate = htmlTemplate.replace("[VIEWPORT]", viewport);

        String fontType = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
        int textColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
        // RTL forces right alignment and overrides the section's text alignment.
        String textAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId);
        String fontCss = Utils.fontCss(fontType, Settings.getGbsettingsSectionDetailTextfontSize(mSectionId), textColor, textAlign);
        String fontFaceCss = Utils.fontFaceCss(fontType, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)));
        htmlTemplate = htmlTemplate.replace("[FONT-FACE]", String.format("%s\n", fontFaceCss))
                .replaceAll(Pattern.quote("[TEXTFONT]"), fontCss)
                .replaceAll(Pattern.quote("[FONTSIZE]"), Settings.getGbsettingsSectionDetailTextfontSize(mSectionId) + "px");


        linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
        if (linkColor == 0)
            linkColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        htmlTemplate = htmlTemplate.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));

        String blockquote;
        if (mIsRtl)
            blockquote = Utils.getRTLBlockquoteFormat();
        else blockquote = Utils.getLTRBlockquoteFormat();

        htmlTemplate = htmlTemplate.replace("[BLOCKQUOTE]", blockquote);

        return htmlTemplate;
    }

    /**
     * Needs a non-null photo list. If the first photo has a valid URL, it becomes the header and
     * its img tag, matched by id, is removed from the HTML. Otherwise the regex takes the first
     * img tag with a quoted src, hides that image in the page and looks for an img id, defaulting
     * to "gbbanner".
     */
    private String getFirstImageAndReplaceInHTML(String html) {
        if (mEvent.getImages().size() > 0 && Utils.isStringValid(mEvent.getImages().get(0).getUrl())) {
            mHeaderImageUrl = mEvent.getImages().get(0).getUrl();
            mHeaderImageId = mEvent.getImages().get(0).getId();
            html = removeImageInHTMLWithID(html, mEvent.getImages().get(0).getId());
        } else {
            if (html.contains("<img")) {
                Pattern p = Pattern.compile("<img[^>]*src=['\"]([^'\"]+)['\"][^>]*>");
                Matcher m = p.matcher(html);
                if (m.find()) {
                    mHeaderImageUrl = m.group(1);

                    // Hide the first image in the page, it is already shown in the header
                    html = html.replace(mHeaderImageUrl + "\"", mHeaderImageUrl + "\" style=\"display:none;\"");

                    GBLog.d(TAG, "src found = " + m.group(1));

                    // This search runs over the whole HTML and takes the first img tag that has
                    // any id.
                    p = Pattern.compile("<img[^>]*id=['\"]([^'\"]+)['\"][^>]*>");
                    m = p.matcher(html);
                    if (m.find()) {
                        mHeaderImageId = m.group(1);
                        GBLog.d(TAG, "id found = " + m.group(1));
                    } else {
                        mHeaderImageId = "gbbanner";
                    }
                }
            }
        }
        return html;
    }

    /**
     * Matches img tags whose id equals imageId in double quotes; Pattern.quote keeps special
     * characters in the id literal. Each match is removed with String.replace, which also drops
     * any identical copies.
     */
    private String removeImageInHTMLWithID(String html, String imageId) {
        Pattern p = Pattern.compile("<img[^>]*id=\"" + Pattern.quote(imageId) + "\"[^>]*>");
        Matcher m = p.matcher(html);
        while (m.find()) {
            html = html.replace(m.group(), "");
            GBLog.d(TAG, "id found = " + imageId);
        }
        return html;
    }

    @Override
    public void imageRetrieved(String imageId, String imagePath) {
        GBLog.i(TAG, "Image retrieved " + imagePath);
        if (mWebView != null) {
            String js = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", imageId, "file://" + imagePath, FADE_IN_TIME, -1);
            GBLog.d(TAG, "Load image in Webview : " + js);
            mWebView.loadUrl(js);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Handle width of iframes
                Utils.handleDetailIframes(mWebView, mSectionId);
            }
        }, 1000);
    }

    /**
     * An empty id does nothing. The original link is stored in the field and the arguments before
     * launching, so onActivityResult can reopen it. The music service is stopped before the player
     * starts. If no activity can handle the intent, the SERVICE_MISSING error dialog is shown.
     */
    private void startYoutubeStandAlonePlayer(String urlYoutube, String url) {
        if (urlYoutube == null || urlYoutube.length() == 0) {
            return;
        }
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), getActivity().getString(R.string.maps_api_key), urlYoutube);
        if (intent != null) {
            urlYoutubeVideoToRecover = url;
            getArguments().putString("youtubeUrlRecover", urlYoutubeVideoToRecover);
            if (canResolveIntent(intent)) {
                Utils.stopMusicService();
                getActivity().startActivityForResult(intent, 101);
            } else {
                YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(getActivity(), 102).show();
            }
        }

    }

    /**
     * The child fragment manager ties the map's lifecycle to this fragment.
     * commitAllowingStateLoss lets the add go through even after state has been saved, and the add
     * may then be lost on restore.
     */
    private void addMap(RelativeLayout parent) {
        EventDetailMapFragment f = EventDetailMapFragment.newInstance(mEvent);

        // The tag is made unique per fragment instance with the hashCode
        FragmentTransaction tr = getChildFragmentManager().beginTransaction();
        tr.add(parent.getId(), f, "map" + this.hashCode());
        tr.commitAllowingStateLoss();
    }



    private enum ButtonType {
        TEL,
        MAIL,
        TRAVEL,
        TICKET
    }

    /**
     * A weight sum of 2 lets two weight-1 buttons split the line equally, with a 7dp top margin
     * between lines.
     */
    private LinearLayout createButtonLineContainer(){
        LinearLayout buttonline = new LinearLayout(getActivity());
        buttonline.setWeightSum(2);
        buttonline.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UiUtils.convertDpToPixel(7, getActivity());
        buttonline.setLayoutParams(lp);

        return buttonline;
    }

    /**
     * A line that already holds two buttons is attached to the container and replaced by a new
     * one; otherwise the same line keeps filling. E.g. phone and ticket fill line one, then travel
     * starts line two.
     */
    private LinearLayout checkAndManageFullLine(LinearLayout container, LinearLayout buttonLine){
        if(buttonLine.getChildCount() > 1){
            container.addView(buttonLine);
            return createButtonLineContainer();
        }else{
            return buttonLine;
        }
    }

    /**
     * When manageFullView is set, which happens only when a single button exists, the button sits
     * centered in a full-width frame that carries the background and the click. Otherwise the
     * button keeps the weighted params from resizeButton and handles the click itself.
     */
    private View createButton(ButtonType type, boolean manageFullView){
        View.OnClickListener onClickListener = null;

        Resources r = getResources();
        GBButtonIcon btn = new GBButtonIcon(getActivity());

        int padding = r.getDimensionPixelOffset(R.dimen.common_padding);

        btn.getIconView().setPadding(padding, padding, padding, padding);

        ViewGroup mainView;
        FrameLayout frame;
        if(manageFullView){
            frame = new FrameLayout(getActivity());
            mainView = frame;
        }else{
            frame = null;
            mainView = null;
        }

        int backgroundColor = Settings.getGbsettingsSectionDetailButtonbackgroundcolor(mSectionId);
        GBSettingsGradient backgroundColorGradient = Settings.getGbsettingsSectionDetailButtonbackgroundcolorgradient(mSectionId);

        switch (type) {
            case TEL:
                // These weighted params are replaced by the centering params in the frame case.
                resizeButton(btn);
                btn.styleButtonWithIconSVG(backgroundColor, backgroundColorGradient, R.drawable.event_tel_icon, Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId), GBButton.IconDim.SMALL);
                btn.setText(mEvent.getPhoneNumber());
                onClickListener = telOnClickListener;
                break;
            case TRAVEL:
                resizeButton(btn);
                btn.styleButtonWithIconSVG(backgroundColor, backgroundColorGradient, R.drawable.event_trip_icon, Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId), GBButton.IconDim.SMALL);
                btn.setText(Settings.getGbsettingsSectionsInfostrip(mSectionId));
                onClickListener = travelOnClickListener;
                break;
            case TICKET:
                resizeButton(btn);
                btn.styleButtonWithIconSVG(backgroundColor, backgroundColorGradient, R.drawable.buy_ticket, Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId), GBButton.IconDim.SMALL);
                btn.setText(Settings.getGbsettingsSectionsInfosticketing(mSectionId));
                onClickListener = ticketOnClickListener;
                break;
            case MAIL:
                resizeButton(btn);
                btn.styleButtonWithIconSVG(backgroundColor, backgroundColorGradient, R.drawable.map_mailicon, Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId), GBButton.IconDim.SMALL);
                btn.setText(Settings.getGbsettingsSectionsSendMail(mSectionId));
                onClickListener = mailOnClickListener;
                break;
        }

        if(frame != null){
            int marginSide = r.getDimensionPixelOffset(R.dimen.common_padding);

            //Only the frame handles the click, the button inside is not clickable
            frame.setOnClickListener(onClickListener);

            btn.setFocusable(false);
            btn.setClickable(false);
            btn.setBackground(null);

            frame.setFocusable(true);
            frame.setClickable(true);
            frame.setBackground(UiUtils.createStyledBackground(getContext(), backgroundColor, backgroundColorGradient, true));

            LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, r.getDimensionPixelSize(R.dimen.map_detail_button_h));
            params.rightMargin = marginSide;
            params.leftMargin = marginSide;
            frame.setLayoutParams(params);

            // Add the view
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;

            btn.setLayoutParams(lp);

            frame.addView(btn);

        }else{
            //Simply assign the click
            btn.setOnClickListener(onClickListener);
        }

        return mainView == null ? btn : mainView;
    }

    /**
     * Weight 1 with zero width, so two buttons on a line share the weight sum of 2 equally.
     */
    private void resizeButton(GBButtonIcon btn){
        Resources r = GBApplication.getAppResources();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, r.getDimensionPixelSize(R.dimen.map_detail_button_h), 1.0f);

        int sidespacing = r.getDimensionPixelOffset(R.dimen.common_padding);
        params.rightMargin = sidespacing;
        params.leftMargin = sidespacing;

        btn.setLayoutParams(params);
    }

    /**
     * Buttons are added in the order phone, ticket, travel, mail, two per line. Example with
     * phone, travel and mail: line one gets phone then travel and is attached, line two gets mail
     * and then a spacer, so mail keeps half width. The counting pass only decides manageFullView.
     */
    private void addButtons(LinearLayout container){
        // Null coordinates become empty strings, so the conditions below fail on length instead of
        // throwing.
        String latitude = java.util.Objects.toString(mEvent.getLatitude(), "");
        String longitude = java.util.Objects.toString(mEvent.getLongitude(), "");

        int tabCount = 0;

        if(Utils.isStringValid(mEvent.getPhoneNumber())){
            tabCount++;
        }
        if(Utils.isStringValid(mEvent.getShopUrl())){
            tabCount++;
        }
        if(latitude != null && longitude != null && latitude.length() > 0 && longitude.length() > 0 && !latitude.equals("0") && !longitude.equals("0")){
            tabCount++;
        }
        if(Utils.isStringValid( mEvent.getEmail())){
            tabCount++;
        }
        boolean manageFullView = tabCount == 1;

        LinearLayout buttonLine = createButtonLineContainer();
        if(Utils.isStringValid(mEvent.getPhoneNumber())){
            buttonLine.addView(createButton(ButtonType.TEL, manageFullView));
        }
        if(Utils.isStringValid(mEvent.getShopUrl())){
            buttonLine.addView(createButton(ButtonType.TICKET, manageFullView));
        }

        // Checked between groups so a third button starts a new line once two are present.
        buttonLine = checkAndManageFullLine(container, buttonLine);
        if(latitude != null && longitude != null && latitude.length() > 0 && longitude.length() > 0 && !latitude.equals("0") && !longitude.equals("0")){
            buttonLine.addView(createButton(ButtonType.TRAVEL, manageFullView));
        }

        buttonLine = checkAndManageFullLine(container, buttonLine);
        if(Utils.isStringValid( mEvent.getEmail())){
            buttonLine.addView(createButton(ButtonType.MAIL, manageFullView));
        }

        if(buttonLine.getChildCount() == 1){
            //We must still display the button smaller, and not occupy the whole width (in port & landscape mode)
            //If this is the first line and is the only one, we set a weight of 0, so that the button doesn't take the whole line
            if(container.getChildCount() == 0){
                // A zero weight sum lets the lone button keep its own size.
                buttonLine.setWeightSum(0);
            }else{
                //Add a spacer at the end
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 1, 1);

                int sidespacing = getResources().getDimensionPixelOffset(R.dimen.common_padding);
                lp.rightMargin = sidespacing;
                lp.leftMargin = sidespacing;

                buttonLine.addView(new View(buttonLine.getContext()), lp);
            }
        }

        if(buttonLine.getChildCount() > 0){
            container.addView(buttonLine);
        }
    }

    /**
     * Returns true only when at least one activity can handle the intent.
     */
    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    /**
     * Returns the value of the marker parameter up to the next ? or &; e.g. a URL ending in
     * =abc123&t=5 yields abc123, and a URL without the marker yields null.
     */
    private String getYoutubeUrl(String url) {
        Pattern p = Pattern.compile("goodbarberyoutube=([^?&]+)");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 101 is the request code used in startYoutubeStandAlonePlayer. On any non-OK result, a
        // user-recoverable error shows its dialog and other errors are logged, then the original
        // link is reopened with a view intent.
        if (requestCode == 101) {
            if (resultCode != Activity.RESULT_OK) {
                YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(data);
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



    @Override
    public void onScroll(int l, int t) {
        // Scroll callbacks can arrive after detach, when there is no activity to notify.
        if(getActivity() == null){
            return;
        }

        int th = 0;
        if(hasHeaderImage){
            th = (int) (t - imageContainerInitialHeight + navbarHeight);
        }else{
            th = t;
        }

        if(hasHeaderImage){
            l = (int) (l - imageContainerInitialHeight + navbarHeight);
        }

        // Only the two known host activities receive the forwarded offsets; any other host gets
        // nothing.
        if(getActivity() instanceof EventDetailActivity){
            if(th > 0){
                ((EventDetailActivity) getActivity()).onScroll(l, th);
            }else{
                ((EventDetailActivity) getActivity()).onScroll(0,0);
            }
        }else if(getActivity() instanceof BookmarkDetailActivity){
            if(th > 0){
                ((BookmarkDetailActivity) getActivity()).onScroll(l, th);
            }else{
                ((BookmarkDetailActivity) getActivity()).onScroll(0,0);
            }
        }

        if(hasHeaderImage){

            if(t >= imageContainerInitialHeight){
                imageHeader.setVisibility(View.INVISIBLE);
            }else{
                imageHeader.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageHeader.getLayoutParams();
                params.height = (int) (imageContainerInitialHeight - t);
                imageHeader.setLayoutParams(params);
            }
        }
    }

    public String getSectionId() {
        return mSectionId;
    }

    /**
     * Sums the tops of the WebView, its parent and the scroll view; the parent must be a
     * LinearLayout. The current scroll is not subtracted, and getScrollViewScrollY supplies it.
     */
    public int getWebViewTop() {
        return (mWebView.getTop() + ((LinearLayout)mWebView.getParent()).getTop() + (scrollView.getTop()));
    }

    public int getScrollViewScrollY() {
        return scrollView.getScrollY();
    }

    /**
     * Both getters return the WebView's layout margins, so its params must be LinearLayout params.
     */
    public int getPaddingLeftOfWebView(){
        return ((LinearLayout.LayoutParams)mWebView.getLayoutParams()).leftMargin;
    }
    public int getPaddingRightOfWebView(){
        return ((LinearLayout.LayoutParams)mWebView.getLayoutParams()).rightMargin;
    }
}

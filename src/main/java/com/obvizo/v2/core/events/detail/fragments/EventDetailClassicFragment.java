/*
 * Shows the detail screen for one event, driven by the section settings looked up through
 * mSectionId. onCreate restores the arguments and fetches the event from the data cache. It also
 * fills a raw HTML template with the section's fonts and colors and the event text. onCreateView
 * styles the title, address and date rows, loads that HTML into a WebView, lays out the action
 * buttons two per line, and adds a map child fragment when coordinates exist. Once the page
 * finishes, each photo is requested; imageRetrieved then pushes it into the page through a
 * JavaScript fadeIn call. Links tapped in the page are routed to internal links, a YouTube player
 * or the internal browser, and scroll changes are forwarded to the hosting activity.
 */
package com.obvizo.v2.core.events.detail.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.widget.ScrollView;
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
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the scroll callback so the hosting activity can react to scrolling, and the image
 * listener so downloaded photos can be injected into the description page.
 */
public class EventDetailClassicFragment extends Fragment implements
        ObservableWebView.OnScrollChangedCallback, IDataManager.ImageListener{

    /**
     * The four action buttons. createButton maps each one to its icon, its label and its click
     * listener.
     */
    private enum ButtonType {
        TEL,
        MAIL,
        TRAVEL,
        TICKET
    }

	// -------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------
	static final String TAG = EventDetailClassicFragment.class.getSimpleName();

	// Time for the image of the webview to be faded-in
	private static int FADE_IN_TIME = 100;

	// -------------------------------------------------------------------------
	// Variables
	// -------------------------------------------------------------------------
	private String mSectionId;
	/**
	 * Looked up by mEventId in the DataManager detail cache rather than passed in the arguments,
	 * so that cache must hold the event whenever the fragment is created or restored.
	 */
	private GBEvent mEvent;
	private String mEventId;
	private boolean mHasAdView;
	private boolean mIsRtl = false;
	/**
	 * URL of the page link that launched the YouTube player. It is kept in the arguments too, so a
	 * recreated fragment can still open it in onActivityResult when the player fails.
	 */
	private String urlYoutubeVideoToRecover;
	private WebView mDescriptionWebview;
	private ObservableScrollView scrollView;
	/**
	 * Collapsed navbar height, added to the scroll view's top padding so content starts below the
	 * navbar.
	 */
	private int navbarHeight;
	/**
	 * Bound to the looper of the thread that constructs the fragment; used for the delayed iframe
	 * pass in imageRetrieved.
	 */
	private Handler mHandler = new Handler();
    /**
     * Guards onPageFinished so the photos are requested only once, even when the page reports
     * finishing more than once.
     */
    private boolean imagesRequested;

    /**
     * Full HTML of the description: the formatted template with the event content inserted.
     * onPageFinished strips photo URLs from it.
     */
    private String htmlContent;
	// Javascript interface opening the event's photos
	private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;

	/**
	 * No arguments are attached yet at construction, so recoverBundle's null guard leaves the
	 * fields at their defaults. onCreate calls it again once the arguments exist.
	 */
	public EventDetailClassicFragment(){
        recoverBundle(getArguments());
	}
	/**
	 * Instantiate an EventDetailClassicFragment for the given event
	 *
	 * @return the new fragment
	 */
	public static EventDetailClassicFragment newInstance(String sectionId, GBEvent event, boolean hasAdView){
		// Only the event id goes into the arguments; the event itself is looked up again from the
		// cache in recoverBundle. The keys here must match the ones read there.
		EventDetailClassicFragment fragment = new EventDetailClassicFragment();

		Bundle bdl = new Bundle();
        bdl.putBoolean("hasAdView", hasAdView);
        bdl.putString("section_id", sectionId);
        bdl.putString("event_id", event.getId());

		fragment.setArguments(bdl);
		return fragment;
	}
    /**
     * Restores every argument-backed field. When the bundle is null, all of them are left
     * unchanged.
     */
    protected void recoverBundle(Bundle bdl) {
        if (bdl != null) {
            mHasAdView = bdl.getBoolean("hasAdView", false);
            mSectionId = bdl.getString("section_id");
            urlYoutubeVideoToRecover = bdl.getString("youtubeUrlRecover");
            mEventId = bdl.getString("event_id");
            // The cast assumes the cached item for this id is a GBEvent.
            mEvent = (GBEvent)DataManager.instance().getItemFromCacheForDetails(mEventId);
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// recoverBundle must run before everything else here, because mSectionId and mEvent feed
		// every settings lookup below.
		super.onCreate(savedInstanceState);
        recoverBundle(getArguments());

		// mIsRtl has to be set before formatHtml runs, since the template's text alignment and
		// blockquote style depend on it.
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);

		// Format HTML data
        String content = mEvent.getContent().replace("\n", "<br />");
		// The event text is inserted only after formatHtml has filled the template, so tokens
		// inside the text are never treated as placeholders. For example, "Line1\nLine2" becomes
		// "Line1<br />Line2".
		htmlContent = formatHtml().replace("[CONTENT]", content);

		// Maps photo id to photo URL in the event's image order, skipping null entries. The photo
		// JavaScript interface uses it to open the gallery.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		if(mEvent != null && mEvent.getImages() != null && mEvent.getImages().size() != 0){
			for(int i = 0, iCount = mEvent.getImages().size(); i < iCount; ++i){
				if(mEvent.getImages().get(i) != null){
					map.put(mEvent.getImages().get(i).getId(), mEvent.getImages().get(i).getUrl());
				}
			}
		}

		mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), map, this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		// Section margins are applied in two places: top and bottom go on the scroll view as
		// padding, left and right on the inner layout.
		View rootView = inflater.inflate(R.layout.event_detail_classic_fragment, container, false);

		int paddingTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		int paddingLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		int paddingRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		int paddingBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

		scrollView = (ObservableScrollView)rootView.findViewById(R.id.event_scrollview);

		final LinearLayout rootLayout = (LinearLayout)rootView.findViewById(R.id.event_detail_root);
		rootLayout.setBackgroundColor(UiUtils.addOpacity(
            Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
			Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));

		scrollView.addOnScrollChangedCallback(this);

		final Resources res = getResources();

        GBLog.d(TAG, "!!! onCreateView mHasAdView = " + mHasAdView);
        // Top padding reserves the navbar height plus the section margin. Turning off
        // clipToPadding lets content scroll through that padded area instead of being cut at it.
        scrollView.setPadding(0, navbarHeight + paddingTop, 0, paddingBottom);
        scrollView.setClipToPadding(false);

		rootView.findViewById(R.id.event_rl_parent).setPadding(paddingLeft, 0, paddingRight, 0);
		
		// Set margins color
		int cellMarginColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		rootView.findViewById(R.id.cell_border_left).setBackgroundColor(cellMarginColor);
		rootView.findViewById(R.id.cell_border_top).setBackgroundColor(cellMarginColor);
		rootView.findViewById(R.id.cell_border_right).setBackgroundColor(cellMarginColor);
        // Only the left, top and right borders are tinted; the bottom border is hidden.
        rootView.findViewById(R.id.cell_border_bottom).setVisibility(View.GONE);

		TextView title = (TextView) rootView.findViewById(R.id.event_title);
		title.setText(mEvent.getTitle());
		title.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
		title.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
		Typeface titleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId));
		title.setTypeface(titleTypeface);

		// Get Address and Subtitle style
		int eventLocationColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
		int eventLocationSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
		Typeface eventLocationTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));

		// Address
		TextView address = (TextView) rootView.findViewById(R.id.event_address);
		ImageView addressIcon = (ImageView)rootView.findViewById(R.id.event_address_icon);
		// The address row is made visible only for a valid address. The text and styling are
		// applied either way, so a hidden row still holds the value.
		if(Utils.isStringValid(mEvent.getAddress())){
			rootView.findViewById(R.id.event_detail_classic_fragment_address_container).setVisibility(View.VISIBLE);
		}
		address.setText(mEvent.getAddress());
		address.setTextColor(eventLocationColor);
		address.setTextSize(eventLocationSize);
		address.setTypeface(eventLocationTypeface);
		// The vector location icon is rasterised and then tinted with the subtitle color, so icon
		// and text match.
		Bitmap b = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.location_icon));
		b = UiUtils.createColoredBitmap(b, Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId));
		addressIcon.setImageBitmap(b);
		// Subtitle
		TextView subtitle = (TextView) rootView.findViewById(R.id.event_subtitle);
		ImageView subtitleIcon = (ImageView)rootView.findViewById(R.id.event_subtitle_icon);
		// Same visibility rule as the address row, applied to the event's dates.
		if(Utils.isStringValid(mEvent.getDates())){
			rootView.findViewById(R.id.event_detail_classic_fragment_subtitle_container).setVisibility(View.VISIBLE);
		}
		subtitle.setText(mEvent.getDates());
		subtitle.setTextColor(eventLocationColor);
		subtitle.setTextSize(eventLocationSize);
		subtitle.setTypeface(eventLocationTypeface);
		b = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.event_date));
		b = UiUtils.createColoredBitmap(b, Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId));
		subtitleIcon.setImageBitmap(b);

		// Get Description style
		mDescriptionWebview = (WebView) rootView.findViewById(R.id.event_description_text);

        if (Utils.isStringValid(mEvent.getContent())) {
            // A nearly transparent background (alpha 0x01) lets the section background show
            // through the page.
            mDescriptionWebview.setBackgroundColor(Color.parseColor("#01FFFFFF"));
            mDescriptionWebview.setVisibility(View.VISIBLE);

            mDescriptionWebview.getSettings().setJavaScriptEnabled(true);

            // Adding HTML5 video playing ability
            mDescriptionWebview.addJavascriptInterface(new HTML5VideoInterface(getActivity()), "VideoHTML5");

            final Point size = UiUtils.getScreenDimensions(GBApplication.getAppContext());
            // On API 21 and later, the page may load http resources whatever the scheme of its
            // base URL.
            if (Utils.hasLollipop_API21()) {
                mDescriptionWebview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            mDescriptionWebview.setWebViewClient(new CustomWebViewClient() {

                @Override
                protected String[] getJavascriptInterfaceNames() {
                    // Lists both interface names registered on this WebView: GalleryPicture below
                    // and VideoHTML5 above.
                    return new String[] {"GalleryPicture", "VideoHTML5"};
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    List<GBItemPhoto> itemsPhotos = mEvent.getImages();

                    // Iframes are adjusted on every page finish; the photo requests that follow
                    // run only on the first one.
                    Utils.handleDetailIframes(mDescriptionWebview, mSectionId);

                    if (itemsPhotos != null && imagesRequested == false) {
                        for (GBItemPhoto photo : itemsPhotos) {
                            if (Utils.isStringValid(photo.getUrl())) {

                                // Remove the image url from the HTML content
                                htmlContent = htmlContent.replaceAll(Pattern.quote(photo.getUrl()), "");

                                // Each request passes the screen width as the target size. The
                                // fragment is the listener, so results arrive in imageRetrieved.
                                DataManager.instance().getItemPhoto(
                                    photo.getId(),
                                    photo.getUrl(),
                                    EventDetailClassicFragment.this,
                                    size.x, 10);
                            }
                        }
                        imagesRequested = true;
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView webview, final String url) {
                    // Always returns true, so the WebView never navigates by itself. The order is:
                    // an internal app link first, then a YouTube link, and otherwise the internal
                    // browser. Any exception is only logged.
                    if(url != null && url.length() > 0){
                        GBLog.d(TAG, "override url: " + url);
                        try {
                            if (GBLinksManager.instance().processInternalLink(
                                url, GBLinkContextBundle.createWebviewContext(
                                getActivity(), url, mSectionId))) {
                                return true;
                            }

                            // Youtube video
                            String videoUrl = getYoutubeUrl(url);
                            if (videoUrl != null) {
                                startYoutubeStandAlonePlayer(videoUrl, url);
                            } else {
                                IntentUtils.startInternalBrowser(
                                    getActivity(), url, mSectionId,
                                    NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                            }
                        } catch (Exception e) {
                            GBLog.w(TAG, e.getMessage());
                        }
                    }
                    return true;
                }
            });

            // The HTML is loaded with the app base URL, so relative links and resources resolve
            // against it.
            mDescriptionWebview.loadDataWithBaseURL(
                GBLinksManager.getAppBaseURL(),
                htmlContent,
                "text/html", "utf-8", null);
            mDescriptionWebview.getSettings().setJavaScriptEnabled(true);
            mDescriptionWebview.getSettings().setDomStorageEnabled(true);
            // Adding Javascript
            mDescriptionWebview.addJavascriptInterface(
                mOpenPhotoJavascriptInterface,
                "GalleryPicture");
        }

		// Set Website Button
		final String websiteUrl = mEvent.getEventUrl();
		// The website button stays hidden unless the event has a non-empty URL. Tapping it opens
		// the URL with an ACTION_VIEW intent.
		if(websiteUrl != null && websiteUrl.length() > 0){
			// Get website style
			int websiteColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
			// A link color of 0 is treated as unset and falls back to the subtitle color.
			if(websiteColor == 0) websiteColor = eventLocationColor;

			// Set the website button
			TextView website = (TextView) rootView.findViewById(R.id.event_website);
			website.setText(Settings.getGbsettingsSectionDetailBrowsewebsite(mSectionId));
			website.setTextColor(websiteColor);
			website.setTextSize(eventLocationSize);
			website.setTypeface(eventLocationTypeface);
			website.setVisibility(View.VISIBLE);

			// Open the website
			website.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent eventDetail = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
					startActivity(eventDetail);
				}
			});
		}
		
		// Add the action buttons
		final LinearLayout buttonsContainer = (LinearLayout) rootView.findViewById(R.id.maps_buttons_container);
		// Buttons are built before the map so they appear above it in the container order defined
		// by the layout.
		addButtons(buttonsContainer);
		
		// Add map if coordinate are defined
		final String lat = mEvent.getLatitude();
		final String lng = mEvent.getLongitude();
		// A map is shown only when both coordinates are non-empty and neither is the literal "0".
		// For example, lat "48.85" and lng "2.35" pass, while lng "0" hides the map.
		if(lat != null && lng != null && lat.length() > 0 && lng.length() > 0 && !lat.equals("0") && !lng.equals("0")){
			RelativeLayout mapContainer = (RelativeLayout) rootView.findViewById(R.id.map_container);
			mapContainer.setVisibility(View.VISIBLE);
			
			// Set container size
			int mapSize = res.getDisplayMetrics().widthPixels - paddingLeft - paddingRight;
			mapContainer.setLayoutParams(new LinearLayout.LayoutParams(mapSize, mapSize));

			addMap(mapContainer);
		}

        // RTL feature
		if(mIsRtl){
			rootLayout.setGravity(Gravity.RIGHT);
			title.setGravity(Gravity.RIGHT);
			address.setGravity(Gravity.RIGHT);
			subtitle.setGravity(Gravity.RIGHT);
		}

		return rootView;
	}

	/**
	 * Method which format the html sent to the web view
	 * @return the HTML formated
	 */
	private String formatHtml() {

		// Fills the placeholders of the raw HTML template from the section's detail-text settings
		// and returns the page, still without [CONTENT].
		String htmlData = DataManager.instance().getStringFromResources(R.raw.event_description_html);

		// Set the ViewPort
		htmlData = htmlData.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));

		// Get font styles
		String textFont = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
		int fontColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);

		// In RTL sections the text is forced to "right", whatever alignment the settings give.
		String fontCss = Utils.fontCss(textFont, Settings.getGbsettingsSectionDetailTextfontSize(mSectionId), fontColor, mIsRtl ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId));
		htmlData = htmlData.replace("[FONT-FACE]", String.format("%s\n", Utils.fontFaceCss(textFont, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)))));
		// Pattern.quote makes the bracketed placeholder match literally instead of as a regex
		// character class.
		htmlData = htmlData.replaceAll(Pattern.quote("[TEXTFONT]"), fontCss);
		htmlData = htmlData.replaceAll(Pattern.quote("[FONTSIZE]"), Settings.getGbsettingsSectionDetailTextfontSize(mSectionId) + "px");

		// Link color
		int linkcolor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
		// Same fallback as the website button: a link color of 0 uses the subtitle color.
		if(linkcolor == 0) linkcolor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
		htmlData = htmlData.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkcolor));

		// Blockquote style
		htmlData = htmlData.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());

		return htmlData;
	}


	/**
	 * Add the map to the screen
	 */
	private void addMap(RelativeLayout mapContainer){
		// The map is added as a child fragment, tagged with this fragment's hash code.
		// commitAllowingStateLoss avoids an exception when the commit happens after the state has
		// been saved.
		EventDetailMapFragment mapFragment = EventDetailMapFragment.newInstance(mEvent);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.add(mapContainer.getId(), mapFragment, "map" + this.hashCode());
		transaction.commitAllowingStateLoss();

	}

	/**
	 * Return a horizontal container for a line of buttons
	 */
	private LinearLayout createButtonLineContainer(){
		// weightSum 2 with weight-1 buttons gives each button half the line. Lines are separated
		// by a 7 dp top margin.
		LinearLayout buttonLine = new LinearLayout(getActivity());
		buttonLine.setWeightSum(2);
		buttonLine.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.topMargin = UiUtils.convertDpToPixel(7, getActivity());
		buttonLine.setLayoutParams(p);

		return buttonLine;
	}


    /**
     * Check if current container is full and if so,
     * create a new one and
     * add the current container in the parent container
     *
     * @param parent
     * @param child
     * @return
     */
    private LinearLayout checkAndManageFullLine(LinearLayout parent, LinearLayout child) {
        // A line is full at two views. A full line is attached to the parent and a fresh empty
        // line is returned; otherwise the same line comes back unattached, to be filled further.
        if (child.getChildCount() > 1) {
            parent.addView(child);
            child = createButtonLineContainer();
        }
        return child;
    }

    /**
	 * Return an action button
	 */
	private View createButton(ButtonType buttonType, boolean wrapInLayout){
		// When wrapInLayout is true, the button sits centered inside a full-width FrameLayout that
		// carries the click and the styled background; otherwise the bare weighted button is
		// returned.
		final Resources res = getResources();
		GBButtonIcon button = new GBButtonIcon(getActivity());
        int padding = getResources()
            .getDimensionPixelOffset(R.dimen.common_padding);
        button.getIconView()
            .setPadding(padding, padding, padding, padding);

        ViewGroup latestView = null;
        FrameLayout frameLayout = null;
        if (wrapInLayout) {
            frameLayout = new FrameLayout(getActivity());
            latestView = frameLayout;
        }

        int color = Settings
            .getGbsettingsSectionDetailButtonbackgroundcolor(mSectionId);
        GBSettingsGradient gradientColor = Settings
            .getGbsettingsSectionDetailButtonbackgroundcolorgradient(
                mSectionId);

        View.OnClickListener onClickListener = null;
		switch (buttonType) {
		case TEL:
			// resizeButton sets weighted params. In the wrapped case they are replaced below by
			// FrameLayout params.
			resizeButton(button);
			button.styleButtonWithIconSVG(
                color,
                gradientColor,
				R.drawable.event_tel_icon,
				Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId),
                GBButton.IconDim.SMALL);
			// The phone button shows the number itself as its label; the other buttons take their
			// labels from the section settings.
			button.setText(mEvent.getPhoneNumber());

			onClickListener = telOnClickListener;
			break;
		case TRAVEL:
            resizeButton(button);
            button.styleButtonWithIconSVG(
			    color, gradientColor,
				R.drawable.event_trip_icon,
				Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId),
                GBButton.IconDim.SMALL);
			button.setText(Settings.getGbsettingsSectionsInfostrip(mSectionId));
			onClickListener = travelOnClickListener;
			break;
		case TICKET:
			resizeButton(button);
			button.styleButtonWithIconSVG(
                color, gradientColor,
				R.drawable.buy_ticket,
				Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId),
                GBButton.IconDim.SMALL);
			button.setText(Settings.getGbsettingsSectionsInfosticketing(mSectionId));
			onClickListener = ticketOnClickListener;
			break;
		case MAIL:
			resizeButton(button);
			button.styleButtonWithIconSVG(
                color, gradientColor,
				R.drawable.map_mailicon,
				Settings.getGbsettingsSectionDetailButtoniconcolor(mSectionId),
                GBButton.IconDim.SMALL);
			button.setText(Settings.getGbsettingsSectionsSendMail(mSectionId));
			onClickListener = mailOnClickListener;
			break;
		}

        // When wrapped, the button is made non-clickable and non-focusable and loses its
        // background, so taps and styling belong to the frame alone.
        if (frameLayout != null) {
            int separator = res.getDimensionPixelOffset(
                R.dimen.common_padding);
            frameLayout.setOnClickListener(onClickListener);
            button.setFocusable(false);
            button.setClickable(false);
            button.setBackground(null);

            frameLayout.setFocusable(true);
            frameLayout.setClickable(true);
            frameLayout.setBackground(
                UiUtils.createStyledBackground(
                    getContext(), color, gradientColor, true));
            LinearLayout.LayoutParams framelayoutparms =
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    res.getDimensionPixelSize(R.dimen.map_detail_button_h));
            framelayoutparms.rightMargin = separator;
            framelayoutparms.leftMargin = separator;
            frameLayout.setLayoutParams(framelayoutparms);
            FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                );
            params.gravity = Gravity.CENTER_HORIZONTAL |
                Gravity.CENTER_VERTICAL;
            button.setLayoutParams(params);

            frameLayout.addView(button);
        } else {
            button.setOnClickListener(onClickListener);
        }

		// Returns the frame when one was created, otherwise the button itself.
		return latestView== null ? button : latestView;
	}

	private void resizeButton(GBButtonIcon button) {
		Resources resources = GBApplication.getAppResources();
		// Zero width with weight 1 lets the button share its line's width evenly, at the fixed
		// button height with common padding on each side.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0,
				resources.getDimensionPixelSize(R.dimen.map_detail_button_h),
				1);
		int h_margin = resources.getDimensionPixelOffset(R.dimen.common_padding);
		params.leftMargin = params.rightMargin = h_margin;
		button.setLayoutParams(params);
	}
	
	/**
	 * Add the available action buttons (call, ticket, itinerary, mail), two per line
	 */
	private void addButtons(LinearLayout root){
		// Null coordinates become empty strings, so the same coordinate rule as for the map
		// decides whether the travel button appears.
		String lat = java.util.Objects.toString(mEvent.getLatitude(), "");
		String lng = java.util.Objects.toString(mEvent.getLongitude(), "");

		int buttonsCount = Utils.isStringValid(mEvent.getPhoneNumber()) ? 1 : 0;
		buttonsCount += Utils.isStringValid(mEvent.getShopUrl()) ? 1 : 0;
		buttonsCount += lat != null
            && lng != null && lat.length() > 0
            && lng.length() > 0 && !lat.equals("0") && !lng.equals("0") ? 1: 0;
		buttonsCount += Utils.isStringValid(mEvent.getEmail()) ? 1 : 0;
        boolean unique = (buttonsCount == 1);

		// Display button
		LinearLayout parentLayout = root;
        LinearLayout currentLayout = createButtonLineContainer();

		// Add the call button
		if(Utils.isStringValid(mEvent.getPhoneNumber())){
			currentLayout.addView(createButton(ButtonType.TEL, unique));
		}

        // Add the ticket button
        if (Utils.isStringValid(mEvent.getShopUrl())) {
            currentLayout.addView(
                createButton(ButtonType.TICKET, unique));
        }

        // if there is more than one button,
        // close container and open a new one
        currentLayout = checkAndManageFullLine(parentLayout, currentLayout);

		// Add the position button
		if(lat != null && lng != null && lat.length() > 0 && lng.length() > 0 && !lat.equals("0") && !lng.equals("0")){
			currentLayout.addView(createButton(ButtonType.TRAVEL, unique));
		}

        // if there is more than one button,
        // close container and open a new one
        currentLayout = checkAndManageFullLine(parentLayout, currentLayout);

		// Add the email button
		if(Utils.isStringValid(mEvent.getEmail())){
			currentLayout.addView(createButton(ButtonType.MAIL, unique));
		}

        // If the last line holds a single button,
        // its weightsum or a filler view is adjusted
        if (currentLayout.getChildCount() == 1) {

            // If no other line was added,
            // weightsum set to 0
            if (parentLayout.getChildCount() == 0) {
                // With a single button overall, weightSum 0 makes the line use the sum of its
                // children's weights instead of the fixed 2.
                currentLayout.setWeightSum(0);
            } else {
                // Add an empty view
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    1,
                    1
                );
                int h_margin = getResources().getDimensionPixelOffset(R.dimen.common_padding);
                params.leftMargin = params.rightMargin = h_margin;
                View emptyView = new View(currentLayout.getContext());
                currentLayout.addView(emptyView, params);
            }
        }

        // A line left empty by checkAndManageFullLine, for example after phone and travel filled
        // line one, is not attached.
        if (currentLayout.getChildCount() > 0) {
            parentLayout.addView(currentLayout);
        }
	}

	// -----------------------------------------------------------------------------
	// OBSERVABLE SCROLL VIEW FRAGMENT
	// -----------------------------------------------------------------------------
	@Override
	public void onScroll(int top, int oldTop) {

		// The checks are independent; a host of each listed type receives the scroll, and any
		// other host receives nothing.
		if(getActivity() instanceof MapsDetailClassicActivity){
			((MapsDetailClassicActivity)getActivity()).onScroll(top, oldTop);
		}

		if(getActivity() instanceof BookmarkDetailActivity){
			((BookmarkDetailActivity)getActivity()).onScroll(top, oldTop);
		}

		if(getActivity() instanceof EventDetailActivity){
			((EventDetailActivity)getActivity()).onScroll(top, oldTop);
		}
	}


	// -----------------------------------------------------------------------------
	// Advert MANAGEMENT
	// -----------------------------------------------------------------------------
	public void onAdRetrieved(){
		// Whether or not an ad arrives, the top padding drops to the navbar height and the bottom
		// padding to 0, removing the section margins set in onCreateView.
		if(scrollView != null){
			scrollView.setPadding(0, navbarHeight, 0, 0);
		}
	}

	public void onAdNotRetrieved(){
		if(scrollView != null){
			scrollView.setPadding(0, navbarHeight, 0, 0);
		}
	}

	@Override
	public void imageRetrieved(String imageHash, String path) {
		GBLog.i(TAG, "Image retrieved " + path);
		if(mDescriptionWebview != null){
			String  jsCall = String.format(Locale.US,
                "javascript:fadeIn('%s', '%s', %d, %d);", imageHash,
                "file://" + path, FADE_IN_TIME, -1
			);
			GBLog.d(TAG, "Load image in Webview : " + jsCall);
			mDescriptionWebview.loadUrl(jsCall);
		}

		// One second later the iframes are adjusted again, after the injected image has had time
		// to change the page.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
                Utils.handleDetailIframes(mDescriptionWebview, mSectionId);
			}
		}, 1000);

	}

	/**
	 * Extract the youtube video id from a url, or null if there is none
	 */
	private String getYoutubeUrl(String url){
		// Returns the value of the pattern's query parameter up to the next '?' or '&'. For
		// example, a value "abc123" followed by "&t=5" returns "abc123".
		Pattern videoIdPattern = Pattern.compile("goodbarberyoutube=([^?&]+)");
		Matcher matcher = videoIdPattern.matcher(url);

		if(matcher.find()){
			return matcher.group(1);

		}
		else return null;
	}

	private void startYoutubeStandAlonePlayer(String youtubeUrl, String webviewUrl){
		// Nothing happens for a null or empty video id.
		if(youtubeUrl == null || youtubeUrl.length() == 0) return;

		Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), getActivity().getString(R.string.maps_api_key), youtubeUrl);

		if(intent != null){
			// The page URL is stored in the field and in the arguments before launching, so the
			// fallback in onActivityResult survives recreation. This requires the fragment to have
			// arguments, as newInstance always provides.
			urlYoutubeVideoToRecover = webviewUrl;
			getArguments().putString("youtubeUrlRecover", urlYoutubeVideoToRecover);

			if(IntentUtils.canResolveIntent(getActivity(), intent)){
				Utils.stopMusicService();

				// Music playback is stopped before the player starts. Request code 101 is the one
				// onActivityResult checks.
				getActivity().startActivityForResult(intent, 101);
			}
			else{
				// When no activity can handle the player intent, the service-missing dialog is
				// shown with request code 102.
				YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(getActivity(), 102).show();
			}
		}
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 101) {

			// On any result other than OK, a recoverable error shows its dialog and any other
			// error is only logged. Either way, the stored page URL is then opened with a view
			// action as a fallback.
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

	/**
	 * Method which returns the section id for this fragment
	 * @return section id for this fragment
	 */
	public String getSectionId() {
		return mSectionId;
	}

    public int getWebViewTop() {
        // Sums the tops of the WebView, its LinearLayout parent and the scroll view, giving an
        // offset within the scroll view's parent. It requires onCreateView to have run.
        return mDescriptionWebview.getTop()
                + ((LinearLayout)mDescriptionWebview.getParent()).getTop()
                + scrollView.getTop();
    }

    public int getScrollViewScrollY() {
        return scrollView.getScrollY();
    }

    public int getPaddingLeftOfWebView() {
        // Reads the WebView's left margin from its LinearLayout params; the WebView's parent must
        // be a LinearLayout for this cast.
        return ((LinearLayout.LayoutParams) mDescriptionWebview.getLayoutParams()).leftMargin;
    }

    public int getPaddingRightOfWebView() {
        return ((LinearLayout.LayoutParams) mDescriptionWebview.getLayoutParams()).rightMargin;
    }

	// -----------------------------------------------------------------------------
	// CLICK LISTENER
	// -----------------------------------------------------------------------------
	/**
	 * The listener when you click on the phone icon
	 */
	private View.OnClickListener telOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// ACTION_DIAL opens the dialer with the event's phone URI filled in, without placing
			// the call.
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(mEvent.getPhoneNumberUrl()));
			startActivity(phoneIntent);
		}
	};

	/**
	 * The listener when you click on the mail icon
	 */
	private View.OnClickListener mailOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The event's email is the last argument, after two empty strings.
			IntentUtils.sendMail(getActivity(), "", "", mEvent.getEmail());
		}
	};

	/**
	 * The listener when you click on the ticket icon
	 */
	private View.OnClickListener ticketOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The shop URL is handed to the links manager together with the section id.
			GBLinksManager.instance().goToCustomOrExternalWeb(getActivity(), mEvent.getShopUrl(), mSectionId);
		}
	};

	/**
	 * The listener when you click on the travel icon
	 */
	private View.OnClickListener travelOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			String toUrl = "http://maps.google.com/maps?daddr=" + mEvent.getLatitude() + "," + mEvent.getLongitude();
			Intent travelIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(toUrl));
			startActivity(travelIntent);
		}
	};
}

/*
 * Shows the detail screen for one map point: its title, address, distance, a header photo, HTML
 * body text, action buttons and a Google map with a pin. onCreate reads the point and section id
 * from the arguments and builds the whole HTML page once through formatHtml. formatHtml also picks
 * the header image, so it must run before onCreateView, which builds the views, the button rows
 * and the MapView. onStart sets up the WebView and loads that HTML; when the page finishes, each
 * photo is requested from DataManager, and imageRetrieved fades it into the page. onResume places
 * the marker, and onScroll shrinks the header photo as the content scrolls.
 */
package com.obvizo.v2.core.maps.detail.fragments;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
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
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements IDataManager.ImageListener so that downloaded photos arrive in imageRetrieved.
 * Implements ObservableWebView.OnScrollChangedCallback so that the scroll view can call onScroll.
 */
public class MapsDetailFragment extends Fragment implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback {
    /**
     * Log tag shared by every GBLog call in this class.
     */
    static final String		                TAG                           = MapsDetailFragment.class.getSimpleName();

    /**
     * Argument keys that newInstance writes and recoverBundle reads back.
     */
    private static final String				ARG_HAS_AD_VIEW				  = "hasAdView";
    private static final String				ARG_SECTION_INDEX			  = "section_index";
    private static final String				ARG_MAP					      = "map";

    /**
     * Collapsed navbar height for the section, used as the root's top padding when there is no
     * header image.
     */
    private int								mNavbarHeight;

    private ObservableScrollView            scrollView;
    private RelativeLayout					mImageContainer;
    private ImageView						imageHeader;
    private WebView							mWebView;
    private MapView							mMapView;

    private GBMaps							mMapPoint;
    protected Location						userLocation;
    private Marker							mMarker;

    private boolean                         mIsRtl						  = false;								// Whether the content of the page is
                                                                                                                  // RTL or LTR
    private String				            mHtmlContent;
    private String 							mSectionId;

    private boolean                         hasHeaderImage				  = true;								// Whether a header image is
                                                                                                                  // displayed
    private int								mPaddingLeft				  = 8;
    private int								mPaddingRight				  = 8;
    private int								mPaddingBottom				  = 0;

    /**
     * Replaced in onCreate by the picture-height dimension in pixels; onScroll compares the scroll
     * offset against it.
     */
    private float							imageHeight					  = 1.0F;

    /**
     * Set by formatHtml from the first image of the map point. onCreateView may change the id to
     * "header" when the header image has no entry in the gallery list.
     */
    private String							mHeaderImageUrl				  = null;
    private String							mHeaderImageId			      = null;
    /**
     * Last YouTube URL opened, also copied into the arguments under "youtubeUrlRecover".
     */
    private String 							urlYoutubeVideoToRecover;
    /**
     * Passed into the template as the border width in pixels; FADE_IN_TIME is the duration given
     * to the page's fadeIn function.
     */
    private static int						BORDER_WIDTH				  = 1;
    private static int						FADE_IN_TIME				  = 100;
    /**
     * Display density, clamped in onCreate and used by createScaledPin to size pins.
     */
    private float							screenDensity;
    /**
     * Reset in every onStart and set after the first onPageFinished, so photos are requested once
     * per start even if the page reports finished several times.
     */
    private boolean 						imagesRequested;

    /**
     * Created when the fragment is built and used to run the delayed iframe pass after each image
     * arrives.
     */
    private Handler 						mHandler 						= new Handler();

    /**
     * Holds the id-to-URL gallery list. The WebView's "GalleryPicture" bridge and the header click
     * share it to open the photo gallery.
     */
    private OpenPhotoJavascriptInterface    mOpenPhotoJavascriptInterface;

    /**
     * Packs the section id, the parcelable map point and the ad flag into the arguments, so that
     * they survive recreation and reach recoverBundle.
     */
    public static MapsDetailFragment newInstance(String sectionId, GBMaps mapPoint, boolean hasAdView) {
        MapsDetailFragment f = new MapsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_HAS_AD_VIEW, hasAdView);
        bundle.putString(ARG_SECTION_INDEX, sectionId);
        bundle.putParcelable(ARG_MAP, mapPoint);
        f.setArguments(bundle);
        return f;
    }

    /**
     * A null bundle leaves mSectionId and mMapPoint unchanged.
     */
    protected void recoverBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.getBoolean(ARG_HAS_AD_VIEW, false);
            mSectionId = bundle.getString(ARG_SECTION_INDEX);
            mMapPoint = bundle.getParcelable(ARG_MAP);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be read first, because every Settings lookup below is keyed by
        // mSectionId.
        recoverBundle(getArguments());

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);

        Resources resources = getResources();
        mNavbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);

        resources.getDimensionPixelSize(R.dimen.ad_view_height);

        screenDensity = getResources().getDisplayMetrics().density;
        // Casting the density to int gives 0 for densities below 1, and then it is forced to 1.
        // For example, 0.75 becomes 1, while 1.5 and 2.0 are kept as they are.
        screenDensity = (int) screenDensity == 0 ? 1 : screenDensity;

        imageHeight = getResources().getDimension(R.dimen.maps_detail_picture_height);

        // Builds the HTML and, as a side effect, sets mHeaderImageUrl, mHeaderImageId and possibly
        // hasHeaderImage, which onCreateView relies on.
        mHtmlContent = formatHtml();

        GBLog.bigString(TAG, new StringBuilder(mHtmlContent));

        // Gallery list in image order, keyed by image id, with null images skipped. A repeated id
        // keeps its first position but takes the later URL.
        LinkedHashMap<String, String> list = new LinkedHashMap<>();
        if (mMapPoint != null && mMapPoint.getImages() != null && (mMapPoint.getImages().size() != 0)) {

            int size = mMapPoint.getImages().size();

            for (int i = 0; i < size; i++) {
                if (mMapPoint.getImages().get(i) != null) {
                    list.put(mMapPoint.getImages().get(i).getId(), mMapPoint.getImages().get(i).getUrl());
                }
            }
        }

        // The same list instance is shared with the bridge, so the header reordering in
        // onCreateView also changes what the gallery sees.
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), list, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the view tree from fields set up in onCreate. mMapPoint must be non-null here,
        // since its title and address are read directly.
        View view = inflater.inflate(R.layout.maps_detail_fragment, container, false);

        scrollView = (ObservableScrollView) view.findViewById(R.id.map_scrollview);

        LinearLayout root = (LinearLayout) view.findViewById(R.id.maps_detail_root);
        mImageContainer = (RelativeLayout) view.findViewById(R.id.map_picture_container);
        // The root background is the section's list background colour with the configured opacity
        // applied by UiUtils.addOpacity.
        root.setBackgroundColor(UiUtils.addOpacity(
                Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));

        // Registers this fragment so that every scroll of the scroll view reaches onScroll.
        scrollView.addOnScrollChangedCallback(this);

        Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        TextView titleView = (TextView) view.findViewById(R.id.map_title);
        titleView.setText(mMapPoint.getTitle());
        titleView.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
        titleView.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
        titleView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        int adressTextColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        float adressTextSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        Typeface adressTextTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));

        TextView adressView = (TextView) view.findViewById(R.id.map_adress);
        adressView.setText(mMapPoint.getAddress());
        adressView.setTextColor(adressTextColor);
        adressView.setTextSize(adressTextSize);
        adressView.setTypeface(adressTextTypeface);

        mWebView = (WebView) view.findViewById(R.id.map_content);
        // Consumes long presses, so no selection or context menu starts in the WebView.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        imageHeader = (ImageView) view.findViewById(R.id.map_picture);

        imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A header is shown only when formatHtml found a non-empty URL on the first image.
        if (mHeaderImageUrl != null && mHeaderImageUrl.length() != 0) {
            DataManager.instance().loadItemImage(mHeaderImageUrl, imageHeader, null);

            // This means that the header image is NOT inline.
            if (!mOpenPhotoJavascriptInterface.getmList().containsKey(mHeaderImageId)) {
                // Rebuilds the shared map so that "header" becomes the first entry and the other
                // entries keep their order. For example, {a: u1, b: u2} becomes {header: H, a: u1,
                // b: u2}.
                LinkedHashMap<String, String> listCopy = new LinkedHashMap<>(mOpenPhotoJavascriptInterface.getmList());
                mOpenPhotoJavascriptInterface.getmList().clear();
                mOpenPhotoJavascriptInterface.getmList().put("header", mHeaderImageUrl);
                mOpenPhotoJavascriptInterface.getmList().putAll(listCopy);

                mHeaderImageId = "header";
            }

            imageHeader.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the gallery at the header's id and passes the header's current height,
                    // measured at click time.
                    mOpenPhotoJavascriptInterface.showDetailGalleryImage(mHeaderImageId, true, 0, imageHeader.getHeight(), 0, 0);
                }
            });
        } else {
            hasHeaderImage = false;
        }

        // Without a header, the picture container is removed from the layout and the root is
        // padded down by the collapsed navbar height.
        if (!hasHeaderImage) {
            mImageContainer.setVisibility(View.GONE);
            root.setPadding(0, mNavbarHeight, 0, 0);
        } else {
            if (Settings.getGbsettingsSectionDetailHidegradient(mSectionId) == true) {
                view.findViewById(R.id.maps_gradient).setVisibility(View.INVISIBLE);
            }
        }

        // Lays out the contact, travel, website and mail buttons in rows of two inside this
        // container.
        LinearLayout buttonsContainer = (LinearLayout) view.findViewById(R.id.maps_buttons_container);
        addLocationButtons(buttonsContainer);

        mMapView = (MapView) view.findViewById(R.id.mapview);
        // MapView needs its lifecycle forwarded by hand. onCreate gets the saved state here, and
        // onResume, onDestroy and onLowMemory are forwarded below.
        mMapView.onCreate(savedInstanceState);

        // The distance is shown only when the point has a distance string and the section does not
        // disable distances. With a header it is drawn in white over the picture; otherwise it
        // takes the address text style below the address.
        if (Utils.isStringValid(mMapPoint.getDistanceString()) && !Settings.getGbsettingsSectionDistancedisabled(mSectionId)) {
            TextView distanceView;
            if (hasHeaderImage) {
                distanceView = (TextView) view.findViewById(R.id.map_kilometer);
                distanceView.setTextColor(Color.WHITE);
                view.findViewById(R.id.map_kilometer_icon).setVisibility(View.VISIBLE);
            } else {
                ImageView distanceIcon =  (ImageView) view.findViewById(R.id.map_kilometer_icon_no_image);
                distanceIcon.setColorFilter(adressTextColor);
                distanceIcon.setVisibility(View.VISIBLE);
                distanceView = (TextView) view.findViewById(R.id.map_kilometer_no_image);
                distanceView.setTextColor(adressTextColor);
                distanceView.setTextSize(adressTextSize);
                distanceView.setTypeface(adressTextTypeface);
            }
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText(mMapPoint.getDistanceString());
        }

        // For RTL sections the root, title and address are aligned right.
        if (mIsRtl) {
            root.setGravity(Gravity.RIGHT);
            titleView.setGravity(Gravity.RIGHT);
            adressView.setGravity(Gravity.RIGHT);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Fills rows of at most two buttons. checkAndManageFullLine closes a row once it has two
     * children. Example: phone, travel and mail give a row of phone and travel, then a row of mail
     * plus a buffer. Website alone gives one row of website plus a buffer.
     */
    private void addLocationButtons(LinearLayout mainContainer) {

        LinearLayout currentContainer = createButtonLineContainer();

        if (Utils.isStringValid(mMapPoint.getPhoneNumber())) {
            currentContainer.addView(createButton(ButtonType.TEL));
        }

        // Objects.toString turns null coordinates into "". The travel button then appears only for
        // non-empty values that are not exactly "0".
        String latitude = java.util.Objects.toString(mMapPoint.getLatitude(), "");
        String longitude = java.util.Objects.toString(mMapPoint.getLongitude(), "");

        if (latitude != null && longitude != null && latitude.length() > 0 && longitude.length() > 0 && !latitude.equals("0") && !longitude.equals("0")) {
            currentContainer.addView(createButton(ButtonType.TRAVEL));
        }
        currentContainer = checkAndManageFullLine(mainContainer, currentContainer);

        if (Utils.isStringValid(mMapPoint.getWebsite())) {
            currentContainer.addView(createButton(ButtonType.WEBSITE));
        }
        currentContainer = checkAndManageFullLine(mainContainer, currentContainer);

        if (Utils.isStringValid(mMapPoint.getEmail())) {
            currentContainer.addView(createButton(ButtonType.MAIL));
        }

        // A lone button gets an empty weight-1 view beside it, so it keeps half the width instead
        // of stretching across the row.
        if (currentContainer.getChildCount() == 1) { // add buffer view in the empty zone
            LinearLayout.LayoutParams bufferViewParams = new LinearLayout.LayoutParams(0, 1, 1f);
            bufferViewParams.leftMargin = bufferViewParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.common_padding);
            currentContainer.addView(new View(currentContainer.getContext()), bufferViewParams);
        }

        // allow to add the last line only if there's at least one button
        if (currentContainer.getChildCount() > 0) mainContainer.addView(currentContainer);
    }

    /**
     * Creates a horizontal row with a weight sum of 2, so each weight-1 child takes half the
     * width, and a 7dp top margin.
     */
    private LinearLayout createButtonLineContainer() {
        LinearLayout buttonLine = new LinearLayout(getActivity());
        buttonLine.setWeightSum(2f);
        buttonLine.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLineParams.topMargin = UiUtils.convertDpToPixel(7, getActivity());
        buttonLine.setLayoutParams(buttonLineParams);
        return buttonLine;
    }

    /**
     * Adds the row to the container and starts a new one only when the row holds two or more
     * children; otherwise it returns the same row so later buttons can join it.
     */
    private LinearLayout checkAndManageFullLine (LinearLayout mainContainer, LinearLayout currentLine) {
        if (currentLine.getChildCount() > 1) {
            mainContainer.addView(currentLine);
            currentLine = createButtonLineContainer();
        }
        return currentLine;
    }

    private enum ButtonType {
        TEL, MAIL, TRAVEL, WEBSITE
    }

    /**
     * Creates one styled, half-width icon button for the given type. The label comes from the map
     * point (phone) or from section settings (the other types), and each type has its own click
     * action.
     */
    private GBButtonIcon createButton(ButtonType buttonType) {
        GBButtonIcon gbButton = new GBButtonIcon(getActivity());
        int iconPadding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
        gbButton.getIconView().setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

        switch (buttonType) {
        case TEL:

            resizeButton(gbButton);
            gbButton
                    .styleButtonWithIconSVG(
                            Settings.getGbsettingsSectionDetailButtonbackgroundcolor(mSectionId),
                            Settings.getGbsettingsSectionDetailButtonbackgroundcolorgradient(mSectionId),
                            R.drawable.event_tel_icon,
                            Settings.getGbsettingsSectionDetailButtontextcolor(mSectionId),
                            GBButton.IconDim.SMALL);
            gbButton.setText(mMapPoint.getPhoneNumber());
            gbButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials using the point's phone URL, while the button label shows the plain
                    // phone number.
                    IntentUtils.dialNumber(getActivity(), mMapPoint.getPhoneNumberUrl());
                }
            });
            break;

        case TRAVEL:
            resizeButton(gbButton);

            // The coordinates are copied into final strings so the click listener can capture
            // them.
            final String latitude = String.valueOf(mMapPoint.getLatitude());
            final String longitude = String.valueOf(mMapPoint.getLongitude());
            gbButton
                    .styleButtonWithIconSVG(
                            Settings.getGbsettingsSectionDetailButtonbackgroundcolor(mSectionId),
                            Settings.getGbsettingsSectionDetailButtonbackgroundcolorgradient(mSectionId),
                            R.drawable.event_trip_icon,
                            Settings.getGbsettingsSectionDetailButtontextcolor(mSectionId),
                            GBButton.IconDim.SMALL);
            gbButton.setText(Settings.getGbsettingsSectionsInfostrip(mSectionId));
            gbButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a Google Maps directions URL whose destination is "lat,lng".
                    // ACTION_VIEW lets the system pick the app that opens it.
                    final String url = "http://maps.google.com/maps?daddr=" + latitude + "," + longitude;
                    final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            });
            break;

        case WEBSITE:
            resizeButton(gbButton);
            gbButton
                    .styleButtonWithIconSVG(
                            Settings.getGbsettingsSectionDetailButtonbackgroundcolor(mSectionId),
                            Settings.getGbsettingsSectionDetailButtonbackgroundcolorgradient(mSectionId),
                            R.drawable.map_webicon,
                            Settings.getGbsettingsSectionDetailButtontextcolor(mSectionId),
                            GBButton.IconDim.SMALL);
            gbButton.setText(Settings.getGbsettingsSectionDetailBrowsewebsite(mSectionId));
            gbButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The website is first offered to the app's internal link handler. Only when
                    // that declines is it opened as a custom or external web page.
                    if (!GBLinksManager.instance().processInternalLink(mMapPoint.getWebsite(),
                            GBLinkContextBundle.createWebviewContext(getActivity(), mMapPoint.getWebsite(), mSectionId))) {
                        GBLinksManager.instance().goToCustomOrExternalWeb(getActivity(), mMapPoint.getWebsite(), mSectionId);
                    }
                }
            });
            break;

        case MAIL:
            resizeButton(gbButton);
            gbButton
                    .styleButtonWithIconSVG(
                            Settings.getGbsettingsSectionDetailButtonbackgroundcolor(mSectionId),
                            Settings.getGbsettingsSectionDetailButtonbackgroundcolorgradient(mSectionId),
                            R.drawable.map_mailicon,
                            Settings.getGbsettingsSectionDetailButtontextcolor(mSectionId),
                            GBButton.IconDim.SMALL);
            gbButton.setText(Settings.getGbsettingsSectionsSendMail(mSectionId));
            gbButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a mail composer addressed to the point's email, with empty subject and
                    // body.
                    IntentUtils.sendMail(getActivity(), "", "", mMapPoint.getEmail());
                }
            });
            break;
        }

        return gbButton;
    }

    /**
     * Width 0 with weight 1 gives the button half of a row whose weight sum is 2, with common
     * padding on both sides. Resources come from the application rather than the fragment.
     */
    private void resizeButton(GBButtonIcon gbButton) {
        Resources resources = GBApplication.getAppResources();
        int buttonHeight = resources.getDimensionPixelSize(R.dimen.map_detail_button_h);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, buttonHeight, 1f);
        buttonParams.leftMargin = buttonParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.common_padding);
        gbButton.setLayoutParams(buttonParams);
    }

    // On scroll changed of the scroll view
    @Override
    public void onScroll(int l, int t) {

        if (getActivity() instanceof MapsDetailClassicActivity) {
            ((MapsDetailClassicActivity) getActivity()).onScroll(l, t);
        }

        if (getActivity() instanceof BookmarkDetailActivity) {
            ((BookmarkDetailActivity) getActivity()).onScroll(l, t);
        }

        if (hasHeaderImage) {
            if (t >= imageHeight) {
                mImageContainer.setVisibility(View.INVISIBLE);
            } else {
                mImageContainer.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mImageContainer.getLayoutParams();
                imageParams.height = (int) (imageHeight - t);
                imageParams.topMargin = t;
                mImageContainer.setLayoutParams(imageParams);
            }
        }
    }

    @Override
    public void onResume() {

        mMapView.onResume();

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (googleMap != null) {
                    // The location listener is installed only when the geoloc module is active and
                    // location permission is granted; it keeps the latest fix in userLocation.
                    if (GBGeolocModuleManager.getInstance().isModuleActivated() &&
                            GBGeolocModuleManager.getInstance().getBridgeImplementation().isLocationPermissionGranted()) {
                        googleMap.setMyLocationEnabled(false);

                        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                            @Override
                            public void onMyLocationChange(Location location) {
                                userLocation = location;
                            }
                        });
                    }

                    // The marker is placed only when both coordinate strings are valid; they are
                    // parsed as floats.
                    if (Utils.areStringValid(mMapPoint.getLatitude(), mMapPoint.getLongitude())) {
                        float longitude = Float.valueOf(mMapPoint.getLongitude());
                        float latitude = Float.valueOf(mMapPoint.getLatitude());

                        String title = mMapPoint.getTitle();
                        // A null title or address becomes an empty string, so the info window
                        // always has text.
                        if (title == null) {
                            title = "";
                        }

                        String address = mMapPoint.getAddress();
                        if (address == null) {
                            address = "";
                        }

                        LatLng position = new LatLng(latitude, longitude);

                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(position);
                        markerOptions.title(title);
                        markerOptions.snippet(address);
                        mMarker = googleMap.addMarker(markerOptions);

                        // Must follow addMarker, because setIconToMarker and updateMarkerIcon
                        // write to mMarker.
                        setIconToMarker();

                        mMarker.showInfoWindow();

                        // Move the camera instantly to the pin with a zoom of 14.
                        try {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                } else {
                    GBLog.w(TAG, "Map is null");
                }
            }
        });
        super.onResume();
    }

    /**
     * Uses the point's own pin URL when it has one, loading it asynchronously and tinting it with
     * the point's pin colour. Otherwise it falls back synchronously to the section's default pin
     * bitmap and default pin colour. With neither, the marker keeps the map's default icon.
     */
    private void setIconToMarker() {

        String pinIconUrl = mMapPoint.getPinIconUrl();
        if (Utils.isStringValid(pinIconUrl)) {
            DataManager.instance().loadItemImageBitmap(pinIconUrl, new DataManager.OnLoadItemImageBitmapListener() {

                @Override
                public void onImageLoadFailed(String url) {
                    // no bitmap, ignored
                }

                @Override
                public void onImageLoaded(String url, final Bitmap bmp) {

                    // Marker changes must happen on the main thread. A callback arriving on
                    // another thread is posted to the activity's UI thread, and it is dropped if
                    // the fragment is detached.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        updateMarkerIcon(bmp);
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateMarkerIcon(bmp);
                                }
                            });
                        }
                    }
                }
            });
        } else {

            Bitmap bmp = null;

            if (Utils.isStringValid(Settings.getGbsettingsSectionsDefaultpiniconImageurl(mSectionId))) {
                bmp = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultpiniconImageurl(mSectionId));
            }
            if (bmp != null) {
                BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(
                        UiUtils.createColoredBitmap(createScaledPin(bmp), Settings.getGbsettingsSectionsDefaultpiniconcolor(mSectionId)));
                mMarker.setIcon(bd);
                // Anchors the icon at its centre rather than at the default bottom-centre point.
                mMarker.setAnchor(0.5f, 0.5f);
            }
        }
    }

    /**
     * Returns quietly when there is no marker or bitmap. Scaling, tinting and icon errors are
     * logged, not thrown.
     */
    private void updateMarkerIcon(Bitmap bmp) {
        if (mMarker == null || bmp == null) {
            return;
        }

        try {
            bmp = UiUtils.createColoredBitmap(createScaledPin(bmp), mMapPoint.getPinIconColor());
            mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bmp));

            mMarker.setAnchor(0.5f, 0.5f);
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Loads the HTML content into the webview
     */
    private void loadWV() {
        // Loads the prebuilt HTML against the app's base URL, so that relative links and resources
        // in the content resolve against it.
        mWebView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), mHtmlContent, "text/html", "UTF-8", null);
    }

    @Override
    public void onStart() {

        imagesRequested = false;

        // The screen width taken here is the target width for every photo request made when the
        // page finishes.
        final Point screenSize = UiUtils.getScreenDimensions(GBApplication.getAppContext());

        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new CustomWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                List<GBItemPhoto> mImages = mMapPoint.getImages();

                // The detail iframe pass runs on every page finish, before photos are requested.
                Utils.handleDetailIframes(mWebView, mSectionId);

                if (mImages != null && !imagesRequested) {

                    for ( GBItemPhoto mImage : mImages ) {
                        if (mImage != null && Utils.isStringValid(mImage.getUrl())) {
                            // Strips the URL from the stored HTML and requests the photo by id.
                            // The results come back through imageRetrieved and are injected into
                            // the already loaded page.
                            mHtmlContent = mHtmlContent.replaceAll(Pattern.quote(mImage.getUrl()), "");
                            DataManager.instance().getItemPhoto(mImage.getId(), mImage.getUrl(), MapsDetailFragment.this, screenSize.x, 10);
                        }
                    }
                    imagesRequested = true;
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                GBLog.d(TAG, " loading resource : " + url);
            }

            // Tries the internal link handler, then a goodbarberyoutube parameter, then the
            // internal browser. It always returns true, so the WebView never navigates by itself.
            // Exceptions are only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String youtubeVideoId;

                if (url != null && url.length() > 0) {
                    try {
                        if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {
                            return true;
                        } else if ((youtubeVideoId = getYoutubeUrl(url)) != null) {
                            startYoutubeStandAlonePlayer(youtubeVideoId, url);
                        } else {
                            NavigationAnimationUtils.NavigationAnimationType animationType = NavigationAnimationUtils
                                    .getAnimationType(GBLinkContextBundle.createSectionContext(getActivity(), url, mSectionId));
                            IntentUtils.startInternalBrowser(getActivity(), url, mSectionId, animationType);
                        }
                    } catch (Exception e) {
                        GBLog.w(TAG, e.getMessage());
                    }
                }
                return true;
            }

            @Override
            protected String[] getJavascriptInterfaceNames() {
                // Must match the name registered with addJavascriptInterface below.
                return new String[]{ "GalleryPicture"};
            }
        });

        // JavaScript setting
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setDomStorageEnabled(true);
        // The page's scripts reach the gallery list through the name "GalleryPicture".
        mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Near-transparent white (alpha 1 of 255). The same colour is written into the template's
        // [BACKGROUNDCOLOR], so the root background shows through.
        mWebView.setBackgroundColor(Color.parseColor("#01FFFFFF"));

        // On API 21 and above, HTTP resources are allowed inside the page, which is loaded against
        // the app base URL.
        if (Utils.hasLollipop_API21()) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        loadWV();

        super.onStart();
    }

    /**
     * Wraps the content in a div, adapts img tags and line breaks, and removes the header image's
     * tag. It then fills the raw map_html template's placeholders from section settings and
     * inserts the content last. Every image URL is stripped from the result.
     */
    private String formatHtml() {
        GBLog.i(TAG, "formatHtml ");
        String content = "<div class=\"content\">" + mMapPoint.getContent() + "</div>";
        // Every "<img " gets max-width and auto-height attributes; newlines then become <br> tags.
        content = content.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        content = content.replaceAll("(\r\n|\n)", "<br>");
        content = Utils.encapsulateIframes(content);

        // The first image becomes the header. For an id of 42, the first <img ...id="42"...> tag
        // is removed from the content, so the photo is not shown twice. If no tag matches, the
        // content is left as it is.
        if (mMapPoint.getImages().size() > 0 && Utils.isStringValid(mMapPoint.getImages().get(0).getUrl())) {
            mHeaderImageUrl = mMapPoint.getImages().get(0).getUrl();
            mHeaderImageId = mMapPoint.getImages().get(0).getId();
            Pattern p = Pattern.compile("<img[^>]*id=\"" + mMapPoint.getImages().get(0).getId() + "\"[^>]*>");
            Matcher m = p.matcher(content);
            if (m.find()) {
                content = content.replace(m.group(0), "");
                GBLog.d(TAG, "id found = " + mMapPoint.getImages().get(0).getId());
            } else {
                GBLog.d(TAG, "src not found");
            }
        } else {
            hasHeaderImage = false;
        }

        // Raw template whose bracketed placeholders are replaced below.
        String fullhtml = DataManager.instance().getStringFromResources(R.raw.map_html);

        String customCSS = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        if (customCSS != null) {
            // String.replace inserts the custom CSS after every "</style>" in the template, not
            // just the first.
            fullhtml = fullhtml.replace("</style>", "</style><style type=\"text/css\">" + customCSS + "</style>");
        }

        fullhtml = fullhtml.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));
        // Margins are fixed at 0px. Paddings use the fields, and the top padding renders as
        // "0.0px" because it is a float.
        fullhtml = fullhtml.replaceAll(Pattern.quote("[MARGINLEFT]"), 0 + "px");
        fullhtml = fullhtml.replaceAll(Pattern.quote("[MARGINRIGHT]"), 0 + "px");
        fullhtml = fullhtml.replaceAll(Pattern.quote("[MARGINTOP]"), 0 + "px");
        fullhtml = fullhtml.replaceAll(Pattern.quote("[MARGINBOTTOM]"), 0 + "px");
        fullhtml = fullhtml.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px");
        fullhtml = fullhtml.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight + "px");
        fullhtml = fullhtml.replaceAll(Pattern.quote("[PADDINGTOP]"), 0.0F + "px");
        fullhtml = fullhtml.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), mPaddingBottom + "px");

        String titreFonttype = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionId);
        String titreFontcss = Utils.fontCss(titreFonttype,
                Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId),
                Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId),
                mIsRtl ? "right" : "left");
        String titreFontface = Utils.fontFaceCss(titreFonttype, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        String categorieFonttype = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionId);
        String categoryFontcss = Utils.fontCss(categorieFonttype,
                Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId),
                Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId),
                mIsRtl ? "right" : "left");
        String categoryFontface = Utils.fontFaceCss(categorieFonttype, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));

        String contenuFonttype = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
        int textfontColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
        int textfontSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
        String contentFontcss = Utils.fontCss(contenuFonttype,
                textfontSize,
                textfontColor,
                mIsRtl ? "right" : "left");
        String contentFontface = Utils.fontFaceCss(contenuFonttype, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)));

        // The three @font-face blocks, for title, subtitle and text, are joined with newlines into
        // the [FONT-FACE] slot.
        fullhtml = fullhtml.replace("[FONT-FACE]",
                String.format("%s\n%s\n%s\n", titreFontface, categoryFontface, contentFontface));
        fullhtml = fullhtml.replaceAll(Pattern.quote("[TITLEFONT]"), titreFontcss);
        fullhtml = fullhtml.replaceAll(Pattern.quote("[SUBTITLEFONT]"), categoryFontcss);
        fullhtml = fullhtml.replaceAll(Pattern.quote("[TEXTFONT]"), contentFontcss);
        fullhtml = fullhtml.replaceAll(Pattern.quote("[FONTSIZE]"), textfontSize + "px");

        int linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
        // A link colour of 0 (fully transparent) falls back to the subtitle font colour.
        if (linkColor == 0) {
            linkColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        }

        fullhtml = fullhtml.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));
        fullhtml = fullhtml.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(Color.parseColor("#01FFFFFF")));
        fullhtml = fullhtml.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(Color.TRANSPARENT));
        fullhtml = fullhtml.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH + "px");

        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);

        fullhtml = fullhtml.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));
        fullhtml = fullhtml.replaceAll(Pattern.quote("[SEPARATORSTYLE]"),
                UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId)));

        //Blockquote
        fullhtml = fullhtml.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());

        // The dir="rtl" attribute is added only if the template contains exactly "<body>\n<div
        // class=\"main\">", newline included.
        if (mIsRtl) {
            fullhtml = fullhtml.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">");
        }


        // Content is inserted after all other placeholders are filled, so placeholder-like text
        // inside the content stays literal.
        fullhtml = fullhtml.replace("[CONTENT]", content);

        List<GBItemPhoto> mImages = mMapPoint.getImages();

        // Removes every occurrence of each image URL from the whole page, so the WebView does not
        // fetch the images itself. onPageFinished requests them instead.
        if (mImages != null) {
            for (GBItemPhoto mImage : mImages) {
                if (mImage != null && mImage.getUrl() != null) {
                    fullhtml = fullhtml.replaceAll(Pattern.quote(mImage.getUrl()), "");
                }
            }
        }

        return fullhtml;
    }

    @Override
    public void imageRetrieved(String id, String finalImage) {

        GBLog.i(TAG, "Image retrieved " + finalImage);

        if (mWebView != null) {
            String fadeUrl = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", id, "file://" + finalImage, FADE_IN_TIME, -1);
            GBLog.d(TAG, "Load image in Webview : " + fadeUrl);
            mWebView.loadUrl(fadeUrl);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.handleDetailIframes(mWebView, mSectionId);
            }
        }, 1000);
    }

    /**
     * Does nothing for a null or empty id. The URL is stored in the arguments before launching, so
     * it survives recreation. The player starts with request code 101 only if some activity
     * resolves the intent; otherwise the service-missing dialog opens with code 102.
     */
    private void startYoutubeStandAlonePlayer(String videoId, String urlYoutubeVideo) {

        if (null == videoId || videoId.length() == 0) {
            return;
        }

        /* START YOUTUBE PLAYER */
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), getActivity().getString(R.string.maps_api_key), videoId);
        if (intent != null) {
            urlYoutubeVideoToRecover = urlYoutubeVideo;
            getArguments().putString("youtubeUrlRecover", urlYoutubeVideoToRecover);
            if (canResolveIntent(intent)) {
                // Music playback is stopped before the video player opens.
                Utils.stopMusicService();
                getActivity().startActivityForResult(intent, 101);
            } else {
                // Could not resolve the intent - must need to install or update
                // the YouTube API service.
                YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(getActivity(), 102).show();
            }
        }

    }

    /**
     * True only when at least one installed activity can handle the intent.
     */
    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    /**
     * Extract the youtube video id from the goodbarberyoutube parameter of the url
     *
     * @return youtube video id, or null if none
     */
    private String getYoutubeUrl(String url) {
        String youtubeURl = null;
        Pattern p = Pattern.compile("goodbarberyoutube=([^?&]+)");
        Matcher m = p.matcher(url);
        if (m.find()) {
            youtubeURl = m.group(1);
        }

        return youtubeURl;
    }

    /**
     * Example: a 90 by 120 px pin at density 2 becomes 60 by 80 px, using fast unfiltered scaling.
     */
    private Bitmap createScaledPin(Bitmap pin) {
        // Scale the pin to a third of its size, adjusted to the screen density
        return Bitmap.createScaledBitmap(pin, (int)(pin.getWidth() * screenDensity / 3),
                (int)(pin.getHeight() * screenDensity / 3), false);
    }

    public String getSectionId() {
        return mSectionId;
    }

    /**
     * Adds the WebView's top within its LinearLayout parent, that parent's top and the scroll
     * view's top. For example, 300 + 40 + 0 gives 340. It assumes the WebView's parent is a
     * LinearLayout.
     */
    public int getWebViewTop() {
        return mWebView.getTop() + ((LinearLayout) mWebView.getParent()).getTop() + scrollView.getTop();
    }

    /**
     * Current vertical scroll offset of the detail scroll view, in pixels.
     */
    public int getScrollViewScrollY() {
        return scrollView.getScrollY();
    }

}

package com.obvizo.v2.core.live.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.live.views.EqualizatorLayout;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.data.Settings;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Shows the live radio player while the broadcast is live, and an HTML off-air description with a
 * background image otherwise.
 */
public class LiveRadioClassicFragment extends LiveClassicFragment implements IDataManager.ImageListener {

	private static final String TAG = LiveRadioClassicFragment.class.getSimpleName();

	//Live infos
	private View mLivePlayer;

	//Colors
	private int mListBackgroundColor;
	private int mPlayerTintColor;
	private float mListBackgroundOpacity;
	private int mBorderColor;

	//settings margins
	private int mMarginLeft;
	private int mMarginTop;
	private int mMarginRight;
	private int mMarginBottom;

	//Title settings
	protected int mTitleColor;
	protected String mTitlefont;
	protected int mTitleSize;
	protected String mTitleFontName;
	private TextView mTitle;

	//Description
	private WebView mLiveDescription;
	private String mLiveTitle; // Title set from the live settings
	private String mLiveOffDescription;
	private String mLiveOffBackgroundImage;
	private ImageView mOffImage;

	//Buttons settings
	protected ImageButton mPlayButton;
	private SCProgressCircle mProgressCircle;
	protected ProgressBar mLoadingIndicator;
	private EqualizatorLayout mEqualizatorLayout;

	protected boolean mIsLivePlus;


	@Override
	protected void recoverBundle(Bundle bundle) {
		super.recoverBundle(bundle);
		if(bundle != null){
			//margins
			mMarginBottom = bundle.getInt("margin-bottom");
			mMarginTop = bundle.getInt("margin-top");
			mMarginRight = bundle.getInt("margin-right");
			mMarginLeft = bundle.getInt("margin-left");
			// settings free
			mIsLivePlus = bundle.getBoolean("isLivePLus", false);
			// settings
			mListBackgroundColor = bundle.getInt("listBackgroundColor", 0);
			// Defaults when a key is absent: fully opaque list background, title size 16, black
			// title.
			mListBackgroundOpacity = bundle.getFloat("listBackgroundOpacity", 1.0f);
			mBorderColor = bundle.getInt("borderColor", 0);
			mTitlefont = bundle.getString("titleFont");
			mTitleSize = bundle.getInt("titleSize", 16);
			mTitleColor = bundle.getInt("titleColor", Color.BLACK);
			mTitleFontName = bundle.getString("titleFontName");
			mLiveTitle = bundle.getString("liveTitle");
			mLiveOffDescription = bundle.getString("liveOffDescription");
			mPlayerTintColor = bundle.getInt("playerTintColor");
			mLiveOffBackgroundImage = bundle.getString("liveOffBackgroundImage");
		}
	}

	@Override
	protected void saveBundle(){
		super.saveBundle();

		// These keys must stay identical to the ones read in recoverBundle.
		Bundle bundle = createOrGetBundle();
		//margins
		bundle.putInt("margin-bottom", mMarginBottom);
		bundle.putInt("margin-top", mMarginTop);
		bundle.putInt("margin-left", mMarginLeft);
		bundle.putInt("margin-right", mMarginRight);
		// settings free
		bundle.putBoolean("isLivePLus", mIsLivePlus);
		// settings
		bundle.putInt("listBackgroundColor", mListBackgroundColor);
		bundle.putFloat("listBackgroundOpacity", mListBackgroundOpacity);
		bundle.putInt("borderColor", mBorderColor);
		bundle.putString("titleFont", mTitlefont);
		bundle.putInt("titleSize", mTitleSize);
		bundle.putInt("titleColor", mTitleColor);
		bundle.putString("titleFontName", mTitleFontName);
		bundle.putString("liveTitle", mLiveTitle);
		bundle.putString("liveOffDescription", mLiveOffDescription);
		bundle.putInt("playerTintColor", mPlayerTintColor);
		bundle.putString("liveOffBackgroundImage", mLiveOffBackgroundImage);
		setArguments(bundle);
	}

	public LiveRadioClassicFragment(){
		// On a newly built fragment getArguments() is null, so the fields keep their defaults
		// until newInstance fills them.
		recoverBundle(getArguments());
	}

	public static LiveRadioClassicFragment newInstance(String gbId) {
		LiveRadioClassicFragment fragment = new LiveRadioClassicFragment();

		// FR -  On crée le bundle et lui affecte les paramètres.
		// FR - We create the bundle and fill it with the parameters.
		fragment.createBundle(gbId, -1);

		// FR - On lit les paramètres de l'interface depuis le gbconfig
		// FR - We read the parameters of the interface in the gbconfig.
		fragment.loadSettings();

		// FR - On sauvegarde tous les paramètres de l'interface dans le bundle
		// FR - We save all the parameters of the interface in the bundle.
		fragment.saveBundle();

		return fragment;
	}

	@Override
	public void loadSettings() {
		super.loadSettings();

		mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		mMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

		mPlayerTintColor = Settings.getGbsettingsSectionsPlayertintcolor(mSectionId);
		mListBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
		mListBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
		mTitlefont = Settings.getGbsettingsSectionsTitlefontUrl(mSectionId);
		mTitleFontName = Settings.getGbsettingsSectionsTitlefontFonttype(mSectionId);

		mLiveTitle = Settings.getGbsettingsSectionsLivetitle(mSectionId);
		mLiveOffDescription = Settings.getGbsettingsSectionsLiveoffdescription(mSectionId);
		mLiveOffBackgroundImage = Settings.getGbsettingsSectionsLiveoffBackgroundimageImageurl(mSectionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Moves the top margin below the nav bar, matching the content padding set next.
		mMarginTop = mMarginTop + mNavbar.getNavBarHeight();

		getContentView().setPadding(0, mNavbar.getNavBarHeight(),	0, 0);

		inflater.inflate(R.layout.live_radio_classic_fragment, getContentView());

		mAdView = (ViewGroup) view.findViewById(R.id.ad_view_top);

		RelativeLayout borderContainer = (RelativeLayout) view.findViewById(R.id.border_container);
		borderContainer.setBackgroundColor(UiUtils.addOpacity(mListBackgroundColor,mListBackgroundOpacity));

		view.findViewById(R.id.cell_border_top).setBackgroundColor(mBorderColor);
		view.findViewById(R.id.cell_border_left).setBackgroundColor(mBorderColor);
		view.findViewById(R.id.cell_border_right).setBackgroundColor(mBorderColor);
		view.findViewById(R.id.cell_border_bottom).setBackgroundColor(mBorderColor);

		mTitle = (TextView) view.findViewById(R.id.live_title);
		mTitle.setTextColor(mTitleColor);
		mTitle.setTextSize(mTitleSize);
		mTitle.setTypeface(DataManager.instance().getTypeface(mTitlefont));
		mTitle.setText(mLiveTitle);

		mOffImage = (ImageView) view.findViewById(R.id.live_off_image);
		mOffImage.setImageDrawable(DataManager.instance().getSettingsDrawable(mLiveOffBackgroundImage));

		mPlayButton = (ImageButton) view.findViewById(R.id.live_player_play_button);
		mPlayButton.setColorFilter(mPlayerTintColor, android.graphics.PorterDuff.Mode.MULTIPLY);
		mProgressCircle = (SCProgressCircle) view.findViewById(R.id.live_progress_circle);
		mLoadingIndicator = ((ProgressBar)view.findViewById(R.id.live_player_loading_indicator));
		// mutate() keeps the tint from leaking into other users of the same indeterminate
		// drawable.
		mLoadingIndicator.getIndeterminateDrawable().mutate().setColorFilter(mPlayerTintColor,PorterDuff.Mode.MULTIPLY);

		mLiveDescription = (WebView) view.findViewById(R.id.live_off_description);
		mLiveDescription.setWebChromeClient(new CustomWebChromeClient());
		// Required for the javascript: fadeIn call made when a description image arrives.
		mLiveDescription.getSettings().setJavaScriptEnabled(true);
		mLiveDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mLiveDescription.setBackgroundColor(Color.TRANSPARENT);
		mProgressCircle.initUI(UiUtils.addOpacity(mPlayerTintColor, .15f), UiUtils.addOpacity(mPlayerTintColor, .4f), mPlayerTintColor, getResources().getDimensionPixelSize(R.dimen.live_progress_width));
		mLiveDescription.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// setMixedContentMode exists only from API 21.
		if (Utils.hasLollipop_API21()) {
			mLiveDescription.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mLivePlayer = view.findViewById(R.id.live_player);

		mPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isPlaying()){
					play(getCurrentItemInfo());
				}else{
					pause();
				}
			}
		});

		mLiveDescription.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(),
				formatOffDescription(),
				"text/html", "UTF-8", null);

		mEqualizatorLayout = (EqualizatorLayout) view.findViewById(R.id.equalizator_layout);
		mEqualizatorLayout.setColorEqualizator(UiUtils.addOpacity(Settings.getGbsettingsSectionsEqualizerColor(mSectionId),
				Settings.getGbsettingsSectionsEqualizerOpacity(mSectionId)));

		if (!Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
			mEqualizatorLayout.setVisibility(View.INVISIBLE);
		}

		// If density were 0, the division would give infinity and the cast would give
		// Integer.MAX_VALUE, so the circle would never shrink.
		float factor = getResources().getDisplayMetrics().density;
		if(factor == 0){
			factor = 1;
		}
		// Height in dp below 530 selects the smaller player. A 960 px screen at density 2.0 is 480
		// dp and shrinks; a 1600 px screen at 2.0 is 800 dp and does not.
		if(((int)(UiUtils.getScreenDimensions(getActivity()).y / factor)) < 530){
			int size = getResources().getDimensionPixelOffset(R.dimen.liveplus_player_size_small_screens);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressCircle.getLayoutParams();
			params.height = size;
			params.width = size;
			mProgressCircle.setLayoutParams(params);
		}

		refreshUI();
		return view;
	}

	protected void refreshUI(){
		if(isPlaying()){
			// Spins only if the circle is not already spinning, so the animation is not restarted
			// on every refresh.
			if(!mProgressCircle.isSpinning()){
				mProgressCircle.spin();
			}
			mPlayButton.setSelected(true);
			mPlayButton.setEnabled(true);
			mLoadingIndicator.setVisibility(View.INVISIBLE);
			// The equalizer is started and stopped only when enabled; otherwise it stays hidden.
			if (Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
				mEqualizatorLayout.start();
			}
		}else{
			mProgressCircle.stopSpinning();
			mPlayButton.setSelected(false);
			if (Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)) {
				mEqualizatorLayout.stop();
			}
			if(isLoading()){
				GBLog.d(TAG, "Is loading");
				// Disabling play while loading stops a second play request from being sent before
				// the first one settles.
				mPlayButton.setEnabled(false);
				mLoadingIndicator.setVisibility(View.VISIBLE);
			}else{
				GBLog.d(TAG, "Not loading");
				mPlayButton.setEnabled(true);
				mLoadingIndicator.setVisibility(View.INVISIBLE);
			}
		}
	}

	private String formatOffDescription(){
		String htmlText = mLiveOffDescription;
		// Escape the description unless HTML descriptions are enabled.
		if (!mLiveOffDescriptionEnabled) {
			htmlText = StringEscapeUtils.escapeHtml4(htmlText);
		}
		if (htmlText == null) {
			return "";
		}

		String contentToConvert = DataManager.instance().getStringFromResources(R.raw.live_html).replace("[VIEWPORT]",
				String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1",
						"device-width"));

		String fontCss = Utils.fontCss(mTitleFontName, mTitleSize, mTitleColor);
		contentToConvert = contentToConvert.replace("[FONT-FACE]", String.format("%s\n", Utils.fontFaceCss(mTitleFontName, DataManager.instance().getItemsAbsoluteUrl(mTitlefont))))
				.replaceAll(Pattern.quote("[TITLEFONT]"), fontCss);

		// The matcher keeps scanning the unmodified description, because reassigning htmlText
		// below does not change the string it was built on. For <img src="a.png">, group 0 is <img
		// src="a.png" and group 2 is a.png.
		Pattern p = Pattern.compile("(<img.*?src=\")(.+?)(\")", Pattern.MULTILINE | Pattern.DOTALL);
		Matcher matcher = p.matcher(htmlText);
		while (matcher.find()) {
			// FR - On récupère l'url source de l'image
			// FR - Getting the source URL of the image
			String imgString = matcher.group(0);
			String imgUrl = matcher.group(2);
			// FR - On calcule le hash de l'url
			// FR - Calculate the has of the URL.
			String hash = CryptoHelper.toMD5(imgUrl);
			// FR - On demande la récupération de cette image
			// FR - Request the recovery of this picture.
			DataManager.instance().getItemPhoto(hash, imgUrl, this, -1, -1);
			// FR - On ajoute un Id au tag img correspondant au hash de l'image
			// FR - We add an id to the tag 'img' corresponding to the hash of the picture.
			// FR - On remplace l'url de l'image dans la source HTML par le hash de l'image pour la reconnaitre lors du remplacement par la vraie image en local.
			// FR - We replace the URL of the picture in the HTML source by the hash of the picture to re-cognize it during the replacement by the real picture on the local disk.
			htmlText = htmlText.replaceFirst(Pattern.quote(imgString), Matcher.quoteReplacement(imgString + " id=\"" + hash + "\""))
					.replaceFirst(Pattern.quote(imgUrl), hash);
		}
		htmlText = contentToConvert.replace("[CONTENT]", htmlText);
		return htmlText;
	}

	@Override
	public void imageRetrieved(String hash, final String imgUrl) {
		// FR - Appelé lors de la reception de l'image via l'interface ImageListener.
		// FR - Called upon receiving the picture via the ImageListener interface.
		// FR - hash correspond au hash de l'url source de l'image et imgUrl est l'url locale de l'image.
		// FR - hash corresponds to the hash of the source URL of the picture and imgUrl is the picture's local URL.
		GBLog.i(TAG, "Image retrieved " + imgUrl);
		if (mLiveDescription != null) {
			// The hash matches the id set on the img tag in formatOffDescription. Locale.US keeps
			// the %d numbers in ASCII digits whatever the device locale.
			final String cmd = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", hash, "file://" + imgUrl, FADE_IN_TIME, -1);
			GBLog.d(TAG, "Load image in Webview : " + cmd);
			mLiveDescription.loadUrl(cmd);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUI();
	}

	@Override
	public void onStop() {
		// Animations are stopped before the parent's onStop runs.
		mProgressCircle.stopSpinning();
		if(Settings.getGbsettingsSectionsEqualizerEnabled(mSectionId)){
			mEqualizatorLayout.stop();
		}
		super.onStop();
	}

	@Override
	protected void manageIsLiveUI(boolean isCheckedInBroadcast){
		if(isCheckedInBroadcast){
			mLivePlayer.setVisibility(View.VISIBLE);
			mTitle.setVisibility(View.VISIBLE);
			mLiveDescription.setVisibility(View.INVISIBLE);
			mOffImage.setVisibility(View.INVISIBLE);
		}else{
			mLivePlayer.setVisibility(View.INVISIBLE);
			mTitle.setVisibility(View.INVISIBLE);
			mLiveDescription.setVisibility(View.VISIBLE);
			mOffImage.setVisibility(View.VISIBLE);
			// Playback is paused when the broadcast goes off air.
			if(isPlaying()){
				pause();
			}
		}
	}

	@Override
	protected void updatePlaybackState(PlaybackStateCompat state){
		// The UI reads the playing and loading state itself, so the state argument is not needed
		// here.
		refreshUI();
	}
}

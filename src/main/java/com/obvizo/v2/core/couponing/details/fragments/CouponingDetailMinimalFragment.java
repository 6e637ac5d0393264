/*
 * Shows one coupon's details in a fragment styled by per-section settings, in one of two "minimal"
 * styles. newInstance packs the section id, the coupon and the style type into the fragment
 * arguments, and onCreate reads them back into fields. onCreateView inflates the layout once,
 * looks up every view, applies fonts and colors with setupUISettings, then fills the views from
 * the coupon with refreshContentUI. The layout is reused on later calls, so setupUISettings and
 * refreshContentUI both depend on the view references set up there. A tap on the redeem button
 * reaches onClick, which passes it on to the inherited redeem handler.
 */
package com.obvizo.v2.core.couponing.details.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Implements View.OnClickListener so that refreshContentUI can register the fragment itself as the
 * redeem button's click listener.
 */
public class CouponingDetailMinimalFragment extends CouponingDetailBaseFragment implements View.OnClickListener {

	// ------------------------------------------------------------------------------------------
	//
	// --> CONSTANTS
	//
	// ------------------------------------------------------------------------------------------
	/**
	 * Which minimal settings (list or detail) are used to style the views.
	 */
	public enum CouponingMinimalType {
		/**
		 * Picks the family of section settings getters in setupUISettings: LIST_MINIMAL reads the
		 * "Minimal" getters, while DETAIL_MINIMAL reads the "DetailMinimal" ones.
		 */
		LIST_MINIMAL,
		DETAIL_MINIMAL;

	}

	// ------------------------------------------------------------------------------------------
	//
	// --> VIEWS
	//
	// ------------------------------------------------------------------------------------------

	/** The main container */
	private ViewGroup viewMainContainer;
	/** The background container */
	private ViewGroup viewBackgroundContainer;
	/** The background of the background :) */
	private ImageView viewBackgroundImageBg;

	/** The main title */
	private GBTextView viewTVTitle;
	/** The address title */
	private GBTextView viewTVPlaceTitle;
	/** The address subtitle */
	private GBTextView viewTVPlaceSubtitle;
	/** The address infos */
	private GBTextView viewTVPlaceInfos;
	/** The description subtitle */
	private GBTextView viewTVSubtitle;
	/** The counter validation */
	private GBTextView viewTVInfos;

	/** The address container */
	private ViewGroup viewAddressContainer;
	/** The address icon */
	private ImageView viewIVAddressIcon;

	/** The redeem button */
	private GBButton viewBtnRedeem;

	/** The view that container all views (title, description, etc) */
	private ObservableScrollView viewScrollViewContainer;
	/** THe separator image */
	private ImageView viewIVSeparator;

	/** The coupon listing type */
	private CouponingMinimalType mCouponingMinimalType;

	// --------------------------------------------------
	//
	// STATIC has an instance
	//
	// --------------------------------------------------

	/**
	 * Allows to retrieve a CouponingDetailMinimalFragment
	 * 
	 * @param activity
	 *            The parent activity
	 * @param type
	 *            The listing type.
	 * @param sectionId
	 *            The section ID. It is necessary to retrieve all GBSettings data used the displaying of
	 *            the section.
	 * @param coupon
	 *            The GBCoupon to display.
	 * 
	 * @return a CouponingDetailMinimalFragment or null in case of error
	 */
	public static CouponingDetailMinimalFragment newInstance(Activity activity, CouponingMinimalType type,
			String sectionId, GBCoupon coupon) {
		// Returns null when there is no coupon or the section id fails the string check, so
		// callers must test the result; the type is not checked here.
		if ((coupon == null) || (!Utils.isStringNonNull(sectionId))) {
			return null;
		}

		CouponingDetailMinimalFragment fragment = new CouponingDetailMinimalFragment();

		Bundle bundle = new Bundle();
		// These three keys must match the ones onCreate reads; keeping the values in the arguments
		// lets the framework hand them back when it recreates the fragment.
		bundle.putString("EXTRA_SECTION_ID", sectionId);
		bundle.putSerializable("EXTRA_GB_COUPON_OBJ", coupon);
		bundle.putSerializable("EXTRA_COUPONING_MINIMAL_TYPE", type);
		fragment.setArguments(bundle);

		// The activity is set directly rather than put in the bundle, so it is only present on
		// fragments built through this factory.
		fragment.setParentActivity(activity);

		return fragment;
	}

	// ------------------------------------------------------------------------------------------
	//
	// --> LIFECYCLE
	//
	// ------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// Without arguments, the section id, coupon and type keep whatever values they already
		// had.
		if (bundle != null) {
			mSectionId = bundle.getString("EXTRA_SECTION_ID");
			mGBCoupon = (GBCoupon) bundle.getSerializable("EXTRA_GB_COUPON_OBJ");
			mCouponingMinimalType = (CouponingMinimalType) bundle
					.getSerializable("EXTRA_COUPONING_MINIMAL_TYPE");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is built only on the first call; later calls return the cached container
		// without reapplying settings or content.
		if (viewMainContainer == null) {
			// Inflated with a null root, so layout params declared on the layout's root element
			// are not applied here.
			viewMainContainer = (ViewGroup) inflater.inflate(R.layout.couponing_detail_minimal_layout, null, false);

			viewBackgroundContainer = (ViewGroup) viewMainContainer
					.findViewById(R.id.frameCouponingDetailMinimalBackgroundContainer);
			viewBackgroundImageBg = (ImageView) viewMainContainer
					.findViewById(R.id.ivCouponingDetailMinimalBackground);

			viewTVTitle = (GBTextView) viewMainContainer.findViewById(R.id.tvCouponingDetailMinimalTitle);
			viewTVPlaceTitle = (GBTextView) viewMainContainer.findViewById(R.id.tvCouponingDetailMinimalSubtitle);
			viewAddressContainer = (ViewGroup) viewMainContainer
					.findViewById(R.id.layoutCouponingDetailMinimalAddressContainer);
			viewIVAddressIcon = (ImageView) viewMainContainer.findViewById(R.id.ivCouponingDetailMinimalAddressIcon);
			viewTVPlaceSubtitle = (GBTextView) viewMainContainer.findViewById(R.id.tvCouponingDetailMinimalAddress);
			viewTVPlaceInfos = (GBTextView) viewMainContainer
					.findViewById(R.id.tvCouponingDetailMinimalDistanceLabel);
			viewTVSubtitle = (GBTextView) viewMainContainer.findViewById(R.id.tvCouponingDetailMinimalDescription);
			viewTVInfos = (GBTextView) viewMainContainer.findViewById(R.id.tvCouponingDetailMinimalInfos);

			viewBtnRedeem = (GBButton) viewMainContainer.findViewById(R.id.btnCouponingDetailMinimalRedeemButton);

			viewIVSeparator = (ImageView) viewMainContainer.findViewById(R.id.ivCouponingDetailMinimalSeparator);
			viewScrollViewContainer = (ObservableScrollView) viewMainContainer
					.findViewById(R.id.scrollViewCouponingDetailMinimalLayout);
			// Registers the fragment to be told about scroll changes in the content scroll view.
			viewScrollViewContainer.addOnScrollChangedCallback(this);

			// viewTopMargin is an inherited field, so the base class can reach this spacer view.
			viewTopMargin = (View) viewMainContainer.findViewById(R.id.frameCouponingDetailMinimalTopMargin);

			// Styling runs before content, and only after all view lookups above, because both
			// methods use every cached view reference.
			setupUISettings();

			refreshContentUI(mGBCoupon);
		}

		return viewMainContainer;
	}

	// ------------------------------------------------------------------------------------------
	//
	// --> UI METHODS
	//
	// ------------------------------------------------------------------------------------------

	@Override
	public void setupUISettings() {
		super.setupUISettings();

		// We setup UI settings from the GBSettings
		GBSettingsFont detailButtonFont = GBSettingsFont.Builder().build();
		// These stay null unless one of the two enum cases assigns them; the default branch sets
		// only the button font color to black.
		GBSettingsFont detailTitle = null;
		GBSettingsFont detailSubtitle = null;
		GBSettingsFont detailInfos = null;
		GBSettingsFont detailPlaceTitle = null;
		GBSettingsFont detailPlaceSubtitle = null;
		GBSettingsFont detailPlaceInfos = null;
		GBSettingsGradient gbSettingsGradient = null;
		// Stays 0 when no case assigns it; it is then the color used for the plain button
		// background below.
		int detailButtonColor = 0;

		// Every font and button color is read for mSectionId; for example DETAIL_MINIMAL takes the
		// title font from the DetailMinimal title getter, and LIST_MINIMAL from the Minimal one.
		switch (mCouponingMinimalType) {
		case DETAIL_MINIMAL:
			detailTitle = Settings.getGbsettingsSectionsDetailMinimalTitleFont(mSectionId);
			gbSettingsGradient = Settings
					.getGbsettingsSectionsDetailMinimalValidationbuttonBackgroundcolorgradient(mSectionId);
			detailSubtitle = Settings.getGbsettingsSectionsDetailMinimalSubtitleFont(mSectionId);
			detailInfos = Settings.getGbsettingsSectionsDetailMinimalInfosFont(mSectionId);

			detailPlaceTitle = Settings.getGbsettingsSectionsDetailMinimalPlaceTitleFont(mSectionId);
			detailPlaceSubtitle = Settings.getGbsettingsSectionsDetailMinimalPlaceSubtitleFont(mSectionId);
			detailPlaceInfos = Settings.getGbsettingsSectionsDetailMinimalPlaceInfosFont(mSectionId);

			detailButtonFont.setColor(Settings.getGbsettingsSectionsDetailMinimalValidationButtonColor(mSectionId));
			detailButtonColor = Settings.getGbsettingsSectionsDetailMinimalValidationButtonBackgroundColor(mSectionId);
			break;
		case LIST_MINIMAL:
			detailTitle = Settings.getGbsettingsSectionsMinimalTitlefont(mSectionId);
			gbSettingsGradient = Settings.getGbsettingsSectionsMinimalValidationbuttonBackgroundcolorgradient(mSectionId);
			detailSubtitle = Settings.getGbsettingsSectionsMinimalSubtitlefont(mSectionId);
			detailInfos = Settings.getGbsettingsSectionsMinimalInfosfont(mSectionId);

			detailPlaceTitle = Settings.getGbsettingsSectionsMinimalPlaceTitleFont(mSectionId);
			detailPlaceSubtitle = Settings.getGbsettingsSectionsMinimalPlaceSubtitleFont(mSectionId);
			detailPlaceInfos = Settings.getGbsettingsSectionsMinimalPlaceInfosFont(mSectionId);

			detailButtonFont.setColor(Settings.getGbsettingsSectionsMinimalValidationButtonColor(mSectionId));
			detailButtonColor = Settings.getGbsettingsSectionsMinimalValidationButtonBackgroundColor(mSectionId);
			break;
		default:
			detailButtonFont.setColor(Color.BLACK);
			break;
		}

		viewTVTitle.setGBSettingsFont(detailTitle);
		viewTVSubtitle.setGBSettingsFont(detailSubtitle);
		viewTVInfos.setGBSettingsFont(detailInfos);

		// Place
		viewTVPlaceTitle.setGBSettingsFont(detailPlaceTitle);
		viewTVPlaceSubtitle.setGBSettingsFont(detailPlaceSubtitle);
		viewTVPlaceInfos.setGBSettingsFont(detailPlaceInfos);

		// Redeem button
		viewBtnRedeem.setGBSettingsFont(detailButtonFont);
		// A gradient takes priority only when one exists and is enabled; otherwise the button gets
		// a flat background built from detailButtonColor with a pressed state.
		if ((gbSettingsGradient != null) && (gbSettingsGradient.isEnabled())) {
			viewBtnRedeem.setBackgroundGradient(gbSettingsGradient);
		} else {
			viewBtnRedeem.setBackground(UiUtils.createButtonBackgroundWithPressedState(detailButtonColor, false));
		}
		// Reads the detail validation-button color setting for both types, rather than the
		// type-specific getters used in the switch.
		viewBtnRedeem.setTextColor(Settings.getGbsettingsSectionsDetailValidationButtonColor(mSectionId));

		// Other views
		viewIVAddressIcon.setColorFilter(detailPlaceSubtitle.getColor(), PorterDuff.Mode.MULTIPLY);
		
		// The separator style and color come from section-wide settings and do not depend on the
		// minimal type.
		SettingsConstants.SeparatorType separatortype = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
		int separatorcolor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
		Drawable separatorDrawable = UiUtils.getListSeparator(getActivity(),
				separatortype, separatorcolor);
		viewIVSeparator.setImageDrawable(separatorDrawable);
	}

	/**
	 * Refresh the UI of the views.
	 * 
	 * @param coupon
	 *            The GBCoupon used to fill the UI.
	 */
	public void refreshContentUI(GBCoupon coupon) {
		// refreshContentUI may run again with another coupon, so every optional view below is
		// shown or hidden on each call rather than left as it was.
		if (coupon == null) {
			// We hide main container otherwise it shows the old content
			viewMainContainer.setVisibility(View.GONE);
			return;
		}

		// Main title
		viewTVTitle.setText(coupon.getTitle());

		// Place title
		if ((Utils.isStringNonNull(coupon.getShopName()))) {
			// Each optional text follows the same rule: set the text and show the view when the
			// value passes Utils.isStringNonNull, otherwise hide it so an earlier coupon's text
			// does not remain.
			viewTVPlaceTitle.setText(coupon.getShopName());
			viewTVPlaceTitle.setVisibility(View.VISIBLE);
		} else {
			viewTVPlaceTitle.setVisibility(View.GONE);
		}

		// Address
		if ((Utils.isStringNonNull(coupon.getAddress()))) {
			// The text goes into the subtitle view, but the whole address container is toggled, so
			// the address icon hides with it.
			viewTVPlaceSubtitle.setText(coupon.getAddress());
			viewAddressContainer.setVisibility(View.VISIBLE);
		} else {
			viewAddressContainer.setVisibility(View.GONE);
		}

		// Distance
		if ((coupon.getDistanceMeters() >= 0) && (Settings.getGbsettingsSectionsShowDistance(mSectionId))) {
			// Shown only when the distance is not negative and the section enables distances; for
			// example 0 meters is still shown, while -1 hides the label.
			viewTVPlaceInfos.setText(Utils.getDistanceString(coupon.getDistanceMeters()));
			viewTVPlaceInfos.setVisibility(View.VISIBLE);
		} else {
			viewTVPlaceInfos.setVisibility(View.GONE);
		}

		// Description
		if (Utils.isStringNonNull(coupon.getDescription())) {
			viewTVSubtitle.setText(coupon.getDescription());
			viewTVSubtitle.setVisibility(View.VISIBLE);
		} else {
			viewTVSubtitle.setVisibility(View.GONE);
		}

		// Counter
		String casesLeft = coupon.generateDetailInfos(false);
		// The counter text comes from generateDetailInfos(false); an empty or null result hides
		// the view.
		if (Utils.isStringNonNull(casesLeft)) {
			viewTVInfos.setText(casesLeft);
			viewTVInfos.setVisibility(View.VISIBLE);
		} else {
			viewTVInfos.setVisibility(View.GONE);
		}

		// Background image
		if (Utils.isStringNonNull((coupon.getEffectBackgroundImage()))) {
			// We hide the background container until the image is loaded
			viewBackgroundContainer.setVisibility(View.GONE);

			// The container stays hidden until loading ends: success shows it, and failure keeps
			// it hidden, so a failed load never leaves an empty frame visible.
			DataManager.instance().loadItemImage(coupon.getEffectBackgroundImage(), viewBackgroundImageBg, null, true,
					true, false, new DataManager.OnLoadItemImageListener() {
						@Override
						public void onImageLoadedSuccess() {
							viewBackgroundContainer.setVisibility(View.VISIBLE);
						}

						@Override
						public void onImageLoadedFailed() {
							viewBackgroundContainer.setVisibility(View.GONE);
						}
					});
		} else {
			// No background image, we hide the background container
			viewBackgroundContainer.setVisibility(View.GONE);
		}

		// Redeem button
		switch (coupon.getValidationProcessModeType()) {
		// In promo-code mode the button shows the promo code label; every other validation mode
		// shows the redeem label.
		case PROMO_CODE:
			viewBtnRedeem.setText(coupon.getPromoCodeLabel());
			break;
		default:
			viewBtnRedeem.setText(coupon.getRedeemButtonLabel());
			break;
		}
		// Set on every refresh; onClick tells the button apart from other views by its id.
		viewBtnRedeem.setOnClickListener(this);
		// The button appears only when both the use check and the display-redeem check pass.
		if ((coupon.isValidToUse()) && (coupon.isValidDisplayredeem())) {
			viewBtnRedeem.setVisibility(View.VISIBLE);
		} else {
			viewBtnRedeem.setVisibility(View.GONE);
		}

		// Invalidated so the scroll view redraws after its children changed text and visibility.
		viewScrollViewContainer.invalidate();

		// Shows the container again in case an earlier call with a null coupon hid it.
		viewMainContainer.setVisibility(View.VISIBLE);
	}

	// ------------------------------------------------------------------------------------------
	//
	// --> ONCLICK LISTENER
	//
	// ------------------------------------------------------------------------------------------

	@Override
	public void onClick(View view) {
		// Dispatches by view id; clicks from any other view are ignored.
		switch (view.getId()) {
		case R.id.btnCouponingDetailMinimalRedeemButton:
			// Redeem handling is inherited, so this fragment only routes the click.
			onRedeemButtonClick();
			break;
		default:
			break;
		}
	}

}

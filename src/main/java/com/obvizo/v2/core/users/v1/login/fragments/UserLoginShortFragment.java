/*
 * Builds the short login screen, inflating login_view_short into the content area of the base
 * login fragment and styling its widgets from backoffice values obtained through Settings. It
 * follows the same sequence as the long variant, but also puts the login and signup buttons in the
 * selected state. Login and signup each open LoginOrSignupActivity with a different boolean. Skip
 * records the skip in GBApiUserManager and calls loginSuccessful on the listener. The navbar flag
 * is kept in a field and copied into the arguments so recoverBundle can restore it.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.v1.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;

/**
 * Displays the short login view described in GB backoffice<br>
 * Sets up user's interaction listeners and renders the view
 */

public class UserLoginShortFragment extends UserLoginFragment {

	/**
	 * The flag goes into the arguments under "showFragmentNavbar" and into the field at once; the
	 * listener is stored only on the field, so code using it must handle null.
	 */
	public static UserLoginShortFragment newInstance(String sectionId, GBUserApiLoginListener listener, boolean showFragmentNavbar){
		UserLoginShortFragment fragment = new UserLoginShortFragment();
		Bundle bundle = fragment.createBundle(sectionId, -1);
		bundle.putBoolean("showFragmentNavbar", showFragmentNavbar);
		fragment.setArguments(bundle);
		fragment.mShowFragmentNavbar = showFragmentNavbar;
		fragment.mGBUserApiLoginListener = listener;
		return fragment;
	}

	@Override
	protected void recoverBundle(Bundle bundle) {
		// Base state is restored first; without the key the flag defaults to false, which hides
		// the navbar in onCreateView.
		super.recoverBundle(bundle);

		if (bundle != null) {
			mShowFragmentNavbar = bundle.getBoolean("showFragmentNavbar", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs first so that getContentView, mRootView and mNavbar, all used below, refer to the
		// base view.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// attach the content to the root RelativeLayout view
		inflater.inflate(R.layout.login_view_short, getContentView(), true);

		// login button
		GBButton loginLoginButton = (GBButton) view.findViewById(R.id.login_login_button);
		// addOpacity merges the configured colour with its opacity setting, and
		// Languages.getLogin() is handed to the text getter before the label is upper-cased.
		loginLoginButton.styleButtonWithLevel(UiUtils.addOpacity(Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), Settings.getGbsettingsLoginLoginbuttonbackgroundopacity()),
                Settings.getGbsettingsLoginLoginbuttonbackgroundcolorgradient(),
                Settings.getGbsettingsLoginLoginButtontextfont().getColor(), 1);
        loginLoginButton.setText(Settings.getGbsettingsLoginLoginbuttontext(Languages.getLogin()).toUpperCase());
        // Puts the button in the selected view state, which state-dependent drawables or text
        // colours can react to; the long variant does not do this.
        loginLoginButton.setSelected(true);
        loginLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing false opens the shared activity the same way the login button does,
				// while the signup button passes true.
				LoginOrSignupActivity.startActivity(getActivity(), false);
			}
		});

		// background image and color
		ImageView backgroundImageView = (ImageView) mRootView.findViewById(R.id.main_background);

		// if no background color, then make it white-0xFFFFFFFF
        int backgroundColor4Background = Settings.getGbsettingsLoginBackgroundcolor();
        // An ARGB value of 0 is fully transparent, so 0 is replaced with 0xFFFFFFFF, opaque white.
        if (backgroundColor4Background == 0) {
            backgroundColor4Background = 0xFFFFFFFF;
        }
        // The configured image becomes the content of the ImageView and is painted on top of the
        // background drawable set next.
        Drawable d = DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl());
		backgroundImageView.setImageDrawable(d);
        backgroundImageView.setBackground(UiUtils.getGradientOrColorDrawable(
                Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor4Background));

		// baseline text
        String baseline = Settings.getGbsettingsLoginBaseline();
        // With no valid baseline the text view is left at its layout visibility.
        if (Utils.isStringValid(baseline)) {
            TextView baselineTextView = (TextView) view.findViewById(R.id.login_baseline);
            baselineTextView.setVisibility(View.VISIBLE);
            baselineTextView.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
            baselineTextView.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
            baselineTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
            baselineTextView.setText(baseline);
        }

		// check if logo image is defined to display it, or logo text
        String logoImageUrl = Settings.getGbsettingsLoginLogoImageurl();
        String logoFontTitle = Settings.getGbsettingsLoginTitle();
        // An image URL wins over the text title; if both are invalid, no logo is shown.
        if (Utils.isStringValid(logoImageUrl)) {
            ImageView logoImageView = (ImageView) view.findViewById(R.id.login_logo);
            logoImageView.setVisibility(View.VISIBLE);
            logoImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(logoImageUrl));

        } else if (Utils.isStringValid(logoFontTitle)) {
            GBTextView title = (GBTextView) view.findViewById(R.id.login_title);
            title.setVisibility(View.VISIBLE);
            title.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
            GBSettingsGradient gradient = Settings.getGbsettingsLoginTitlefontColorgradient();
            // The gradient is applied only when enabled; otherwise the font's colour from
            // setGBSettingsFont remains.
            if (gradient.isEnabled()) {
            	title.setGBSettingsGradient(gradient);
            } 
            title.setText(logoFontTitle);
        }

		// The base class decides from this section's type whether a skip option is offered.
		if (showSkipButton(Settings.getGbsettingsSectionsType(mSectionId))) {
			// login skip button
			GBButton loginSkipButton = (GBButton) view.findViewById(R.id.login_skip_button);
			loginSkipButton.setVisibility(View.VISIBLE);
			loginSkipButton.styleButton(Settings.getGbsettingsLoginSkipbuttonbackgroundcolor(), null,
                    Settings.getGbsettingsLoginSkipButtontextfont().getColor());
            loginSkipButton.setText(Languages.getSkip());
			loginSkipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GBApiUserManager.instance().setHasSkipped(true);
					if (mGBUserApiLoginListener != null) {
						mGBUserApiLoginListener.loginSuccessful();
					}
				}
			});

			// When the navbar stays visible, the skip button's top margin is set to the navbar
			// height plus the common padding so it sits below the bar; this requires
			// RelativeLayout params.
			if (mShowFragmentNavbar) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loginSkipButton.getLayoutParams();
				lp.topMargin = mNavbar.getNavBarHeight() + getResources().getDimensionPixelOffset(R.dimen.common_padding);
				loginSkipButton.setLayoutParams(lp);
			}
		}
		

		// The navbar is hidden only after the margin step, which reads its height only when it
		// remains visible.
		if (!mShowFragmentNavbar) {
			mNavbar.setVisibility(View.GONE);
		}

		// Both the signup button and the terms link depend on this flag.
		if (Settings.getGbsettingsLoginSignupenabled()) {
			GBButton signupLoginButton = (GBButton) view.findViewById(R.id.login_signup_button);
			signupLoginButton.setVisibility(View.VISIBLE);
			signupLoginButton.styleButtonWithLevel(UiUtils.addOpacity(Settings.getGbsettingsLoginSigninbuttonbackgroundcolor(),
                    Settings.getGbsettingsLoginSigninbuttonbackgroundopacity()),
                    Settings.getGbsettingsLoginSiginbuttonbackgroundcolorgradient(),
                    Settings.getGbsettingsLoginSigninButtontextfont().getColor(), 1);
			signupLoginButton.setText(Settings.getGbsettingsLoginSigninbuttontext(Languages.getSignup()).toUpperCase());
			// Like the login button, the signup button is marked selected.
			signupLoginButton.setSelected(true);
			signupLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginOrSignupActivity.startActivity(getActivity(), true);
				}
			});

			// The terms text is only checked for validity; tapping the link starts
			// TermsDetailClassicActivity.
			if (Utils.isStringValid(Settings.getGbsettingsLoginTerms())) {
	            TextView termsOfService = (TextView) view.findViewById(R.id.login_terms_of_service);
	            termsOfService.setVisibility(View.VISIBLE);
	            termsOfService.setTextColor(Settings.getGbsettingsLoginTextfontColor());
	            termsOfService.setText(Languages.getAgreeWithTermsOfService());
	            termsOfService.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	TermsDetailClassicActivity.startActivity(getActivity());
	                }
	            });
	        }
		}
		
		// Returns the base root view, now holding the short layout.
		return view;
	}
}

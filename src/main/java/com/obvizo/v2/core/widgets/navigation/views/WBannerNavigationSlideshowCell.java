/*
 * Renders a full-width banner cell for a navigation slideshow: a background image under an overlay
 * that holds a title, a description and an action button. The nested parameters class reads the
 * entity's widget settings once. initUI applies them to the views that findViews stored, so
 * findViews must have run first or those fields are still null. initUnderNavbarMode and
 * initStandardMode only change the overlay padding; under the navbar the text is pushed below a
 * collapsed navbar.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButtonIcon;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class WBannerNavigationSlideshowCell extends WidgetUnderNavbarCommonCell
{
	private GBImageView    viewImageBackground;
	private ViewGroup      viewContainerOverlay;
	private GBTextView     viewTextTitle;
	private GBTextView     viewTextDescription;
	private GBButtonIcon   viewButton;
	private FrameLayout    effectImageContainer;
	
	
	/**
	 * Settings for one banner entity. The fields are filled only once generateWidgetParameters has
	 * been called with that entity id; until then they keep their defaults, such as 0.5 for the
	 * overlay opacity.
	 */
	public static class WBannerNavigationSlideshowUIParameters extends WidgetCommonBaseUIParameters 
	{
		public int mActionButtonColor;
		public int mActionButtonBackgroundColor;
		public GBSettingsGradient mActionButtonBackgroundGradient;
		public int mEffectImage;
		public float mOverlayOpacity = 0.5f;
		public GBSettingsGradient mGradient;

        public GBSettingsButton mActionButtonSettings;
        public boolean isActionButtonSettingsEnable= true;

        public SettingsConstants.HorizontalAlign horizontalAlign;
		
		
		@Override
		public WBannerNavigationSlideshowUIParameters generateWidgetParameters(String sectionId, String entityId)
		{
			// The base call runs first, so the inherited part of the parameters is set up for the
			// same section and entity before the fields below are read.
			super.generateWidgetParameters(sectionId, entityId);
			mActionButtonSettings = WidgetsSettings.getGbsettingsWidgetsActionbutton(entityId);
			// A missing or JSON-null action button object makes initUI fall back to color-based
			// styling. The color fields below are read either way, so that fallback always has
			// values.
			isActionButtonSettingsEnable = mActionButtonSettings != null && !mActionButtonSettings.isJsonNull();
			
			mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(entityId);
			// The background color and its opacity are stored as separate settings and merged here
			// by UiUtils.addOpacity into one color int.
			mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(entityId), WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(entityId));
						mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(entityId);

			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(entityId);
			mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(entityId);
			mGradient = WidgetsSettings.getGbsettingsWidgetsEffectimagebackgroundcolorgradient(entityId);
			
			
			// CENTER is passed as the default alignment for the "horizontalAlign" key of this
			// widget's settings.
			horizontalAlign = Settings.getHorizontalAlign(
					WidgetsSettings.getGbsettingsWidgets(entityId), "horizontalAlign", SettingsConstants.HorizontalAlign.CENTER);


			return this;
		}
		
	}
	
	
	/**
	 * Each constructor inflates the same layout into mContent with attachToRoot true. The inflated
	 * views therefore become children of mContent, where findViewById in findViews can reach them.
	 */
	public WBannerNavigationSlideshowCell(Context context) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
	}

	public WBannerNavigationSlideshowCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
	}
	
	public WBannerNavigationSlideshowCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
	}

	@Override
	protected void findViews() {
		viewImageBackground    = (GBImageView)findViewById(R.id.ivWListNavigationCellBackgroundImage);
		viewContainerOverlay   = (ViewGroup)findViewById(R.id.layoutWListNavigationCellOverlay);
		viewTextTitle          = (GBTextView)findViewById(R.id.tvWListNavigationCellTitle);
		viewTextDescription    = (GBTextView)findViewById(R.id.tvWListNavigationCellDescription);
		viewButton             = (GBButtonIcon)findViewById(R.id.tvWListNavigationCellButton);
		effectImageContainer   = (FrameLayout)findViewById(R.id.view_effect_container);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters entityUIparams)
	{
		super.initUI(entityUIparams);
		
		WBannerNavigationSlideshowUIParameters uiParams = (WBannerNavigationSlideshowUIParameters)entityUIparams;
		
		// Forces the content to the full screen width. The cast assumes mContent sits in a
		// FrameLayout; any other parent type would throw ClassCastException here.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mContent.getLayoutParams();
		lp.width = UiUtils.getScreenWidth(getContext());
		mContent.setLayoutParams(lp);
		invalidate();
		
		viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);
		
		viewTextDescription.setGBSettingsFont(uiParams.mSubtitleFont);
		// When a structured button setting is present, it is used for the level-1 style. Otherwise
		// the button is styled from the separate background color, gradient and text color, still
		// at level 1.
		if(uiParams.isActionButtonSettingsEnable)
        {
            viewButton.styleButtonWithLevel(1, uiParams.mActionButtonSettings);
        }
        else
        {
            viewButton.styleButton(uiParams.mActionButtonBackgroundColor,uiParams.mActionButtonBackgroundGradient, uiParams.mActionButtonColor, 1);
        }
        // The gradient overlay, which also receives the background image, is used only when the
        // gradient is enabled and the effect image setting is exactly 1. Any other value, for
        // example 2, or a disabled gradient, goes to the plain overlay call with false.
        if(uiParams.mGradient.isEnabled() && uiParams.mEffectImage == 1){
            UiUtils.generateEffectImageOverlay(uiParams.mEffectImage,effectImageContainer, viewImageBackground, uiParams.mOverlayOpacity, uiParams.mGradient);
        }else{
            UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, effectImageContainer, false, uiParams.mOverlayOpacity);
        }


        // Only a centered alignment changes anything here: the title, description, button and
        // overlay all get CENTER gravity. Other alignments keep the gravity from the layout. The
        // overlay cast requires that view to be a LinearLayout.
        if(uiParams.horizontalAlign.getGravity() == Gravity.CENTER_HORIZONTAL)
        {
            viewTextTitle.setGravity(Gravity.CENTER);
            viewTextDescription.setGravity(Gravity.CENTER);
            viewButton.setGravity(Gravity.CENTER);
            ((LinearLayout)viewContainerOverlay).setGravity(Gravity.CENTER);

        }
	}
	
	@Override
	public void initUnderNavbarMode()
	{
		// Under the navbar, the top padding grows by this section's collapsed navbar height. With
		// a 16 px padding and a 56 px navbar, the top becomes 72 px while the other sides stay at
		// 16 px.
		int padding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
		viewContainerOverlay.setPadding(padding, NavbarUtils.getCollapsedNavbarHeight(mSectionId) + padding, padding, padding);
	}
	
	@Override
	public void initStandardMode()
	{
		// Sets all four sides to the same padding, which removes the extra top space if
		// under-navbar mode ran earlier.
		int padding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
		viewContainerOverlay.setPadding(padding, padding, padding, padding);
	}
	
	
	/**
	 * The getters return the views stored by findViews so callers can bind content; each returns
	 * null before findViews has run.
	 */
	public GBImageView getViewImageBackground() {
		return viewImageBackground;
	}

	public ViewGroup getViewContainerOverlay() {
		return viewContainerOverlay;
	}

	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}

	public GBTextView getViewTextDescription() {
		return viewTextDescription;
	}

	public GBButtonIcon getViewButton() {
		return viewButton;
	}

	/**
	 * Returns mContent, the container the layout was inflated into, not the inflated root itself.
	 */
	public ViewGroup getViewContent() {
		return mContent;
	}
}

/*
 * Builds a navigation list cell that shows a background image with an effect overlay, a title, a
 * description and an action button, on top of the under-navbar base cell. Each constructor
 * inflates the same layout into the base class container mContent, and findViews caches the child
 * views from it. initUI casts the generic parameters to WListNavigationVisualUIParameters, whose
 * generateWidgetParameters reads one widget's settings, so any other parameter type fails with a
 * ClassCastException. initUI applies fonts, button style and overlay, then fixes the image height.
 * initUnderNavbarMode and initStandardMode pass the image and the same height dimension to
 * setupUnderNavbar, differing only in the flag.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButtonIcon;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WListNavigationVisualCell extends WidgetUnderNavbarCommonCell {
	private SquareImageView viewImageBackground;
	private FrameLayout effectImageContainer;
	private ViewGroup viewContainerOverlay;
	private GBTextView viewTextTitle;
	private GBTextView viewTextDescription;
	private GBButtonIcon viewButton;

	public WListNavigationVisualCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// With attachToRoot set to true, the inflated children are added straight into mContent,
		// and findViews can later look them up from this cell.
		LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
	}

	public WListNavigationVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
	}

	public WListNavigationVisualCell(Context context) {
		super(context);


		LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		// Each cast assumes the layout declares that view type under that id; a different type
		// throws ClassCastException when findViews runs.
		viewImageBackground = (SquareImageView) findViewById(R.id.ivWListNavigationCellBackgroundImage);
		viewContainerOverlay = (ViewGroup) findViewById(R.id.layoutWListNavigationCellOverlay);
		viewTextTitle = (GBTextView) findViewById(R.id.tvWListNavigationCellTitle);
		viewTextDescription = (GBTextView) findViewById(R.id.tvWListNavigationCellDescription);
		viewButton = (GBButtonIcon) findViewById(R.id.tvWListNavigationCellButton);
		effectImageContainer = (FrameLayout) findViewById(R.id.view_effect_container);

	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParameters) {
		super.initUI(uiParameters);
		// The cast needs parameters built as WListNavigationVisualUIParameters, normally through
		// its generateWidgetParameters.
		final WListNavigationVisualUIParameters params = (WListNavigationVisualUIParameters)uiParameters;
		
		//Overlay
		viewTextTitle.setGBSettingsFont(params.mTitleFont);
		viewTextDescription.setGBSettingsFont(params.mSubtitleFont);

   		// The flag stays true only when generateWidgetParameters found a level-2 button setting;
   		// otherwise the separate colour, gradient and text colour fields are used. Both branches
   		// style the button at level 2.
   		if (params.isActionButtonSettingsEnable) {
   			viewButton.styleButtonWithLevel(2, params.actionButtonSettings);
   		} else {
   			viewButton.styleButton(params.mActionButtonBackgroundColor,params.mActionButtonBackgroundGradient, params.mActionButtonColor,2);
   		}

   		// The gradient overlay is drawn over the background image only when the gradient is
   		// enabled and mEffectImage equals 1; every other combination takes the plain overlay call
   		// with false and the same opacity.
   		if (params.mGradient.isEnabled() && params.mEffectImage == 1)
   			UiUtils.generateEffectImageOverlay(params.mEffectImage, effectImageContainer, viewImageBackground, params.mOverlayOpacity,params.mGradient);
   		else
   			UiUtils.generateEffectImageOverlay(params.mEffectImage, effectImageContainer, false, params.mOverlayOpacity);


		// Square sizing is turned off first so the fixed height set below is not replaced by a
		// square size. The cast assumes the image sits directly in a RelativeLayout.
		getViewImageBackground().setSquareSizeEnabled(false);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getViewImageBackground().getLayoutParams();
		lp.height = getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);

		// Editing the returned params alone does not trigger a new layout; setLayoutParams applies
		// the new height.
		getViewImageBackground().setLayoutParams(lp);
		
		//To force the redraw
		invalidate();
	}

	@Override
	public void initUnderNavbarMode() {
		// Uses the same height dimension as initUI, so the image keeps one height in both modes;
		// true selects under-navbar mode.
		setupUnderNavbar(WListNavigationVisualCell.this.viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height), true);
	}

	@Override
	public void initStandardMode() {
		// Same call as initUnderNavbarMode with false, for the standard layout.
		setupUnderNavbar(WListNavigationVisualCell.this.viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height), false);
	}


	/*******************************************************************
	* UI PARAMETERS
	/******************************************************************/
	public static class WListNavigationVisualUIParameters extends WidgetCommonBaseUIParameters {

		/**
		 * Compared with 1 in initUI to choose the gradient overlay.
		 */
		public int mEffectImage;
		public GBSettingsGradient mGradient;
		public boolean mSpacingEnabled = true;
		/**
		 * Default opacity until generateWidgetParameters replaces it with the widget setting.
		 */
		public float mOverlayOpacity = 0.5f;
		public GBSettingsButton actionButtonSettings;


		public int mActionButtonBackgroundColor;
		public GBSettingsGradient mActionButtonBackgroundGradient;
		public int mActionButtonColor;
		/**
		 * Starts true and is cleared only when no level-2 button setting exists.
		 */
		public boolean isActionButtonSettingsEnable = true;




		/**
		 * Settings are keyed by widgetId only; sectionId goes to the superclass. Returns this so
		 * the call can be chained straight into initUI.
		 */
		public WListNavigationVisualUIParameters generateWidgetParameters(String sectionId, String widgetId){
            super.generateWidgetParameters(sectionId, widgetId);

			actionButtonSettings          = WidgetsSettings.getGbsettingsWidgetsWidgetsactionlevel2button(widgetId);
			// A Java null and a JSON null both take the fallback. Example: with no level-2
			// setting, the background colour becomes addOpacity(colour, opacity), the flag becomes
			// false, and initUI then calls styleButton with these fields.
			if (actionButtonSettings == null || actionButtonSettings.isJsonNull()) {
				mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetId);
				mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetId),WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetId));
				mActionButtonBackgroundGradient =  WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(widgetId);
				isActionButtonSettingsEnable = false;
			}

			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage( widgetId);
			mSpacingEnabled = WidgetsSettings.getGbsettingsWidgetsSpacingenabled(widgetId);
			mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetId);
			mGradient = WidgetsSettings.getGbsettingsWidgetsEffectimagebackgroundcolorgradient(widgetId);
            return this;
        }
    }
	
	
	/*******************************************************************
	* GETTER METHODS
	/******************************************************************/
	
	/**
	 * @return The background image view
	 */
	public SquareImageView getViewImageBackground() {
		return viewImageBackground;
	}

	/**
	 * @return The container view for the overlay
	 */
	public ViewGroup getViewContainerOverlay() {
		return viewContainerOverlay;
	}

	/**
	 * @return The textview used to display the main text
	 */
	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}

	/**
	 * @return The textview used to display the second text
	 */
	public GBTextView getViewTextDescription() {
		return viewTextDescription;
	}
	
	/**
	 * @return The button view
	 */
	public GBButtonIcon getViewButton() {
		return viewButton;
	}

}

/*
 * Builds a navigation list cell with an icon, a title, a subtitle and an action button. Each
 * constructor inflates the icon-cell layout into the base container mContent, and findViews caches
 * the child views. initUI casts the parameters to WNavigationVisualIconUIParameters, applies its
 * fonts, keeps the title to one line and styles the button at level 1 from the widget's action
 * button setting.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBButtonIcon;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareFrameLayout;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationVisualIconCell extends WidgetCommonCell {
	private ImageView viewImageIcon;
	private GBTextView viewTextTitle;
	private GBTextView viewTextSubtitle;
	private SquareFrameLayout viewSquareLayoutContainer;
	private GBButtonIcon viewButton;

	public WListNavigationVisualIconCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// With attachToRoot set to true, the inflated children go straight into mContent, where
		// findViews finds them.
		LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_icon_cell, mContent, true);
	}

	public WListNavigationVisualIconCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_icon_cell, mContent, true);
	}

	public WListNavigationVisualIconCell(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_icon_cell, mContent, true);
	}

	@Override
	protected void findViews(){
		viewImageIcon = (ImageView) findViewById(R.id.ivWNavigationListIcon);
		viewTextTitle = (GBTextView) findViewById(R.id.tvWNavigationListTitle);
		viewTextSubtitle = (GBTextView) findViewById(R.id.tvWNavigationListSubtitle);
		viewSquareLayoutContainer = (SquareFrameLayout) findViewById(R.id.frameWNavigationListIconSquareContianer);
		// The button shares its id name with the one in WListNavigationVisualCell, although it
		// comes from a different layout.
		viewButton = (GBButtonIcon) findViewById(R.id.tvWListNavigationCellButton);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParameters) {
		super.initUI(uiParameters);
		// Parameters of any other type throw ClassCastException here.
		final WNavigationVisualIconUIParameters params = (WNavigationVisualIconUIParameters)uiParameters;
		
		viewTextTitle.setGBSettingsFont(params.mTitleFont);
		viewTextSubtitle.setGBSettingsFont(params.mSubtitleFont);
		// The title is clipped to a single line whatever the font settings allow.
		viewTextTitle.setMaxLines(1);

   		// Level 1 here, against level 2 in WListNavigationVisualCell; the setting comes from the
   		// plain action button key, not the level-2 key.
   		viewButton.styleButtonWithLevel(1, params.actionButtonSettings);
	}
	
	/*******************************************************************
	* UI PARAMETERS
	/******************************************************************/
	public static class WNavigationVisualIconUIParameters extends WidgetCommonBaseUIParameters {

		public int mIconColor;
		public GBSettingsButton actionButtonSettings;


		/**
		 * Runs the superclass first, then replaces the inherited mBorderColor with the separator
		 * colour, so this order must stay or the base value would win.
		 */
		public WNavigationVisualIconUIParameters generateWidgetParameters(String sectionId, String widgetId){
            super.generateWidgetParameters(sectionId, widgetId);

			mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(widgetId);
			actionButtonSettings  = WidgetsSettings.getGbsettingsWidgetsActionbutton(widgetId);
			mBorderColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId);
            return this;
        }
    }
	
	
	/*******************************************************************
	* GETTER METHODS
	/******************************************************************/
	
	/**
	 * @return the image icon view (use this if you want custom settings on it)
	 */
	public ImageView getViewImageIcon() {
		// initUI never touches the icon, so its image and tint are left to callers.
		return viewImageIcon;
	}
	
	/**
	 * @return The title textview
	 */
	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}
	
	/**
	 * @return The subtitle textview
	 */
	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}
	
	/**
	 * @return the icon container view (you can use this container to set padding if you need)
	 */
	public SquareFrameLayout getViewSquareLayoutContainer() {
		// The square container wraps the icon; padding set here shrinks the icon inside a square
		// box.
		return viewSquareLayoutContainer;
	}

	public GBButtonIcon getViewButton() {
		return viewButton;
	}

}

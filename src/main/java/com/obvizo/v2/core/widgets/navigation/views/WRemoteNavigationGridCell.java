/*
 * Builds a navigation grid cell with an optional header and six cells laid out as two rows of
 * three. findViews collects the six cell groups into listGridCells in row order. initUI resets the
 * cell rather than filling it: it applies fonts and separator colours to every cell, hides each
 * cell and both rows, and shows the header only when enabled, so nothing here makes a cell visible
 * again. WRemoteNavigationGridUIParameters reads the widget's settings and maps the header
 * alignment to an Android Gravity value, defaulting to centre.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.WidgetsSettingsConstants;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

import java.util.ArrayList;
import java.util.List;

public class WRemoteNavigationGridCell extends WidgetCommonCell {
	// Cell infos
	private ViewGroup viewContainerLine1;
	private ViewGroup viewContainerLine2;
	private ImageView viewImageBackground;
	private RelativeLayout viewContainerHeader;
	private GBTextView viewTextHeaderTitle;
	private FrameLayout viewFrameHeaderSeparator;
	
	// List
	private List<ViewGroup> listGridCells;

	public WRemoteNavigationGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With attachToRoot set to true, the layout children go into mContent, where findViews
		// looks them up.
		LayoutInflater.from(context).inflate(R.layout.widget_navigation_remote_grid_layout, mContent, true);
	}

	public WRemoteNavigationGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_navigation_remote_grid_layout, mContent, true);
	}

	public WRemoteNavigationGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_navigation_remote_grid_layout, mContent, true);
	}

	@Override
	protected void findViews() {
		viewImageBackground = (ImageView) findViewById(R.id.ivWNavigationRemoteGridBackgroundImage);
		viewTextHeaderTitle = (GBTextView) findViewById(R.id.tvWNavigationRemoteGridTitle);
		viewContainerLine1 = (ViewGroup) findViewById(R.id.layoutWNavigationRemoteGridLine1Container);
		viewContainerLine2 = (ViewGroup) findViewById(R.id.layoutWNavigationRemoteGridLine2Container);
		viewFrameHeaderSeparator = (FrameLayout) findViewById(R.id.frameWNavigationRemoteGridSeparator);
		viewContainerHeader = (RelativeLayout) findViewById(R.id.layoutWNavigationRemoteGridHeaderContainer);
		
		// The list is rebuilt each time findViews runs, so it always holds exactly the six groups
		// found in this layout.
		listGridCells = new ArrayList<ViewGroup>();
		// Lookups are scoped to each row container because both rows reuse the ids Cell1 to Cell3.
		// A search from the whole cell would return the first match each time and never reach row
		// 2. Resulting order: indexes 0 to 2 are row 1, 3 to 5 are row 2.
		listGridCells.add((ViewGroup) viewContainerLine1.findViewById(R.id.layoutWNavigationRemoteGridCell1));
		listGridCells.add((ViewGroup) viewContainerLine1.findViewById(R.id.layoutWNavigationRemoteGridCell2));
		listGridCells.add((ViewGroup) viewContainerLine1.findViewById(R.id.layoutWNavigationRemoteGridCell3));
		listGridCells.add((ViewGroup) viewContainerLine2.findViewById(R.id.layoutWNavigationRemoteGridCell1));
		listGridCells.add((ViewGroup) viewContainerLine2.findViewById(R.id.layoutWNavigationRemoteGridCell2));
		listGridCells.add((ViewGroup) viewContainerLine2.findViewById(R.id.layoutWNavigationRemoteGridCell3));
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParameters) {
		super.initUI(uiParameters);
		// Parameters of any other type throw ClassCastException here.
		final WRemoteNavigationGridUIParameters params = (WRemoteNavigationGridUIParameters)uiParameters;
		
		//Header
   		viewTextHeaderTitle.setGBSettingsFont(params.mHeaderTitleFont);
   		viewTextHeaderTitle.setText(params.mHeaderTitle);
   		viewTextHeaderTitle.setGravity(params.mHeaderAlignGravity);
		
		//Grid cells
		for(ViewGroup cell : listGridCells) {
			// Children
			final GBTextView title = (GBTextView) cell.findViewById(R.id.tvWNavigationRemoteGridCellTitle);
			final FrameLayout rightSeparator = (FrameLayout) cell.findViewById(R.id.frameWNavigationRemoteGridCellRightSeparator);
			final FrameLayout bottomSeparator = (FrameLayout) cell.findViewById(R.id.frameWNavigationRemoteGridCellBottomSeparator);

			// Settings
			title.setGBSettingsFont(params.mTitleFont);
			// Every cell starts hidden after initUI; cells with content must be shown again
			// through getListGridCells.
			cell.setVisibility(View.GONE);
			// Cell separators use the inherited mBorderColor, while the header separator uses
			// mSeparatorColor.
			rightSeparator.setBackgroundColor(params.mBorderColor);
			bottomSeparator.setBackgroundColor(params.mBorderColor);
		}
		
		// Lines
		viewContainerLine1.setVisibility(View.GONE);
		viewContainerLine2.setVisibility(View.GONE);
		
		//Separator header
		viewContainerHeader.setBackgroundColor(params.mHeaderBackgroundcolor);
		viewFrameHeaderSeparator.setBackgroundColor(params.mSeparatorColor);
		
		// The header colours are set even when the header is hidden, so toggling visibility later
		// shows it already styled.
		viewContainerHeader.setVisibility(params.mHeaderEnabled ? View.VISIBLE : View.GONE);
	}
	
	
	/*******************************************************************
	* UI PARAMETERS
	/******************************************************************/
	public static class WRemoteNavigationGridUIParameters extends WidgetCommonBaseUIParameters {
		public String mCellBackgroundImage;
		public GBSettingsFont mTitleFont;
		public GBSettingsFont mHeaderTitleFont;
		/**
		 * Holds a Gravity constant derived from the header alignment setting.
		 */
		public int mHeaderAlignGravity;
		public int mIconColor;
		public int mSeparatorColor;
		public String mHeaderTitle;
		public boolean mHeaderEnabled;
		public int mHeaderBackgroundcolor;


		/**
		 * Settings are read by widgetId only; sectionId is passed to the superclass. Returns this
		 * so it can be chained into initUI.
		 */
		public WRemoteNavigationGridUIParameters generateWidgetParameters(String sectionId, String widgetId){
            super.generateWidgetParameters(sectionId, widgetId);

			mCellBackgroundImage  = WidgetsSettings.getGbsettingsWidgetsCellBackgroundImageUrl(widgetId);


			mHeaderTitleFont= WidgetsSettings.getGbsettingsWidgetsHeaderFont(widgetId);
			mHeaderTitle = WidgetsSettings.getGbsettingsWidgetsHeaderTitle(widgetId);
			WidgetsSettingsConstants.HorizontalAlign align = WidgetsSettings.getGbsettingsWidgetsHeaderAlign(widgetId);
			// A missing alignment falls back to CENTER, so the switch always receives a value.
			align = align == null ? WidgetsSettingsConstants.HorizontalAlign.CENTER : align;


			// Example: LEFT maps to Gravity.LEFT and is passed to setGravity on the header title.
			// The default branch leaves the field unchanged, which is 0 for a new instance.
			switch (align) {
				case LEFT:   mHeaderAlignGravity = Gravity.LEFT;   break;
				case CENTER: mHeaderAlignGravity = Gravity.CENTER; break;
				case RIGHT:  mHeaderAlignGravity = Gravity.RIGHT;  break;
				default: break;
			}

			mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
			mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(widgetId);
			mSeparatorColor = WidgetsSettings.getGbsettingsWidgetsHeaderSeparatorcolor(widgetId);
			// Runs after the superclass call, so the border setting replaces any inherited border
			// colour.
			mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);
			mHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(widgetId);
			mHeaderBackgroundcolor = WidgetsSettings.getGbsettingsWidgetsHeaderBackgroundcolor(widgetId);
            // Forced to 0 after the superclass call, discarding whatever value the base read for
            // this widget.
            mCellBackgroundColor = 0;
            return this;
        }
    }

	
	/*******************************************************************
	* GETTER METHODS
	/******************************************************************/
	
	/**
	 * @return The background image
	 */
	public ImageView getViewImageBackground() {
		return viewImageBackground;
	}
	
	/**
	 * @return The header title textview
	 */
	public GBTextView getViewTextHeaderTitle() {
		return viewTextHeaderTitle;
	}

	/**
	 * @return A list of the 6 grid cells
	 */
	public List<ViewGroup> getListGridCells() {
		// Returns the list itself in findViews order, so changes through it reach the shown cells.
		return listGridCells;
	}
	
	/**
	 * @return The Line 1 of the grid cells
	 */
	public ViewGroup getViewContainerLine1() {
		// initUI hides this row; callers showing any of cells 0 to 2 must make it visible.
		return viewContainerLine1;
	}

	/**
	 * @return The Line 2 of the grid cells
	 */
	public ViewGroup getViewContainerLine2() {
		// initUI hides this row; callers showing any of cells 3 to 5 must make it visible.
		return viewContainerLine2;
	}

}

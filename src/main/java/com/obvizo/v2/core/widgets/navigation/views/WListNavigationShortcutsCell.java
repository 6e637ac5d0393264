/*
 * Renders a shortcuts list cell with a title and a separator line. The parameters class adds
 * nothing to the base parameters. initUI colors the content background and the separator and sets
 * the title font, all from those base values.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationShortcutsCell extends WidgetCommonCell {

	public static class WListNavigationShortcutsUIParameters extends WidgetCommonBaseUIParameters {

		@Override
		public WListNavigationShortcutsUIParameters generateWidgetParameters(String sectionId, String entityId) {
			super.generateWidgetParameters(sectionId, entityId);

			return this;
		}
	}

	/*
	 * Instance of views in the xml
	 */
	private GBTextView mTitle;
	/**
	 * Thin line drawn between shortcuts, colored with the divider color in initUI.
	 */
	private View mSeparator;

	public WListNavigationShortcutsCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates into mContent with attachToRoot true, so findViews can locate the title and
		// separator inside it.
		inflater.inflate(R.layout.widget_navigation_list_shortcuts_cell, mContent, true);
	}

	public WListNavigationShortcutsCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_navigation_list_shortcuts_cell, mContent, true);
	}

	public WListNavigationShortcutsCell(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_navigation_list_shortcuts_cell, mContent, true);
	}

	public GBTextView getTitle() {
		return mTitle;
	}

	@Override
	protected void findViews() {
		mTitle = (GBTextView) findViewById(R.id.tvWNavigationShortcutsTitle);
		mSeparator = (View) findViewById(R.id.wNavigationShortcutsSeparator);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters entityUIparams) {
		super.initUI(entityUIparams);

		WListNavigationShortcutsUIParameters uiParams = (WListNavigationShortcutsUIParameters) entityUIparams;

		// The background comes from mWidgetBackgroundColor and the separator from mDividerColor.
		// The title deliberately uses mSubtitleFont rather than mTitleFont.
		mContent.setBackgroundColor(uiParams.mWidgetBackgroundColor);
		mTitle.setGBSettingsFont(uiParams.mSubtitleFont);
		mSeparator.setBackgroundColor(uiParams.mDividerColor);

	}
}

/*
 * Renders a grid cell with an icon in a square container, a title, a subtitle and an action
 * button. WNavigationGridIconUIParameters reads the icon color, the action button setting and a
 * border color from the entity's settings. initUI applies the fonts, limits the title to two lines
 * and styles the button at level 1. The icon and the square container are exposed through getters
 * for callers to fill.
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

/** The list widget cell. */
public class WListNavigationGridIconCell extends WidgetCommonCell {
    
  private ImageView viewImageIcon;
  private GBTextView viewTextTitle;
  private GBTextView viewTextSubtitle;
  private SquareFrameLayout viewSquareLayoutContainer;
  private GBButtonIcon viewButton;

  
	public static class WNavigationGridIconUIParameters extends WidgetCommonBaseUIParameters {
    public int mIconColor;
    public GBSettingsButton actionButtonSettings;

    @Override
    public WNavigationGridIconUIParameters generateWidgetParameters(String sectionId, String entityId) {
      super.generateWidgetParameters(sectionId, entityId);

      mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(entityId);
      actionButtonSettings = WidgetsSettings.getGbsettingsWidgetsActionbutton(entityId);
      // Overwrites the inherited mBorderColor with the separator color after the base call, so any
      // value the base set for that field is replaced.
      mBorderColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(entityId);

      return this;
    }
  }
  
  public WListNavigationGridIconCell(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflates into mContent with attachToRoot true, so the views exist as children of mContent
    // before findViews looks them up.
    inflater.inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true); 
  }

  public WListNavigationGridIconCell(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true); 
  }

  public WListNavigationGridIconCell(Context context) {
    super(context);
    
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true); 
  }

  @Override
  protected void findViews() {
    viewImageIcon      = (ImageView) findViewById(R.id.ivWNavigationListIcon);
    viewTextTitle      = (GBTextView) findViewById(R.id.tvWNavigationListTitle);
    viewTextSubtitle   = (GBTextView) findViewById(R.id.tvWNavigationListSubtitle);
    viewSquareLayoutContainer = (SquareFrameLayout) findViewById(R.id.frameWNavigationListIconSquareContianer);
    viewButton             = (GBButtonIcon)findViewById(R.id.tvWListNavigationCellButton);

  }
  
  @Override
  public void initUI(WidgetCommonBaseUIParameters entityUIparams) {
    // Requires findViews to have run first. The cast throws ClassCastException for any other
    // parameter type.
    super.initUI(entityUIparams);
    
    WNavigationGridIconUIParameters uiParams = (WNavigationGridIconUIParameters) entityUIparams;
 
    viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);
    
    viewTextSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
    
    // Caps the title at two lines, whatever the layout declares.
    viewTextTitle.setMaxLines(2);
    // The action button setting is passed straight to level-1 styling, with no color-based
    // alternative branch as in the other navigation cells.
    viewButton.styleButtonWithLevel(1, uiParams.actionButtonSettings);
  }

  public ImageView getViewImageIcon() {
    return viewImageIcon;
  }

  public GBTextView getViewTextTitle() {
    return viewTextTitle;
  }

  public GBTextView getViewTextSubtitle() {
    return viewTextSubtitle;
  }

  public SquareFrameLayout getViewSquareLayoutContainer() {
    return viewSquareLayoutContainer;
  }

  public GBButtonIcon getViewButton() {
    return viewButton;
  }
}

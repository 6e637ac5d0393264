/*
 * Renders one cell of a navigation grid: a square background image with an effect overlay, a
 * title, a description and an action button styled at level 2. WListNavigationGridUIParameters
 * reads the entity's settings once. initUI then casts its argument to that class and applies
 * fonts, button style and overlay to the views that findViews stored. The button styling path
 * depends on whether a level-2 button setting exists. The image is switched to square sizing on
 * every initUI call.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButtonIcon;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/** The list widget cell. */
public class WListNavigationGridCell extends WidgetCommonCell {
    
  private SquareImageView viewImageBackground;
  private ViewGroup viewContainerOverlay;
  private GBTextView viewTextTitle;
  private GBTextView viewTextDescription;
  private GBButtonIcon viewButton;
  private FrameLayout effectImageContainer;
  
  
	/**
	 * Per-entity settings for the grid cell. Fields keep their defaults, such as 0.5 opacity and
	 * spacing enabled, until generateWidgetParameters runs.
	 */
	public static class WListNavigationGridUIParameters extends WidgetCommonBaseUIParameters {
    public int mActionButtonColor;
    public int mActionButtonBackgroundColor;
    public GBSettingsGradient mActionButtonBackgroundGradient;
    public boolean mSpacingEnabled = true;
    public float mOverlayOpacity = 0.5f;
    public int mEffectImage;
    public GBSettingsGradient mGradient;
    public boolean isActionButtonSettingsEnable= true;
    public GBSettingsButton actionButtonSettings;
    
		
    @Override
    public WListNavigationGridUIParameters generateWidgetParameters(String sectionId, String entityId) {
      super.generateWidgetParameters(sectionId, entityId);

      // Reads the level-2 action button setting. Only when it is null or JSON-null are the plain
      // color, background and gradient values read and isActionButtonSettingsEnable cleared.
      // Otherwise those color fields stay at 0 and null, and initUI does not read them.
      actionButtonSettings = WidgetsSettings.getGbsettingsWidgetsWidgetsactionlevel2button(entityId);
      
      if(actionButtonSettings == null || actionButtonSettings.isJsonNull()){
          mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(entityId);
          // Merges the separately stored background color and opacity into one color int.
          mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(entityId), WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(entityId));
          mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(entityId);
          isActionButtonSettingsEnable = false;
      }
      // The effect image, spacing, opacity and gradient are read whichever button branch ran
      // above.
      mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(entityId);
      mSpacingEnabled = WidgetsSettings.getGbsettingsWidgetsSpacingenabled(entityId);
      mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(entityId);
      mGradient = WidgetsSettings.getGbsettingsWidgetsEffectimagebackgroundcolorgradient(entityId);
      
      return this;
    }
  }
  
  public WListNavigationGridCell(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    // Inflates into mContent with attachToRoot true. All three constructors do the same, so
    // findViews can find the views whichever constructor was used.
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.widget_navigation_list_grid_cell, mContent, true); 
  }

  public WListNavigationGridCell(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.widget_navigation_list_grid_cell, mContent, true); 
  }

  public WListNavigationGridCell(Context context) {
    super(context);
    
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.widget_navigation_list_grid_cell, mContent, true);
  }

  @Override
  protected void findViews() {
    viewImageBackground    = (SquareImageView) findViewById(R.id.ivWListNavigationCellBackgroundImage);
    viewContainerOverlay   = (ViewGroup) findViewById(R.id.layoutWListNavigationCellOverlay);
    viewTextTitle          = (GBTextView) findViewById(R.id.tvWListNavigationCellTitle);
    viewTextDescription    = (GBTextView) findViewById(R.id.tvWListNavigationCellDescription);
    viewButton             = (GBButtonIcon) findViewById(R.id.tvWListNavigationCellButton);
    effectImageContainer   = (FrameLayout)findViewById(R.id.view_effect_container);
  }
  
  @Override
  public void initUI(WidgetCommonBaseUIParameters entityUIparams) {
    super.initUI(entityUIparams);
    
    WListNavigationGridUIParameters uiParams = (WListNavigationGridUIParameters) entityUIparams;
 
    viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);
    
    viewTextDescription.setGBSettingsFont(uiParams.mSubtitleFont);

    // Level 2 is passed in both branches, so the fallback colors style the button at the same
    // level as the structured setting.
    if(uiParams.isActionButtonSettingsEnable)
      {
          viewButton.styleButtonWithLevel(2, uiParams.actionButtonSettings);
      }
      else
      {
          viewButton.styleButton(uiParams.mActionButtonBackgroundColor,uiParams.mActionButtonBackgroundGradient, uiParams.mActionButtonColor, 2);
      }
    // The gradient overlay with the background image is used only when the gradient is enabled and
    // the effect image setting is exactly 1. In every other case the plain overlay is built with
    // false and the opacity.
    if(uiParams.mGradient.isEnabled() && uiParams.mEffectImage == 1){
        UiUtils.generateEffectImageOverlay(uiParams.mEffectImage,effectImageContainer, viewImageBackground, uiParams.mOverlayOpacity, uiParams.mGradient);
    }else{
        UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, effectImageContainer, false, uiParams.mOverlayOpacity);
    }
    // Enables square sizing and replaces the layout's declared height with WRAP_CONTENT. The cast
    // requires the image's parent to be a FrameLayout. The following invalidate requests a redraw
    // with the new parameters.
    getViewImageBackground().setSquareSizeEnabled(true);
    FrameLayout.LayoutParams frameLayoutParam = (FrameLayout.LayoutParams) getViewImageBackground().getLayoutParams();
    frameLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    getViewImageBackground().setLayoutParams(frameLayoutParam);
    
    invalidate();
  }
    
  public SquareImageView getViewImageBackground()
  {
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
}

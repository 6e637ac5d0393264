/*
 * A Button subclass that restyles itself either from app settings objects or from explicit colors,
 * gradients and a size level. Every constructor runs initButton, which resets the typeface and, on
 * API 21+, drops the state-list animator. The color-based styling methods share two steps: a
 * background built by UiUtils.createStyledBackground, and a text color that takes the background
 * color for the three light styles. applyLevelDesign maps levels 1 to 3 to minimum sizes, a pixel
 * text size and padding; the settings overload runs it before the settings font, so a positive
 * font size replaces the level size. A label gradient is stored and turned into a text shader in
 * onSizeChanged.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

@SuppressWarnings("deprecation")
@Deprecated
public class GBButton extends Button {
	

	/**
	 * Gradient painted over the label text; null means the plain text color is used. It is read
	 * only in onSizeChanged, so a value set after layout shows at the next size change.
	 */
	private GBSettingsGradient mLabelGradient;

	/**
	 * GBButton constructor
	 * @param context
	 */
	public GBButton(Context context) {
		super(context);
		initButton();
	}

	/**
	 * GBButton constructor
	 * @param context
	 * @param attrs
	 */
	public GBButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initButton();
	}
	
	public GBButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initButton();
	}
	/**
	 * Shared by all three constructors. Clearing the state-list animator on API 21+ removes the
	 * platform's press elevation animation.
	 */
	private void initButton(){
		
		this.setTypeface(Typeface.DEFAULT);

		if (Utils.hasLollipop_API21())
			this.setStateListAnimator(null);
	}
	/**
	 * 
	 * @param settingsFont
	 */
	public void setGBSettingsFont(GBSettingsFont settingsFont){
		if(settingsFont != null){			
			// ColorStateList takes the color of the first row whose states all match the view, so
			// row order decides the result. Enabled, disabled and unchecked rows use getColor;
			// checked and selected rows use getSelectedColor.
			int[][] states = new int[][] {
					new int[] {  android.R.attr.state_enabled},
					new int[] { -android.R.attr.state_enabled},
					new int[] { -android.R.attr.state_checked},
					new int[] {  android.R.attr.state_checked},
					new int[] {  android.R.attr.state_selected}
			};
			int[] colors = new int[] {
					settingsFont.getColor(),
					settingsFont.getColor(),
					settingsFont.getColor(),
	                settingsFont.getSelectedColor(),
					settingsFont.getSelectedColor()
			};
			ColorStateList myList = new ColorStateList(states, colors);
			this.setTextColor(myList);
			
			// A size of zero or below keeps the current size. The one-argument setTextSize reads
			// the value as scaled pixels, unlike the pixel sizes that applyLevelDesign sets.
			if (settingsFont.getSize() > 0) {
				this.setTextSize(settingsFont.getSize());
			}
			
			// The typeface is loaded through DataManager only when a font URL is given; otherwise
			// the DEFAULT typeface set in initButton stays.
			if (Utils.isStringValid(settingsFont.getUrlFont())) {
				this.setTypeface(DataManager.instance().getTypeface(settingsFont.getUrlFont()));
			}
		}
	}
	public void styleButtonWithLevel(int level, GBSettingsButton settings) {
		// Runs first so that the settings font applied below can override the level's text size.
		applyLevelDesign(level);
		if (settings == null) {
			// When no settings are passed, the per-level settings from Settings are used. If those
			// are also null, only the level design is applied.
			settings = Settings.getGbsettingsButtonLevelObject(level);
		}

		if (settings != null) {
			
			setBackground(UiUtils.createStyledBackground(getContext(), settings));
			
			if (Utils.isStringValid(settings.getTitle())) {
				this.setText(settings.getTitle());
			}
	
			if (settings.getTitleFont() != null) {
				this.setGBSettingsFont(settings.getTitleFont());
			}
			
			this.setAllCaps(settings.isUppercase());
			
		}
	}
	
	public void setAllCaps(boolean allCaps) {
		super.setAllCaps(allCaps);
	}
	
	/**
	 * Levels 1 and 2 set the minimum width, minimum height, pixel text size and padding. Level 3
	 * sets only the text size and padding, so any earlier minimum sizes remain. Any other level
	 * changes nothing.
	 */
	private void applyLevelDesign(int level){
		int buttonPadding = getResources().getDimensionPixelSize(R.dimen.gbbutton_padding);
		switch (level) {
		
			case 1:
				
				this.setMinWidth(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_width));
				this.setMinHeight(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_height));
				
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_font_size));
				
				this.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
				
			break;
			
			case 2:
				
				this.setMinWidth(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_min_width));
				this.setMinHeight(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_min_height));
				
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_font_size));

				this.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
				
			break;
			
			case 3:
				
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl3_font_size));	
				
				this.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
				
			break;
		}
	}


	/**
	 * Apply default button design settings
	 * @param color
	 * @param gradient
	 * @param textcolor
	 */
	public void styleButton(int color, GBSettingsGradient gradient, int textcolor){
		styleButton(color, gradient, textcolor, Settings.getGbsettingsButtonstyle());
	}

	/**
	 * Apply custom button settings
	 * @param color
	 * @param gradient
	 * @param textcolor
	 * @param style
	 */
	public void styleButton(int color, GBSettingsGradient gradient, int textcolor, SettingsConstants.ButtonStyle style){
		setBackground(UiUtils.createStyledBackground(getContext(), color, gradient, true, style));
		// Light styles give the text the background color, falling back to textcolor when color is
		// 0. For example, ROUNDED_LIGHT with color 0xFF2196F3 gives blue text, and with color 0 it
		// gives textcolor. Other styles use textcolor.
		setTextColor(style == SettingsConstants.ButtonStyle.SQUARE_LIGHT || style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT ?
				(color != 0 ? color : textcolor) : textcolor);
	}

	/**
	 * Apply default button design settings and level to a button
	 * @param bgColor
	 * @param gradient
	 * @param textcolor
	 * @param level
	 */
	public void styleButtonWithLevel(int bgColor, GBSettingsGradient gradient, int textcolor, int level){
		styleButtonWithLevel(bgColor, gradient, textcolor, Settings.getGbsettingsButtonstyle(), level);
	}

	/**
	 * Apply custom button design settings and level to a button
	 * @param color
	 * @param gradient
	 * @param textcolor
	 * @param style
	 * @param level
	 */
	public void styleButtonWithLevel(int color, GBSettingsGradient gradient, int textcolor, SettingsConstants.ButtonStyle style, int level){

		// Uses the same background and text color rule as styleButton. The level design comes last
		// and only touches sizes and padding.
		setBackground(UiUtils.createStyledBackground(getContext(), color, gradient, true, style));
		
		setTextColor(style == SettingsConstants.ButtonStyle.SQUARE_LIGHT || style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT ?
				(color != 0 ? color : textcolor) : textcolor );
		
		applyLevelDesign(level);
	}

	public enum IconDim {
		SMALL,
		NORMAL
	};

	/**
	 * Apply default button design settings with an icon
	 * @param bgColor
	 * @param gradient
	 * @param iconBitmapResource
	 * @param textColor
	 * @param dim
	 */
	public void styleButtonWithIcon(int bgColor, GBSettingsGradient gradient, int iconBitmapResource, int textColor, IconDim dim){

		SettingsConstants.ButtonStyle style = Settings.getGbsettingsButtonstyle();
		
		setBackground(UiUtils.createStyledBackground(getContext(), bgColor, gradient, true, style));

		int buttonPadding = getResources().getDimensionPixelOffset(R.dimen.gbbutton_padding);
		// Vertical padding is zeroed so the icon and the single ellipsized line sit centered in
		// the button height.
		setPadding(buttonPadding, 0, buttonPadding, 0);

	    setGravity(Gravity.CENTER);
		setMaxLines(1);
		setEllipsize(TextUtils.TruncateAt.END);

		// Unlike styleButton, there is no zero fallback here: light styles use bgColor for the
		// text and icon even when it is 0.
		int iconColor = style == SettingsConstants.ButtonStyle.SQUARE_LIGHT || style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT ? bgColor : textColor;

		setTextColor(iconColor); // sets text color to bgColor when using light buttons
		
		// -1 means no icon. setIcon also returns early for any id of 0 or below.
		if (iconBitmapResource != -1) {
			setIcon(dim, iconBitmapResource, iconColor);
		}

	}

	private void setIcon(IconDim dim, int iconBitmapResource, int iconColor) {
		// No valid icon resource, don't set anything
		if (iconBitmapResource <= 0) {
			return;
		}

		Resources res = getResources();

		int margin = res.getDimensionPixelOffset(R.dimen.gbbutton_margin);

		int w, h;

		// SMALL also sets the text to 12 scaled pixels. NORMAL and any other value use the normal
		// icon dimensions.
		switch(dim) {
			case SMALL:
				w = res.getDimensionPixelSize(R.dimen.gbbutton_small_icon_w);
				h = res.getDimensionPixelSize(R.dimen.gbbutton_small_icon_h);
				this.setTextSize(12.f);
				break;
			case NORMAL:
				w = res.getDimensionPixelSize(R.dimen.gbbutton_icon_w);
				h = res.getDimensionPixelSize(R.dimen.gbbutton_icon_h);
				break;
			default:
				w = res.getDimensionPixelSize(R.dimen.gbbutton_icon_w);
				h = res.getDimensionPixelSize(R.dimen.gbbutton_icon_h);
				break;
		}

		Bitmap coloredIcon = UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(iconBitmapResource), iconColor);

		BitmapDrawable leftIcon = new BitmapDrawable(res, coloredIcon);

		// setCompoundDrawables uses the drawable's own bounds, so these bounds fix the icon at w
		// by h pixels rather than the bitmap's size.
		leftIcon.setBounds(0, 0, w, h);

		this.setCompoundDrawables(leftIcon, null, null, null);
		this.setCompoundDrawablePadding(margin);
	}
	public void setLabelGradient(GBSettingsGradient gradient) {
		this.mLabelGradient = gradient;
	}
	public void setBackgroundGradient(GBSettingsGradient gradient) {

		// A null or disabled gradient leaves the current background in place.
		if (gradient != null && gradient.isEnabled()) {
			setBackground(gradient.generateDrawable());
		}
	}
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		if (mLabelGradient != null)
		{
			Paint paint = this.getPaint();
			// The shader spans the new width and height, so it is rebuilt on every size change to
			// keep the gradient stretched across the label.
			paint.setShader(mLabelGradient.getLinearGradient(width, height));
		}
	}
}

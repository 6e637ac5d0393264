/*
 * A clickable horizontal LinearLayout that acts as a button, holding an ImageView icon, a
 * GBTextView label and an indeterminate ProgressBar, which initButton adds in that order. The
 * styling methods set the layout's background and tint the label and icon; the three light styles
 * use the background color for that content. styleButtonWithLevel and styleButton also store the
 * level and apply level sizing to the label and padding. The settings overload additionally falls
 * back to per-level settings and controls visibility. setButtonState switches between showing the
 * icon and label and showing only the spinner.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class GBButtonIcon extends LinearLayout {

	/**
	 * Holds the last state passed to setButtonState; initButton sets it to NORMAL.
	 */
	private ButtonState mButtonState;

	private GBTextView mTextView;
	private ImageView mIconView;

	/**
	 * Holds the level from the last styleButtonWithLevel or styleButton call; it is 1 until then.
	 */
	private int buttonLevel = 1;
	/**
	 * Holds the settings actually applied by styleButtonWithLevel, after any fallback to the
	 * per-level settings.
	 */
	private GBSettingsButton mSettingsButton;
	private ProgressBar mProgressBar;

	public GBButtonIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		initButton(context);
	}
	public GBButtonIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initButton(context);
	}
	public GBButtonIcon(Context context) {
		super(context);
		initButton(context);
	}

	public enum ButtonState {

		NORMAL,
		LOADING;
	}
	private void initButton(Context context) {
		setClickable(true);

		setOrientation(HORIZONTAL);

		// The same padding is used on all four sides and as the gap between the icon and the
		// label.
		int padding = context.getResources().getDimensionPixelOffset(R.dimen.gbbuttonicon_padding);
		setPadding(padding, padding, padding, padding);

		setGravity(Gravity.CENTER);

		mIconView = new ImageView(context);

		// Default start scale to fit the icon into the container
		mIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// Gap between the icon and the label; setInterPadding can change it later.
		iconParams.rightMargin = padding;

		mIconView.setAdjustViewBounds(true);

		addView(mIconView, iconParams);

		mTextView = new GBTextView(context);

		LinearLayout.LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		mTextView.setGravity(Gravity.CENTER);

		addView(mTextView, textParams);
        // Added without params, so LinearLayout gives it default params. Those are then changed to
        // fill the height and wrap the width.
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        mProgressBar.setIndeterminate(true);
        addView(mProgressBar);
        ViewGroup.LayoutParams params = mProgressBar.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.WRAP_CONTENT;
        mProgressBar.setLayoutParams(params);
        // Must run after the progress bar exists. It hides the spinner and shows the icon and
        // label.
        setButtonState(ButtonState.NORMAL);
	}

	public GBTextView getTextView() {
		return mTextView;
	}

	public ImageView getIconView() {
		return mIconView;
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public void setGBSettingsFont(GBSettingsFont settingsFont){
		if(settingsFont != null){
			mTextView.setGBSettingsFont(settingsFont);
            // The spinner is tinted with the font color so it matches the label shown in the
            // NORMAL state.
            mProgressBar.getIndeterminateDrawable().setColorFilter(settingsFont.getColor(), PorterDuff.Mode.MULTIPLY);
		}
	}

	/**
	 * Apply settings to button with settings to the view level
	 *
	 * @param level
	 * @param settings
	 */
	public void styleButtonWithLevel(int level, GBSettingsButton settings) {

		buttonLevel = level;
		mSettingsButton = settings;
		// Applied before the settings font, so a positive font size from the settings replaces the
		// level text size.
		applyLevelDesign(buttonLevel);

		// Settings that are null or fail isSettingsValid are replaced by the per-level settings.
		// If those are null too, only the level design applies.
		if((mSettingsButton == null) || (!mSettingsButton.isSettingsValid())){
			mSettingsButton =  Settings.getGbsettingsButtonLevelObject(buttonLevel);
		}

		if (mSettingsButton != null) {

			setBackground(UiUtils.createStyledBackground(getContext(), mSettingsButton));

			if (Utils.isStringValid(mSettingsButton.getTitle())) {
				this.setText(mSettingsButton.getTitle());
			}

			if (mSettingsButton.getTitleFont() != null) {
				this.setGBSettingsFont(mSettingsButton.getTitleFont());
			}

			this.setAllCaps(mSettingsButton.isUppercase());
			// When isDisplay is false, the whole button is removed from layout with GONE.
			this.setVisibility(mSettingsButton.isDisplay() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Levels 1 and 2 set the minimum size, the label's pixel text size and the padding. Level 3
	 * sets the label size and clears the padding, keeping any earlier minimum sizes. Other levels
	 * change nothing.
	 */
	private void applyLevelDesign(int level){

		int buttonPadding = getResources().getDimensionPixelSize(R.dimen.gbbutton_padding);

		switch (level) {

			case 1:

				this.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_width));
				this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_height));

				getTextView().setPaintFlags(getTextView().getPaintFlags());
				getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_font_size));

				this.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);

				break;

			case 2:

				this.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_min_width));
				this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_min_height));

				getTextView().setPaintFlags(getTextView().getPaintFlags());
				getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_font_size));

				this.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);

				break;

			case 3:

				getTextView().setPaintFlags(getTextView().getPaintFlags());
				getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl3_font_size));

				this.setPadding(0, 0, 0, 0);

				break;
		}
	}

	public void styleButton(int bgColor, GBSettingsGradient gradient, int textColor, int level){

		SettingsConstants.ButtonStyle style = Settings.getGbsettingsButtonstyle();

		setBackground(UiUtils.createStyledBackground(getContext(), bgColor, gradient, true, style));

		// Light styles give the label the background color unless it is 0. For example,
		// SQUARE_LIGHT with bgColor 0xFF4CAF50 gives green text, while bgColor 0 keeps textColor.
		textColor = style == SettingsConstants.ButtonStyle.SQUARE_LIGHT || style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT ?
				(bgColor != 0 ? bgColor : textColor) : textColor;

		mTextView.setTextColor(textColor);

		buttonLevel = level;
		applyLevelDesign(level);
	}


	/**
	 * Apply design and content color styles to a button with svg icon
	 *
	 * @param bgColor
	 * @param gradient
	 * @param iconBitmapResource
	 * @param textColor
	 * @param dim
	 * @param buttonstyle
	 */
	public void styleButtonWithIconSVG(int bgColor, GBSettingsGradient gradient, int iconBitmapResource, int textColor, GBButton.IconDim dim, SettingsConstants.ButtonStyle buttonstyle) {

		SettingsConstants.ButtonStyle style ;
		// A null style means the app-wide button style from Settings is used.
		if(buttonstyle == null)
			style = Settings.getGbsettingsButtonstyle();
		else
			style = buttonstyle;
		setBackground(UiUtils.createStyledBackground(getContext(), bgColor, gradient, true, style));

		getResources();

		mTextView.setMaxLines(1);
		mTextView.setEllipsize(TextUtils.TruncateAt.END);

		// There is no zero fallback here: light styles use bgColor for the label and icon even
		// when it is 0.
		int iconColor = style == SettingsConstants.ButtonStyle.SQUARE_LIGHT || style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT ? bgColor : textColor;

		mTextView.setTextColor(iconColor); // sets text color to bgColor when using light buttons

		if (iconBitmapResource != -1) {
			Drawable icon = DataManager.getVectorDrawableFromResource(iconBitmapResource);
			mIconView.setImageDrawable(icon);
		}

        // Applied even when the icon is not replaced, so any icon already shown is recolored.
        // SRC_IN keeps the icon's shape and replaces its colors.
        mIconView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

	}
	/**
	 * Recolors the label and icon without touching the background. Passing -1 keeps the current
	 * icon, which is still tinted.
	 */
	public void styleButtonContent(int iconBitmapResource, int iconColor) {

		mTextView.setTextColor(iconColor);

		if (iconBitmapResource != -1) {
			Drawable icon = DataManager.getVectorDrawableFromResource(iconBitmapResource);
			mIconView.setImageDrawable(icon);
		}

		mIconView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
	}

	public void styleButtonWithIconSVG(int bgColor, GBSettingsGradient gradient, int iconBitmapResource, int textColor, GBButton.IconDim dim) {
		styleButtonWithIconSVG(bgColor, gradient, iconBitmapResource, textColor, dim, null);
	}

	public void setBackgroundGradient(GBSettingsGradient gradient) {

		if (gradient != null && gradient.isEnabled()) {
			setBackground(gradient.generateDrawable());
		}
	}

	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);

		// setGravity can run before mTextView exists, since initButton calls it before creating
		// the label. The label is therefore only updated when it is present.
		if (this.getTextView() != null) {
			this.getTextView().setGravity(gravity);
		}
	}

	public void setAllCaps(boolean allCaps) {
		mTextView.setAllCaps(allCaps);
	}

	public void setInterPadding(int padding) {
		// Spacing between the icon and the text
		LinearLayout.LayoutParams iconParams = (LayoutParams) mIconView.getLayoutParams();
		iconParams.rightMargin = padding;
		mIconView.setLayoutParams(iconParams);
	}

	/**
	 * Show button state; loading hides text and icon and shows the loading view
	 *
	 * @param state
	 */
	public void setButtonState(ButtonState state) {

		mButtonState = state;

		// A null state throws a NullPointerException from the switch. Any value other than LOADING
		// shows the icon and label.
		switch (mButtonState) {

			case LOADING:
				mProgressBar.setVisibility(VISIBLE);
				mTextView.setVisibility(GONE);
				mIconView.setVisibility(GONE);
				break;
			case NORMAL:
			default:
				mProgressBar.setVisibility(GONE);
				mTextView.setVisibility(VISIBLE);
				mIconView.setVisibility(VISIBLE);
				break;
		}
	}

	public void setTextStyle(int style) {
		// Keeps the label's current typeface family and applies the given style flags, for example
		// Typeface.BOLD.
		mTextView.setTypeface(getTextView().getTypeface(), style);
	}

	/**
	 * Used to center the text view with the width of the icon view taken into account
	 */
	public void setIconOnLeftWithTextCentered() {
		// Need to delay calculation post the icon being added to the view and having width measured
		mIconView.post(new Runnable() {

			@Override
			public void run() {

				// Make text view span the entire width of the cell
				LinearLayout.LayoutParams textParams = (LayoutParams) mTextView.getLayoutParams();
				// Weight 1 lets the label take all the width left after the icon, so its centered
				// gravity centers the text in that area.
				textParams.weight = 1.f;

				// For example, an icon width of 48 px and a right padding of 16 px give a right
				// margin of 64 px, balancing the icon's width on the left.
				textParams.rightMargin = mIconView.getWidth() + GBButtonIcon.this.getPaddingRight();

				mTextView.setLayoutParams(textParams);

			}
		});
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Disabled buttons are drawn at 60% opacity.
		this.setAlpha(enabled ? 1 : 0.6f);
	}
	
	public enum IconDim {
	    SMALL,
	    NORMAL
	};
}

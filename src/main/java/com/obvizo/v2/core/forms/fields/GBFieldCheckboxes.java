/*
 * Provides a multiple-choice form field with one CheckBox per configured choice. initField reads
 * the option fonts, falling back to section defaults, then builds the boxes, possibly in shuffled
 * order, and pre-checks the default choices. It also shows the placeholder and instructions, or
 * collapses the instructions area when there are none. isFieldFilled needs at least one box
 * checked. getFieldData emits "id":[...] with the labels of the checked boxes in display order.
 * Each box uses a state drawable: a scaled image tinted with the section's on-colour when checked,
 * and a bordered white square otherwise.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GBFieldCheckboxes extends GBFieldCommon {
	private LinearLayout mCheckboxesContainer;
	private int mFieldOptionTextColor;
	private int mFieldOptionTextSize;
	private Typeface mFieldOptionTextTypeface;
	private TextView mTopPlaceHolder;
	private TextView mInstructionsTextView;

	public GBFieldCheckboxes(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.form_field_checkboxes, this, true);
	}
	
	public GBFieldCheckboxes(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.form_field_checkboxes, this, true);
	}

	public GBFieldCheckboxes(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.form_field_checkboxes, this, true);
	}

	@Override
	public void initField(String sectionID, String fieldID) {
		super.initField(sectionID, fieldID);
		
		// Section-wide text settings are passed as fallbacks for the per-field option font lookups
		// below.
		int defaultColor = Settings.getGbsettingsSectionsTextfontColor(sectionID);
		int defaultSize = Settings.getGbsettingsSectionsTextfontSize(sectionID);
		String defaultUrl = Settings.getGbsettingsSectionsTextfontUrl(sectionID);
		
		mFieldOptionTextColor = Settings.getGbsettingsSectionsFieldsFieldtextfontColor(sectionID, fieldID, defaultColor);
		mFieldOptionTextSize =  Settings.getGbsettingsSectionsFieldsFieldtextfontSize(sectionID, fieldID, defaultSize);
		mFieldOptionTextTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionFieldsFieldtextfontUrl(sectionID, fieldID, defaultUrl));
		
		mCheckboxesContainer = (LinearLayout) findViewById(R.id.form_field_checkboxes_container);
		
		generateCheckboxes(sectionID, fieldID);
		
		// Unlike the text field, there is no hint fallback: the placeholder label appears only
		// when the placeholder text is non-empty.
		if (Utils.isStringValid(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionID, fieldID, mIsRequired))) {
			
			mTopPlaceHolder = (TextView) findViewById(R.id.form_field_top_placeholder);
			mTopPlaceHolder.setTextSize(mFieldTextSize);
			mTopPlaceHolder.setTextColor(mFieldTextColor);
			mTopPlaceHolder.setTypeface(mFieldTextTypeface);
			mTopPlaceHolder.setText(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionID, fieldID, mIsRequired));
			mTopPlaceHolder.setVisibility(View.VISIBLE);
		}
		
		if (Utils.isStringValid(mInstructions)) {
			
			mInstructionsTextView = (TextView) findViewById(R.id.form_field_instructions);
			mInstructionsTextView.setTextSize(mFieldSubtitleSize);
			mInstructionsTextView.setTextColor(mFieldSubtitleColor);
			mInstructionsTextView.setTypeface(mFieldSubtitleTypeface);
			mInstructionsTextView.setText(mInstructions);
			mInstructionsTextView.setVisibility(VISIBLE);
		} else {
			// With no instructions, the view's height and bottom margin are set to zero so it
			// leaves no gap under the checkboxes.
			TextView tvSubtitle = (TextView) findViewById(R.id.form_field_instructions);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvSubtitle.getLayoutParams();
			lp.height = 0;
			lp.bottomMargin = 0;
			tvSubtitle.setLayoutParams(lp);
		}		
		
	}

	private void generateCheckboxes(String sectionID, String fieldID) {
	
		// The box side equals the text size plus 10, in dp, converted to pixels. For example, a
		// size of 16 gives a box of 26 dp.
		int checkboxSize = UiUtils.convertDpToPixel(mFieldTextSize + 10, getContext());
		String[] choices = Settings.getGbsettingsSectionsFieldsChoices(sectionID, fieldID);
		String[] defaultChoices = Settings.getGbsettingsSectionsFieldsDefaultchoiceAsArray(sectionID, fieldID);
		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		boolean isFirstChoice = true;
		
		// Shuffling a list of indexes instead of the choices themselves lets each box still look
		// up its label and default by its original position.
		List<Integer> indexes = new ArrayList<Integer>(choices.length);
		for (int i = 0; i < choices.length; i++) {
			indexes.add(i);
		}
		
		boolean isRandom = Settings.getGbsettingsSectionsFieldsRandomchoices(sectionID, fieldID);
		if (isRandom) {
			Collections.shuffle(indexes);
		}
		
		for (int idx : indexes) {
			CheckBox checkbox = new CheckBox(getContext());
			checkbox.setText(choices[idx]);
						
			checkbox.setButtonDrawable(createCheckboxDrawable(getContext(), Settings.getGbsettingsSectionsFieldoncolor(sectionID), Settings.getGbsettingsSectionsFieldoffcolor(sectionID), checkboxSize));
			checkbox.setPadding(padding, 0, 0, 0);

			checkbox.setTextSize(mFieldOptionTextSize);
			checkbox.setTextColor(mFieldOptionTextColor);
			checkbox.setBackgroundColor(Color.TRANSPARENT);
			checkbox.setTypeface(mFieldOptionTextTypeface);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only boxes after the first get a top margin, so the spacing falls between boxes and
			// not above the list.
			if (!isFirstChoice) {
				lp.topMargin = padding;
			}
			
			checkbox.setLayoutParams(lp);
			mCheckboxesContainer.addView(checkbox);
			
			// A default applies when the entry at the choice's original index is "1". For choices
			// A, B, C with defaults ["0","1"], only B is checked, and C is skipped by the length
			// check.
			if (idx < defaultChoices.length && defaultChoices[idx].contentEquals("1")) {
				checkbox.setChecked(true);
			}
			
			isFirstChoice = false;
		}
	}

	@Override
	protected boolean isRegexOK() {
		return true;
	}

	@Override
	protected boolean isFieldFilled() {
		boolean isChecked = false;

		int cbCount = mCheckboxesContainer.getChildCount();
		// The loop stops at the first checked box. The cast requires the container to hold only
		// CheckBoxes.
		for (int i = 0; i < cbCount && !isChecked; i++) {
			CheckBox checkbox = (CheckBox) mCheckboxesContainer.getChildAt(i);
			isChecked = checkbox.isChecked();
		}

		return isChecked;
	}
	
	private Drawable createFieldCheckboxOnStateDrawable(Context context, int size){
		Drawable d = context.getResources().getDrawable(R.drawable.form_checkbox_on);
		// The cast requires the drawable to be a bitmap. DENSITY_NONE keeps the scaled pixels from
		// being rescaled for screen density.
		Bitmap bmp = Bitmap.createScaledBitmap(((BitmapDrawable) d).getBitmap(), size, size, true);
		
		bmp.setDensity(Bitmap.DENSITY_NONE);
		return new BitmapDrawable(context.getResources(), bmp);
	}
	
	/**
	 * The unchecked look is a white square with 2 dp rounded corners and a 1 dp border in the
	 * off-colour.
	 */
	private GradientDrawable createFieldCheckboxOffStateDrawable(Context context, int color, int size) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.RECTANGLE);
		d.setCornerRadius(UiUtils.convertDpToPixel(2.0f, context));
		d.setStroke(UiUtils.convertDpToPixel(1.0f, context), color);
		d.setColor(Color.WHITE);
		
		d.setSize(size, size);
		return d;
	}
	
	private StateListDrawable createCheckboxDrawable(Context context, int colorOn, int colorOff, int size) {
		StateListDrawable cbStateListDrawable = new CheckBoxStateDrawable(colorOn);
		int[] states = new int[] {};
		// Order matters: a StateListDrawable uses the first entry that matches, and the empty
		// state set matches everything, so the checked entry must be added first.
		cbStateListDrawable.addState(new int[] {android.R.attr.state_checked}, createFieldCheckboxOnStateDrawable(context, size));
		cbStateListDrawable.addState(states, createFieldCheckboxOffStateDrawable(context, colorOff, size));
		return cbStateListDrawable;
	}
	
	@Override
	public void animateFieldError() {
		setErrorState();
		
		// Only the label colours change; unlike the text field, no shake animation runs. The
		// normal colours return after 2500 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				setNormalState();
			}
		}, 2500);
	}
	
	private void setErrorState() {
		if (mTopPlaceHolder != null) {
			mTopPlaceHolder.setTextColor(Color.RED);
		}
		if (mInstructionsTextView != null) {
			mInstructionsTextView.setTextColor(Color.RED);
		}
		
	}
	
	private void setNormalState() {
		if (mTopPlaceHolder != null) {
			mTopPlaceHolder.setTextColor(mFieldTextColor);
		}
		if (mInstructionsTextView != null) {
			mInstructionsTextView.setTextColor(mFieldSubtitleColor);
		}
	}

	private String formatToJson(String data) {
		return "\"" + data + "\"";
	}
	
	@Override
	public String getFieldData() {
		// For example, with mId "colors" and boxes Red and Blue checked, the result is
		// "colors":["Red","Blue"]; with none checked, it is "colors":[].
		String JSON_field = "\"" + mId + "\":[";
		boolean isFirst = true;
		int cbCount = mCheckboxesContainer.getChildCount();

		for (int i = 0; i < cbCount; i++) {
			if (((CheckBox) mCheckboxesContainer.getChildAt(i)).isChecked()) {
				if (!isFirst) {
					JSON_field += ",";
				} else {
					isFirst = false;
				}
				
				// Double quotes in a label are backslash-escaped before being quoted, so they keep
				// the string valid JSON.
				JSON_field += formatToJson(((CheckBox) mCheckboxesContainer.getChildAt(i)).getText().toString().replace("\"", "\\\""));
			}
		}

		JSON_field += "]";
		return JSON_field;
	}

	/**
	 * The body is empty, so checkbox states stay as they are.
	 */
	@Override
	public void cleanField() {
	}

	private class CheckBoxStateDrawable extends StateListDrawable {
		private int mOnColor;
		
		public CheckBoxStateDrawable(int color) {
			mOnColor = color;
		}
		
		@Override
		protected boolean onStateChange(int[] states) {
			// Each state in the array is visited in turn: the checked state applies the on-colour
			// filter, and any other state clears it.
			if (states != null) {
	            for (int state : states) {
	                if (state == android.R.attr.state_checked) {
	                    super.setColorFilter(mOnColor, PorterDuff.Mode.SRC_ATOP);
	                } else {
	                    super.clearColorFilter();
	                }
	            }
	        }
		    return super.onStateChange(states);
		}

		@Override
	    public boolean isStateful() {
	        return true;
	    }
	}

}

/*
 * Provides a text-entry form field whose keyboard, validation and output depend on the inherited
 * field type. The constructors inflate the single-line layout, and initField must run next: it
 * styles the EditText, sets its input mode and places the placeholder and instructions. Until
 * initField runs, mBasicEditText is null, and every method except setChildId uses it.
 * isFieldFilled and isRegexOK check the current text. getFieldData emits an "id":"value" JSON
 * fragment. animateFieldError switches to error styling and restores the normal styling after 2.5
 * seconds.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

public class GBFieldBasic extends GBFieldCommon {
	private EditText mBasicEditText;
	private TextView mTopPlaceHolder;
	private TextView mInstructionsTextView;
	/**
	 * A per-instance id is needed because the instructions view is positioned below the EditText
	 * by id. Views inflated from the same layout share the XML id, so this generated one tells
	 * them apart; setChildId can replace it.
	 */
	private int childId = View.generateViewId();

	public GBFieldBasic(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.form_field_singleline, this, true);
	}
	
	public GBFieldBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.form_field_singleline, this, true);
	}

	public GBFieldBasic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.form_field_singleline, this, true);
	}

	@Override
	public void initField(String sectionID, String fieldID) {
		super.initField(sectionID, fieldID);
		// Every method below except setChildId relies on this assignment, so initField must be
		// called before them.
		mBasicEditText = (EditText) findViewById(R.id.form_field_singleline_edittext);
		mBasicEditText.setTextSize(mFieldTextSize);
		mBasicEditText.setTextColor(mFieldInsideTextColor);
		mBasicEditText.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, mIsFieldRounded));
		// This must come before the RELATIVE BELOW rule further down, which reads this id back
		// through getId().
		mBasicEditText.setId(childId);

		setEditTextInput();

		// The placeholder either shows as a label above the box or falls back to being the
		// EditText hint; exactly one of the two is used.
		if (Settings.getGbsettingsSectionsFieldsPlaceholderontop(sectionID, fieldID)) {

			mTopPlaceHolder = (TextView) findViewById(R.id.form_field_top_placeholder);
			mTopPlaceHolder.setTextSize(mFieldTextSize);
			mTopPlaceHolder.setTextColor(mFieldTextColor);
			mTopPlaceHolder.setTypeface(mFieldTextTypeface);
			mTopPlaceHolder.setText(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionID, fieldID, mIsRequired));
			mTopPlaceHolder.setVisibility(View.VISIBLE);

		} else {
			mBasicEditText.setHint(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionID, fieldID, mIsRequired));
		}

		if (Utils.isStringValid(mInstructions)) {

			mInstructionsTextView = (TextView) findViewById(R.id.form_field_instructions);
			mInstructionsTextView.setTextSize(mFieldSubtitleSize);
			mInstructionsTextView.setTextColor(mFieldSubtitleColor);
			mInstructionsTextView.setTypeface(mFieldSubtitleTypeface);
			mInstructionsTextView.setText(mInstructions);
			mInstructionsTextView.setVisibility(View.VISIBLE);

			// The cast requires the instructions view's parent in the layout to be a
			// RelativeLayout.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mInstructionsTextView.getLayoutParams();
			lp.addRule(RelativeLayout.BELOW, mBasicEditText.getId());

			mInstructionsTextView.setLayoutParams(lp);
		}
	}

	/**
	 * Every typed case except PARAGRAPH forces a single line. NUMBER accepts signed decimals, and
	 * PARAGRAPH keeps at least two lines with text anchored at the top. Types without a case keep
	 * whatever the inflated layout defines.
	 */
	private void setEditTextInput() {
		switch (mFieldType) {
			case MAIL:
				mBasicEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				mBasicEditText.setMaxLines(1);
				mBasicEditText.setSingleLine(true);
				break;
			case NAME:
				mBasicEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
				mBasicEditText.setMaxLines(1);
				mBasicEditText.setSingleLine(true);
				break;
			case WEBSITE:
				mBasicEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
				mBasicEditText.setMaxLines(1);
				mBasicEditText.setSingleLine(true);
				break;
			case NUMBER:
				mBasicEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				mBasicEditText.setMaxLines(1);
				mBasicEditText.setSingleLine(true);
				break;
			case PHONE:
				mBasicEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				mBasicEditText.setMaxLines(1);
				mBasicEditText.setSingleLine(true);
				break;
			case PARAGRAPH:
				mBasicEditText.setSingleLine(false);
				// IME_FLAG_NO_ENTER_ACTION keeps the keyboard's Enter key as a newline instead of
				// an action such as Done.
				mBasicEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
				mBasicEditText.setMinLines(2);
				mBasicEditText.setGravity(Gravity.TOP);
				break;
			case SINGLE_LINE:
				mBasicEditText.setMaxLines(1);
				mBasicEditText.setSingleLine(true);
				break;
			default:
				break;
		}
	}

	@Override
	protected boolean isRegexOK() {
		String fieldValue = mBasicEditText.getText().toString();

		switch (mFieldType) {
			case MAIL:
				return Utils.isRegexValid(fieldValue, "^(?!\\.)[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,10}$");
			case NAME:
				return true;
			case WEBSITE:
				return Utils.isRegexValid(fieldValue, "(([hH][tT][tT][pP][sS]?):\\/\\/|[wW][wW][wW])[^ ,'\">\\]\\)<>?«»“”‘’\\n\\r]*[^\\. ,'\">\\]\\)«»“”‘’\\n\\r]*");
			case NUMBER:
				// A comma is accepted as the decimal separator, so "3,5" becomes "3.5" and parses.
				// An empty or non-numeric value makes parseFloat throw, which returns false.
				String strNum = fieldValue.replace(",", ".");
				try {
					Float.parseFloat(strNum);
				} catch (Exception e) {
					return false;
				}
				return true;
			case PHONE:
				// Only digits, commas, dots, spaces, hyphens, parentheses, plus, star and hash are
				// allowed, at least one of them. "+1 (555) 010-0000" passes and "555-CALL" fails.
				return Utils.isRegexValid(fieldValue, "^[0-9,. \\-()+*#]+$");
			default:
				return true;
		}
	}

	@Override
	protected boolean isFieldFilled() {
		String fieldValue = mBasicEditText.getText().toString();
		return Utils.isStringValid(fieldValue);
	}

	@Override
	public void animateFieldError() {
		setErrorState();
		processErrorTranslateAnimationWithView(mBasicEditText);
		// The Handler runs on the calling thread's looper. Each call schedules its own reset, so
		// repeated errors each restore the normal state 2500 ms after they fire.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				setNormalState();
			}
		}, 2500);
	}

	@Override
	public void cleanField() {
		mBasicEditText.setText("");
	}

	private void setErrorState() {
		mBasicEditText.setBackground(FormFactory.createFieldErrorBackground(getContext(), mFieldBackgroundColor, mIsFieldRounded));
		if (mTopPlaceHolder != null) {
			mTopPlaceHolder.setTextColor(Color.RED);
		}
		if (mInstructionsTextView != null) {
			mInstructionsTextView.setTextColor(Color.RED);
		}

	}

	private void setNormalState() {
		mBasicEditText.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, mIsFieldRounded));
		if (mTopPlaceHolder != null) {
			mTopPlaceHolder.setTextColor(mFieldTextColor);
		}
		if (mInstructionsTextView != null) {
			mInstructionsTextView.setTextColor(mFieldSubtitleColor);
		}
	}

	private String formatToJson(String data) {
		String formattedData = cleanQuotes(data);
		return "\"" + mId + "\":\"" + formattedData + "\"";
	}

	@Override
	public String getFieldData() {
		String fieldData;
		switch (mFieldType) {
			case NUMBER:
				// This applies the same comma-to-dot swap as isRegexOK, so the submitted value
				// matches what was validated.
				fieldData = mBasicEditText.getText().toString().replace(",", ".");
				break;
			default:
				fieldData = mBasicEditText.getText().toString();
				break;
		}
		return formatToJson(fieldData);
	}

	public void setText(String text) {
		mBasicEditText.setText(text);
	}

	public EditText getBasicEditText() {
		return mBasicEditText;
	}

	/**
	 * If called before initField, the id is only stored and applied there; after initField, it
	 * takes effect on the EditText at once.
	 */
	public void setChildId(int id) {
		this.childId = id;
		if(mBasicEditText != null)
			mBasicEditText.setId(id);
	}
}

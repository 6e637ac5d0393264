/*
 * A number entry with a configured currency symbol beside it. initField styles a decimal-number
 * EditText, sets the symbol and places the placeholder either as a label above or as a hint
 * inside. Validation requires non-empty text that parses as a float, accepting a comma as the
 * decimal mark. animateFieldError flags a failure for 2500 ms. getFieldData sends the text exactly
 * as typed.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

/**
 * Numerical field with currency
 */
public class GBFieldPrice extends GBFieldCommon {

    /** EditText user can fill */
    private EditText mBasicEditText;

    /** TextView on top of field */
    private TextView mTopPlaceHolder;

    /** TextView for instructions */
    private TextView mInstructionsTextView;

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     */
	public GBFieldPrice(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.form_field_price, this, true);
	}

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     * @param attrs     Set of attributes
     */
	public GBFieldPrice(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.form_field_price, this, true);
	}

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     * @param attrs     Set of attributes
     * @param defStyle  Style
     */
	public GBFieldPrice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.form_field_price, this, true);
	}
	
	@Override
	public void initField(String sectionId, String fieldId) {
		super.initField(sectionId, fieldId);
		
		mBasicEditText = (EditText) findViewById(R.id.form_field_price_edittext);
        mBasicEditText.setTextSize(mFieldTextSize);
        mBasicEditText.setTextColor(mFieldInsideTextColor);
        mBasicEditText.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, mIsFieldRounded));
        // Asks for a number keyboard that allows a decimal separator. isRegexOK also accepts a
        // comma as that separator.
        mBasicEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        TextView tvCurrencyGlyph = (TextView) findViewById(R.id.form_field_price_glyph);
        tvCurrencyGlyph.setTextSize(mFieldSubtitleSize);
        tvCurrencyGlyph.setTextColor(mFieldSubtitleColor);
        tvCurrencyGlyph.setTypeface(mFieldSubtitleTypeface);
        // The symbol is only displayed next to the box; it is not part of the data sent.
        tvCurrencyGlyph.setText(Settings.getGbsettingsSectionsFieldsCurrencyglyph(sectionId, fieldId));

        // The placeholder goes either on the label above or as a hint inside the box, never both.
        // mTopPlaceHolder stays null in the hint case.
        if (Settings.getGbsettingsSectionsFieldsPlaceholderontop(sectionId, fieldId)) {
            mTopPlaceHolder = (TextView) findViewById(R.id.form_field_top_placeholder);
            mTopPlaceHolder.setTextSize(mFieldTextSize);
            mTopPlaceHolder.setTextColor(mFieldTextColor);
            mTopPlaceHolder.setTypeface(mFieldTextTypeface);
            mTopPlaceHolder.setText(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionId, fieldId, mIsRequired));
            mTopPlaceHolder.setVisibility(VISIBLE);

        } else {
            mBasicEditText.setHint(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionId, fieldId, mIsRequired));
        }

        if (Utils.isStringValid(mInstructions)) {
            // Assigned only when instructions exist, hence the null checks in setErrorState and
            // setNormalState.
            mInstructionsTextView = (TextView) findViewById(R.id.form_field_instructions);
            mInstructionsTextView.setTextSize(mFieldSubtitleSize);
            mInstructionsTextView.setTextColor(mFieldSubtitleColor);
            mInstructionsTextView.setTypeface(mFieldSubtitleTypeface);
            mInstructionsTextView.setText(mInstructions);
            mInstructionsTextView.setVisibility(VISIBLE);
        }
	}

	@Override
	protected boolean isRegexOK() {
		try {
			// A comma becomes a dot first, so "12,5" parses as 12.5. Empty text throws and returns
			// false, and so does text with two separators such as "1,2.3".
			Float.parseFloat(mBasicEditText.getText().toString().replace(",","."));
			return true;
		} catch (Exception nfe) {
			return false;
		}
	}

	@Override
	protected boolean isFieldFilled() {
		// Checks only that text is present; whether it is a number is left to isRegexOK.
		return Utils.isStringValid(mBasicEditText.getText().toString());
	}
	
	@Override
	public void animateFieldError() { 

        // The border and labels turn red and the box shakes. After 2500 ms, setNormalState
        // rebuilds the normal background and colors.
        setErrorState();
		processErrorTranslateAnimationWithView(mBasicEditText);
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
		// Unlike the normal background, the error background is built without the border color.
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

    /**
     * Format data to json format
     *
     * @param data  Data to format
     * @return  Formatted data
     */
    private String formatToJson(String data) {
        // The text is inserted without cleanQuotes.
        return "\"" + mId + "\":\"" + data + "\"";
    }

    @Override
    public String getFieldData() {
        // The text is sent as typed, so a comma decimal mark is not converted to a dot here,
        // unlike in isRegexOK.
        return formatToJson(mBasicEditText.getText().toString());
    }
}

/*
 * Shows a spinner filled with configured choices and reports the chosen text as a JSON pair.
 * initField styles the spinner, then generateSpinnerElements builds the adapter and applies the
 * default selection. getFieldData later reads the spinner's position through that same adapter, so
 * initField must run before it. The field is always treated as filled and as valid.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.FormsDrowpdownCustomAdapter;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom dropdown field to better appear in different themes
 */
public class GBFieldDropdown extends GBFieldCommon {

	/** Dropdown list */
	private Spinner mSpinner;
    /** Adapter */
	private FormsDrowpdownCustomAdapter mAdapter;

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     */
	public GBFieldDropdown(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.form_field_dropdown, this, true);
	}

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     * @param attrs     Set of attributes
     */
	public GBFieldDropdown(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.form_field_dropdown, this, true);
	}

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     * @param attrs     Set of attributes
     * @param defStyle  Style
     */
	public GBFieldDropdown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.form_field_dropdown, this, true);
	}
	
	@Override
	public void initField(String sectionId, String fieldId) {
		super.initField(sectionId, fieldId);
		
		mSpinner = (Spinner) findViewById(R.id.form_field_spinner);
        mSpinner.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, mIsFieldRounded));

		// Must come after the spinner lookup, because it sets the adapter and selection on
		// mSpinner.
		generateSpinnerElements(sectionId, fieldId);

        if (Utils.isStringValid(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionId, fieldId, mIsRequired))) {
            TextView tvPlaceHolder = (TextView) findViewById(R.id.form_field_top_placeholder);
            tvPlaceHolder.setTextSize(mFieldTextSize);
            tvPlaceHolder.setTextColor(mFieldTextColor);
            tvPlaceHolder.setTypeface(mFieldTextTypeface);
            tvPlaceHolder.setText(Settings.getGbsettingsSectionsFieldsPlaceholder(sectionId, fieldId, mIsRequired));
            tvPlaceHolder.setVisibility(VISIBLE);
        }

        if (Utils.isStringValid(mInstructions)) {
            TextView tvInstructions = (TextView) findViewById(R.id.form_field_instructions);
            tvInstructions.setTextSize(mFieldSubtitleSize);
            tvInstructions.setTextColor(mFieldSubtitleColor);
            tvInstructions.setTypeface(mFieldSubtitleTypeface);
            tvInstructions.setText(mInstructions);
            tvInstructions.setVisibility(VISIBLE);

        } else {
            TextView tvInstructions = (TextView) findViewById(R.id.form_field_instructions);
            // With no instructions, the view is collapsed to zero height and zero margin so no
            // empty gap remains. The cast requires a RelativeLayout parent.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvInstructions.getLayoutParams();
            lp.height = 0;
            lp.bottomMargin = 0;
            tvInstructions.setLayoutParams(lp);
        }
	}
	
	/**
	 * Fill spinner with choices
	 * 
     * @param sectionId Module id
     * @param fieldId   Field id
	 */
	private void generateSpinnerElements(String sectionId, String fieldId) {
		String[] elements = Settings.getGbsettingsSectionsFieldsChoices(sectionId, fieldId);
		int defaultElement = Settings.getGbsettingsSectionsFieldsDefaultchoice(sectionId, fieldId);
	
		List<String> items = new ArrayList<String>();
	
		// The choices are copied into the list in order, so each spinner position equals the index
		// in the configured array.
		for (int i = 0; i < elements.length; ++i) {
			items.add(elements[i]);
		}
		
		// The adapter holds the items and the text style, and getFieldData reads the selected text
		// back from it.
		mAdapter = new FormsDrowpdownCustomAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, items, mFieldInsideTextColor, mFieldTextSize, mFieldTextTypeface, true, false);
		mSpinner.setAdapter(mAdapter);
				
		// The default index is applied only when it lies between 0 and count minus one. With three
		// choices, a default of 3 or -1 is ignored and the spinner keeps its own initial
		// selection.
		if (defaultElement > -1 && defaultElement < mSpinner.getCount()) {
			mSpinner.setSelection(defaultElement);
		}
	}

    /**
     * Format data to json format
     *
     * @param selectedText  Data to format
     * @return  Formatted data
     */
	private String formatToJson(String selectedText) {
        // The selected text passes through cleanQuotes before it is placed between the quotes of
        // the JSON value.
        String data = cleanQuotes(selectedText);

        return "\"" + mId + "\":\"" + data + "\"";
    }

    /**
     * Return selected dropdown value
     * @return  Selected dropdown value
     */
	@Override
	public String getFieldData() {
        // If nothing is selected (position -1) or the adapter is empty, an empty string is
        // returned instead of a pair.
        if (mSpinner.getSelectedItemPosition() >= 0 && mAdapter.getCount() > 0) {
            return formatToJson(mAdapter.getItem(mSpinner.getSelectedItemPosition()));
        }
        return "";
	}

	@Override
	public void cleanField() {
	}

	@Override
	protected boolean isFieldFilled() {
        // Returns true whatever the selection, so a required dropdown never fails the filled
        // check.
        return true;
	}

	@Override
	protected boolean isRegexOK() {
		return true;
	}

    @Override
    public void animateFieldError() {}
}

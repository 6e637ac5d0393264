/*
 * Provides a non-input form element that only shows an optional title and subtitle read from
 * Settings for its section and field. It always reports itself as filled and valid, so it never
 * blocks validation. It contributes an empty string as its data, and error animation and clearing
 * do nothing.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

public class GBFieldBreak extends GBFieldCommon {

	public GBFieldBreak(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.form_field_break, this, true);
	}
	
	public GBFieldBreak(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.form_field_break, this, true);
	}
	
	public GBFieldBreak(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.form_field_break, this, true);
	}

	@Override
	public void initField(String sectionID, String fieldID) {
		super.initField(sectionID, fieldID);		
		
		// The title view is styled and made visible only when a usable title exists; otherwise it
		// keeps the visibility set in the layout.
		String title = Settings.getGbsettingsSectionsFieldsTitle(sectionID, fieldID);
		if (Utils.isStringValid(title)) {
			
			TextView tvTitle = (TextView) findViewById(R.id.form_field_top_placeholder);
			tvTitle.setTextSize(mFieldTextSize);
			tvTitle.setTextColor(mFieldTextColor);
			tvTitle.setTypeface(mFieldTextTypeface);
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}
		
		// The subtitle comes from its own Settings entry, not from the inherited instructions used
		// by the input fields.
		String subtitle = Settings.getGbsettingsSectionsFieldsSubtitle(sectionID, fieldID);
		if (Utils.isStringValid(subtitle)) {
			
			TextView tvSubtitle = (TextView) findViewById(R.id.form_field_instructions);
			tvSubtitle.setTextSize(mFieldSubtitleSize);
			tvSubtitle.setTextColor(mFieldSubtitleColor);
			tvSubtitle.setTypeface(mFieldSubtitleTypeface);
			tvSubtitle.setText(subtitle);
			tvSubtitle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected boolean isRegexOK() {
		// There is nothing to validate, so both checks return true and a break never fails form
		// checks.
		return true;
	}

	@Override
	protected boolean isFieldFilled() {
		return true;
	}

	@Override
	public void animateFieldError() {
		// DO NOTHING
	}

	@Override
	public void cleanField() {
		// DO NOTHING
	}

	@Override
	public String getFieldData() {
		// Unlike input fields, no "id":value fragment is produced.
		return "";
	}

}

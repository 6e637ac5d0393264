/*
 * Shows a time in a tappable styled label, opens a TimePickerDialog on tap, and reports the chosen
 * hour and minute as a JSON key/value fragment. initField must run first: it styles the label,
 * seeds mCurrentDate from the current moment or a configured default parsed with the Languages
 * date-hour pattern, draws the label, wires the click, and then shows or collapses the placeholder
 * and instructions views. mCurrentDate is the one piece of shared state; the dialog callback
 * writes it, and both the label and getFieldData read it.
 */
package com.obvizo.v2.core.forms.fields;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Form field letting the user pick a time
 */
public class GBFieldTimePicker extends GBFieldCommon {

    /**
     * Holds a full date and time, but only the hour and minute change after initField.
     */
    private Calendar mCurrentDate;
    private TextView mPickerDisplay;

    /*******************************************************************************************
     * onCreate Methods
     *******************************************************************************************/

    public GBFieldTimePicker(Context context) {
        super(context);
        // Attaches the shared picker layout, whose picker button serves as the time label.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_field_picker, this, true);
    }

    public GBFieldTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_field_picker, this, true);
    }

    public GBFieldTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_field_picker, this, true);
    }

    /*******************************************************************************************
     * Init Methods
     *******************************************************************************************/

    @Override
    public void initField(String formIdentifier, String fieldIdentifier) {

        // Get common data
        super.initField(formIdentifier, fieldIdentifier);

        // Get specific data
        mPickerDisplay = (TextView) findViewById(R.id.form_field_picker_button);
        // The label's background is built by FormFactory from the field colors and the rounding
        // flag.
        mPickerDisplay.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, mIsFieldRounded));
        mPickerDisplay.setTextColor(mFieldInsideTextColor);
        mPickerDisplay.setTextSize(mFieldTextSize);

        // Get current time
        mCurrentDate = Calendar.getInstance();
        // The default must match the Languages date-hour pattern. setTime replaces the whole date
        // and time, and a parse failure is swallowed, which leaves the current moment in place.
        String defaultTime = Settings.getGbsettingsSectionsFieldsDefaulttime(formIdentifier, fieldIdentifier);
        if (Utils.isStringValid(defaultTime)) {
            try {
                DateFormat format = new SimpleDateFormat(Languages.getGB_DATEHOUR());
                mCurrentDate.setTime(format.parse(defaultTime));
            } catch (Exception e) {
                // ignore
            }
        }
        // Draws the label once before any interaction, so it always shows a time.
        refreshTimeDisplay();

        managePickerButtonClick(formIdentifier, fieldIdentifier);

        // Set placeholder above text field
        if (Utils.isStringValid(Settings.getGbsettingsSectionsFieldsPlaceholder(formIdentifier, fieldIdentifier, mIsRequired))) {
            TextView placeholderText = (TextView) findViewById(R.id.form_field_top_placeholder);

            placeholderText.setTextSize(mFieldTextSize);
            placeholderText.setTextColor(mFieldTextColor);
            placeholderText.setTypeface(mFieldTextTypeface);
            placeholderText.setText(Settings.getGbsettingsSectionsFieldsPlaceholder(formIdentifier, fieldIdentifier, mIsRequired));
            placeholderText.setVisibility(View.VISIBLE);

        }

        // Set instructions below field (optional)
        if (Utils.isStringValid(mInstructions)) {
            TextView instructionView = (TextView) findViewById(R.id.form_field_instructions);

            instructionView.setTextSize(mFieldSubtitleSize);
            instructionView.setTextColor(mFieldSubtitleColor);
            instructionView.setTypeface(mFieldSubtitleTypeface);
            instructionView.setText(mInstructions);
            instructionView.setVisibility(View.VISIBLE);

        } else {
            TextView instructionTextView = (TextView) findViewById(R.id.form_field_instructions);
            RelativeLayout.LayoutParams instructionsViewParams = (RelativeLayout.LayoutParams) instructionTextView.getLayoutParams();

            instructionsViewParams.height = 0;
            instructionsViewParams.bottomMargin = 0;

            instructionTextView.setLayoutParams(instructionsViewParams);

        }

    }

    @Override
    public void cleanField() {
    }

    @Override
    protected boolean isFieldFilled() {
        // Always true, since mCurrentDate holds a time from the moment initField runs.
        return true;
    }

    @Override
    protected boolean isRegexOK() {
        return true;
    }

    @Override
    public void animateFieldError() {
    }

    private void refreshTimeDisplay() {
        // Formats with the same pattern used to parse the default, so a configured default is
        // shown in the form it was written.
        DateFormat format = new SimpleDateFormat(Languages.getGB_DATEHOUR());
        mPickerDisplay.setText(format.format(new Date(mCurrentDate.getTimeInMillis())));
    }

    /**
     * Only the hour and minute are replaced; the date, seconds and milliseconds keep their earlier
     * values.
     */
    private void refreshTime(int hour, int minute) {
        mCurrentDate.set(Calendar.HOUR_OF_DAY, hour);
        mCurrentDate.set(Calendar.MINUTE, minute);
    }

    private void managePickerButtonClick(String formIdentifier, String fieldIdentifier) {

        mPickerDisplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens on the stored hour and minute. It uses 24-hour mode unless the
                // pattern contains the letter "a" (the SimpleDateFormat am/pm marker), so "HH:mm"
                // gives a 24-hour dialog and "hh:mm a" gives a 12-hour one.
                new TimePickerDialog(getContext(),
                        new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The state is updated before the label is redrawn, because the redraw
                        // reads mCurrentDate.
                        refreshTime(hourOfDay, minute);
                        refreshTimeDisplay();

                    }

                }, mCurrentDate.get(Calendar.HOUR_OF_DAY), mCurrentDate.get(Calendar.MINUTE), !Languages.getGB_DATEHOUR().contains("a")).show();
            }

        });

    }

    private String formatToJson(String data) {

        // Unlike the radio field, the value is not passed through cleanQuotes, since it is only
        // digits and a colon.
        return "\""+ this.mId + "\":\"" + data +"\"";
    }

    @Override
    public String getFieldData() {

        // The output is always 24-hour and not zero-padded, whatever the display pattern; 9:05 in
        // the morning is sent as "9:5", and 9:05 in the evening as "21:5".
        return formatToJson(mCurrentDate.get(Calendar.HOUR_OF_DAY) + ":" + mCurrentDate.get(Calendar.MINUTE));

    }
}

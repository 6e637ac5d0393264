/*
 * Shows one date on a tappable text view and lets the user change it through the platform date
 * dialog. initField must run first. It styles the view and seeds the shared Calendar from the
 * configured default, or from the current date. It then shows that date and wires the click. Each
 * dialog confirmation writes the picked day into the same Calendar and redraws the text.
 * getFieldData later reads that Calendar to build a year-month-day JSON pair.
 */
package com.obvizo.v2.core.forms.fields;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date picker field
 */
public class GBFieldDatePicker extends GBFieldCommon {

    /** Pick date button */
    private TextView mPickerDisplay;
    /** Calendar for date */
    private Calendar mCurrentDate;

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     */
    public GBFieldDatePicker(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.form_field_picker, this, true);
    }

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     * @param attrs     Set of attributes
     */
    public GBFieldDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.form_field_picker, this, true);
    }

    /**
     * Constructor used in xml
     *
     * @param context   Current context
     * @param attrs     Set of attributes
     * @param defStyle  Style
     */
    public GBFieldDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.form_field_picker, this, true);
    }

    @Override
    public void initField(String sectionId, String fieldId) {
        super.initField(sectionId, fieldId);

        mPickerDisplay = (TextView) findViewById(R.id.form_field_picker_button);
        mPickerDisplay.setBackground(FormFactory.createFieldBackground(getContext(), mFieldBackgroundColor, mFieldBorderColor, mIsFieldRounded));
        mPickerDisplay.setTextColor(mFieldInsideTextColor);
        mPickerDisplay.setTextSize(mFieldTextSize);


        // Starts from the current date and time, so the field holds a value even when no default
        // is configured.
        mCurrentDate = Calendar.getInstance();
        String currDateStr = Settings.getGbsettingsSectionsFieldsDefaultdate(sectionId, fieldId);
        if (Utils.isStringValid(currDateStr)) {
            try {
                // The hyphens are quoted literals, so the default must have the year-month-day
                // shape. If parsing throws, the exception is swallowed and the calendar keeps the
                // current date.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy'-'MM'-'dd");
                mCurrentDate.setTime(sdf.parse(currDateStr));
            } catch (Exception e) {
                // Do nothing.
            }
        }

        // Both calls need mPickerDisplay and mCurrentDate, which are assigned only above, so they
        // must stay after those assignments.
        refreshDateDisplay();
        managePickerButtonClick(sectionId, fieldId);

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
            // With no instructions, the view is collapsed to zero height and zero bottom margin so
            // it leaves no gap. The cast requires the view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvInstructions.getLayoutParams();
            lp.height = 0;
            lp.bottomMargin = 0;
            tvInstructions.setLayoutParams(lp);
        }
    }

    /**
     * Set text of button to current calendar date
     */
    private void refreshDateDisplay() {
        // Uses the default locale's date style, so the shown text can differ from the numeric form
        // that getFieldData sends.
        mPickerDisplay.setText(DateFormat.getDateInstance().format(new Date(mCurrentDate.getTimeInMillis())));
    }

    /**
     * Change date when new date is selected
     * @param y Year
     * @param m Month
     * @param d Day
     */
    private void refreshCalendar(int y, int m, int d) {
        // The dialog reports a zero-based month, the same numbering Calendar uses, so the value is
        // stored unchanged. Time-of-day fields are left as they were.
        mCurrentDate.set(y, m, d);
    }

    /**
     * Open date picker dialog
     *
     * @param sectionId Module id
     * @param fieldId   Field id
     */
    private void managePickerButtonClick(String sectionId, String fieldId) {

        mPickerDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date currently held, so reopening it starts from the
                // last choice.
                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    // the callback received when the datepicker is set.
                    public void onDateSet(DatePicker view, int year,
                                          int month, int day) {
                        // The Calendar is updated before the text is redrawn, so the display
                        // reflects the new date.
                        refreshCalendar(year, month, day);
                        refreshDateDisplay();
                    }
                }, mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH),
                        mCurrentDate.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }

    /**
     * Format data to json format
     *
     * @param data  Data to format
     * @return  Formatted data
     */
    private String formatToJson(String data) {
        // No quote cleaning is applied here, because the date string built by getFieldData holds
        // only digits and hyphens.
        return "\"" + mId + "\":\"" + data + "\"";
    }

    @Override
    public void cleanField() {}

    @Override
    protected boolean isFieldFilled() {
        // Once initField has run a date is always held, so the field is always reported as filled.
        return true;
    }

    @Override
    protected boolean isRegexOK() {
        return true;
    }

    @Override
    public void animateFieldError() {}

    @Override
    public String getFieldData() {
        // Calendar months are zero-based, hence the +1. Numbers are not zero-padded, so a month
        // index of 2 and day 5 end in "-3-5", unlike the padded form accepted as a default.
        return formatToJson(mCurrentDate.get(Calendar.YEAR) + "-" + (mCurrentDate.get(Calendar.MONTH) + 1) + "-" + mCurrentDate.get(Calendar.DAY_OF_MONTH));
    }
}

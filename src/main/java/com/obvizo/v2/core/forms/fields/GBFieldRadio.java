/*
 * Renders a single-choice form field as a vertical group of radio buttons built at runtime from
 * the form settings, and reports the checked choice as a JSON key/value fragment. One of the
 * constructors inflates the layout, then initField must run before the other methods: it reads the
 * option styling, finds the RadioGroup, builds the buttons (shuffled when configured, with a
 * default checked), and then shows or collapses the placeholder and instructions views. Each
 * button gets a state-list indicator that swaps between a filled "on" shape and a bordered "off"
 * shape. isFieldFilled and getFieldData both read mRadioGroup, which is null until initField has
 * run.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * Form field offering a single choice among radio buttons
 */
public class GBFieldRadio extends GBFieldCommon {

    private RadioGroup mRadioGroup;
    /**
     * Styling for the option labels, kept apart from the inherited field text styling used by the
     * placeholder; each value comes from the field setting and falls back to the form-wide section
     * value.
     */
    private int mFieldOptionTextColor;
    private int mFieldOptionTextSize;
    private Typeface mFieldOptionTextTypeface;

    /*******************************************************************************************
     * onCreate Methods
     *******************************************************************************************/

    public GBFieldRadio(Context context) {
        super(context);
        // Attaches the radio layout to this view, which provides the radio group, placeholder and
        // instructions views that initField looks up by id.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_field_radio, this, true);
    }

    public GBFieldRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_field_radio, this, true);
    }

    public GBFieldRadio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_field_radio, this, true);
    }

    /*******************************************************************************************
     * Init Methods
     *******************************************************************************************/

    @Override
    public void initField(String formIdentifier, String fieldIdentifier) {

        // Get common data
        super.initField(formIdentifier, fieldIdentifier);

        mFieldOptionTextColor = Settings.getGbsettingsSectionsFieldsFieldtextfontColor(formIdentifier,
                fieldIdentifier, 
                Settings.getGbsettingsSectionsTextfontColor(formIdentifier));

        mFieldOptionTextSize = Settings.getGbsettingsSectionsFieldsFieldtextfontSize(formIdentifier,
                fieldIdentifier,
                Settings.getGbsettingsSectionsTextfontSize(formIdentifier));

        // The typeface is resolved through DataManager from a font URL, using the field URL first
        // and the section URL as the fallback.
        mFieldOptionTextTypeface = DataManager.instance().getTypeface(
                Settings.getGbsettingsSectionFieldsFieldtextfontUrl(formIdentifier, fieldIdentifier,
                        Settings.getGbsettingsSectionsTextfontUrl(formIdentifier)));

        // Get specific data
        mRadioGroup = (RadioGroup) findViewById(R.id.form_field_radiogroup);

        // Generate Radio Buttons
        generateRadioButtons(formIdentifier, fieldIdentifier);

        // Set placeholder above text field
        if (Utils.isStringValid(Settings.getGbsettingsSectionsFieldsPlaceholder(formIdentifier, fieldIdentifier, mIsRequired))) {
            // The placeholder label uses the inherited field text styling, not the option styling.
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
            // With no instructions, the view is collapsed by zeroing its height and bottom margin
            // rather than by changing its visibility, so it leaves no gap below the group.
            RelativeLayout.LayoutParams instructionsViewParams = (RelativeLayout.LayoutParams) instructionTextView.getLayoutParams();

            instructionsViewParams.height = 0;
            instructionsViewParams.bottomMargin = 0;

            instructionTextView.setLayoutParams(instructionsViewParams);

        }

    }

    /**
     * Method to create the radio buttons
     */
    private void generateRadioButtons(String formIdentifier, String fieldIdentifier) {

        Context context = getContext();
        // Indicator side is the field text size plus 10 in dp, converted to pixels; for example a
        // text size of 14 gives a 24dp indicator.
        int stateListDrawableSize = UiUtils.convertDpToPixel(mFieldTextSize + 10, context);

        String[] values = Settings.getGbsettingsSectionsFieldsChoices(formIdentifier, fieldIdentifier);
        // An index into values; a value outside 0 to values.length - 1 matches no button, so
        // nothing starts checked.
        int defaultValuePosition = Settings.getGbsettingsSectionsFieldsDefaultchoice(formIdentifier, fieldIdentifier);
        int paddingRadioText = getResources().getDimensionPixelOffset(R.dimen.common_padding);
        boolean shouldBePlacedAtTop = true;

        // Display order is shuffled as a list of indexes rather than shuffling values itself, so
        // each button still knows its original index for the default check. For example, with
        // choices A, B, C, a default of 1 and a shuffled order of 2, 0, 1, B is shown last and is
        // still the one checked.
        List<Integer> valuePositions = new ArrayList<>(values.length);
        for (int i = 0; i < values.length; ++i) {
            valuePositions.add(Integer.valueOf(i));
        }

        if (Settings.getGbsettingsSectionsFieldsRandomchoices(formIdentifier, fieldIdentifier)) {
            Collections.shuffle(valuePositions);
        }

        for (int index : valuePositions) {
            RadioButton newRadioButton = new RadioButton(context);

            // Text View
            newRadioButton.setText(values[index]);

            // Radio Button
            newRadioButton.setButtonDrawable(createRadioDrawable(getContext(), Settings.getGbsettingsSectionsFieldoncolor(formIdentifier), Settings.getGbsettingsSectionsFieldoffcolor(formIdentifier), stateListDrawableSize));
            // Left padding keeps the label clear of the custom indicator drawable.
            newRadioButton.setPadding(paddingRadioText, 0, 0, 0);

            // Style
            newRadioButton.setTextSize(mFieldOptionTextSize);
            newRadioButton.setTextColor(mFieldOptionTextColor);
            newRadioButton.setTypeface(mFieldOptionTextTypeface);

            newRadioButton.setBackgroundColor(Color.TRANSPARENT);

            // Set Layout
            RadioGroup.LayoutParams newRadioButtonParam = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only buttons after the first get a top margin, which spaces the options apart
            // without adding a gap above the first one.
            if (!shouldBePlacedAtTop) {
                newRadioButtonParam.topMargin = paddingRadioText;
            }

            newRadioButton.setLayoutParams(newRadioButtonParam);

            // Adding to radio group
            mRadioGroup.addView(newRadioButton);

            // Checking if of default position
            if (defaultValuePosition == index) {
                // The match is by original index, so at most one button is checked even when two
                // choices have the same text.
                newRadioButton.setChecked(true);
            }

            shouldBePlacedAtTop = false;
        }
    }

    @Override
    public void cleanField() {
    }

    @Override
    protected boolean isFieldFilled() {
        // RadioGroup reports -1 when no button is checked, so the field counts as filled only
        // after a valid default or a user choice.
        return mRadioGroup.getCheckedRadioButtonId() != -1;
    }

    @Override
    protected boolean isRegexOK() {
        // There is no pattern to check because the value can only be one of the configured
        // choices.
        return true;
    }

    @Override
    public void animateFieldError() {
    }

    /**
     * Builds the checked indicator from two layers of equal size: a transparent square with a 3dp
     * ring in the on color, and a square filled with that color carrying a 12dp transparent
     * stroke. The 20dp corner radius makes each square a circle whenever its side is at most 40dp,
     * as with the 24dp example above.
     */
    private LayerDrawable createFieldRadioOnStateDrawable(Context context, int color, int size) {

        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setCornerRadius(UiUtils.convertDpToPixel(20, context));
        borderDrawable.setStroke(UiUtils.convertDpToPixel(3, context), color);
        borderDrawable.setColor(Color.TRANSPARENT);
        borderDrawable.setSize(size, size);

        GradientDrawable colorCicle = new GradientDrawable();
        colorCicle.setShape(GradientDrawable.RECTANGLE);
        colorCicle.setCornerRadius(UiUtils.convertDpToPixel(20, context));
        colorCicle.setStroke(UiUtils.convertDpToPixel(12, context), Color.TRANSPARENT);
        colorCicle.setColor(color);
        colorCicle.setSize(size, size);

        Drawable[] layers = new Drawable[2];
        layers[0] = borderDrawable;
        layers[1] = colorCicle;


        return new LayerDrawable(layers);

    }

    /**
     * The unchecked indicator is a single white rounded square with a 2dp border in the off color.
     */
    private GradientDrawable createFieldRadioOffStateDrawable(Context context, int color, int size) {

        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setCornerRadius(UiUtils.convertDpToPixel(20, context));
        borderDrawable.setStroke(UiUtils.convertDpToPixel(2, context), color);
        borderDrawable.setColor(Color.WHITE);
        borderDrawable.setSize(size, size);

        return borderDrawable;

    }

    private StateListDrawable createRadioDrawable(Context context, int onColor, int offColor, int size) {

        StateListDrawable stateListDrawable = new StateListDrawable();

        LayerDrawable fieldRadioOnState = createFieldRadioOnStateDrawable(context, onColor, size);
        GradientDrawable fieldRadioOffState = createFieldRadioOffStateDrawable(context, offColor, size);

        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, fieldRadioOnState);
        // States are matched in the order they are added, and an empty state set matches
        // everything, so the checked entry must be added first or it would never be used.
        stateListDrawable.addState(new int[]{}, fieldRadioOffState);

        return stateListDrawable;
    }

    /**
     * Produces "id":"value" without braces. Only the value goes through cleanQuotes from the base
     * class; the id is inserted as is.
     */
    private String formatToJson(String data) {

        String dataFiltered = cleanQuotes(data);
        return "\""+ this.mId + "\":\"" + dataFiltered +"\"";
    }

    @Override
    public String getFieldData() {

        // Scans the children in display order and returns the first checked label. When none is
        // checked it returns an empty string instead of a fragment.
        int elementCount = mRadioGroup.getChildCount();

        for (int i = 0; i < elementCount; ++i) {

            if (((RadioButton)mRadioGroup.getChildAt(i)).isChecked()) {
                return formatToJson(((RadioButton)mRadioGroup.getChildAt(i)).getText().toString());
            }

        }

        return "";

    }

}

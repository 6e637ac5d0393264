package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

/**
 * Base of the form fields: the field's settings, its checks, and the JSON fragment ("id":value) of its data
 */
public abstract class GBFieldCommon extends FrameLayout {

    /** The kinds of a single line field, by the field's type in the settings */
    protected enum FieldType {
        MAIL, NAME, WEBSITE, NUMBER, PHONE, PARAGRAPH, SINGLE_LINE
    }

    protected String mId;
    protected String mInstructions;
    protected boolean mIsRequired;
    protected boolean mIsFieldRounded;
    protected FieldType mFieldType = FieldType.SINGLE_LINE;
    protected int mFieldTextSize, mFieldSubtitleSize;
    protected int mFieldTextColor, mFieldSubtitleColor, mFieldInsideTextColor, mFieldBackgroundColor, mFieldBorderColor;
    protected Typeface mFieldTextTypeface, mFieldSubtitleTypeface;

    public GBFieldCommon(Context context) {
        super(context);
    }

    public GBFieldCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBFieldCommon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Reads the settings of the section's field */
    public void initField(String sectionId, String fieldId) {
        mId = fieldId;
        mInstructions = Settings.getGbsettingsSectionsFieldsInstructions(sectionId, fieldId);
        mIsRequired = Settings.getGbsettingsSectionsFieldsRequired(sectionId, fieldId);
        mIsFieldRounded = Settings.getGbsettingsSectionsFieldrounded(sectionId);
        try {
            // The settings' type is matched by upper-cased name, so "mail" gives MAIL.
            mFieldType = FieldType.valueOf(Settings.getGbsettingsSectionsFieldsType(sectionId, fieldId).toUpperCase());
        } catch (IllegalArgumentException e) {
            // valueOf throws for names that are not in FieldType, so any other type becomes a
            // single line.
            mFieldType = FieldType.SINGLE_LINE;
        }
        mFieldTextSize = Settings.getGbsettingsSectionsTextfontSize(sectionId);
        mFieldTextColor = Settings.getGbsettingsSectionsTextfontColor(sectionId);
        mFieldTextTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTextfontUrl(sectionId));
        mFieldSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionId);
        mFieldSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionId);
        mFieldSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
        // Without its own colour, the text inside the field takes the section's text colour.
        mFieldInsideTextColor = Settings.getGbsettingsSectionsFieldsFieldtextfontColor(sectionId, fieldId, mFieldTextColor);
        mFieldBackgroundColor = Settings.getGbsettingsSectionsFieldbackgroundcolor(sectionId);
        mFieldBorderColor = Settings.getGbsettingsSectionsFieldbordercolor(sectionId);
    }

    /** True when the field may be sent: filled and following its own rule, or empty when not required; else shows the error */
    public boolean checkField() {
        // A filled field is judged by its own rule even when not required. An empty one passes
        // only when not required.
        boolean ok = isFieldFilled() ? isRegexOK() : !mIsRequired;
        if (!ok) {
            animateFieldError();
        }
        return ok;
    }

    protected abstract boolean isRegexOK();

    protected abstract boolean isFieldFilled();

    public abstract void animateFieldError();

    public abstract void cleanField();

    /** The field's data as a JSON member ("id":value), or "" when it has none */
    public abstract String getFieldData();

    /** The value escaped to sit between the quotes of a JSON string */
    protected String cleanQuotes(String value) {
        // quote escapes and wraps the value in quotes, and substring drops them. For example, a"b
        // becomes "a\"b", then a\"b. Null gives "".
        String quoted = JSONObject.quote(value == null ? "" : value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /** Shakes the view sideways */
    protected void processErrorTranslateAnimationWithView(View view) {
        // The view moves 8dp to the right and back. CycleInterpolator(4) makes four swings within
        // the 500 ms.
        TranslateAnimation shake = new TranslateAnimation(0, UiUtils.convertDpToPixel(8, getContext()), 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }
}

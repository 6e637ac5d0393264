/*
 * Turns the type string of a field in the settings into a field view and initialises it from the
 * settings. It also builds the bordered backgrounds the fields draw. Any type not listed falls
 * back to the basic text field, which then reads its own kind from the same type string in
 * initField. The error background reuses the normal one with a thicker red border, so both keep
 * the same colour and corners.
 */
package com.obvizo.v2.core.forms.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.forms.fields.GBFieldBasic;
import com.obvizo.v2.core.forms.fields.GBFieldBreak;
import com.obvizo.v2.core.forms.fields.GBFieldCheckboxes;
import com.obvizo.v2.core.forms.fields.GBFieldCommon;
import com.obvizo.v2.core.forms.fields.GBFieldDatePicker;
import com.obvizo.v2.core.forms.fields.GBFieldDropdown;
import com.obvizo.v2.core.forms.fields.GBFieldFile;
import com.obvizo.v2.core.forms.fields.GBFieldPrice;
import com.obvizo.v2.core.forms.fields.GBFieldRadio;
import com.obvizo.v2.core.forms.fields.GBFieldTimePicker;
import com.obvizo.v2.data.Settings;

/**
 * The form fields of the settings and their backgrounds
 */
public class FormFactory {

    /** The view of the section's field, by its type (mail, name, website, number, phone, paragraph and single_line are text fields) */
    public static GBFieldCommon createField(Context context, String sectionId, String fieldId) {
        GBFieldCommon field;
        // Matching is exact and case-sensitive, so "Price" would fall through to the basic field.
        switch (Settings.getGbsettingsSectionsFieldsType(sectionId, fieldId)) {
            case "price": field = new GBFieldPrice(context); break;
            case "date": field = new GBFieldDatePicker(context); break;
            case "time": field = new GBFieldTimePicker(context); break;
            case "dropdown": field = new GBFieldDropdown(context); break;
            case "radio": field = new GBFieldRadio(context); break;
            case "checkboxes": field = new GBFieldCheckboxes(context); break;
            case "file": field = new GBFieldFile(context); break;
            case "break": field = new GBFieldBreak(context); break;
            // Covers the text kinds. initField upper-cases the type into FieldType, and any
            // unknown type, such as "slider", becomes SINGLE_LINE.
            default: field = new GBFieldBasic(context); break;
        }
        // Every branch goes through this call, so no field is returned without its settings.
        field.initField(sectionId, fieldId);
        return field;
    }

    public static Drawable createFieldBackground(Context context, int bgColor, int borderColor, boolean rounded) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(bgColor);
        // The border is 1 dp. The corners are 8 dp when rounded and square otherwise.
        d.setStroke(UiUtils.convertDpToPixel(1, context), borderColor);
        d.setCornerRadius(rounded ? UiUtils.convertDpToPixel(8, context) : 0);
        return d;
    }

    /** The field's background with a red border */
    public static Drawable createFieldErrorBackground(Context context, int bgColor, boolean rounded) {
        // The cast holds because createFieldBackground always builds a GradientDrawable.
        GradientDrawable d = (GradientDrawable) createFieldBackground(context, bgColor, Color.RED, rounded);
        // Calling setStroke again replaces the 1 dp red border with a 2 dp one.
        d.setStroke(UiUtils.convertDpToPixel(2, context), Color.RED);
        return d;
    }
}

package com.obvizo.v2.core.contact.views;

import android.content.Context;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A contact link as a button, in the app's button style
 */
public class ContactButtonCell extends ContactBaseCell {

    public ContactButtonCell(Context context) {
        super(context);
        // Sets a vertical margin around the content. Its layout params must be
        // LinearLayout.LayoutParams for the cast on the next line.
        int margin = getResources().getDimensionPixelSize(R.dimen.contacts_button_margin);
        ((LayoutParams) mContent.getLayoutParams()).setMargins(0, margin, 0, margin);
    }

    /** The button's colour (or gradient) and its text colour; LIGHT styles write the text in the button's colour */
    public void setStyledBackground(int color, GBSettingsGradient gradient, int textColor) {
        SettingsConstants.ButtonStyle style = Settings.getGbsettingsButtonstyle();
        mContent.setBackground(UiUtils.createStyledBackground(getContext(), color, gradient, true, style));
        // In the LIGHT styles the text takes the button colour and textColor is ignored.
        mTitle.setTextColor(style == SettingsConstants.ButtonStyle.SQUARE_LIGHT || style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT
                || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT ? color : textColor);
    }
}

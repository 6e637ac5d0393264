/*
 * Builds, without a layout file, a centred vertical column of an icon glyph, a title and a
 * subtitle that fills the view. Callers style it with setupUI and set its texts.
 */
package com.obvizo.v2.core.couponing.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * Tells that a list of coupons is empty: an icon, a title and a subtitle
 */
public class CouponingListEmptyView extends FrameLayout {
    /**
     * All three are created in the constructor and never replaced.
     */
    private final GBTextView mIcon, mTitle, mSubtitle;

    public CouponingListEmptyView(Context context) {
        this(context, null);
    }

    public CouponingListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        mIcon = new GBTextView(context);
        // A fixed glyph at 40 sp; only its colour changes, in setupUI.
        mIcon.setText("\u2702");
        mIcon.setTextSize(40);
        mTitle = new GBTextView(context);
        mSubtitle = new GBTextView(context);
        // Added in this order, so the icon sits above the title and the title above the subtitle,
        // each centred.
        for (GBTextView view : new GBTextView[]{mIcon, mTitle, mSubtitle}) {
            view.setGravity(Gravity.CENTER);
            column.addView(view);
        }
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The fonts of the texts, the colour of the icon and of the background */
    public void setupUI(GBSettingsFont titleFont, GBSettingsFont subtitleFont, int infosColor, int backgroundColor) {
        mTitle.setGBSettingsFont(titleFont);
        mSubtitle.setGBSettingsFont(subtitleFont);
        // The infos colour goes to the icon only.
        mIcon.setTextColor(infosColor);
        setBackgroundColor(backgroundColor);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setSubtTitleText(String text) {
        mSubtitle.setText(text);
    }
}

package com.obvizo.v2.core.common.views.cells;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

/**
 * Tells that the section is no longer available (the server says it is gone)
 */
public class GoneFishingCell extends TextView {

    public GoneFishingCell(Context context) {
        super(context);
    }

    public GoneFishingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the message in the section's colours, with the given space above and below */
    public void initUI(Activity activity, int marginTop, int marginBottom, String sectionId) {
        setGravity(Gravity.CENTER);
        // The 32 on each side is raw pixels. The margins are applied as padding, so the background
        // colour fills the space above and below.
        setPadding(32, marginTop, 32, marginBottom);
        // Size in sp.
        setTextSize(18);
        setTextColor(Settings.getGbsettingsSectionsTitlefontColor(sectionId));
        setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(sectionId));
        setText(Languages.getSectionNoLongerAvailable());
    }
}

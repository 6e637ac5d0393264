package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.data.Settings;

/**
 * The bar at the top of a section: buttons on the left, the title, buttons on the right
 */
public class CommonNavbar extends LinearLayout {
    private final String mSectionId;
    private final LinearLayout mLeftButtons, mRightButtons;
    private final TextView mTitle;

    public CommonNavbar(Context context, String sectionId) {
        super(context);
        mSectionId = sectionId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The height comes from NavbarUtils, so it matches the height used by other code that lays
        // out content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getNavBarHeight()));
        setBackgroundColor(Settings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId));

        mLeftButtons = new LinearLayout(context);
        mRightButtons = new LinearLayout(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextSize(18);
        mTitle.setTextColor(Settings.getGbsettingsSectionsNavbarTitlefontColor(sectionId));
        addView(mLeftButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A width of 0 with weight 1 makes the title take all the space left between the two
        // button rows. Long titles are ellipsized at the end.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setTitle(Settings.getGbsettingsSectionsTitle(sectionId), false);
    }

    public int getNavBarHeight() {
        return NavbarUtils.getNavbarHeight(mSectionId);
    }

    /**
     * The animated flag has no effect, and the text changes at once.
     */
    public void setTitle(String title, boolean animated) {
        mTitle.setText(title);
    }

    public void addLeftButton(View button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        // Buttons are laid out in the order they are added.
        mLeftButtons.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addRightButton(View button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        mRightButtons.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void removeRightButtons() {
        mRightButtons.removeAllViews();
    }

    /**
     * Content under the navbar scrolled from oldY to newY: the navbar slides up out of view as the content goes up,
     * and back as it comes down; within minY of the top it is fully shown
     */
    public void notifyScrollChanged(int newY, int oldY, int minY) {
        // Scrolling content down by 30 px from translation 0 gives -30. At newY <= minY the navbar
        // snaps back to 0.
        float y = newY <= minY ? 0 : getTranslationY() - (newY - oldY);
        // The translation is kept between -height and 0, so the navbar never moves further than
        // its own height and never below its place.
        setTranslationY(Math.max(-getNavBarHeight(), Math.min(0, y)));
    }

    /** Shows the navbar whole again on a page change (state 0: this navbar has no collapsed state) */
    public void refreshNavbarState(int state) {
        // The state is ignored.
        setTranslationY(0);
        setVisibility(VISIBLE);
    }

    /**
     * Puts a detail screen's toolbar in the navbar, before its right buttons. Without keepTitle the toolbar takes
     * the title's place; with titleAtStart the title sits by the left buttons rather than centred.
     */
    public void addToolbar(View toolbar, boolean keepTitle, boolean titleAtStart) {
        mTitle.setVisibility(keepTitle ? VISIBLE : GONE);
        mTitle.setGravity(titleAtStart ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        // The toolbar is inserted at the right buttons' index, so it sits just before them.
        // Without the title it takes the title's weight of 1; with the title it takes only its own
        // width.
        addView(toolbar, indexOfChild(mRightButtons), keepTitle ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    // Sounds

    // Bookmarks and search

    /** False while hidden (a photo full screen) */
    public boolean getIsVisible() {
        // Only VISIBLE counts as visible, so both INVISIBLE and GONE give false.
        return getVisibility() == VISIBLE;
    }

    /** The title of the section of the page shown */
    public void refreshNavbarTitle(String sectionId, int index) {
        // The index is not used. The title is read from the settings of the given section.
        setTitle(Settings.getGbsettingsSectionsTitle(sectionId), false);
    }
}

/*
 * Builds a contact section screen as a classic list: the same settings-driven header as the button
 * variant, with an optional rounded logo, title and subtitle, followed by one row cell per
 * configured link. Each row is styled with the "typelist" template token. onCreateView lets the
 * navbar base fragment build the frame, inflates the contact layout into its content view, and
 * applies margins, background and border colors. It then adds rows in link order and sets their
 * divider positions, all with one separator color. createButton is protected so subclasses can
 * supply other cells, and the loop relies only on it returning a ContactBaseCell. Tapping a row
 * passes its link to GBLinksManager with the current activity.
 */
package com.obvizo.v2.core.contact.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.contact.views.ContactBaseCell;
import com.obvizo.v2.core.contact.views.ContactClassicCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;

/**
 * Contacts section with a classic list of links
 */
public class ContactListClassicFragment extends SimpleNavbarFragment {

    /** Constructor */
    public ContactListClassicFragment() {
        // Kept public and argument-free so the framework can re-create the fragment; the section
        // id is supplied through newInstance.
        super();
    }

    /**
     * Creates the fragment and records the section id with createBundle, passing -1 as the second
     * argument.
     */
    public static ContactListClassicFragment newInstance(String sectionId) {
        ContactListClassicFragment f = new ContactListClassicFragment();
        f.createBundle(sectionId, -1);
        return f;
    }

    /** Fragment Lifecycle */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // inflate with attachToRoot set to true returns the root it attached to, so v is
        // getContentView(), and the header views and link container are found inside it.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.contact_fragment, getContentView(), true);

        // Top padding is the section's top margin plus the navbar height, for example 10 + 50 =
        // 60; the other sides use their margins as they are.
        v.setPadding(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true),
                Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + NavbarUtils.getNavbarHeight(mSectionId),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true),
                Settings.getGbsettingsSectionsMarginBottom(mSectionId, true));

        // Read the colors from settings
        Typeface titleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
        // The header styles are kept in local variables here, because nothing outside this method
        // uses them.
        int titleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
        int titleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);

        Typeface subtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));
        int subtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
        int subtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);

        int listBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
        float listBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
        // UiUtils.addOpacity folds the opacity setting into the list color before it is applied to
        // the scroll container.
        listBackgroundColor = UiUtils.addOpacity(listBackgroundColor, listBackgroundOpacity);
        ((ScrollView) fragmentView.findViewById(R.id.contact_scroll_container)).setBackgroundColor(listBackgroundColor);

        int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
        // The four border strips all use the single section border color.
        fragmentView.findViewById(R.id.cell_border_top).setBackgroundColor(borderColor);
        fragmentView.findViewById(R.id.cell_border_left).setBackgroundColor(borderColor);
        fragmentView.findViewById(R.id.cell_border_right).setBackgroundColor(borderColor);
        fragmentView.findViewById(R.id.cell_border_bottom).setBackgroundColor(borderColor);

        // ===================================================================

        int separatorColor = Settings.getGbsettingsSectionsTemplatetokenSeparatorcolor(mSectionId, "typelist");

        // ===================================================================
        // Build the header view with Icon, Title and Subtitle

        // Get settings
        Bitmap logoBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLogoImageurl(mSectionId));

        // If no logo has been setted, use the generic app icon
        if (logoBitmap == null) {
            // The fallback must come before getWidth below, which would throw a
            // NullPointerException on a null bitmap.
            logoBitmap = GBApplication.getAppIcon();
        }

        // Display the bitmap in a rounded way
        float cornerRadius = Settings.getGbsettingsSectionLogoCornerRadius(mSectionId);
        // The radius is the logo width times the setting, truncated: a 120-pixel-wide logo with
        // 0.5 gives a 60-pixel radius, and 0.3 on a 125-pixel logo gives (int) 37.5 = 37.
        Bitmap iconBitmap = ImageUtils.getRoundedCornerBitmap(logoBitmap, (int) (logoBitmap.getWidth() * cornerRadius));

        // Display the rounded bitmap
        ImageView icon = (ImageView) v.findViewById(R.id.contact_icon);
        // The rounded bitmap is built in both cases; a hidden logo is set to GONE so it leaves no
        // gap.
        if (Settings.getGbsettingsSectionShowLogo(mSectionId)) {
            icon.setImageBitmap(iconBitmap);
        } else {
            icon.setVisibility(ImageView.GONE);
        }

        // Title
        String title = Settings.getGbsettingsSectionsContenttitle(mSectionId);
        TextView titleText = (TextView) v.findViewById(R.id.contact_title);
        titleText.setTextSize(titleSize);
        titleText.setTypeface(titleTypeface);
        titleText.setTextColor(titleColor);
        titleText.setText(title);

        // Subtitle
        String subtitle = Settings.getGbsettingsSectionsContentsubtitle(mSectionId);
        TextView subtitleText = (TextView) v.findViewById(R.id.contact_subtitle);
        subtitleText.setTextSize(subtitleSize);
        subtitleText.setTypeface(subtitleTypeface);
        subtitleText.setTextColor(subtitleColor);
        subtitleText.setText(subtitle);

        // ===================================================================
        // Build the links list

        // For each link
        LinearLayout l = (LinearLayout) v.findViewById(R.id.contact_buttons_container);
        ContactBaseCell b;
        // The count is read once and serves both as the loop bound and to detect the last row.
        final int linkCount = Settings.getGbsettingsSectionsLinksCount(mSectionId);

        for (int i = 0; i < linkCount; ++i) {
            // Every row gets TOP except the last, which gets BOTH: with three links, rows 0 and 1
            // get TOP and row 2 gets BOTH. A single link gives one BOTH row, and zero links adds
            // nothing.
            ContactClassicCell.DividerPosition dividerPosition = i == linkCount - 1 ?
                    ContactClassicCell.DividerPosition.BOTH :
                    ContactClassicCell.DividerPosition.TOP;
            b = createButton(mSectionId, i);
            // All rows share the separator color read once for the "typelist" token at section
            // level, not per link.
            b.setDividers(dividerPosition, separatorColor);
            l.addView(b);
        }

        return fragmentView;
    }

    /**
     * Builds the ContactClassicCell for the link at the given index.
     * Subclasses may override this method to build their own cells.
     *
     * @param linkIndex
     *            the index of the link to create the button for.
     * @return the cell displaying this link
     */
    protected ContactBaseCell createButton(String sectionId, int linkIndex) {

        // Every style value here is read with the "typelist" template token and the link index, so
        // rows can differ from one another.
        ContactClassicCell btn = new ContactClassicCell(getActivity());

        // Background color
        int cellBackground = Settings.getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(sectionId, "typelist", linkIndex);
        // The same background color fills both color arguments, followed by the resource id of the
        // contacts button border width dimension.
        btn.setBackgroundColor(
                cellBackground,
                cellBackground,
                R.dimen.contacts_button_border_width);

        // Text style
        Typeface typeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(mSectionId, "typelist", linkIndex));
        btn.setTypeface(typeface);

        Bitmap iconBb = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLinksIconImageurl(mSectionId, linkIndex));
        int iconColor = Settings.getGbsettingsSectionsTemplatetokenButtonsIconcolor(mSectionId, "typelist", linkIndex);

        // Unlike the button variant, no light-style tinting is applied: in this method the icon is
        // always colored with the configured icon color.
        BitmapDrawable dr = new BitmapDrawable(GBApplication.getAppResources(), UiUtils.createColoredBitmap(iconBb, iconColor));
        btn.setIcon(dr);

        // The text color is set directly on the cell, rather than handed over together with the
        // background.
        btn.setTextColor(Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontColor(mSectionId, "typelist", linkIndex));

        int textSize = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontSize(mSectionId, "typelist", linkIndex);
        // A size of 0 from the settings falls back to 16, so the text size is never set to zero.
        if (textSize == 0) {
            textSize = 16;
        }
        btn.setTextSize(textSize);

        btn.setTitle(Settings.getGbsettingsSectionsLinksTitle(mSectionId, linkIndex));

        // Set the onClickListener
        final String urlLink = Settings.getGbsettingsSectionsLinksLink(mSectionId, linkIndex);
        // The link is captured when the row is built, so later changes to the setting do not reach
        // existing rows; getActivity() is evaluated only when the row is tapped.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GBLinksManager.instance().manageContactLink(getActivity(), urlLink);
            }
        });

        return btn;
    }
}

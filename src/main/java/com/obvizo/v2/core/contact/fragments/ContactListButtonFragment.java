/*
 * Builds a contact section screen from per-section settings: a header with an optional rounded
 * logo, a title and a subtitle, followed by one tappable button cell per configured link.
 * onCreateView lets the navbar base fragment build its frame and inflates the contact layout into
 * the base content view. It then applies margins, the list background and the border colors, fills
 * the header, and loops over the link indices calling createButton. Each button reads its own
 * colors, font, size and icon for the "typebutton" template token, and on tap hands its link
 * string to GBLinksManager together with the current activity.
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
import com.obvizo.v2.core.contact.views.ContactButtonCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Contacts section with buttons
 */
public class ContactListButtonFragment extends SimpleNavbarFragment {

    /** Texts and colors Attributes */
    private int mTitleColor, mTitleSize;
    /**
     * The header text styles are filled in by onCreateView, and in the shown code they are read
     * only there, after being filled.
     */
    private int mSubtitleColor, mSubtitleSize;
    private Typeface mTitleTypeface, mSubtitleTypeface;

    /** Constructor */
    public ContactListButtonFragment() {
        // A public no-argument constructor is required so the Android framework can re-create the
        // fragment; the section id is supplied through newInstance.
        super();
    }

    /**
     * Creates the fragment and records the section id with createBundle, passing -1 as its second
     * argument.
     */
    public static ContactListButtonFragment newInstance(String sectionId) {
        ContactListButtonFragment f = new ContactListButtonFragment();
        f.createBundle(sectionId, -1);
        return f;
    }

    /** Fragment Lifecyle */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // inflate with attachToRoot set to true returns the root it attached to, so v is
        // getContentView() and the header and link container are looked up inside it, while the
        // scroll container and borders are looked up from fragmentView.
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.contact_fragment, getContentView(), true);

        // Top padding is the section's top margin plus the navbar height, for example 8 + 56 = 64;
        // the other three sides use their margins unchanged.
        v.setPadding(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true),
                Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + NavbarUtils.getNavbarHeight(mSectionId),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true),
                Settings.getGbsettingsSectionsMarginBottom(mSectionId, true));

        // Read the colors from settings
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);

        mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));
        mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
        mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);

        int listBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
        float listBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
        // UiUtils.addOpacity folds the opacity setting into the list color before the color is
        // applied, so the scroll container's background carries that opacity.
        listBackgroundColor = UiUtils.addOpacity(listBackgroundColor, listBackgroundOpacity);
        ((ScrollView) fragmentView.findViewById(R.id.contact_scroll_container)).setBackgroundColor(listBackgroundColor);

        int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
        // All four border strips share the single section border color.
        fragmentView.findViewById(R.id.cell_border_top).setBackgroundColor(borderColor);
        fragmentView.findViewById(R.id.cell_border_left).setBackgroundColor(borderColor);
        fragmentView.findViewById(R.id.cell_border_right).setBackgroundColor(borderColor);
        fragmentView.findViewById(R.id.cell_border_bottom).setBackgroundColor(borderColor);

        // ===================================================================
        // Build the header view with Icon, Title and Subtitle

        // Get settings
        Bitmap logoBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLogoImageurl(mSectionId));

        // If no logo has been setted, use the generic app icon
        if (logoBitmap == null) {
            // The fallback has to happen before getWidth is called below, which would throw a
            // NullPointerException on a null bitmap.
            logoBitmap = GBApplication.getAppIcon();
        }

        // Display the bitmap in a rounded way
        float cornerRadius = Settings.getGbsettingsSectionLogoCornerRadius(mSectionId);
        // The radius is a fraction of the logo width, truncated to whole pixels: a 150-pixel-wide
        // logo with a corner radius of 0.25 gives (int) 37.5 = 37.
        Bitmap iconBitmap = ImageUtils.getRoundedCornerBitmap(logoBitmap, (int) (logoBitmap.getWidth() * cornerRadius));

        // Display the rounded bitmap
        ImageView icon = (ImageView) v.findViewById(R.id.contact_icon);
        // The rounded bitmap is built in both cases; when the logo is turned off, the view is set
        // to GONE so it takes no space in the layout.
        if (Settings.getGbsettingsSectionShowLogo(mSectionId)) {
            icon.setImageBitmap(iconBitmap);
        } else {
            icon.setVisibility(ImageView.GONE);
        }

        // Title
        String title = Settings.getGbsettingsSectionsContenttitle(mSectionId);
        TextView titleText = (TextView) v.findViewById(R.id.contact_title);
        // Title and subtitle are styled independently, each from its own font URL, size and color
        // settings cached in the fields above.
        titleText.setTextSize(mTitleSize);
        titleText.setTypeface(mTitleTypeface);
        titleText.setTextColor(mTitleColor);
        titleText.setText(title);

        // Subtitle
        String subtitle = Settings.getGbsettingsSectionsContentsubtitle(mSectionId);
        TextView subtitleText = (TextView) v.findViewById(R.id.contact_subtitle);
        subtitleText.setTextSize(mSubtitleSize);
        subtitleText.setTypeface(mSubtitleTypeface);
        subtitleText.setTextColor(mSubtitleColor);
        subtitleText.setText(subtitle);

        // ===================================================================
        // Build the links list

        // For each link
        LinearLayout l = (LinearLayout) v.findViewById(R.id.contact_buttons_container);
        // Cells are added in link index order, and the count is read again on each pass; a count
        // of zero leaves the container empty.
        for (int i = 0; i < Settings.getGbsettingsSectionsLinksCount(mSectionId); i++) {
            l.addView(createButton(mSectionId, i));
        }

        return fragmentView;
    }

    /**
     * Builds the button cell for the link at the given index.
     *
     * @param linkIndex
     *            the index of the link to create the button for.
     * @return the cell displaying this link
     */
    private ContactBaseCell createButton(String sectionId, int linkIndex) {
        // Every style value below is looked up with the "typebutton" template token and the link
        // index, so each button can be styled on its own.
        ContactButtonCell btn = new ContactButtonCell(getActivity());

        // Button background color
        int buttonBackground = Settings.getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(mSectionId, "typebutton", linkIndex);
        // The cell background and the text color are passed together to setStyledBackground, with
        // null as its second argument.
        btn.setStyledBackground(buttonBackground, null,
                Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontColor(mSectionId, "typebutton", linkIndex));

        // Text style
        Typeface typeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(mSectionId, "typebutton", linkIndex));
        btn.setTypeface(typeface);
        int textSize = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontSize(mSectionId, "typebutton", linkIndex);
        // A text size of 0 from the settings is replaced by 16, so the button's text size is never
        // set to zero.
        if (textSize == 0) {
            textSize = 16;
        }
        btn.setTextSize(textSize);

        // Add the text's icon and colorize it for light theme
        Bitmap iconBb = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLinksIconImageurl(mSectionId, linkIndex));
        int iconColor = Settings.getGbsettingsSectionsTemplatetokenButtonsIconcolor(mSectionId, "typebutton", linkIndex);
        // The button style is one global setting, read with no section id or link index.
        SettingsConstants.ButtonStyle style = Settings.getGbsettingsButtonstyle();

        if (style == SettingsConstants.ButtonStyle.SQUARE_LIGHT
                || style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT
                || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT) {
            // For the three light styles, the icon is tinted with the button background color
            // instead of the configured icon color; for example, a light style with a blue
            // background draws a blue icon whatever the icon color setting holds.
            iconColor = buttonBackground;
        }

        // The drawable wraps the bitmap that UiUtils.createColoredBitmap returns for the link icon
        // and the chosen color.
        BitmapDrawable dr = new BitmapDrawable(GBApplication.getAppResources(), UiUtils.createColoredBitmap(iconBb, iconColor));
        btn.setIcon(dr);

        btn.setTitle(Settings.getGbsettingsSectionsLinksTitle(mSectionId, linkIndex));

        // Set the onClickListener
        final String urlLink = Settings.getGbsettingsSectionsLinksLink(mSectionId, linkIndex);
        // The link string is read once, when the cell is built, and captured by the listener, so
        // later changes to the setting do not reach an existing button; getActivity() is evaluated
        // at tap time.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GBLinksManager.instance().manageContactLink(getActivity(), urlLink);
            }
        });

        return btn;
    }
}

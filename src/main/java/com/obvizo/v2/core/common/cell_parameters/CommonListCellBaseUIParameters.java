package com.obvizo.v2.core.common.cell_parameters;

import android.graphics.Bitmap;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * The style of a list's cells, read from the settings of a section; subclasses read their own after this
 */
public class CommonListCellBaseUIParameters {
    public String mSectionId;
    public GBSettingsFont mTitleFont, mSubtitleFont;
    public int mCellBackgroundColor;
    public boolean mIsRtl;
    /**
     * Both default to true; generateParameters leaves them unchanged.
     */
    public boolean mShowInfos = true, mShowThumb = true;
    /** The image shown while a cell's image loads, or when it has none */
    public Bitmap mDefaultBitmap;

    /**
     * Returns this so a call can chain. Subclasses call it first and then read their own settings.
     */
    public CommonListCellBaseUIParameters generateParameters(String sectionId) {
        mSectionId = sectionId;
        mTitleFont = Settings.getGbsettingsSectionsTitlefont(sectionId);
        mSubtitleFont = Settings.getGbsettingsSectionsSubtitlefont(sectionId);
        mCellBackgroundColor = Settings.getGbsettingsSectionsCellbackgroundcolor(sectionId);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        mThumbPosition = Settings.getGbsettingsSectionsThumbPosition(sectionId);
        return this;
    }

    // Loyalty: the line under the cells, set by the subclasses

    public com.obvizo.v2.data.SettingsConstants.SeparatorType mDividerType;
    /**
     * The divider fields are not set here; they stay null and 0 until a subclass sets them.
     */
    public int mDividerColor;

    // Sounds: the side of the cells' thumbnail

    public com.obvizo.v2.data.SettingsConstants.ThumbPosition mThumbPosition;
}

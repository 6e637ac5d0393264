/*
 * Collects a widget's style from WidgetsSettings into public fields used when cells are bound:
 * fonts, content types, whether infos and thumbnails show, and colours and margins.
 * generateWidgetParameters fills every field from the widget id, records the section id and
 * returns this, so it can be chained after the constructor. The other three generate methods all
 * end in that one call, so they produce the same values.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * The style of a widget's cells, read from the widget's settings; sectionId is the section showing the widget
 */
public class WidgetCommonBaseUIParameters extends CommonListCellBaseUIParameters {
    public String mWidgetId;
    public String mInfosContentType, mTextContentType;
    public GBSettingsFont mTextsFont;
    /**
     * A border colour of 0 turns borders off in WidgetBaseIndicator.manageBorders; mMarginTop and
     * mMarginBottom are the paddings manageMargins applies when the item asks for them.
     */
    public int mBorderColor, mWidgetBackgroundColor, mDividerColor, mMarginTop, mMarginBottom;

    public WidgetCommonBaseUIParameters() {
    }

    public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
        // The section id is only stored, and every value below is read by widget id, so two
        // sections showing one widget get the same style.
        mSectionId = sectionId;
        mWidgetId = widgetId;
        mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
        mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
        mTextsFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
        mInfosContentType = WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetId);
        mTextContentType = WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetId);
        mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
        mShowThumb = WidgetsSettings.getGbsettingsWidgetsShowthumb(widgetId);
        mCellBackgroundColor = WidgetsSettings.getGbsettingsWidgetsCellbackgroundcolor(widgetId);
        mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);
        mWidgetBackgroundColor = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(widgetId);
        mDividerColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId);
        mMarginTop = WidgetsSettings.getGbsettingsWidgetsMarginTop(widgetId, true);
        mMarginBottom = WidgetsSettings.getGbsettingsWidgetsMarginBottom(widgetId, true);
        return this;
    }

    public WidgetCommonBaseUIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
        return generateWidgetParameters(sectionId, widgetId);
    }

    /** The cells of a banner row: the same settings */
    public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
        // Delegates to generateWidgetParameters, so banner cells share the widget's ordinary
        // style.
        return generateWidgetParameters(sectionId, widgetId);
    }

    public WidgetCommonBaseUIParameters generateWidgetBannerParameters_2(String sectionId, String widgetId) {
        return generateWidgetBannerParameters(sectionId, widgetId);
    }
}

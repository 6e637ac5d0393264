package com.obvizo.v2.core.widgets;

/**
 * The style of a widget's large ("une") cells: the une fonts of the widget in place of its list fonts
 */
public class WidgetUneUIParameters extends WidgetCommonBaseUIParameters {

    @Override
    public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
        // The base parameters must be generated first; the une fonts then overwrite its list
        // fonts.
        super.generateWidgetParameters(sectionId, widgetId);
        mTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
        mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
        mTextsFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
        return this;
    }
}

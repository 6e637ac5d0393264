/*
 * A header cell for a widget: it inflates its layout into the common content area, binds the title
 * view, and in initUI sets the title's font and text from the widget settings of the widget id in
 * the parameters.
 */
package com.obvizo.v2.core.widgets.header.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * The header of a widget: its title
 */
public class WHeaderCell extends WidgetCommonCell {
    private GBTextView mTitle;

    public WHeaderCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_header_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWHeaderTitle);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // Font and text come from the widget's own header settings through parameters.mWidgetId,
        // not from the title font the parameters carry for the content cells.
        mTitle.setGBSettingsFont(WidgetsSettings.getGbsettingsWidgetsHeaderFont(parameters.mWidgetId));
        mTitle.setText(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(parameters.mWidgetId));
    }
}

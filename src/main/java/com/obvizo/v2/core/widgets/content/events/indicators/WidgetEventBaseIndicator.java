/*
 * A shared base for event cell indicators. Each refresh reads the widget's bullet display and the
 * event's start and end dates, then stores four formatted strings in protected fields. Subclasses
 * read those fields after calling super.refreshCell. The fields hold only the last refreshed
 * event, so they are valid just while that cell is being bound.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.data.SettingsConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The event cells: the texts of the date badge (day and month, or with the widget's HOUR display the hour of a timed
 * event) and the time line ("20:00 - 23:00", or "All day"), formatted before the cell shows them
 */
public abstract class WidgetEventBaseIndicator extends WidgetBaseIndicator<GBWidgetEvent, CommonListCellBaseUIParameters> {
    /**
     * Each is null when the date it needs is missing; timeText is also null unless the display is
     * HOUR and the event is timed.
     */
    protected String dayEvent, monthEvent, timeText, eventTime;
    protected SettingsConstants.BulletDisplayType mBulletDisplay;

    public WidgetEventBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters,
                            int position, int relativePosition) {
        super.refreshCell(holder, adapter, parameters, position, relativePosition);
        GBEvent event = getObjectData().getGbEvent();
        mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetItem.getWidgetId());
        Date start = event.getDateObject(event.getDate()), end = event.getDateObject(event.getEndDate());
        // One hour formatter, built from the language's pattern and the default locale, serves the
        // badge hour and both ends of the time line.
        SimpleDateFormat hour = new SimpleDateFormat(Languages.getGB_DATEHOUR(), Locale.getDefault());
        // With the default locale, a start on the 5th gives "5" with no leading zero, and the
        // "MMM" pattern below gives the short month name.
        dayEvent = start == null ? null : new SimpleDateFormat("d", Locale.getDefault()).format(start);
        monthEvent = start == null ? null : new SimpleDateFormat("MMM", Locale.getDefault()).format(start);
        timeText = mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR && start != null && !event.isAllDay() ? hour.format(start) : null;
        // Example: if the hour pattern formats the start and end as 9:30 and 11:00, eventTime is
        // "9:30 - 11:00", and without an end it is "9:30". An all-day event takes the language's
        // all-day label even with no start.
        eventTime = event.isAllDay() ? Languages.getAllDay()
                : start == null ? null : hour.format(start) + (end == null ? "" : " - " + hour.format(end));
    }
}

/*
 * Base of every event cell here. The constructor inflates the given layout into the base cell's
 * content view, and subclasses register their date badges from findViews through
 * setDateContainers. setDateText fills every registered badge the same way, choosing by priority
 * between the all-day icon, a bullet text and the day-and-month pair, and hides the badge when
 * none applies.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * An event's cell: its layout, and its date badges (widget_event_date) showing the day and month, a bullet text or
 * the all-day icon, as WEventListUneCell's
 */
public abstract class WEventCell extends WidgetCommonCell {
    /**
     * This stays empty until setDateContainers runs, so setDateText on a cell with no badges does
     * nothing.
     */
    private View[] mDates = {};

    public WEventCell(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, mContent, true);
    }

    /** The cell's date badges, found by findViews() */
    protected void setDateContainers(View... dates) {
        mDates = dates;
    }

    public void setDateText(String day, String month, String bulletText, boolean isAllDay) {
        for (View date : mDates) {
            TextView dayView = date.findViewById(R.id.tvWEventDateDay), monthView = date.findViewById(R.id.tvWEventDateMonth);
            TextView bulletView = date.findViewById(R.id.tvWEventDateBullet);
            // All-day wins over the bullet, and the bullet wins over day and month. Example: not
            // all-day, bulletText empty, day "12" and month "MAR" give bullet false and dayMonth
            // true, so the badge shows 12 and MAR. With a day but no month, nothing qualifies and
            // the badge is GONE.
            boolean bullet = !isAllDay && Utils.isStringNonNull(bulletText);
            boolean dayMonth = !isAllDay && !bullet && Utils.isStringNonNull(day) && Utils.isStringNonNull(month);
            date.setVisibility(isAllDay || bullet || dayMonth ? VISIBLE : GONE);
            date.findViewById(R.id.ivWEventDateAllDayIcon).setVisibility(isAllDay ? VISIBLE : GONE);
            bulletView.setVisibility(bullet ? VISIBLE : GONE);
            // Views that are hidden also get empty text, so no text from an earlier call stays
            // behind.
            bulletView.setText(bullet ? bulletText : "");
            dayView.setVisibility(dayMonth ? VISIBLE : GONE);
            monthView.setVisibility(dayMonth ? VISIBLE : GONE);
            dayView.setText(dayMonth ? day : "");
            monthView.setText(dayMonth ? month : "");
        }
    }
}

/*
 * From the kept JSON an event reads its all-day flag, its start and end dates and two urls, and
 * getDates joins the two dates into one line in the device's default locale formats.
 */
package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Date;

/**
 * An event
 */
public class GBEvent extends GBItem {

    public GBEvent(JSONObject json) {
        super(json);
    }

    // ===================================================================
    // Widgets

    public boolean isAllDay() {
        return mJson.optBoolean("allday");
    }

    public String getDate() {
        return mJson.optString("date");
    }

    public String getEndDate() {
        return mJson.optString("enddate");
    }

    // ===================================================================
    // Detail screen


    /** When it takes place, from "date" to "enddate": the days of an "allday" event, else the times too */
    public String getDates() {
        // Both strings go through GBItem.getDateObject, so an absent member gives "", which fails
        // to parse and yields null.
        Date start = getDateObject(getDate()), end = getDateObject(getEndDate());
        if (start == null) {
            return "";
        }
        boolean allDay = mJson.optBoolean("allday");
        DateFormat day = DateFormat.getDateInstance(DateFormat.MEDIUM);
        DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
        String text = day.format(start) + (allDay ? "" : " " + time.format(start));
        // A missing end, or one equal to the start, shows only the start, and an all-day event
        // that ends on its start day adds nothing more.
        if (end != null && !end.equals(start)) {
            boolean sameDay = day.format(end).equals(day.format(start));
            if (!allDay || !sameDay) {
                // A timed event on one day reads "day 9:00 AM - 5:00 PM", an all-day event over
                // several days reads "day1 - day2", and a timed event over several days shows both
                // days with their times.
                text += " - " + (sameDay ? "" : day.format(end) + (allDay ? "" : " ")) + (allDay ? "" : time.format(end));
            }
        }
        return text;
    }

    /** The event's website */
    public String getEventUrl() {
        return mJson.optString("eventurl");
    }

    /** Where to buy tickets */
    public String getShopUrl() {
        return mJson.optString("shopurl");
    }
}

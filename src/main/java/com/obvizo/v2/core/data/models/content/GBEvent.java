package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An event: from its "date" to its "enddate" (local times, "yyyy-MM-dd'T'HH:mm:ss"), or all day ("allday")
 */
public class GBEvent extends GBItem {

    public GBEvent(JSONObject json) {
        super(json);
    }

    public String getAddress() {
        return mJson.optString("address");
    }

    public boolean isAllDay() {
        return mJson.optBoolean("allday");
    }

    public String getDate() {
        return mJson.optString("date");
    }

    public String getEndDate() {
        return mJson.optString("enddate");
    }

    /** The date of the string, or null for no valid date */
    public Date getDateObject(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}

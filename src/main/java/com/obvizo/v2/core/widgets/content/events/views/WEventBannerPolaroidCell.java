package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * An event as a page of a pager (polaroid): its image above its date badge, title, address and time
 */
public class WEventBannerPolaroidCell extends WEventBannerMinimalCell {

    public WEventBannerPolaroidCell(Context context) {
        // Full width like the minimal cell; only the layout differs, and it must carry the same
        // view ids.
        super(context, R.layout.widget_event_banner_polaroid_cell, true);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
    }
}

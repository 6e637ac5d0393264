/*
 * Visual variant of the event banner: it has the same views as the minimal cell and its own
 * layout, and passes fullWidth false so the layout keeps its width. findViews runs the parent
 * lookup, then copies the image into a public field. The other getters forward to the parent's
 * getters under different names.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * An event in a row of fixed height (visual): its image with its date badge, title, address and time over it
 */
public class WEventBannerVisualCell extends WEventBannerMinimalCell {
    public ImageView mImage;

    public WEventBannerVisualCell(Context context) {
        super(context, R.layout.widget_event_banner_visual_cell, false);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // This must come after super.findViews(), which is what assigns the parent's image; before
        // that call getImage() still holds nothing.
        mImage = getImage();
    }

    public GBTextView getViewTextTitle() {
        return getTitle();
    }

    public View getViewAddressContainer() {
        return getAddressContainer();
    }

    public GBTextView getViewTextAddress() {
        return getAddressText();
    }

    public GBTextView getViewTextTexts() {
        return getTime();
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
    }
}

package com.obvizo.v2.core.sounds.detail.views;

import android.content.Context;
import android.view.Gravity;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;

/**
 * The podcast screen's toolbar inside the navbar: its buttons in a row on the right
 */
public class SoundPodcastDetailToolbarUp extends AbstractToolbar {

    public SoundPodcastDetailToolbarUp(Context context) {
        // No attribute set: this toolbar is made in code, not from a layout.
        super(context, null);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void addItem(CommonToolbarItem item) {
        // Each button is as wide as it needs and as tall as the row, kept on the right by the
        // constructor's gravity.
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}

/*
 * The common list card cell, used as it is for videos, with a parameters class that adds nothing
 * to CardUIParameters.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;

import com.obvizo.v2.core.widgets.common.views.WCommonListCardCell;

/**
 * A video as a card
 */
public class WVideoListCardCell extends WCommonListCardCell {

    public WVideoListCardCell(Context context) {
        super(context);
    }

    public static class UIParameters extends CardUIParameters {
    }
}

package com.obvizo.v2.core.widgets;

/**
 * Values of the widgets' settings that are read as constants
 */
public class WidgetsSettingsConstants {

    /** Alignment of a widget's header */
    public enum HorizontalAlign {
        /**
         * Alignments are named in absolute terms, not start or end.
         */
        LEFT, CENTER, RIGHT
    }
}

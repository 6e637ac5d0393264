package com.obvizo.v2.core.common.utils;

/**
 * Common static helpers
 */
public class Utils {

    /** True for a non-null, non-empty string */
    public static boolean isStringValid(String s) {
        return s != null && !s.isEmpty();
    }
}

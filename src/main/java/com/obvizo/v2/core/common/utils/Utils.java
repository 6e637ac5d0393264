package com.obvizo.v2.core.common.utils;

import android.os.Build;

import java.util.regex.Pattern;

/**
 * Common static helpers
 */
public class Utils {

    /** True for a non-null, non-empty string */
    public static boolean isStringValid(String s) {
        return s != null && !s.isEmpty();
    }

    /** True for a non-null string (Kotlin callers pass String?) */
    public static boolean isStringNonNull(String s) {
        return s != null;
    }

    public static boolean hasLollipop_API21() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasPie_API28() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** True when the whole value matches the regular expression */
    public static boolean isRegexValid(String value, String regex) {
        return value != null && Pattern.compile(regex).matcher(value).matches();
    }
}

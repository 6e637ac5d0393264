// Stand-in for Play Core's SplitCompat (com.google.android.play:core), which no reachable registry serves.
// This build ships no split APKs, so there is nothing to install: it answers that the install went through.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {

    public static boolean install(Context context) {
        return true;
    }
}

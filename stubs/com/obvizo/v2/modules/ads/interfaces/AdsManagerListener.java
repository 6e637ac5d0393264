// Part of the ads module stand-in (see AdsModuleManager): what a screen hears of its ad.
package com.obvizo.v2.modules.ads.interfaces;

import android.view.View;

import com.obvizo.v2.modules.ads.data.GBNativeAd;

public interface AdsManagerListener {
    void onAdExists(View adView);

    void onAdExists(GBNativeAd nativeAd);

    void onAdFailed();
}

// Part of the ads stand-in (see AdsModuleManager): hears whether an ad came.
package com.obvizo.v2.modules.ads.interfaces;

import android.view.View;

import com.obvizo.v2.modules.ads.data.GBNativeAd;

public interface AdsManagerListener {
    void onAdExists(View adView);

    void onAdExists(GBNativeAd nativeAd);

    void onAdFailed();
}

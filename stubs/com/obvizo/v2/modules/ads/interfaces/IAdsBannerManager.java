// Part of the ads module stand-in (see AdsModuleManager): a banner of the ad networks.
package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

public interface IAdsBannerManager {
    void refreshBanner(Activity activity);

    void stopBanner();
}

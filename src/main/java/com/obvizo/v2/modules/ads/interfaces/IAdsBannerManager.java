// Part of the ads stand-in (see AdsModuleManager): a banner of an ad network.
package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

public interface IAdsBannerManager {
    void refreshBanner(Activity activity);
}

// Stand-in for the app's bridge to ad networks, which are not part of this build: the ads module is never
// activated, so screens show no ad.
package com.obvizo.v2.modules.ads;

import android.app.Activity;

import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

public class AdsModuleManager {
    private static final AdsModuleManager sInstance = new AdsModuleManager();

    /** An ad network's implementation of the module */
    public interface AdsBridge {
        IAdsBannerManager buildAdsBannerManager(Activity activity, AdsManagerListener listener, String sectionId);
    }

    public static AdsModuleManager getInstance() {
        return sInstance;
    }

    /** No ad network is joined */
    public boolean isModuleActivated() {
        return false;
    }

    /** The ad network's implementation: none */
    public AdsBridge getBridgeImplementation() {
        return null;
    }
}

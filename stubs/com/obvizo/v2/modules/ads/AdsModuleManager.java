// Stand-in for the app's ads module, its bridge to the ad networks (banners and native ads), which is not rebuilt
// here: the module reports itself off, and a banner built anyway reports that no ad came.
package com.obvizo.v2.modules.ads;

import android.app.Activity;

import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

public class AdsModuleManager {
    private static final AdsModuleManager sInstance = new AdsModuleManager();

    public static AdsModuleManager getInstance() {
        return sInstance;
    }

    public boolean isModuleActivated() {
        return false;
    }

    public AdsModuleManager getBridgeImplementation() {
        return this;
    }

    public IAdsBannerManager buildAdsBannerManager(Activity activity, final AdsManagerListener listener, String sectionId) {
        listener.onAdFailed();
        return new IAdsBannerManager() {
            @Override
            public void refreshBanner(Activity activity) {
                listener.onAdFailed();
            }

            @Override
            public void stopBanner() {
            }
        };
    }
}

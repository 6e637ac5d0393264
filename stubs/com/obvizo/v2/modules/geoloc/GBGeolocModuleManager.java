// Stand-in for the app's geolocation module (the user's position on maps and distances), which is not rebuilt here:
// the module reports itself off and the location permission not granted.
package com.obvizo.v2.modules.geoloc;

public class GBGeolocModuleManager {
    private static final GBGeolocModuleManager sInstance = new GBGeolocModuleManager();

    public static GBGeolocModuleManager getInstance() {
        return sInstance;
    }

    public boolean isModuleActivated() {
        return false;
    }

    public GBGeolocModuleManager getBridgeImplementation() {
        return this;
    }

    public boolean isLocationPermissionGranted() {
        return false;
    }
}

// Stand-in for Google Maps' Marker (play-services-maps, not served here): a pin with its position, title and icon
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions mOptions;
    private BitmapDescriptor mIcon;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.mPosition;
    }

    public String getTitle() {
        return mOptions.mTitle;
    }

    /** The info window is the map's drawing: nothing to keep */
    public void showInfoWindow() {
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    /** The icon set (not in the real API); null for the default pin */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    /**
     * Ignored here; Google Maps moves the marker's anchor.
     */
    public void setAnchor(float u, float v) {
    }
}

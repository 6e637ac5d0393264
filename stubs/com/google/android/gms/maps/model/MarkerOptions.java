// Stand-in for Google Maps' MarkerOptions (play-services-maps, not served here)
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng mPosition;
    String mTitle;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    /** The text under the title in the info window, which the map draws */
    public MarkerOptions snippet(String snippet) {
        // Not kept here, unlike Google Maps.
        return this;
    }
}

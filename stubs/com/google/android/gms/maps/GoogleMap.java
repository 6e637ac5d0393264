// Stand-in for Google Maps' GoogleMap (play-services-maps, not served here): keeps its markers and its camera; it never
// knows the device's location.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new com.google.android.gms.maps.model.LatLng(0, 0), 2);

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    GoogleMap() {
    }

    /** The device's location is never known here */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The listener is ignored; Google Maps calls it on location changes.
     */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /** The markers added (not in the real API: what a map would draw) */
    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.mPosition;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }
}

/*
 * Shows an event on a map in a view built in code, not inflated. newInstance stores only the
 * event's id. onCreateView reads the event back from DataManager's detail cache, creates the
 * MapView, and places the pin once the map is ready. The fragment passes its resume, pause and
 * destroy calls on to the MapView, which the Maps SDK needs in order to draw the map and free it.
 */
package com.obvizo.v2.core.events.detail.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;

/**
 * The map of an event (its container makes it square): the event's pin, titled with the event and its address, in the
 * middle at street zoom
 */
public class EventDetailMapFragment extends Fragment {
    private MapView mMapView;

    /**
     * Only the id goes into the arguments, so the event must still be in DataManager's detail
     * cache when the view is created.
     */
    public static EventDetailMapFragment newInstance(GBEvent event) {
        EventDetailMapFragment fragment = new EventDetailMapFragment();
        Bundle args = new Bundle();
        args.putString("event_id", event.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final GBEvent event = (GBEvent) DataManager.instance().getItemFromCacheForDetails(getArguments().getString("event_id"));
        mMapView = new MapView(getActivity());
        // The MapView's onCreate must run before getMapAsync; passing the saved state lets the map
        // restore itself.
        mMapView.onCreate(savedInstanceState);
        // The callback runs later, once the map is ready, so the event is captured as a final
        // local for it.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // The event holds its coordinates as strings, so they are parsed here; for example
                // "48.85" becomes 48.85.
                LatLng position = new LatLng(Double.parseDouble(event.getLatitude()), Double.parseDouble(event.getLongitude()));
                // showInfoWindow opens the bubble with the title and address without waiting for a
                // tap on the pin.
                map.addMarker(new MarkerOptions().position(position).title(event.getTitle()).snippet(event.getAddress())).showInfoWindow();
                // moveCamera jumps straight to the pin with no animation.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
            }
        });
        return mMapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment, the reverse of the order in onResume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}

/*
 * Builds an AMap MapView in code and passes the fragment's resume, pause and destroy steps to it.
 * setUserLocation can be called at any time: it keeps the point in location and draws it at once
 * when the view exists, or else when onCreateView next runs. Drawing clears the map, centres it on
 * the point at ZOOM and adds one marker there.
 */
package com.lanlador.map.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/**
 * A map that shows one person's position: centred on the point, with a marker on it.
 */
@Route(path = "/Map/LocationFragment")
public class LocationFragment extends Fragment {
    private static final float ZOOM = 16f;
    private MapView mapView;
    /** A position given before the map exists is shown once it is created. */
    private LatLng location;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        // The MapView needs its own onCreate, with the saved state, before the map is used in
        // showLocation.
        mapView.onCreate(savedInstanceState);
        if (location != null) {
            showLocation();
        }
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
            // The field is cleared so that a later setUserLocation only stores the point, and the
            // next onCreateView draws it.
            mapView = null;
        }
        super.onDestroyView();
    }

    public void setUserLocation(double latitude, double longitude) {
        location = new LatLng(latitude, longitude);
        if (mapView != null) {
            showLocation();
        }
    }

    private void showLocation() {
        AMap map = mapView.getMap();
        // Clearing first removes the previous marker, so after each call there is one marker only.
        map.clear();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM));
        map.addMarker(new MarkerOptions().position(location));
    }
}

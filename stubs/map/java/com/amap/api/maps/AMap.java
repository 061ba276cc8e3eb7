// Stand-in for the map SDK's AMap (com.amap.api.maps): the map controller of a MapView. It keeps
// the camera position and the markers it was given and shows them on the MapView as text.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView view;
    private CameraPosition cameraPosition;
    private final List<Marker> markers = new ArrayList<>();

    AMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        show();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        show();
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        if (cameraPosition != null) {
            text.append(cameraPosition.target);
        }
        for (Marker marker : markers) {
            text.append("\n● ").append(marker.getPosition());
        }
        view.showText(text);
    }
}

// Stand-in for the map SDK's MarkerOptions (com.amap.api.maps.model): what AMap.addMarker places.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}

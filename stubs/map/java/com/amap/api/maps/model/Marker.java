// Stand-in for the map SDK's Marker (com.amap.api.maps.model): a marker placed on the map.
package com.amap.api.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}

// Stand-in for the map SDK's CameraUpdate (com.amap.api.maps): where AMap.moveCamera moves to.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}

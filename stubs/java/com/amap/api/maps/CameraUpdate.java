// Stand-in for the AMap map SDK's com.amap.api.maps.CameraUpdate (not served by any registry): a
// camera move to a target at a zoom level.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

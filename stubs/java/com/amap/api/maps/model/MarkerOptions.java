// Stand-in for the AMap map SDK's com.amap.api.maps.model.MarkerOptions (not served by any
// registry): the anchor and icon the app gives a new marker.
package com.amap.api.maps.model;

public class MarkerOptions {

    float anchorU = 0.5f, anchorV = 1f;
    BitmapDescriptor icon;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}

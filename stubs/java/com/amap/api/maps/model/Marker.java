// Stand-in for the AMap map SDK's com.amap.api.maps.model.Marker (not served by any registry): a
// marker added to the map, which the app moves.
package com.amap.api.maps.model;

public class Marker {

    final MarkerOptions options;
    LatLng position;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}

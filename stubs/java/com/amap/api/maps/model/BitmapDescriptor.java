// Stand-in for the AMap map SDK's com.amap.api.maps.model.BitmapDescriptor (not served by any
// registry): a marker icon, here AMap's default pin in a hue.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}

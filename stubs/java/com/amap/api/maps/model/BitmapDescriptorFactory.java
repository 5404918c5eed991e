// Stand-in for the AMap map SDK's com.amap.api.maps.model.BitmapDescriptorFactory (not served by
// any registry): the default pin the app asks for.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}

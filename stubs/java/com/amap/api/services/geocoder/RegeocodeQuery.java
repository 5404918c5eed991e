// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeQuery (not served by
// any registry): the point to look up; the radius and coordinate type are taken, but Android's
// Geocoder, which the stand-in search asks, uses neither.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}

// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeResult (not served by
// any registry): the app makes no forward geocode, so this result never carries anything.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (not served by
// any registry): where AMapLocationClient reports its fixes.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}

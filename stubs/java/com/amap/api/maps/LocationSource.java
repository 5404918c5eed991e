// Stand-in for the AMap map SDK's com.amap.api.maps.LocationSource (not served by any registry):
// what the map activates to get fixes for its my-location dot.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}

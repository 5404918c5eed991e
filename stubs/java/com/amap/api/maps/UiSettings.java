// Stand-in for the AMap map SDK's com.amap.api.maps.UiSettings (not served by any registry): the
// stand-in map draws no controls, so the switch is only kept.
package com.amap.api.maps;

public class UiSettings {

    boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}

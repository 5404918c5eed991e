// Stand-in for the AMap map SDK's com.amap.api.maps.AMap (not served by any registry; the real map
// is a native renderer of AMap's tiles). This plain map holds its markers, camera and my-location
// fix as the app sets them and draws nothing. With my-location on, it activates the location
// source with its own listener, which keeps the fix and moves the camera there.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    /** 定位一次，且将视角移动到地图中心点 (the only type the app uses, and what this map does). */
    public static final int LOCATION_TYPE_LOCATE = 1;

    final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    Location myLocation;
    LatLng cameraTarget;
    float cameraZoom = 10;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    cameraTarget = new LatLng(location.getLatitude(), location.getLongitude());
                }
            };

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    public void setMyLocationType(int type) {
    }

    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    /** MapView.onResume: a my-location layer that is on asks its source for fixes again. */
    void resume() {
        if (myLocationEnabled && locationSource != null) {
            locationSource.activate(myLocationListener);
        }
    }
}

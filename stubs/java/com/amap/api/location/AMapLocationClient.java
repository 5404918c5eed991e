// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (not served by
// any registry; the real one locates through AMap's network service). This plain stand-in takes
// the device's fixes from Android's LocationManager (GPS provider, whatever the option's mode)
// and reports them, like the real client, on the main thread to its AMapLocationListener.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            report(new AMapLocation(fix, 0, "success"));
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** The last known fix is reported first (posted, never from inside this call), then each new one. */
    public void startLocation() {
        try {
            final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        updates.onLocationChanged(last);
                    }
                });
            }
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0,
                    updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            // AMap's code 12: the app lacks the location permission.
            final AMapLocation failure = new AMapLocation(
                    new Location(LocationManager.GPS_PROVIDER), 12, "缺少定位权限");
            main.post(new Runnable() {
                @Override
                public void run() {
                    report(failure);
                }
            });
        }
    }

    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}

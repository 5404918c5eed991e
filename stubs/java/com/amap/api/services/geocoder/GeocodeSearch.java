// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (not served by
// any registry; the real one asks AMap's web service with a key). This plain stand-in looks the
// point up with Android's Geocoder on a worker thread and answers on the main thread with code 0:
// the Geocoder's address where it has one, else the coordinates as text.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Geocoder geocoder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RegeocodeResult result =
                        new RegeocodeResult(new RegeocodeAddress(lookUp(query.getPoint())));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, 0);
                        }
                    }
                });
            }
        }).start();
    }

    private String lookUp(LatLonPoint point) {
        if (Geocoder.isPresent()) {
            try {
                List<Address> found =
                        geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        text.append(i == 0 ? "" : " ").append(address.getAddressLine(i));
                    }
                    if (text.length() > 0) {
                        return text.toString();
                    }
                }
            } catch (IOException e) {
                // the Geocoder's service could not be reached: fall back to the coordinates
            }
        }
        return point.getLatitude() + "," + point.getLongitude();
    }
}

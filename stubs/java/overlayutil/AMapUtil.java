// Stand-in for AMapUtil from AMap's Android demo code (package overlayutil, not served by any
// registry): only the conversion the app calls.
package overlayutil;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}

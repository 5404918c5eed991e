// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption (not served
// by any registry): the mode the app picks is taken (the stand-in client always asks Android's GPS
// provider), and AMap's default interval of 2 s between fixes.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public long getInterval() {
        return 2000;
    }
}

// Stand-in for the Umeng share SDK's com.umeng.socialize.utils.Log (not served by any registry):
// its one-argument error log, written to Android's log under the SDK's tag.
package com.umeng.socialize.utils;

public class Log {

    public static void e(String msg) {
        android.util.Log.e("umengsocial", msg);
    }
}

// Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareAPI (not served by any
// registry). The real one takes the result of the platform's app to fire the share callbacks;
// here share() reports at once, so no platform app returns anything to pass on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

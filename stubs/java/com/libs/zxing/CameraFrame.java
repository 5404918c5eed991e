// Stand-in for the device camera's preview frame that the scanner library (com.libs.zxing) reads:
// there is no camera here, so whoever hosts the app (a test, the start) sets the frame the camera
// would see. No frame set is an empty frame, in which no code is found.
package com.libs.zxing;

import android.graphics.Bitmap;

public final class CameraFrame {

    private static volatile Bitmap frame;

    public static void set(Bitmap bitmap) {
        frame = bitmap;
    }

    public static Bitmap get() {
        return frame;
    }
}

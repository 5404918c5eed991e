// Stand-in for ToastUtil from AMap's Android demo code (package overlayutil, not served by any
// registry): only the toast of a string resource the app calls.
package overlayutil;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }
}

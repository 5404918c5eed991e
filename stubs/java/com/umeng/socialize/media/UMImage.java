// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage (not served by any
// registry): the image of a share, kept as the url it was given (null while none is loaded).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}

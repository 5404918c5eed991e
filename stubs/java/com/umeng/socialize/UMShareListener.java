// Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareListener (not served by any
// registry): the callback a share reports back to.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}

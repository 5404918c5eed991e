// Stand-in for the Umeng share SDK's com.umeng.socialize.media.WBShareCallBackActivity (not
// served by any registry): the screen Sina Weibo returns a share result to. The stand-in share
// never goes to Weibo, so there is no result to read: it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

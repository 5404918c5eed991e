// Stand-in for the Umeng share SDK's com.umeng.socialize.weixin.view.WXCallbackActivity (not
// served by any registry): the screen WeChat returns a share result to. The stand-in share never
// goes to WeChat, so there is no result to read: it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

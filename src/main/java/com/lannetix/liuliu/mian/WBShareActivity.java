/*
 * Subclasses a share callback activity from the social SDK without adding behaviour.
 */
package com.lannetix.liuliu.mian;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}

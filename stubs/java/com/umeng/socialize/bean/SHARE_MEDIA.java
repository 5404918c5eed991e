// Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (not served by any
// registry): the platforms the app lists on its share board.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only five values, far fewer than the real enum has, so ShareAction's default share board
     * lists just these five.
     */
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}

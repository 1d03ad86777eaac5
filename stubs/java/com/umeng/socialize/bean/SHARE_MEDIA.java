/*
 * Stand-in for the Umeng social SDK's share platforms (the SDK is not served).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN_CIRCLE, WEIXIN, SINA, QQ
}

/*
 * Shares text through the Android share chooser rather than through the imported SDK. The subject
 * is the title, and the body is desc, a space and url. The instance is a lazily created singleton
 * with no state.
 */
package com.selmemex.mobile.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享：用系统的分享选择打开标题、描述和链接
 */
public class UmengShare {
    private static UmengShare umengShare;

    public static synchronized UmengShare getinstance(Context context) {
        if (umengShare == null) {
            umengShare = new UmengShare();
        }
        return umengShare;
    }

    /**
     * @param platforms 可选的平台，系统分享列出设备上的全部应用
     */
    public void shareAllPlatform(String title, String desc, String url, Bitmap bitmap, Activity activity,
                                 SHARE_MEDIA... platforms) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Example: desc "Hi" and url "u" send "Hi u"; a null desc becomes the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, desc + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}

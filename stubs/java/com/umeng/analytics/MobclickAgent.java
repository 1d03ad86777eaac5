/*
 * Stand-in for the Umeng analytics SDK, which is not served in a form that fits these calls.
 * An analytics service: it records nothing and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Empty; the SDK starts session timing here.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void setAutoLocation(boolean enabled) {
    }
}

/*
 * Writes debug logs; a null message is logged as the text "null".
 */
package com.selmemex.mobile.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

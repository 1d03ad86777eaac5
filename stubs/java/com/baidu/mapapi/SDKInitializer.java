/*
 * Stand-in for the Baidu map SDK's start-up (the SDK is not served); there is nothing to start.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Empty, so forgetting this call fails only with the real SDK.
     */
    public static void initialize(Context context) {
    }
}

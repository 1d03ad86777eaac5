/*
 * Stand-in for UnionPay's payment plugin (not served). A billing service: the plugin is never
 * installed here, so every payment start answers -1 (plugin missing) and nothing is paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {
    private static int installRequests = 0;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        return -1;
    }

    /**
     * Records that the user asked to install the plugin.
     */
    public static void installUPPayPlugin(Context context) {
        // Only counted; no install is started.
        installRequests++;
    }

    public static int getInstallRequests() {
        return installRequests;
    }
}

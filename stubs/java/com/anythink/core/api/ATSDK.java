// Stand-in for the AnyThink/Taku ad SDK class ATSDK: the real SDK is not served by any registry; this
// plain version keeps the settings it is given and always initialises successfully, answering on the
// main thread.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class ATSDK {
    private static final String TAG = "ATSDK";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile boolean networkLogDebug;
    /** 1 = personalized ads, 2 = non-personalized ads, as the project passes them. */
    private static volatile int personalizedAdStatus;

    private ATSDK() {
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /** Logs which app is using the stand-in SDK; there is nothing further to check. */
    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration check for " + context.getPackageName() + ": stand-in ad SDK");
    }

    public static void setPersonalizedAdStatus(int status) {
        personalizedAdStatus = status;
    }

    /**
     * Initialises the stand-in; the listener hears onSuccess on the main thread. extraConfig is not
     * used (the project passes null).
     */
    public static void init(Context context, String appId, String appKey, Object extraConfig,
                            ATSDKInitListener listener) {
        if (networkLogDebug) {
            Log.d(TAG, "init appId=" + appId + " personalizedAdStatus=" + personalizedAdStatus);
        }
        MAIN.post(listener::onSuccess);
    }
}

// Stand-in for the AnyThink/Taku ad SDK class ATSplashAd: the real SDK is not served by any registry; this
// plain version loads at once (onAdLoaded on the main thread, then isAdReady is true) and a show reports
// onAdShow then onAdDismiss on the main thread, drawing nothing into the container.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

public class ATSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    /**
     * fetchAdTimeoutMs bounds the load; the stand-in's load completes on the next main-loop turn, so
     * it never runs out and onAdLoadTimeout is not called.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeoutMs) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Uses up the loaded ad: isAdReady is false until the next load. Does nothing when not ready. */
    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo adInfo = new ATAdInfo(placementId);
        handler.post(() -> listener.onAdShow(adInfo));
        handler.post(() -> listener.onAdDismiss(adInfo, new ATSplashAdExtraInfo()));
    }

    /** Drops the ad and any callbacks not yet delivered. */
    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
    }
}

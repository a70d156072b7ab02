// Stand-in for the AnyThink/Taku ad SDK class ATInterstitial: the real SDK is not served by any registry;
// this plain version loads at once (onInterstitialAdLoaded, then isAdReady is true) and a show displays
// nothing: show, then close. All callbacks arrive on the main thread and go to the listener set last.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            ready = true;
            listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Uses up the loaded ad: isAdReady is false until the next load. Without one, showing fails. */
    public void show(Activity activity) {
        if (!ready) {
            handler.post(() -> listener.onInterstitialAdVideoError(new AdError("no_ad", "no ad is loaded")));
            return;
        }
        ready = false;
        ATAdInfo adInfo = new ATAdInfo(placementId);
        handler.post(() -> listener.onInterstitialAdShow(adInfo));
        handler.post(() -> listener.onInterstitialAdClose(adInfo));
    }
}

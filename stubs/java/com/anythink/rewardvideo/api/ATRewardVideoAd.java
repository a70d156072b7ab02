// Stand-in for the AnyThink/Taku ad SDK class ATRewardVideoAd: the real SDK is not served by any registry;
// this plain version loads at once (onRewardedVideoAdLoaded, then isAdReady is true) and a show plays
// nothing: play start, play end, reward, then close. All callbacks arrive on the main thread and go to
// the listener set last.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Uses up the loaded ad: isAdReady is false until the next load. Without one, play fails. */
    public void show(Activity activity) {
        ATAdInfo adInfo = new ATAdInfo(placementId);
        if (!ready) {
            handler.post(() -> listener.onRewardedVideoAdPlayFailed(new AdError("no_ad", "no ad is loaded"), adInfo));
            return;
        }
        ready = false;
        handler.post(() -> listener.onRewardedVideoAdPlayStart(adInfo));
        handler.post(() -> listener.onRewardedVideoAdPlayEnd(adInfo));
        handler.post(() -> listener.onReward(adInfo));
        handler.post(() -> listener.onRewardedVideoAdClosed(adInfo));
    }
}

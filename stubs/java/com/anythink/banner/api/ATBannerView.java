// Stand-in for the AnyThink/Taku ad SDK class ATBannerView: the real SDK is not served by any registry;
// this plain version is an empty FrameLayout. loadAd reports onBannerLoaded, and the first time a loaded
// banner is attached to a window it reports onBannerShow; it never refreshes. Callbacks arrive on the main
// thread and go to the listener set last.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

public class ATBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerListener listener;
    /** Set by a finished load, cleared by the show it leads to. */
    private boolean showPending;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            showPending = true;
            listener.onBannerLoaded();
            if (isAttachedToWindow()) {
                reportShow();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showPending) {
            handler.post(this::reportShow);
        }
    }

    private void reportShow() {
        if (!showPending) {
            return;
        }
        showPending = false;
        listener.onBannerShow(new ATAdInfo(placementId));
    }

    /** Drops any callbacks not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        showPending = false;
    }
}

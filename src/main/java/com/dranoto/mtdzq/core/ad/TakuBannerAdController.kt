/*
 * Wraps one ATBannerView behind BannerAdController, creating it on the first load and reusing it
 * until destroy. Each load replaces the view's listener with one that forwards SDK events to the
 * given BannerAdListener; successful auto-refreshes are ignored. attach returns false until a load
 * has created the view, and destroy detaches and frees the view so that a later load builds a new
 * one.
 */
package com.dranoto.mtdzq.core.ad

import android.content.Context
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

class TakuBannerAdController(
    context: Context,
    private val placementId: String,
) : BannerAdController {
    private val viewContext = context
    private var bannerView: ATBannerView? = null

    override fun load(listener: BannerAdListener) {
        // A blank placement id fails at once through the listener, and no view is created.
        if (placementId.isBlank()) {
            listener.onLoadFailed("placementId is empty")
            return
        }
        // The view is kept across loads, so the placement id is set only when the view is created.
        val view = bannerView ?: ATBannerView(viewContext).also {
            bannerView = it
            it.setPlacementId(placementId)
        }
        view.setBannerAdListener(object : ATBannerListener {
            override fun onBannerLoaded() = listener.onLoaded()

            override fun onBannerFailed(error: AdError) = listener.onLoadFailed(error.fullErrorInfo)

            override fun onBannerClicked(adInfo: ATAdInfo) = listener.onClicked()

            override fun onBannerShow(adInfo: ATAdInfo) = listener.onShown()

            override fun onBannerClose(adInfo: ATAdInfo) = listener.onClosed()

            override fun onBannerAutoRefreshed(adInfo: ATAdInfo) = Unit

            override fun onBannerAutoRefreshFail(error: AdError) = listener.onAutoRefreshFailed(error.fullErrorInfo)
        })
        view.loadAd()
    }

    override fun attach(container: ViewGroup): Boolean {
        val view = bannerView ?: return false
        (view.parent as? ViewGroup)?.takeIf { it !== container }?.removeView(view)
        // This step runs after the view was removed from any other parent. If the view already
        // sits in this container, the step is skipped, and the container keeps its other children.
        if (view.parent == null) {
            container.removeAllViews()
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return true
    }

    override fun destroy() {
        val view = bannerView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        view.destroy()
        bannerView = null
    }
}

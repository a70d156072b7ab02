/*
 * Lets the app draw edge to edge under a transparent status bar with light icons. It then pads one
 * chosen foreground view so content sits just below the status bar, overlapping it by up to 32dp.
 * The padding is recomputed on every insets pass from a snapshot taken once.
 */
package com.dranoto.mtdzq.app

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.math.roundToInt

/**
 * Taken once before the listener is set, so each insets pass adds to the original padding instead
 * of stacking on earlier results.
 */
private fun captureInitialPadding(view: View): InitialPadding =
    InitialPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)

/**
 * Returns null when content is missing or empty. A non-group first child is returned as is. A
 * group with three or more children yields its last child, otherwise the group itself.
 */
private fun AppCompatActivity.findForegroundContainerForStatusBarInset(): View? {
    val content = findViewById<ViewGroup>(android.R.id.content) ?: return null
    val decorFrame = content.getChildAt(0) ?: return null
    val decorGroup = decorFrame as? ViewGroup ?: return decorFrame
    if (decorGroup.childCount >= 3) {
        return decorGroup.getChildAt(decorGroup.childCount - 1)
    }
    return decorGroup
}

fun AppCompatActivity.applyAppStatusBarOverlay() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
    val foregroundContainer = findForegroundContainerForStatusBarInset() ?: return
    val initialPadding = captureInitialPadding(foregroundContainer)
    ViewCompat.setOnApplyWindowInsetsListener(foregroundContainer) { view, insets ->
        val statusBarInsetTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // Pad by the status bar inset minus 32dp, so content may overlap the status bar by up to 32dp.
        val heightReductionPx =
            (32f * view.resources.displayMetrics.density).roundToInt()
        // Example at density 3: a 24dp inset is 72px, minus 96px clamps to 0 padding; a 48dp inset
        // (144px) gives 48px.
        val applyTop = (statusBarInsetTop - heightReductionPx).coerceAtLeast(0)
        view.setPadding(
            initialPadding.left,
            initialPadding.top + applyTop,
            initialPadding.right,
            initialPadding.bottom,
        )
        // Insets are passed on unconsumed, so child views still receive them.
        insets
    }
    // Forces an insets pass now so padding applies without waiting for the next layout change.
    ViewCompat.requestApplyInsets(foregroundContainer)
}

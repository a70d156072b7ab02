package com.dranoto.mtdzq.app

/**
 * A view's padding as it was before any window inset was applied.
 */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

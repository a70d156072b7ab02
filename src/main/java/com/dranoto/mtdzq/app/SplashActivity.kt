/*
 * Shows the launch splash, lets the splash ad runtime play a cold-start ad into a container, then
 * opens MainActivity and finishes itself. A process-wide flag in the companion records that
 * MainActivity has been started, so later splash launches in the same process skip the layout and
 * ad. A per-instance flag lets routing happen only once.
 */
package com.dranoto.mtdzq.app

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    /**
     * Guards routeToMain so one instance never starts MainActivity twice.
     */
    private var routedToMain = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A WeChat session saved before the process restarted is handed back to the gateway.
        DatiDebugApiGateway.setAccessToken(AuthSessionStore.currentToken(this))
        // A launcher tap while this task already holds other activities just closes this extra
        // splash, leaving the existing stack on screen.
        if (!isTaskRoot && intent?.action == Intent.ACTION_MAIN && intent?.hasCategory(Intent.CATEGORY_LAUNCHER) == true) {
            finish()
            return
        }
        // After MainActivity has been started once in this process, the ad is skipped and routing
        // happens at once.
        if (hasLaunchedMainInProcess) {
            routeToMain()
            return
        }
        setContentView(R.layout.activity_splash)
        applyAppStatusBarOverlay()
        val splashContainer = findViewById<FrameLayout>(R.id.layoutSplashAdContainer)
        findViewById<TextView>(R.id.tvSplashLoading).visibility = android.view.View.VISIBLE
        lifecycleScope.launch {
            // Any failure from the ad call is swallowed, so routing still follows whether show
            // returns or throws.
            runCatching {
                AdSplashRuntime.show(this@SplashActivity, splashContainer, AdSceneCodes.APP_COLD_START_SPLASH)
            }
            routeToMain()
        }
    }

    companion object {
        /**
         * Static state read from any later splash instance; volatile makes a write visible across
         * threads.
         */
        @Volatile
        private var hasLaunchedMainInProcess = false

        fun markMainLaunchedInProcess() {
            hasLaunchedMainInProcess = true
        }
    }

    private fun routeToMain() {
        if (routedToMain) return
        routedToMain = true
        markMainLaunchedInProcess()
        val intent = Intent(this, MainActivity::class.java).apply {
            // With an existing MainActivity in the task, activities above it are cleared and that
            // instance is reused.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(intent)
        finish()
    }
}

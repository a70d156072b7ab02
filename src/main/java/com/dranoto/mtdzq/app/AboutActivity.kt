/*
 * Shows an about screen with the app name and version, and opens the agreement and privacy pages
 * in an in-app web view. onCreate wires the row click handlers before loadAboutInfo fetches the
 * two URLs in the background. Until that fetch succeeds, both URL fields stay blank, and a row tap
 * shows a hint toast instead of navigating.
 */
package com.dranoto.mtdzq.app

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import kotlinx.coroutines.launch

class AboutActivity : AppCompatActivity() {
    private var agreementUrl: String = ""
    private var privacyUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        applyAppStatusBarOverlay()

        findViewById<TextView>(R.id.tvAboutAppNameValue).text = "每题都赚钱"
        findViewById<TextView>(R.id.tvAboutVersionValue).text = currentAppVersionName()
        findViewById<ImageView>(R.id.btnAboutBack).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.layoutAboutAgreementRow).setOnClickListener {
            openUrlOrHint(agreementUrl, "用户协议")
        }
        findViewById<android.view.View>(R.id.layoutAboutPrivacyRow).setOnClickListener {
            openUrlOrHint(privacyUrl, "隐私协议")
        }

        loadAboutInfo()
    }

    private fun loadAboutInfo() {
        // The coroutine runs on lifecycleScope, so it is cancelled if the activity is destroyed
        // before the request finishes.
        lifecycleScope.launch {
            // runCatching turns any thrown error into the failure toast, and on failure the URLs
            // keep their blank values.
            runCatching { DatiDebugApiGateway.profileAbout() }
                .onSuccess { data ->
                    agreementUrl = data.optString("user_agreement_url", "")
                    privacyUrl = data.optString("privacy_policy_url", "")
                }
                .onFailure { error ->
                    Toast.makeText(this@AboutActivity, "关于页面加载失败: ${error.message ?: "unknown"}", Toast.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * Falls back to BuildConfig.VERSION_NAME if the package lookup throws, or the version name is null
     * or blank.
     */
    private fun currentAppVersionName(): String {
        return runCatching {
            // API 33 and later use the PackageInfoFlags overload, and older releases use the
            // int-flags version.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                    packageName,
                    android.content.pm.PackageManager.PackageInfoFlags.of(0)
                ).versionName
            } else {
                packageManager.getPackageInfo(packageName, 0).versionName
            }
        }.getOrNull()?.takeIf { it.isNotBlank() } ?: BuildConfig.VERSION_NAME.ifBlank { "--" }
    }

    private fun openUrlOrHint(url: String, title: String) {
        // A blank URL means the fetch has not succeeded yet or the response had no value for that
        // key.
        if (url.isBlank()) {
            Toast.makeText(this, "暂无可用链接", Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(InAppWebActivity.createIntent(this, title, url))
    }
}

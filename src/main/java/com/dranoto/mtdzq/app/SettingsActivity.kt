/*
 * Runs the settings screen: it shows the app version, the personalized-ad state and the WeChat
 * login state, and opens the about, agreement and privacy pages. onCreate wires each row's click
 * handler. refreshStatus then paints the labels from AdConsentManager and AuthSessionStore.
 * loadRemoteInfo fetches profile and about data from DatiDebugApiGateway and overwrites the local
 * ad setting and the two page URLs. The wechatLoggingIn flag links startWechatLogin to
 * refreshStatus, so the label shows progress and repeated taps are ignored.
 */
package com.dranoto.mtdzq.app

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import kotlinx.coroutines.launch

class SettingsActivity : AppCompatActivity() {
    /**
     * Both URLs stay blank until profileAbout succeeds, so a tap before then shows a hint instead
     * of opening a page.
     */
    private var agreementUrl: String = ""
    private var privacyUrl: String = ""
    /**
     * Set from the login tap until the auth result is handled; refreshStatus checks it before the
     * stored session, so "登录中..." wins over "已登录".
     */
    private var wechatLoggingIn: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        applyAppStatusBarOverlay()

        findViewById<TextView>(R.id.tvSettingsVersionValue).text = currentAppVersionName()

        findViewById<ImageView>(R.id.btnSettingsBack).setOnClickListener { finish() }
        findViewById<View>(R.id.layoutSettingsAdRow).setOnClickListener { togglePersonalizedAd() }
        findViewById<View>(R.id.layoutSettingsAboutRow).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
        findViewById<View>(R.id.layoutSettingsAgreementRow).setOnClickListener {
            openUrlOrHint(agreementUrl, "用户协议")
        }
        findViewById<View>(R.id.layoutSettingsPrivacyRow).setOnClickListener {
            openUrlOrHint(privacyUrl, "隐私协议")
        }
        findViewById<View>(R.id.layoutSettingsWechatLoginRow).setOnClickListener { startWechatLogin() }

        // Local values are painted first; loadRemoteInfo replaces the ad state only if the server
        // call succeeds.
        refreshStatus()
        loadRemoteInfo()
    }

    private fun refreshStatus() {
        // The default true means the ad setting counts as enabled when nothing has been stored.
        val adEnabled = AdConsentManager.personalizedEnabled(this, true)
        findViewById<TextView>(R.id.tvSettingsAdStatus).text = if (adEnabled) "已开启" else "已关闭"
        val wechatStatus = when {
            wechatLoggingIn -> "登录中..."
            AuthSessionStore.isWechatLoggedIn(this) -> "已登录"
            else -> "未登录"
        }
        findViewById<TextView>(R.id.tvSettingsWechatLoginStatus).text = wechatStatus
    }

    private fun loadRemoteInfo() {
        lifecycleScope.launch {
            // Both requests run one after the other in the same coroutine; runCatching swallows a
            // profileInfo failure, so profileAbout still runs, and a missing ad_personalized key
            // counts as true.
            runCatching { DatiDebugApiGateway.profileInfo() }.onSuccess { info ->
                val enabled = info.optBoolean("ad_personalized", true)
                AdConsentManager.updatePersonalizedEnabled(this@SettingsActivity, enabled)
                refreshStatus()
            }
            runCatching { DatiDebugApiGateway.profileAbout() }.onSuccess { about ->
                agreementUrl = about.optString("user_agreement_url", "")
                privacyUrl = about.optString("privacy_policy_url", "")
            }
        }
    }

    /**
     * Falls back to BuildConfig.VERSION_NAME if the lookup throws or the version name is null or blank.
     */
    private fun currentAppVersionName(): String {
        return runCatching {
            // API 33 and above need the PackageInfoFlags overload; older versions use the
            // deprecated int-flag call, and a lookup exception becomes null through runCatching.
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0)
            }
            info.versionName
        }.getOrNull()?.takeIf { it.isNotBlank() } ?: BuildConfig.VERSION_NAME
    }

    private fun togglePersonalizedAd() {
        // The next value comes from the local store, and the store is written only after the
        // server accepts it, so a failed request leaves the label unchanged.
        val current = AdConsentManager.personalizedEnabled(this, true)
        val next = !current
        lifecycleScope.launch {
            runCatching {
                DatiDebugApiGateway.profileAdPersonalization(next)
            }.onSuccess {
                AdConsentManager.updatePersonalizedEnabled(this@SettingsActivity, next)
                refreshStatus()
                Toast.makeText(this@SettingsActivity, "个性化广告推荐已${if (next) "开启" else "关闭"}", Toast.LENGTH_SHORT).show()
            }.onFailure {
                Toast.makeText(this@SettingsActivity, "设置失败: ${it.message ?: "unknown"}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startWechatLogin() {
        // Ignores taps while an authorization or server login is still pending.
        if (wechatLoggingIn) return

        wechatLoggingIn = true
        refreshStatus()

        lifecycleScope.launch {
            // requestAuth returns a Result. The failure branch clears the flag and returns early,
            // while the success branch falls through to the reset at the end.
            WeChatLoginCoordinator.requestAuth(this@SettingsActivity).fold(
                onSuccess = { auth ->
                    runCatching {
                        DatiDebugApiGateway.loginWechat(auth.code, auth.state, "android")
                    }.mapCatching { data ->
                        val token = data.optString("token")
                        // Throwing inside mapCatching turns a blank token into a failure, so no
                        // session is saved and the failure toast is shown.
                        if (token.isBlank()) {
                            throw IllegalStateException("登录未返回token")
                        }
                        // A missing user_id gives 0, and a missing user_info object or nickname
                        // gives an empty nickname.
                        val userId = data.optInt("user_id", 0)
                        val nickname = data.optObject("user_info")?.optString("nickname").orEmpty()
                        AuthSessionStore.saveWechatSession(
                            this@SettingsActivity,
                            token,
                            userId,
                            nickname,
                        )
                        // Launches a separate refresh coroutine without waiting for it, reloading
                        // the ad state and the page links.
                        loadRemoteInfo()
                        Toast.makeText(this@SettingsActivity, "微信登录成功", Toast.LENGTH_SHORT).show()
                    }.onFailure {
                        Toast.makeText(
                            this@SettingsActivity,
                            "微信登录失败: ${it.message ?: "unknown"}",
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                },
                onFailure = {
                    wechatLoggingIn = false
                    refreshStatus()
                    Toast.makeText(
                        this@SettingsActivity,
                        it.message ?: "微信登录失败",
                        Toast.LENGTH_SHORT,
                    ).show()
                    return@launch
                },
            )

            // Reached after the success branch whether the server login worked or failed, so the
            // flag is always cleared there.
            wechatLoggingIn = false
            refreshStatus()
        }
    }

    private fun openUrlOrHint(url: String, title: String) {
        // Both empty and whitespace-only URLs count as no link.
        if (url.isBlank()) {
            Toast.makeText(this, "暂无可用链接", Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(InAppWebActivity.createIntent(this, title, url))
    }
}

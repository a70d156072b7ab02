/*
 * Profile page. Its rows open settings, the withdraw center, the about page and a feedback dialog,
 * and one label toggles personalized ads. On each resume it redraws the locally stored ad setting,
 * then fetches the profile, the stats and the asset overview one after another in a single
 * coroutine. The server's ad flag replaces the local one and triggers another redraw.
 */
package com.dranoto.mtdzq.app

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class MyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my)
        applyAppStatusBarOverlay()

        findViewById<ImageView>(R.id.btnProfileBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btnProfileSetting).setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        findViewById<View>(R.id.btnProfileWithdraw).setOnClickListener {
            startActivity(Intent(this, WithdrawCenterActivity::class.java))
        }
        findViewById<View>(R.id.layoutAboutRow).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
        findViewById<View>(R.id.layoutFeedbackRow).setOnClickListener { showFeedbackDialog() }
        findViewById<TextView>(R.id.tvProfileAd).setOnClickListener {
            lifecycleScope.launch {
                // Flips the stored setting, which reads as enabled when nothing is stored. The
                // label is redrawn only after togglePersonalizedAd returns.
                togglePersonalizedAd(!AdConsentManager.personalizedEnabled(this@MyActivity, true))
                renderAdState()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Settings and the withdraw center both change what this page shows, so it reloads on
        // every return.
        renderAdState()
        loadProfile()
    }

    private fun renderAdState() {
        // Reads the local setting with a default of true, so the label says it is on until a
        // setting is stored.
        val enabled = AdConsentManager.personalizedEnabled(this, true)
        findViewById<TextView>(R.id.tvProfileAd).text = "个性化广告推荐：${if (enabled) "已开启" else "已关闭"}"
    }

    private fun loadProfile() {
        lifecycleScope.launch {
            // The three requests run in sequence, not in parallel. Each has its own runCatching,
            // so a failed step shows a toast and the next step still runs; if the backend is down,
            // up to three toasts appear.
            runCatching { DatiDebugApiGateway.profileInfo() }.onSuccess { info ->
                findViewById<TextView>(R.id.tvProfilePhone).text =
                    info.optString("mobile").ifBlank { info.optString("nickname") }
                // The server's value overwrites the local setting, and a missing field counts as
                // enabled.
                AdConsentManager.updatePersonalizedEnabled(this@MyActivity, info.optBoolean("ad_personalized", true))
                renderAdState()
            }.onFailure(::showLoadFailure)
            runCatching { DatiDebugApiGateway.profileStats() }.onSuccess(::renderStats).onFailure(::showLoadFailure)
            runCatching { DatiDebugApiGateway.assetOverview() }.onSuccess { asset ->
                findViewById<TextView>(R.id.tvRedPacketValue).text = formatMoney(asset.optDouble("redpacket_balance"))
                findViewById<TextView>(R.id.tvTodayCoinValue).text = formatCoin(asset.optInt("today_base_coin"))
            }.onFailure(::showLoadFailure)
        }
    }

    private fun renderStats(stats: JsonObject) {
        // In the layout's label order: answered, correct, check-in days | coins, red packets, withdrawn.
        findViewById<TextView>(R.id.tvStatsLeftValue1).text = formatCoin(stats.optInt("quiz_answered"))
        findViewById<TextView>(R.id.tvStatsLeftValue2).text = formatCoin(stats.optInt("quiz_correct"))
        findViewById<TextView>(R.id.tvStatsLeftValue3).text = formatCoin(stats.optInt("checkin_days"))
        findViewById<TextView>(R.id.tvStatsRightValue1).text = formatCoin(stats.optInt("coin_earned"))
        // Money values use formatMoney with two decimals (3.456 gives "3.46"); counts use
        // formatCoin.
        findViewById<TextView>(R.id.tvStatsRightValue2).text = formatMoney(stats.optDouble("redpacket_earned"))
        findViewById<TextView>(R.id.tvStatsRightValue3).text = formatMoney(stats.optDouble("withdrawn_amount"))
    }

    private fun showLoadFailure(error: Throwable) {
        // A throwable with no message is reported as "unknown".
        Toast.makeText(this, "我的页面加载失败: ${error.message ?: "unknown"}", Toast.LENGTH_SHORT).show()
    }

    private fun showFeedbackDialog() {
        // The input views are built on each call, so every dialog opens empty.
        val problemInput = EditText(this).apply { hint = "请描述您遇到的问题" }
        val mobileInput = EditText(this).apply {
            hint = "联系手机号"
            inputType = InputType.TYPE_CLASS_PHONE
        }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(problemInput)
            addView(mobileInput)
        }
        AlertDialog.Builder(this)
            .setTitle("意见反馈")
            .setView(content)
            .setNegativeButton("取消", null)
            .setPositiveButton("提交") { _, _ ->
                // An empty problem is left to the server to refuse; submitFeedback shows its answer.
                lifecycleScope.launch {
                    // Both inputs are trimmed first, so "  abc " is submitted as "abc".
                    submitFeedback(problemInput.text.toString().trim(), mobileInput.text.toString().trim())
                }
            }
            .show()
    }
}

/*
 * Shows a ledger of coin or red-packet entries under two tabs. Each tab tap records the chosen
 * asset type, recolours both tabs and starts a fetch on the lifecycle scope. A reply rebuilds the
 * list only if its type still equals currentAssetType, so a slow reply for an earlier tab cannot
 * replace the rows of the current tab. A failed fetch leaves the old rows in place and shows a
 * toast.
 */
package com.dranoto.mtdzq.app

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class CoinDetailActivity : AppCompatActivity() {
    /**
     * The tab whose reply may still render. It is compared in each success callback and is empty
     * until onCreate selects "coin".
     */
    private var currentAssetType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coin_detail)
        applyAppStatusBarOverlay()

        findViewById<ImageView>(R.id.btnDetailBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tabCoin).setOnClickListener { showTab("coin") }
        findViewById<TextView>(R.id.tabRedPacket).setOnClickListener { showTab("redpacket") }

        // The first load runs once per onCreate; the list is not refreshed on resume.
        showTab("coin")
    }

    private fun showTab(assetType: String) {
        currentAssetType = assetType
        val coin = assetType == "coin"
        findViewById<TextView>(R.id.tabCoin).setTextColor(Color.parseColor(if (coin) "#D84315" else "#333333"))
        findViewById<TextView>(R.id.tabRedPacket).setTextColor(Color.parseColor(if (coin) "#333333" else "#D84315"))
        lifecycleScope.launch {
            runCatching { DatiDebugApiGateway.assetFlowList(assetType) }
                .onSuccess { data ->
                    // A reply for a tab that is no longer selected is dropped.
                    if (assetType != currentAssetType) return@onSuccess
                    val list = findViewById<LinearLayout>(R.id.layoutDetailList)
                    // The list is cleared first, so it only ever holds the rows of this one reply.
                    list.removeAllViews()
                    val items = data.optArray("items")?.mapNotNull { it.asObjectOrNull() }.orEmpty()
                    if (items.isEmpty()) list.addView(detailRow("暂无明细"))
                    items.forEach { item ->
                        val amount = item.optDouble("amount")
                        // Coin amounts are rounded to a whole number, so 12.6 shows as "13".
                        // Red-packet amounts go through formatMoney.
                        val amountText = if (coin) amount.roundToInt().toString() else formatMoney(amount)
                        val title = item.optString("remark").ifBlank { item.optString("biz_type") }
                        // Only positive amounts get a "+". Negative amounts keep the minus from
                        // their number text, so a coin amount of -5.0 shows "-5". Zero gets no
                        // sign.
                        val sign = if (amount > 0) "+" else ""
                        list.addView(detailRow("$title  $sign$amountText\n${item.optString("created_at")}"))
                    }
                }
                .onFailure { error ->
                    Toast.makeText(this@CoinDetailActivity, "明细加载失败: ${error.message ?: "unknown"}", Toast.LENGTH_SHORT).show()
                }
        }
    }

    private fun detailRow(text: String): TextView = TextView(this).apply {
        this.text = text
        setTextColor(Color.parseColor("#333333"))
        textSize = 14f
        // Converts 12 dp to pixels; at density 3.0 the padding is 36 px on every side.
        val pad = (12 * resources.displayMetrics.density).roundToInt()
        setPadding(pad, pad, pad, pad)
    }
}

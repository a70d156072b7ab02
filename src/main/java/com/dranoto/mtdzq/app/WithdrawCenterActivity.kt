/*
 * Runs a withdrawal screen: it loads eligibility, balances, tier rules and the user's orders from
 * a gateway, and shows them as amount cards where only the first tier with quota left can be
 * picked and submitted. A second button plays a rewarded video, claims a bonus and then starts a
 * 30-second cooldown. The cooldown's end time is stored in shared preferences so it outlasts
 * leaving the screen. State flows one way: loadWithdrawSnapshot sets tierRules and canApplyNow,
 * bindTierRules derives quotas and the selection from them, and updateWithdrawButtonState reads
 * the result. initTierCards must run before any snapshot is bound, because cards are matched to
 * rules by list position.
 */
package com.dranoto.mtdzq.app

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WithdrawCenterActivity : AppCompatActivity() {
    companion object {
        private const val PREF_WITHDRAW_CENTER = "withdraw_center_state"
        private const val KEY_VIDEO_BONUS_NEXT_AVAILABLE_AT = "video_bonus_next_available_at"
        /**
         * Every successful claim uses this cooldown; the claim response cannot shorten or lengthen
         * it.
         */
        private const val VIDEO_BONUS_COOLDOWN_SEC = 30
    }

    /**
     * Views for one amount card; initTierCards only builds one when child 0 and child 1 are both
     * TextViews.
     */
    private data class TierCard(
        val container: LinearLayout,
        val amountView: TextView,
        val remainView: TextView,
    )

    private val tierCards = mutableListOf<TierCard>()
    private var tierRules: List<JsonObject> = emptyList()
    /**
     * Index into tierRules; -1 means nothing is selected, and submitWithdraw then asks the user to
     * pick a tier.
     */
    private var selectedTierIndex: Int = -1
    /**
     * First tier, in ladder order, that still has quota today; tiers must be used in this order.
     * It stays -1 when every tier is used up or no rules are loaded.
     */
    private var nextEligibleTierIndex: Int = -1
    /**
     * Rebuilt from scratch on each bindTierRules, keyed by the same index as tierRules and
     * tierCards.
     */
    private val remainByTierIndex = mutableMapOf<Int, Int>()
    /**
     * Comes from the server's can_apply; if that field is absent, it is true when the red packet
     * balance is above zero.
     */
    private var canApplyNow: Boolean = false
    private var submittingWithdraw: Boolean = false
    private var videoBonusSubmitting: Boolean = false
    /**
     * Counted down once per second by videoCooldownJob; while above zero, the video button is
     * disabled.
     */
    private var videoCooldownLeftSec: Int = 0
    private var videoCooldownJob: Job? = null
    /**
     * Limits the interstitial to once per activity instance, even though onResume runs many times.
     */
    private var hasShownEntryInterstitial: Boolean = false
    private val withdrawPrefs: SharedPreferences by lazy {
        getSharedPreferences(PREF_WITHDRAW_CENTER, MODE_PRIVATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_center)
        applyAppStatusBarOverlay()

        findViewById<ImageView>(R.id.btnWithdrawBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btnWithdrawDetail).setOnClickListener {
            startActivity(Intent(this, CoinDetailActivity::class.java))
        }
        findViewById<TextView>(R.id.btnWithdrawVideo).setOnClickListener {
            claimWithdrawVideoBonus()
        }
        findViewById<TextView>(R.id.btnWithdrawToWechat).setOnClickListener {
            submitWithdraw()
        }
        findViewById<View>(R.id.layoutWithdrawRules).setOnClickListener {
            showWithdrawRulesPopup()
        }
        // When the reward popup reports a claim, the balances and tier quotas are reloaded. A
        // dismissal without a claim changes nothing.
        supportFragmentManager.setFragmentResultListener(
            WithdrawRewardPopupDialogFragment.RESULT_KEY,
            this,
        ) { _, bundle ->
            val claimed = bundle.getBoolean(
                WithdrawRewardPopupDialogFragment.BUNDLE_KEY_CLAIMED,
                false,
            )
            if (claimed) {
                loadWithdrawSnapshot()
            }
        }

        initTierCards()
        // Restoring runs before the first render so the button shows a countdown left over from an
        // earlier visit at once.
        restoreVideoBonusCooldown()
        renderVideoBonusButtonState()
    }

    override fun onResume() {
        super.onResume()
        // 先恢复倒计时展示。
        restoreVideoBonusCooldown()
        renderVideoBonusButtonState()
        showEntryInterstitialIfNeeded()
        // Every resume reloads the snapshot, so orders made elsewhere change the quotas shown
        // here.
        loadWithdrawSnapshot()
    }

    override fun onDestroy() {
        // Stops the countdown loop; the stored end time stays, so the next instance can resume the
        // countdown.
        videoCooldownJob?.cancel()
        videoCooldownJob = null
        super.onDestroy()
    }

    private fun showEntryInterstitialIfNeeded() {
        if (hasShownEntryInterstitial) return
        hasShownEntryInterstitial = true
        // Ad failures are caught and dropped without telling the user; the flag is already set, so
        // no retry happens in this instance.
        lifecycleScope.launch {
            runCatching {
                AdInterstitialRuntime.show(
                    activity = this@WithdrawCenterActivity,
                    sceneCode = AdSceneCodes.WITHDRAW_INTERSTITIAL,
                )
            }
        }
    }

    /**
     * Cards are collected row 1 first, then row 2, in child order, so the nth card shows the nth
     * sorted rule. A child with the wrong shape is skipped, which moves every later card back one
     * index.
     */
    private fun initTierCards() {
        tierCards.clear()
        val row1 = findViewById<LinearLayout>(R.id.layoutAmountRow1)
        val row2 = findViewById<LinearLayout>(R.id.layoutAmountRow2)

        fun bindCard(cardView: View) {
            val linear = cardView as? LinearLayout ?: return
            val amount = linear.getChildAt(0) as? TextView ?: return
            val remain = linear.getChildAt(1) as? TextView ?: return
            tierCards += TierCard(linear, amount, remain)
        }

        for (i in 0 until row1.childCount) {
            bindCard(row1.getChildAt(i))
        }
        for (i in 0 until row2.childCount) {
            bindCard(row2.getChildAt(i))
        }
    }

    private fun loadWithdrawSnapshot() {
        // The four requests run one after another; if any one fails, the whole snapshot is
        // dropped, a toast is shown and the previous screen state stays as it was.
        lifecycleScope.launch {
            val result = runCatching {
                val eligibility = DatiDebugApiGateway.withdrawEligibility()
                val assetOverview = DatiDebugApiGateway.assetOverview()
                val rules = DatiDebugApiGateway.withdrawRules()
                val myOrders = DatiDebugApiGateway.withdrawOrderList(page = 1, pageSize = 50)
                Snapshot(eligibility, assetOverview, rules, myOrders)
            }

            // Each figure prefers its primary source and falls back to the asset overview. For
            // example, today's coin shows coin_balance when today_base_coin is absent.
            result.onSuccess { snap ->
                val todayCoin = snap.asset.optInt(
                    "today_base_coin",
                    snap.asset.optInt("coin_balance"),
                )
                val coinBalance = snap.eligibility.optInt(
                    "coin_balance",
                    snap.asset.optInt("coin_balance"),
                )
                val redpacketBalance = snap.eligibility.optDouble(
                    "redpacket_balance",
                    snap.asset.optDouble("redpacket_balance"),
                )
                canApplyNow = snap.eligibility.optBoolean(
                    "can_apply",
                    redpacketBalance > 0.0,
                )

                findViewById<TextView>(R.id.tvWithdrawTodayCoinValue).text = formatCoin(todayCoin)
                findViewById<TextView>(R.id.tvWithdrawRedPacketValue).text =
                    "${formatMoney(redpacketBalance)}元"
                findViewById<TextView>(R.id.tvWithdrawSmallCoinValue).text =
                    "≈ ${formatCoin(coinBalance)}"

                // Rules without ladder_order sort last because their key defaults to
                // Int.MAX_VALUE; a missing items array gives an empty list.
                tierRules = snap.rules.optArray("items")?.mapNotNull { it.asObjectOrNull() }
                    ?.sortedBy { it.optInt("ladder_order", Int.MAX_VALUE) }
                    .orEmpty()
                // Binding must come first, because updateWithdrawButtonState checks the selection
                // that bindTierRules resets.
                bindTierRules(snap.orders)
                updateWithdrawButtonState()
            }.onFailure { ex ->
                Toast.makeText(
                    this@WithdrawCenterActivity,
                    "提现接口加载失败: ${ex.message ?: "unknown"}",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    /**
     * Counts today's orders per tier amount and subtracts them from each rule's daily_limit. It
     * then locks every card except the first tier that still has quota left.
     */
    private fun bindTierRules(myOrders: JsonObject) {
        val todayKey = todayDayKey()
        val dayCount = mutableMapOf<String, Int>()
        myOrders.optArray("items")
            ?.mapNotNull { it.asObjectOrNull() }
            ?.filter { it.optInt("day_key", todayKey) == todayKey }
            ?.forEach { item ->
                val tierAmount = normalizeTierAmount(item.optString("amount"))
                dayCount[tierAmount] = (dayCount[tierAmount] ?: 0) + 1
            }

        remainByTierIndex.clear()
        nextEligibleTierIndex = -1
        tierRules.forEachIndexed { index, rule ->
            val tierAmount = normalizeTierAmount(rule.optString("tier_amount", "0.00"))
            val dailyLimit = rule.optInt("daily_limit", 0).coerceAtLeast(0)
            // Example: daily_limit 3 with two matching orders today gives 1 remaining; five orders
            // would give -2, which is clamped to 0.
            val remain = (dailyLimit - (dayCount[tierAmount] ?: 0)).coerceAtLeast(0)
            remainByTierIndex[index] = remain
            // Only the lowest index with quota left is taken, so earlier tiers have to be used up
            // before later ones unlock.
            if (nextEligibleTierIndex == -1 && remain > 0) {
                nextEligibleTierIndex = index
            }
        }

        // A reload always resets the selection to the next eligible tier, so the user's earlier
        // pick is discarded.
        selectedTierIndex = nextEligibleTierIndex

        tierCards.forEachIndexed { cardIndex, card ->
            val rule = tierRules.getOrNull(cardIndex)
            // Cards beyond the number of rules are hidden but keep their layout space, and their
            // click handlers are removed.
            if (rule == null) {
                card.container.visibility = View.INVISIBLE
                card.container.setOnClickListener(null)
                return@forEachIndexed
            }
            card.container.visibility = View.VISIBLE
            val tierAmount = normalizeTierAmount(rule.optString("tier_amount", "0.00"))
            val remain = remainByTierIndex[cardIndex] ?: 0
            // If no tier has quota (nextEligibleTierIndex is -1), no card counts as locked; every
            // card then has remain 0 and reads as used up.
            val locked = nextEligibleTierIndex >= 0 && cardIndex != nextEligibleTierIndex
            card.amountView.text = "$tierAmount 元"
            card.remainView.text = when {
                remain <= 0 -> "今日已用完"
                locked -> "请先完成前一档"
                else -> "今日还剩${remain}次"
            }

            val clickable = remain > 0 && !locked
            card.container.isEnabled = clickable
            // Fully opaque when clickable, 0.55 when used up, and 0.75 when only locked behind an
            // earlier tier.
            card.container.alpha = when {
                clickable -> 1f
                remain <= 0 -> 0.55f
                else -> 0.75f
            }
            // The listener captures remain and locked from this bind, so it reflects the last
            // snapshot until the next reload.
            card.container.setOnClickListener {
                if (remain <= 0) return@setOnClickListener
                if (locked) {
                    Toast.makeText(this, "请先完成前一档提现", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                selectedTierIndex = cardIndex
                refreshTierSelection()
                updateWithdrawButtonState()
            }
        }
        refreshTierSelection()
    }

    private fun refreshTierSelection() {
        // Only backgrounds change here; enabled state and alpha stay as bindTierRules set them.
        tierCards.forEachIndexed { index, card ->
            card.container.setBackgroundResource(
                if (index == selectedTierIndex) {
                    R.drawable.bg_withdraw_amount_selected
                } else {
                    R.drawable.bg_withdraw_amount_normal
                },
            )
        }
    }

    /**
     * Checks run in this order: a tier is selected, the balance allows a withdrawal, the tier is
     * the next one in sequence, and no request is already in flight.
     */
    private fun submitWithdraw() {
        val rule = tierRules.getOrNull(selectedTierIndex)
        if (rule == null) {
            Toast.makeText(this, "请选择提现档位", Toast.LENGTH_SHORT).show()
            return
        }
        if (!canApplyNow) {
            Toast.makeText(this, "当前可提现余额不足", Toast.LENGTH_SHORT).show()
            return
        }
        // Instead of only refusing, this moves the selection to the allowed tier, so the next tap
        // submits that tier.
        if (nextEligibleTierIndex >= 0 && selectedTierIndex != nextEligibleTierIndex) {
            Toast.makeText(this, "请先完成前一档提现", Toast.LENGTH_SHORT).show()
            selectedTierIndex = nextEligibleTierIndex
            refreshTierSelection()
            updateWithdrawButtonState()
            return
        }
        if (submittingWithdraw) return

        val tierAmount = normalizeTierAmount(rule.optString("tier_amount", "0.00"))
        val btn = findViewById<TextView>(R.id.btnWithdrawToWechat)
        // Setting the flag before launching means repeated taps stop at the submitting check. It
        // also keeps updateWithdrawButtonState from re-enabling the button or replacing the label.
        submittingWithdraw = true
        btn.isEnabled = false
        btn.text = "提交中..."
        lifecycleScope.launch {
            val result = runCatching {
                // The channel and account are fixed strings; only the tier amount comes from the
                // selection.
                DatiDebugApiGateway.withdrawApply(
                    tierAmount = tierAmount,
                    channel = "wechat",
                    account = "debug_wechat",
                )
            }
            result.onSuccess { applyObj ->
                val orderNo = applyObj.optString("order_no")
                Toast.makeText(
                    this@WithdrawCenterActivity,
                    "提现申请已提交 $orderNo",
                    Toast.LENGTH_SHORT,
                ).show()
                // The button is not re-enabled here; loadWithdrawSnapshot recomputes its state
                // through updateWithdrawButtonState once the new quotas arrive.
                submittingWithdraw = false
                btn.text = "提现到微信"
                loadWithdrawSnapshot()
            }.onFailure { ex ->
                submittingWithdraw = false
                btn.text = "提现到微信"
                btn.isEnabled = true
                Toast.makeText(
                    this@WithdrawCenterActivity,
                    "提现失败: ${ex.message ?: "unknown"}",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    /**
     * Plays a rewarded ad, claims the bonus with the ad's showId and price, and on success starts
     * the cooldown, opens the reward popup and reloads the snapshot.
     */
    private fun claimWithdrawVideoBonus() {
        if (videoBonusSubmitting) return
        if (videoCooldownLeftSec > 0) {
            Toast.makeText(
                this,
                "请${videoCooldownLeftSec}s后再试",
                Toast.LENGTH_SHORT,
            ).show()
            return
        }
        // The flag is set before the ad plays, so the button shows loading and further taps return
        // at once.
        videoBonusSubmitting = true
        renderVideoBonusButtonState()

        lifecycleScope.launch {
            val playResult = AdRewardRuntime.playReward(
                activity = this@WithdrawCenterActivity,
                sceneCode = AdSceneCodes.WITHDRAW_VIDEO_BONUS,
            )
            // Any result other than Success counts as a failure. Its message is used if it is a
            // Failure; otherwise the shared default text is shown.
            if (playResult !is AdRewardRuntime.PlayResult.Success) {
                videoBonusSubmitting = false
                renderVideoBonusButtonState()
                val msg = (playResult as? AdRewardRuntime.PlayResult.Failure)?.message
                    ?: AdRewardRuntime.VIDEO_FAILURE_MESSAGE
                Toast.makeText(
                    this@WithdrawCenterActivity,
                    msg,
                    Toast.LENGTH_SHORT,
                ).show()
                return@launch
            }

            val result = runCatching {
                DatiDebugApiGateway.claimRewardScene(
                    sceneCode = AdSceneCodes.WITHDRAW_VIDEO_BONUS,
                    showId = playResult.showId,
                    adsourcePrice = playResult.adsourcePrice,
                )
            }
            result.onSuccess { claimObj ->
                val rewardAmount = claimObj.optDouble("reward_amount", 0.0)
                if (rewardAmount > 0.0) {
                    Toast.makeText(
                        this@WithdrawCenterActivity,
                        "红包领取成功 +${formatMoney(rewardAmount)}元",
                        Toast.LENGTH_SHORT,
                    ).show()
                } else {
                    Toast.makeText(
                        this@WithdrawCenterActivity,
                        "红包领取成功",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
                // The flag is cleared before the cooldown starts so the render inside it shows the
                // countdown, not the loading label.
                videoBonusSubmitting = false
                // 统一为30s冷却，不使用返回值覆盖。
                startVideoBonusCooldown(VIDEO_BONUS_COOLDOWN_SEC)
                // 领取成功后展示引流弹窗。
                showWithdrawMoreRewardPopup()
                loadWithdrawSnapshot()
            }.onFailure { ex ->
                videoBonusSubmitting = false
                renderVideoBonusButtonState()
                Toast.makeText(
                    this@WithdrawCenterActivity,
                    "领取失败: ${ex.message ?: "unknown"}",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    private fun showWithdrawMoreRewardPopup() {
        // Showing a dialog after the state has been saved would throw, and the tag check stops a
        // second copy from stacking on top.
        if (supportFragmentManager.isStateSaved) return
        if (
            supportFragmentManager.findFragmentByTag(
                WithdrawRewardPopupDialogFragment.TAG,
            ) != null
        ) {
            return
        }
        WithdrawRewardPopupDialogFragment()
            .show(supportFragmentManager, WithdrawRewardPopupDialogFragment.TAG)
    }

    private fun showWithdrawRulesPopup() {
        // Uses the same guards as the reward popup, with a literal tag.
        if (supportFragmentManager.isStateSaved) return
        val existing = supportFragmentManager.findFragmentByTag(
            "WithdrawRulesPopupDialogFragment",
        )
        if (existing != null) return
        WithdrawRulesPopupDialogFragment()
            .show(supportFragmentManager, "WithdrawRulesPopupDialogFragment")
    }

    private fun restoreVideoBonusCooldown() {
        val now = System.currentTimeMillis()
        val nextAvailableAt = withdrawPrefs.getLong(
            KEY_VIDEO_BONUS_NEXT_AVAILABLE_AT,
            0L,
        )
        // Rounds up to whole seconds: 1500 ms left gives (1500+999)/1000 = 2. A missing key (0L)
        // or a time already past gives zero or a negative value, which is clamped to 0.
        val leftSec = (((nextAvailableAt - now) + 999L) / 1000L).toInt().coerceAtLeast(0)
        if (leftSec > 0) {
            // The stored end time is reused as it is, so repeated resumes do not push the deadline
            // later.
            startVideoBonusCooldown(leftSec, persistTimestamp = false)
        } else {
            clearVideoBonusCooldownTimestamp()
            videoCooldownLeftSec = 0
            renderVideoBonusButtonState()
        }
    }

    /**
     * Only one countdown runs at a time: any earlier job is cancelled before a new one starts.
     * Persisting the end time lets restoreVideoBonusCooldown rebuild the countdown later.
     */
    private fun startVideoBonusCooldown(
        seconds: Int,
        persistTimestamp: Boolean = true,
    ) {
        val safeSeconds = seconds.coerceAtLeast(0)
        if (persistTimestamp) {
            // For 30 seconds this stores now + 30000 ms.
            val nextAvailableAt = System.currentTimeMillis() + safeSeconds * 1000L
            withdrawPrefs.edit()
                .putLong(KEY_VIDEO_BONUS_NEXT_AVAILABLE_AT, nextAvailableAt)
                .apply()
        }
        videoCooldownJob?.cancel()
        videoCooldownLeftSec = safeSeconds
        renderVideoBonusButtonState()
        if (safeSeconds <= 0) return

        // 唯一计时任务：本地倒计时每秒递减。
        videoCooldownJob = lifecycleScope.launch {
            // The count drops by one per tick, not by the wall clock; resuming recomputes it from
            // the stored timestamp.
            while (isActive && videoCooldownLeftSec > 0) {
                delay(1000)
                videoCooldownLeftSec = (videoCooldownLeftSec - 1).coerceAtLeast(0)
                renderVideoBonusButtonState()
            }
            // This is reached only when the count runs out, because cancelling the job throws out
            // of delay first, so a cancelled countdown keeps its stored end time.
            clearVideoBonusCooldownTimestamp()
            renderVideoBonusButtonState()
        }
    }

    private fun clearVideoBonusCooldownTimestamp() {
        withdrawPrefs.edit()
            .remove(KEY_VIDEO_BONUS_NEXT_AVAILABLE_AT)
            .apply()
    }

    /**
     * Loading takes priority over the cooldown, and the cooldown takes priority over the ready
     * state.
     */
    private fun renderVideoBonusButtonState() {
        val btn = findViewById<TextView>(R.id.btnWithdrawVideo)
        if (videoBonusSubmitting) {
            btn.isEnabled = false
            btn.alpha = 0.65f
            btn.text = "加载中..."
            return
        }
        if (videoCooldownLeftSec > 0) {
            btn.isEnabled = false
            btn.alpha = 0.65f
            btn.text = "${videoCooldownLeftSec}s后可领取"
            return
        }
        btn.isEnabled = true
        btn.alpha = 1f
        btn.text = "看视频赚红包"
    }

    private fun updateWithdrawButtonState() {
        val btn = findViewById<TextView>(R.id.btnWithdrawToWechat)
        val selectedValid = selectedTierIndex in tierRules.indices
        val allowedBySequence = nextEligibleTierIndex < 0 || selectedTierIndex == nextEligibleTierIndex
        // All four conditions must hold. The label is only reset when no submission is running, so
        // the in-progress text stays until the request ends.
        val enabled = !submittingWithdraw && canApplyNow && selectedValid && allowedBySequence
        btn.isEnabled = enabled
        btn.alpha = if (enabled) 1f else 0.55f
        if (!submittingWithdraw) {
            btn.text = "提现到微信"
        }
    }

    /**
     * Builds the day key in the Asia/Shanghai zone; Calendar.MONTH is zero-based, hence the +1.
     * March 7 of year Y becomes Y*10000 + 307, which is compared against each order's day_key.
     */
    private fun todayDayKey(): Int {
        val tz = TimeZone.getTimeZone("Asia/Shanghai")
        val cal = Calendar.getInstance(tz)
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        return year * 10000 + month * 100 + day
    }

    /**
     * Numeric strings are reformatted through formatMoney. Text that does not parse is kept as it
     * is, and blank text becomes "0.00", so a bad amount never throws.
     */
    private fun normalizeTierAmount(raw: String): String {
        return runCatching { formatMoney(raw.toDouble()) }.getOrElse {
            if (raw.isBlank()) "0.00" else raw
        }
    }

    /**
     * Holds the four gateway responses from one load so they are bound together.
     */
    private data class Snapshot(
        val eligibility: JsonObject,
        val asset: JsonObject,
        val rules: JsonObject,
        val orders: JsonObject,
    )
}

/*
 * Shows a full-screen check-in popup for one seven-day week, where the user can claim today or
 * make up a missed past day after watching a rewarded ad and confirming in a second popup. Each
 * gateway load fills today, signedDays, rewardByDate and weekDates, and then renderSummary and
 * renderWeekCells redraw everything from those fields. A cell tap is routed by the actionByDate
 * entry from the last render, either straight to submitAction or, for a make-up, through
 * showResignPopup, the "resign_confirm" fragment result, the ad and then submitAction.
 * submittingDate and makeupAdLoadingDate act as shared busy markers that block new taps and
 * disable cells. A successful submit reloads state, then closes this popup and opens a success
 * popup.
 */
package com.dranoto.mtdzq.app

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import java.util.Calendar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class CheckinPopupDialogFragment : DialogFragment() {
    companion object {
        const val TAG = "CheckinPopupDialogFragment"
    }

    /**
     * Views of one day cell, bound once in initWeekCells; position i in dayCells pairs with
     * position i in weekDates.
     */
    private data class DayCellViews(
        val container: View,
        val weekdayView: TextView,
        val actionView: TextView,
        val rewardIconView: ImageView,
        val signedBadgeView: ImageView,
    )

    /**
     * The action a cell offers, chosen in renderWeekCells: NONE covers signed days, future days,
     * and today when the server says it cannot be claimed.
     */
    enum class DayAction {
        NONE,
        CLAIM,
        MAKEUP,
    }

    private lateinit var signedCountView: TextView
    private lateinit var streakCountView: TextView

    /**
     * Monday-first labels, matching deriveWeekStart, which moves to Monday when the server gives
     * no week start.
     */
    private val weekDayLabels = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    private val dayCells = mutableListOf<DayCellViews>()
    /**
     * Seven yyyyMMdd day keys built by buildWeekDates; empty until the first successful load, so
     * taps do nothing before then.
     */
    private val weekDates = mutableListOf<Int>()

    /**
     * Rebuilt on every renderWeekCells, so tap and confirmation handlers always act on the most
     * recent render's decision.
     */
    private val actionByDate = linkedMapOf<Int, DayAction>()
    /**
     * Reward per date from the last load, at least 1; readers fall back to 100 when a date is
     * missing.
     */
    private val rewardByDate = linkedMapOf<Int, Int>()
    private var signedDays: Set<Int> = emptySet()

    /**
     * Zero means the payload gave no day; buildWeekDates and calculateStreak then use fallbacks.
     */
    private var today: Int = 0
    private var canClaimToday: Boolean = false
    /**
     * While either busy marker is non-null, taps and confirmations are ignored, cells are
     * disabled, and the marked date's cell shows progress text.
     */
    private var submittingDate: Int? = null
    private var makeupAdLoadingDate: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translucent theme, together with the window setup in onStart, lets the layout's own
        // mask cover the whole screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_checkin_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signedCountView = view.findViewById(R.id.tvCheckinSignedCount)
        streakCountView = view.findViewById(R.id.tvCheckinStreakCount)

        view.findViewById<View>(R.id.checkinMask).setOnClickListener { dismissAllowingStateLoss() }
        // This empty listener consumes clicks on the content so they never reach the mask behind
        // it and close the popup.
        view.findViewById<View>(R.id.checkinContent).setOnClickListener { }
        view.findViewById<View>(R.id.imgCheckinClose).setOnClickListener { dismissAllowingStateLoss() }
        // Accepts only a bundle with confirmed true and a positive checkin_date, and re-checks
        // busy markers and actionByDate so a confirmation for a date that is no longer MAKEUP is
        // dropped.
        parentFragmentManager.setFragmentResultListener("resign_confirm", viewLifecycleOwner) { _, bundle ->
            if (!bundle.getBoolean("confirmed", false)) {
                return@setFragmentResultListener
            }
            if (submittingDate != null || makeupAdLoadingDate != null) {
                return@setFragmentResultListener
            }
            val date = bundle.getInt("checkin_date", 0)
            if (date <= 0) {
                return@setFragmentResultListener
            }
            val action = actionByDate[date] ?: DayAction.NONE
            if (action == DayAction.MAKEUP) {
                playMakeupRewardThenSubmit(date)
            }
        }

        // Cells must exist before loading, because the load's render walks dayCells.
        initWeekCells(view)
        loadCheckinState()
    }

    private fun initWeekCells(rootView: View) {
        dayCells.clear()
        val ids = intArrayOf(
            R.id.checkinCell1,
            R.id.checkinCell2,
            R.id.checkinCell3,
            R.id.checkinCell4,
            R.id.checkinCell5,
            R.id.checkinCell6,
            R.id.checkinCell7,
        )
        // Each cell container must hold the four child ids; the label comes from the cell's index.
        ids.forEachIndexed { index, id ->
            val container = rootView.findViewById<View>(id)
            val weekdayView = container.findViewById<TextView>(R.id.dayCellWeekday)
            val actionView = container.findViewById<TextView>(R.id.dayCellAction)
            val rewardIconView = container.findViewById<ImageView>(R.id.dayCellRewardIcon)
            val signedBadgeView = container.findViewById<ImageView>(R.id.dayCellSignedBadge)
            weekdayView.text = weekDayLabels.getOrElse(index) { "" }
            // The listener passes the index, not a date, so the date is resolved from weekDates at
            // tap time and follows reloads.
            container.setOnClickListener { onTapWeekCell(index) }
            dayCells.add(
                DayCellViews(
                    container = container,
                    weekdayView = weekdayView,
                    actionView = actionView,
                    rewardIconView = rewardIconView,
                    signedBadgeView = signedBadgeView,
                )
            )
        }
    }

    private fun onTapWeekCell(index: Int) {
        if (submittingDate != null || makeupAdLoadingDate != null) {
            return
        }
        // A tap before the first load, or on an index beyond the built week, ends here.
        val date = weekDates.getOrNull(index) ?: return
        when (actionByDate[date] ?: DayAction.NONE) {
            DayAction.CLAIM -> submitAction(date, DayAction.CLAIM)
            DayAction.MAKEUP -> showResignPopup(date)
            DayAction.NONE -> Unit
        }
    }

    private fun playMakeupRewardThenSubmit(date: Int) {
        if (submittingDate != null || makeupAdLoadingDate != null) {
            return
        }
        // Marking the date before launching makes its cell show the ad text and disables every
        // other cell while the ad plays.
        makeupAdLoadingDate = date
        renderSummary()
        renderWeekCells()
        lifecycleScope.launch {
            val result = AdRewardRuntime.playReward(
                requireActivity(),
                AdSceneCodes.CHECKIN_MAKEUP,
            )
            // On any non-success result the marker is cleared and a toast shows the failure's
            // message, or the default message when the result carries none.
            if (result !is AdRewardRuntime.PlayResult.Success) {
                makeupAdLoadingDate = null
                renderSummary()
                renderWeekCells()
                val tip = when (result) {
                    is AdRewardRuntime.PlayResult.Failure -> result.message ?: AdRewardRuntime.VIDEO_FAILURE_MESSAGE
                    else -> AdRewardRuntime.VIDEO_FAILURE_MESSAGE
                }
                Toast.makeText(requireContext(), tip, Toast.LENGTH_SHORT).show()
                return@launch
            }
            // Cleared before submitting, so the render inside submitAction shows the submit text
            // instead of the ad text.
            makeupAdLoadingDate = null
            submitAction(date, DayAction.MAKEUP)
        }
    }

    private fun showResignPopup(date: Int) {
        // If a confirmation popup with this tag is already showing, nothing happens. A stale,
        // hidden one is dismissed and pending transactions are run so it is gone before a new one
        // is shown under the same tag.
        val existing = parentFragmentManager.findFragmentByTag("ResignPopupDialogFragment") as? DialogFragment
        if (existing != null) {
            if (existing.dialog?.isShowing == true) {
                return
            }
            existing.dismissAllowingStateLoss()
            parentFragmentManager.executePendingTransactions()
        }
        ResignPopupDialogFragment.newInstance(date).show(parentFragmentManager, "ResignPopupDialogFragment")
    }

    /**
     * Fetches state and rebuilds every field from the payload. Signed-day entries that cannot be
     * read as integers are dropped, and items without a positive checkin_date are skipped.
     */
    private fun loadCheckinState(afterLoad: (() -> Unit)? = null) {
        lifecycleScope.launch {
            runCatching {
                DatiDebugApiGateway.checkinInit()
            }.onSuccess { payload ->
                today = optInt(payload, "today", 0)
                canClaimToday = optBoolean(payload, "can_claim_today", false)
                signedDays = optArray(payload, "signed_days")
                    ?.mapNotNull { signedDay -> runCatching { signedDay.asInt }.getOrNull() }
                    ?.toSet()
                    .orEmpty()

                // Cleared first so dates missing from the new payload lose their old reward
                // instead of keeping it.
                rewardByDate.clear()
                optArray(payload, "items")
                    ?.mapNotNull { it.asObjectOrNull() }
                    ?.forEach { item ->
                        val date = optInt(item, "checkin_date", 0)
                        if (date > 0) {
                            rewardByDate[date] = optInt(item, "final_reward_coin", 100).coerceAtLeast(1)
                        }
                    }

                // Built after today is set, because buildWeekDates falls back to today when
                // week_start is absent or not positive.
                buildWeekDates(optInt(payload, "week_start", 0))
                renderSummary()
                renderWeekCells()
                // afterLoad runs only on success. On failure the previous state is rendered again
                // and a toast is shown.
                afterLoad?.invoke()
            }.onFailure { err ->
                // A closed popup's cancellation ends the coroutine quietly.
                if (err is CancellationException) throw err
                renderWeekCells()
                Toast.makeText(
                    requireContext(),
                    "签到接口加载失败: ${err.message ?: "unknown"}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Counts only signed days inside the current week, so a signed day from the previous week does
     * not raise the "/7" figure.
     */
    private fun renderSummary() {
        val signedCount = weekDates.count { signedDays.contains(it) }
        signedCountView.text = "已签到${signedCount}/7"
        streakCountView.text = "连续签到${calculateStreak()}天"
    }

    /**
     * Decides each cell's action in priority order: signed, then claimable today, then past, then
     * none. For example, if today is Wednesday and can be claimed, unsigned Monday gets MAKEUP,
     * Wednesday gets CLAIM and Thursday gets NONE.
     */
    private fun renderWeekCells() {
        actionByDate.clear()
        dayCells.forEachIndexed { index, cell ->
            val date = weekDates.getOrNull(index)
            // A cell with no date becomes a disabled, half-transparent placeholder that shows only
            // its weekday label.
            if (date == null) {
                cell.container.isEnabled = false
                cell.container.alpha = 0.5f
                cell.actionView.text = ""
                cell.actionView.visibility = View.GONE
                cell.weekdayView.visibility = View.VISIBLE
                cell.signedBadgeView.visibility = View.INVISIBLE
                cell.rewardIconView.visibility = View.INVISIBLE
                return@forEachIndexed
            }

            val signed = signedDays.contains(date)
            val isToday = date == today
            // Comparing yyyyMMdd integers orders days the same way the calendar does; with today
            // at 0, no date counts as past.
            val isPast = date < today
            // The seventh cell shows a chest and gets a larger icon.
            val isChest = index == 6

            val action = when {
                signed -> DayAction.NONE
                isToday && canClaimToday -> DayAction.CLAIM
                isPast -> DayAction.MAKEUP
                else -> DayAction.NONE
            }
            actionByDate[date] = action

            val backgroundRes = when (action) {
                DayAction.CLAIM -> R.drawable.bg_checkin_popup_cell_yellow
                DayAction.MAKEUP -> R.drawable.bg_checkin_popup_cell_pink
                DayAction.NONE -> R.drawable.bg_checkin_popup_cell_gray
            }
            cell.container.setBackgroundResource(backgroundRes)
            val rewardIconRes = if (isChest) R.drawable.checkin_popup_chest else R.drawable.checkin_popup_coin
            cell.rewardIconView.setImageResource(rewardIconRes)
            updateRewardIconSize(cell.rewardIconView, isChest)

            // Progress text takes precedence over the action text, and submit progress takes
            // precedence over ad progress.
            val actionText = when {
                submittingDate == date -> "提交中..."
                makeupAdLoadingDate == date -> "广告中..."
                action == DayAction.CLAIM -> "点击签到"
                action == DayAction.MAKEUP -> "点击补签"
                else -> ""
            }
            cell.actionView.text = actionText
            // When a cell shows action text, its weekday label is hidden in the same slot.
            val hasAction = actionText.isNotBlank()
            cell.actionView.visibility = if (hasAction) View.VISIBLE else View.GONE
            cell.weekdayView.visibility = if (hasAction) View.GONE else View.VISIBLE
            cell.signedBadgeView.visibility = if (signed) View.VISIBLE else View.INVISIBLE
            cell.rewardIconView.visibility = if (signed) View.INVISIBLE else View.VISIBLE

            // A cell is enabled only when it has an action and nothing is in flight. Container
            // alpha is reset to 1 because the placeholder branch may have set it to 0.5.
            val enabled = !(action == DayAction.NONE || submittingDate != null || makeupAdLoadingDate != null)
            cell.container.isEnabled = enabled
            cell.container.alpha = 1f
            cell.actionView.alpha = if (enabled) 1f else 0.95f
        }
    }

    /**
     * The chest is 60dp with a 6dp top margin and a coin is 34dp with no margin. It returns early
     * when the sizes already match, so layoutParams is not reassigned, and a relayout requested,
     * on every render.
     */
    private fun updateRewardIconSize(iconView: ImageView, isChest: Boolean) {
        val targetWidth = dp(if (isChest) 60 else 34)
        val targetHeight = dp(if (isChest) 60 else 34)
        val targetTopMargin = dp(if (isChest) 6 else 0)
        val params = iconView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (params.width == targetWidth && params.height == targetHeight && params.topMargin == targetTopMargin) {
            return
        }
        params.width = targetWidth
        params.height = targetHeight
        params.topMargin = targetTopMargin
        iconView.layoutParams = params
    }

    /**
     * Claiming sends no date, while making up sends the tapped date. On success it posts
     * "checkin_claimed" for both kinds, reports weekly task progress, reloads, and then shows the
     * result.
     */
    private fun submitAction(date: Int, action: DayAction) {
        if (submittingDate != null) {
            return
        }
        submittingDate = date
        renderSummary()
        renderWeekCells()

        lifecycleScope.launch {
            runCatching {
                when (action) {
                    DayAction.CLAIM -> DatiDebugApiGateway.checkinClaim()
                    DayAction.MAKEUP -> DatiDebugApiGateway.checkinMakeup(date)
                    // Callers pass only CLAIM or MAKEUP; NONE would throw here and end up in
                    // onFailure's generic toast.
                    DayAction.NONE -> error("invalid action")
                }
            }.onSuccess {
                submittingDate = null
                parentFragmentManager.setFragmentResult(
                    "checkin_claimed",
                    Bundle().apply { putBoolean("claimed", true) }
                )
                // Launched in the activity's scope because showResultPopup dismisses this
                // fragment, which cancels this fragment's own lifecycleScope.
                requireActivity().lifecycleScope.launch {
                    reportWeeklyCheckinTaskProgress()
                }
                // The reward is read after the reload, so it reflects the refreshed items; 100 is
                // used if the date is not among them.
                loadCheckinState(
                    afterLoad = {
                        val reward = rewardByDate[date] ?: 100
                        showResultPopup(action, reward)
                    }
                )
            }.onFailure { err ->
                if (err is CancellationException) throw err
                // Clearing the marker and re-rendering re-enables the cells so the user can retry.
                submittingDate = null
                renderSummary()
                renderWeekCells()
                val msg = when (action) {
                    DayAction.CLAIM -> "签到失败: ${err.message ?: "unknown"}"
                    DayAction.MAKEUP -> "补签失败: ${err.message ?: "unknown"}"
                    DayAction.NONE -> "提交失败"
                }
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showResultPopup(action: DayAction, reward: Int) {
        // This popup closes first; each success popup is shown only when no fragment with its tag
        // exists, so repeated calls do not stack them.
        dismissAllowingStateLoss()
        when (action) {
            DayAction.CLAIM -> {
                if (parentFragmentManager.findFragmentByTag(CheckinSuccessPopupDialogFragment.TAG) == null) {
                    CheckinSuccessPopupDialogFragment.newInstance(reward)
                        .show(parentFragmentManager, CheckinSuccessPopupDialogFragment.TAG)
                }
            }

            DayAction.MAKEUP -> {
                if (parentFragmentManager.findFragmentByTag("ResignSuccessPopupDialogFragment") == null) {
                    ResignSuccessPopupDialogFragment.newInstance(reward)
                        .show(parentFragmentManager, "ResignSuccessPopupDialogFragment")
                }
            }

            DayAction.NONE -> Unit
        }
    }

    /**
     * Adds 1 to each of three weekly task codes. Each report sits in its own runCatching, so one
     * failure neither stops the others nor surfaces to the user.
     */
    private suspend fun reportWeeklyCheckinTaskProgress() {
        listOf(
            "weekly_checkin_3" to 1,
            "weekly_checkin_5" to 1,
            "weekly_checkin_7" to 1,
        ).forEach { (taskCode, increment) ->
            runCatching {
                DatiDebugApiGateway.taskProgressReport(taskCode, increment)
            }
        }
    }

    /**
     * Prefers the server's week_start, then the Monday of today, then the Monday of the device's
     * current day. Consecutive keys come from addDays, so month and year boundaries roll over
     * correctly.
     */
    private fun buildWeekDates(weekStartRaw: Int) {
        weekDates.clear()
        val weekStart = when {
            weekStartRaw > 0 -> weekStartRaw
            today > 0 -> deriveWeekStart(today)
            else -> deriveWeekStart(dayKeyFromCalendar(Calendar.getInstance()))
        }
        for (index in 0 until 7) {
            weekDates += addDays(weekStart, index)
        }
    }

    /**
     * Counts consecutive signed days backward, starting from today if it is signed, otherwise from
     * yesterday, so an unclaimed today does not reset the count. The count stops at the week's
     * first day. For example, with Thursday unsigned and Monday to Wednesday signed, the base is
     * Wednesday and the result is 3.
     */
    private fun calculateStreak(): Int {
        if (weekDates.isEmpty()) {
            return 0
        }
        val baseDate = when {
            // With no known today, counting starts from the week's last date.
            today <= 0 -> weekDates.lastOrNull() ?: return 0
            signedDays.contains(today) -> today
            else -> addDays(today, -1)
        }
        var cursor = baseDate
        if (!signedDays.contains(cursor)) {
            return 0
        }
        val valid = weekDates.toSet()
        var streak = 0
        while (valid.contains(cursor) && signedDays.contains(cursor)) {
            streak += 1
            cursor = addDays(cursor, -1)
        }
        return streak
    }

    private fun deriveWeekStart(dayKey: Int): Int {
        val calendar = dayKeyToCalendar(dayKey) ?: Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        // Calendar numbers Sunday as 1 and Monday as 2, so Wednesday (4) moves back 2 days and
        // Sunday moves back 6, always landing on Monday. An unreadable key uses the device's
        // current day instead.
        val diff = if (day == Calendar.SUNDAY) -6 else Calendar.MONDAY - day
        calendar.add(Calendar.DAY_OF_MONTH, diff)
        return dayKeyFromCalendar(calendar)
    }

    private fun addDays(dayKey: Int, offset: Int): Int {
        // An unreadable key is returned unchanged rather than shifted.
        val calendar = dayKeyToCalendar(dayKey) ?: return dayKey
        calendar.add(Calendar.DAY_OF_MONTH, offset)
        return dayKeyFromCalendar(calendar)
    }

    // Day keys are encoded as yyyyMMdd integers.
    private fun dayKeyToCalendar(dayKey: Int): Calendar? {
        // Only the field ranges are checked, not each month's length. Calendar's default lenient
        // mode rolls an over-long day into the following month.
        if (dayKey <= 0) {
            return null
        }
        val year = dayKey / 10000
        val month = (dayKey / 100) % 100
        val day = dayKey % 100
        if (year <= 0 || month !in 1..12 || day !in 1..31) {
            return null
        }
        // Starts from the local time zone's current instant, then overwrites the date and clears
        // the time of day.
        return Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, day)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * Reverses the encoding: year times 10000, plus the 1-based month times 100, plus the day of
     * the month.
     */
    private fun dayKeyFromCalendar(calendar: Calendar): Int {
        return calendar.get(Calendar.YEAR) * 10000 +
            (calendar.get(Calendar.MONTH) + 1) * 100 +
            calendar.get(Calendar.DAY_OF_MONTH)
    }

    private fun dp(value: Int): Int {
        // Converts dp to pixels and rounds; for example, 34dp at density 2.75 gives 93.5, which
        // rounds to 94 pixels.
        return (value * resources.displayMetrics.density).roundToInt()
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is created. It is made full-screen and
        // transparent with no dim, so the layout's mask supplies the backdrop.
        val window = dialog?.window ?: return
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}

/*
 * Shows the user's coin and red-packet balances and two lists of task cards, a daily list and a
 * weekly list, built from the asset overview and task list returned by DatiDebugApiGateway. Each
 * resume, and each "redpacket_claimed" fragment result, calls loadTaskSnapshot. It first binds a
 * same-day copy from SharedPreferences, then fetches fresh JSON, caches it and binds it again.
 * bindTaskSnapshot maps every JSON row to a TaskItem and sends check-in or weekly rows to the
 * weekly list. The rest go through fixed rules that yield one video card plus three answer-correct
 * and three answer-streak cards. Each card's button behaviour comes from its ActionTarget, and
 * claiming calls the gateway and then reloads.
 */
package com.dranoto.mtdzq.app

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

class TaskCenterActivity : AppCompatActivity() {
    companion object {
        private const val PREF_TASK_CACHE = "task_center_cache"
        private const val KEY_CACHE_DAY = "cache_day"
        private const val KEY_CACHE_ASSET = "cache_asset"
        private const val KEY_CACHE_TASK_LIST = "cache_task_list"
        /**
         * Number of cards each answer group always shows, padded with claimed or generic
         * placeholders when the server sends fewer.
         */
        private const val DAILY_FIXED_GROUP_SIZE = 3
    }

    /**
     * One preferences file holds a single snapshot: the day key plus the raw asset and task-list
     * JSON text.
     */
    private val taskCachePrefs by lazy {
        getSharedPreferences(PREF_TASK_CACHE, MODE_PRIVATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_center)
        applyAppStatusBarOverlay()

        findViewById<ImageView>(R.id.btnTaskBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTaskSectionTitleSign).text = "每周任务"

        val goWithdraw = View.OnClickListener {
            startActivity(Intent(this, WithdrawCenterActivity::class.java))
        }
        findViewById<View>(R.id.layoutTaskWithdrawChip).setOnClickListener(goWithdraw)
        findViewById<TextView>(R.id.tvTaskGoWithdraw).setOnClickListener(goWithdraw)
        // The red-packet dialog reports completion through this fragment result, and only a true
        // "claimed" flag triggers a refresh.
        supportFragmentManager.setFragmentResultListener(
            "redpacket_claimed",
            this,
        ) { _, bundle ->
            if (bundle.getBoolean("claimed", false)) {
                loadTaskSnapshot()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes progress after returning from the quiz, check-in or
        // withdraw screens.
        loadTaskSnapshot()
    }

    private fun loadTaskSnapshot() {
        lifecycleScope.launch {
            // The cached snapshot is bound before the network call, so the cards appear at once
            // and are replaced when fresh data arrives.
            val cached = readTaskSnapshotCache()
            if (cached != null) {
                bindTaskSnapshot(cached.first, cached.second)
            }

            // The two requests run one after the other, and if either throws, nothing is cached or
            // rebound.
            runCatching {
                val asset = DatiDebugApiGateway.assetOverview()
                val taskList = DatiDebugApiGateway.taskList()
                asset to taskList
            }.onSuccess { (asset, taskList) ->
                cacheTaskSnapshot(asset, taskList)
                bindTaskSnapshot(asset, taskList)
            }.onFailure {
                // With no cache, both sections are cleared and show their empty-state text. With a
                // cache, the cached cards stay on screen.
                if (cached == null) {
                    renderTaskCards(emptyList(), emptyList())
                    Toast.makeText(this@TaskCenterActivity, "任务接口加载失败: ${it.message ?: "unknown"}", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@TaskCenterActivity, "任务接口加载失败，已展示缓存", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun bindTaskSnapshot(asset: JsonObject, taskList: JsonObject) {
        findViewById<TextView>(R.id.tvTaskCoinValue).text = formatCoin(optInt(asset, "coin_balance"))
        findViewById<TextView>(R.id.tvTaskBalanceValue).text = formatMoney(optDouble(asset, "redpacket_balance"))

        val dailyCandidates = mutableListOf<TaskItem>()
        val signTasks = mutableListOf<TaskItem>()
        // Rows that are not objects, or that lack a "task" object, are skipped.
        optArray(taskList, "items")?.forEach { entry ->
            val row = asObjectOrNull(entry) ?: return@forEach
            val mapped = mapTaskItem(row) ?: return@forEach
            if (mapped.isSignTask) {
                signTasks.add(mapped.task)
            } else {
                dailyCandidates.add(mapped.task)
            }
        }
        val dailyTasks = enforceFixedDailyTaskRules(dailyCandidates)
        renderTaskCards(dailyTasks, signTasks)
    }

    private fun enforceFixedDailyTaskRules(candidates: List<TaskItem>): List<TaskItem> {
        // An empty input gives no daily cards at all, not even the default video card, so the
        // empty-state text appears.
        if (candidates.isEmpty()) return emptyList()
        val result = mutableListOf<TaskItem>()

        // Only the first video task is kept. Any further video tasks are dropped by the filter
        // below. Video tasks are the ones with a progress count, whatever their status.
        val videoTask = candidates.firstOrNull { it.progress != null } ?: buildDefaultVideoTask()
        result.add(videoTask)

        // Tasks whose group resolves to OTHER match neither pool and are never shown.
        val nonVideoCandidates = candidates.filter { it.progress == null }
        val answerCorrectPool = nonVideoCandidates.filter { resolveDailyTaskGroup(it) == DailyTaskGroup.ANSWER_CORRECT }
        val answerStreakPool = nonVideoCandidates.filter { resolveDailyTaskGroup(it) == DailyTaskGroup.ANSWER_STREAK }
        // The final order is the video card, then three answer-correct cards, then three
        // answer-streak cards. Seven items are returned whenever there was any candidate.
        result.addAll(selectRollingGroupTasks(answerCorrectPool, isStreakGroup = false))
        result.addAll(selectRollingGroupTasks(answerStreakPool, isStreakGroup = true))
        return result
    }

    /**
     * Used when no candidate has a progress text. Its taskId of 0 is harmless because the
     * VIDEO_REDPACKET action only needs the task code and scene code.
     */
    private fun buildDefaultVideoTask(): TaskItem {
        return TaskItem(
            taskId = 0,
            taskCode = "task_video_redpacket",
            title = "看视频领红包",
            progress = "(0/1)",
            reward = null,
            subtitle = "观看完整视频，领取红包奖励",
            actionText = "去完成",
            actionStyle = ActionStyle.YELLOW,
            actionTarget = ActionTarget.VIDEO_REDPACKET,
            sceneCode = AdSceneCodes.TASK_VIDEO_REDPACKET,
        )
    }

    // Fills the group up to its fixed size: open tasks first, then claimed copies, then generic placeholders.
    private fun selectRollingGroupTasks(pool: List<TaskItem>, isStreakGroup: Boolean): List<TaskItem> {
        val selected = mutableListOf<TaskItem>()
        // Open tasks are those with any action other than NONE, taken in server order.
        selected.addAll(pool.filter { it.actionTarget != ActionTarget.NONE }.take(DAILY_FIXED_GROUP_SIZE))
        if (selected.size < DAILY_FIXED_GROUP_SIZE) {
            // existing.add returns false for a code already seen, so each lower-cased code is
            // backfilled at most once and never duplicates a selected card.
            val existing = selected.map { it.taskCode.lowercase(Locale.ROOT) }.toMutableSet()
            // The pool is scanned from its end. For example, open A and B plus claimed C, D and E
            // give A, B, then E as a claimed copy.
            val backfill = pool.asReversed()
                .filter { existing.add(it.taskCode.lowercase(Locale.ROOT)) }
                .take(DAILY_FIXED_GROUP_SIZE - selected.size)
                .map { toClaimedPlaceholder(it) }
            selected.addAll(backfill)
        }
        // Reached only when the pool has fewer than three distinct codes. Every generic slot
        // reuses the title of the pool's last item. With an empty streak pool, the titles become
        // "连对任务1" to "连对任务3", numbered by slot = size + 1.
        while (selected.size < DAILY_FIXED_GROUP_SIZE) {
            val fallbackBase = pool.lastOrNull()
            selected.add(
                buildGenericPlaceholder(
                    isStreakGroup = isStreakGroup,
                    slot = selected.size + 1,
                    fallbackTitle = fallbackBase?.title,
                )
            )
        }
        return selected.take(DAILY_FIXED_GROUP_SIZE)
    }

    /**
     * Keeps the id, code, title, progress and reward, but forces the daily claimed subtitle and a
     * disabled button.
     */
    private fun toClaimedPlaceholder(item: TaskItem): TaskItem {
        return item.copy(
            subtitle = buildClaimedSubtitle(false),
            actionText = "已领取",
            actionStyle = ActionStyle.DONE,
            actionTarget = ActionTarget.NONE,
        )
    }

    private fun buildGenericPlaceholder(isStreakGroup: Boolean, slot: Int, fallbackTitle: String?): TaskItem {
        // A blank or missing fallback title falls back to a numbered group title.
        val title = fallbackTitle?.trim().orEmpty().ifBlank {
            if (isStreakGroup) "连对任务$slot" else "答对任务$slot"
        }
        return TaskItem(
            taskId = 0,
            taskCode = "placeholder_${if (isStreakGroup) "streak" else "answer"}_$slot",
            title = title,
            progress = null,
            reward = null,
            subtitle = buildClaimedSubtitle(false),
            actionText = "已领取",
            actionStyle = ActionStyle.DONE,
            actionTarget = ActionTarget.NONE,
            sceneCode = null,
        )
    }

    private fun resolveDailyTaskGroup(item: TaskItem): DailyTaskGroup {
        val code = item.taskCode.lowercase(Locale.ROOT)
        val title = item.title
        // Streak is tested first, so a code holding both "streak" and "correct" lands in
        // ANSWER_STREAK. The plain "streak" substring already covers the two longer streak checks.
        return when {
            code.contains("daily_answer_streak") ||
                code.contains("answer_streak") ||
                code.contains("streak") ||
                title.contains("连对") ->
                DailyTaskGroup.ANSWER_STREAK

            code.contains("daily_answer_correct") ||
                code.contains("answer_correct") ||
                code.contains("quiz_correct") ||
                title.contains("答对") ->
                DailyTaskGroup.ANSWER_CORRECT

            else -> DailyTaskGroup.OTHER
        }
    }

    private fun cacheTaskSnapshot(asset: JsonObject, taskList: JsonObject) {
        // apply writes in the background. The day key stored with the JSON decides whether
        // readTaskSnapshotCache will accept it.
        taskCachePrefs.edit()
            .putString(KEY_CACHE_DAY, todayKey())
            .putString(KEY_CACHE_ASSET, asset.toString())
            .putString(KEY_CACHE_TASK_LIST, taskList.toString())
            .apply()
    }

    /**
     * Returns null when the stored day differs from today, which includes the first run with no
     * stored day, when either text is missing, or when parsing fails or is not a JSON object.
     */
    private fun readTaskSnapshotCache(): Pair<JsonObject, JsonObject>? {
        val cachedDay = taskCachePrefs.getString(KEY_CACHE_DAY, "").orEmpty()
        if (cachedDay != todayKey()) return null
        val assetText = taskCachePrefs.getString(KEY_CACHE_ASSET, null) ?: return null
        val taskListText = taskCachePrefs.getString(KEY_CACHE_TASK_LIST, null) ?: return null
        return runCatching {
            JsonParser.parseString(assetText).asJsonObject to JsonParser.parseString(taskListText).asJsonObject
        }.getOrNull()
    }

    private fun renderTaskCards(dailyItems: List<TaskItem>, signItems: List<TaskItem>) {
        val dailyContainer = findViewById<LinearLayout>(R.id.layoutDailyTaskCards)
        val signContainer = findViewById<LinearLayout>(R.id.layoutSignTaskCards)
        // Clearing first keeps repeated loads, cached and then fresh, from appending duplicate
        // cards.
        dailyContainer.removeAllViews()
        signContainer.removeAllViews()
        addTaskCards(dailyContainer, dailyItems, "暂无每日任务")
        addTaskCards(signContainer, signItems, "暂无每周任务")
    }

    private fun mapTaskItem(item: JsonObject): MappedTaskItem? {
        val task = optObject(item, "task") ?: return null
        val progress = optObject(item, "progress")

        val taskId = optInt(task, "id", 0)
        // task_code and then the literal "任务" are passed as defaults for the display name.
        val rawTaskName = optString(task, "task_name", optString(task, "task_code", "任务"))
        val taskCode = optString(task, "task_code")
        val taskType = optString(task, "task_type")
        val jumpPage = optString(task, "jump_page")
        val adSceneCode = resolveVideoTaskSceneCode(task)
        // The target is at least 1, so a target_value of 0 shows as "(0/1)" instead of a zero
        // denominator.
        val target = optInt(task, "target_value", 1).coerceAtLeast(1)
        val value = progress?.let { optInt(it, "progress_value", 0) } ?: 0
        val status = progress?.let { optString(it, "status", "todo") } ?: "todo"

        val isCheckin = taskType == "checkin_days" || jumpPage == "checkin"
        val isVideoTask = isVideoRewardTask(taskCode, taskType, jumpPage, rawTaskName)
        val title = normalizeTaskTitle(rawTaskName, isCheckin)
        // Video tasks get a progress text and no reward, and all other tasks the reverse.
        // enforceFixedDailyTaskRules relies on this to identify video tasks by a non-null
        // progress.
        val reward = if (isVideoTask) null else buildRewardText(task, progress)
        val progressText = if (isVideoTask) "($value/$target)" else null
        val subtitle = buildTaskSubtitle(
            isVideoTask = isVideoTask,
            isCheckinTask = isCheckin,
            taskCode = taskCode,
            taskType = taskType,
            progressValue = value,
            targetValue = target,
        )
        // "done" gives an orange claim button and "claimed" a disabled one. Any other status gives
        // a yellow go button whose target checks check-in before video and otherwise defaults to
        // the quiz.
        val parsed = when {
            status == "done" -> TaskItem(
                taskId = taskId,
                taskCode = taskCode,
                title = title,
                progress = progressText,
                reward = reward,
                subtitle = subtitle,
                actionText = "领取",
                actionStyle = ActionStyle.ORANGE,
                actionTarget = ActionTarget.CLAIM,
                sceneCode = adSceneCode,
            )

            status == "claimed" -> TaskItem(
                taskId = taskId,
                taskCode = taskCode,
                title = title,
                progress = progressText,
                reward = reward,
                subtitle = buildClaimedSubtitle(isCheckin),
                actionText = "已领取",
                actionStyle = ActionStyle.DONE,
                actionTarget = ActionTarget.NONE,
                sceneCode = adSceneCode,
            )

            else -> {
                val actionTarget = when {
                    isCheckin -> ActionTarget.CHECKIN
                    isVideoTask -> ActionTarget.VIDEO_REDPACKET
                    else -> ActionTarget.QUIZ
                }
                TaskItem(
                    taskId = taskId,
                    taskCode = taskCode,
                    title = title,
                    progress = progressText,
                    reward = reward,
                    subtitle = subtitle,
                    actionText = "去完成",
                    actionStyle = ActionStyle.YELLOW,
                    actionTarget = actionTarget,
                    sceneCode = adSceneCode,
                )
            }
        }
        return MappedTaskItem(
            isSignTask = isCheckin || optString(task, "period") == "weekly",
            task = parsed,
        )
    }

    /**
     * At most one prefix is removed: "每日" from non-check-in titles and "每周" from check-in titles.
     */
    private fun normalizeTaskTitle(title: String, isCheckinTask: Boolean): String {
        val trimmed = title.trim().ifBlank { "任务" }
        return when {
            !isCheckinTask && trimmed.startsWith("每日") -> trimmed.removePrefix("每日")
            isCheckinTask && trimmed.startsWith("每周") -> trimmed.removePrefix("每周")
            else -> trimmed
        }
    }

    private fun isVideoRewardTask(taskCode: String, taskType: String, jumpPage: String, title: String): Boolean {
        val code = taskCode.lowercase(Locale.ROOT)
        val type = taskType.lowercase(Locale.ROOT)
        val page = jumpPage.lowercase(Locale.ROOT)
        // && binds tighter than ||, so the title clause needs both "视频" and "红包". The type, page
        // and code checks are case-insensitive, while the title check is not.
        return type == "video_reward" ||
            type == "ad_watch" ||
            type == "watch_video" ||
            page == "task_redpacket" ||
            page == "reward" ||
            code.contains("video") ||
            title.contains("视频") && title.contains("红包")
    }

    private fun buildTaskSubtitle(
        isVideoTask: Boolean,
        isCheckinTask: Boolean,
        taskCode: String,
        taskType: String,
        progressValue: Int,
        targetValue: Int,
    ): String {
        // Both answer variants repeat progressValue. For example, value 2 and target 5 give
        // "已完成2/5题，今日累计2题", and the streak variant says "今日最佳2题".
        return when {
            isVideoTask -> "观看完整视频，领取红包奖励"
            isCheckinTask -> "签到$progressValue/$targetValue"
            taskType == "answer_streak" || taskCode.contains("streak", ignoreCase = true) -> "已完成${progressValue}/${targetValue}题，今日最佳${progressValue}题"
            else -> "已完成${progressValue}/${targetValue}题，今日累计${progressValue}题"
        }
    }

    /**
     * ext_json is a JSON document stored as a string field. The first non-blank key of the three
     * wins, and a blank value or a parse failure yields null.
     */
    private fun resolveVideoTaskSceneCode(task: JsonObject): String? {
        val extJson = optString(task, "ext_json")
        if (extJson.isBlank()) return null
        val parsed = runCatching { JsonParser.parseString(extJson).asJsonObject }.getOrNull() ?: return null
        val sceneCode = optString(parsed, "ad_scene_code")
            .ifBlank { optString(parsed, "scene_code") }
            .ifBlank { optString(parsed, "reward_scene_code") }
        return sceneCode.ifBlank { null }
    }

    /**
     * Coins recorded on the progress row win over the task's reward_max. For example, reward_coin
     * 0 with reward_max 20 gives "+20", and both at zero give no reward text.
     */
    private fun buildRewardText(task: JsonObject, progress: JsonObject?): String? {
        val rewardCoin = progress?.let { optInt(it, "reward_coin", 0) } ?: 0
        if (rewardCoin > 0) return "+$rewardCoin"
        val rewardMax = optInt(task, "reward_max", 0)
        if (rewardMax > 0) return "+$rewardMax"
        return null
    }

    private fun addTaskCards(container: LinearLayout, items: List<TaskItem>, emptyText: String) {
        // The empty-state row is a plain 50dp text view built in code instead of a card layout.
        if (items.isEmpty()) {
            val emptyView = TextView(this)
            emptyView.text = emptyText
            emptyView.setTextSize(14f)
            emptyView.setTextColor(Color.parseColor("#E6FFFFFF"))
            emptyView.gravity = Gravity.CENTER
            emptyView.setBackgroundColor(Color.parseColor("#33FFFFFF"))
            emptyView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(50),
            )
            container.addView(emptyView)
            return
        }

        val inflater = LayoutInflater.from(this)
        items.forEachIndexed { index, item ->
            val cardView = inflater.inflate(R.layout.item_task_center_card, container, false)
            bindTaskCard(cardView, item)
            container.addView(cardView)
            if (index != items.lastIndex) {
                val params = cardView.layoutParams as LinearLayout.LayoutParams
                params.bottomMargin = dp(8)
            }
        }
    }

    private fun bindTaskCard(card: View, item: TaskItem) {
        val taskTitleView = card.findViewById<TextView>(R.id.tvTaskCardTitle)
        val taskProgressView = card.findViewById<TextView>(R.id.tvTaskCardProgress)
        val rewardIconView = card.findViewById<ImageView>(R.id.ivTaskCardRewardIcon)
        val rewardTextView = card.findViewById<TextView>(R.id.tvTaskCardReward)
        val subTextView = card.findViewById<TextView>(R.id.tvTaskCardSub)
        val actionView = card.findViewById<View>(R.id.btnTaskCardAction)
        val actionTextView = card.findViewById<TextView>(R.id.tvTaskCardActionText)

        taskTitleView.text = item.title
        subTextView.text = item.subtitle

        // A null progress or reward hides its views, so a recycled layout never shows stale
        // values.
        if (item.progress != null) {
            taskProgressView.visibility = View.VISIBLE
            taskProgressView.text = item.progress
        } else {
            taskProgressView.visibility = View.GONE
        }

        if (item.reward != null) {
            rewardIconView.visibility = View.VISIBLE
            rewardTextView.visibility = View.VISIBLE
            rewardTextView.text = item.reward
        } else {
            rewardIconView.visibility = View.GONE
            rewardTextView.visibility = View.GONE
        }

        when (item.actionStyle) {
            ActionStyle.ORANGE -> {
                actionView.setBackgroundResource(R.drawable.bg_task_btn_orange)
            }

            ActionStyle.YELLOW -> {
                actionView.setBackgroundResource(R.drawable.bg_task_btn_yellow)
            }

            ActionStyle.DONE -> {
                actionView.setBackgroundResource(R.drawable.bg_task_btn_done)
            }
        }
        actionTextView.text = item.actionText

        when (item.actionTarget) {
            ActionTarget.QUIZ -> {
                actionView.isEnabled = true
                actionView.setOnClickListener {
                    startActivity(Intent(this, QuizActivity::class.java))
                }
            }

            ActionTarget.CHECKIN -> {
                actionView.isEnabled = true
                actionView.setOnClickListener {
                    startActivity(Intent(this, MainActivity::class.java))
                    Toast.makeText(this, "请在首页完成签到任务", Toast.LENGTH_SHORT).show()
                }
            }

            ActionTarget.VIDEO_REDPACKET -> {
                actionView.isEnabled = true
                actionView.setOnClickListener {
                    // The tag lookup stops a second tap from opening a duplicate reward dialog.
                    if (supportFragmentManager.findFragmentByTag(TaskRedPacketRewardPopupDialogFragment.TAG) != null) return@setOnClickListener
                    TaskRedPacketRewardPopupDialogFragment.newInstance(
                        taskCode = item.taskCode,
                        sceneCode = item.sceneCode ?: AdSceneCodes.TASK_MORE_REWARD,
                    ).show(supportFragmentManager, TaskRedPacketRewardPopupDialogFragment.TAG)
                }
            }

            ActionTarget.CLAIM -> {
                actionView.isEnabled = true
                actionView.setOnClickListener {
                    claimTask(item, actionView, actionTextView)
                }
            }

            // Disabled cards have their listener removed so no earlier action survives a rebind.
            ActionTarget.NONE -> {
                actionView.isEnabled = false
                actionView.setOnClickListener(null)
            }
        }
    }

    /**
     * Placeholder and default items carry taskId 0. A claimable row whose JSON lacked an id is
     * rejected here before any request is made.
     */
    private fun claimTask(item: TaskItem, actionView: View, actionTextView: TextView) {
        if (item.taskId <= 0) {
            Toast.makeText(this, "任务参数异常", Toast.LENGTH_SHORT).show()
            return
        }

        // The button is disabled and dimmed during the request. On success the reload rebuilds
        // every card, so only the failure branch restores the original text and state.
        actionView.isEnabled = false
        val originalText = actionTextView.text
        actionTextView.text = "领取中..."
        actionTextView.alpha = 0.55f

        lifecycleScope.launch {
            runCatching {
                DatiDebugApiGateway.taskClaim(item.taskId)
            }.onSuccess {
                // The popup amount comes from the card's displayed reward text, not from the claim
                // response.
                showTaskCoinRewardPopup(normalizeRewardAmount(item.reward))
                loadTaskSnapshot()
            }.onFailure {
                actionView.isEnabled = true
                actionTextView.text = originalText
                actionTextView.alpha = 1f
                Toast.makeText(this@TaskCenterActivity, "领取失败: ${it.message ?: "unknown"}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A null or blank value becomes "+0", and a missing plus sign is added, so "20" becomes "+20".
     */
    private fun normalizeRewardAmount(raw: String?): String {
        val text = raw?.trim().orEmpty()
        val safe = if (text.isBlank()) "+0" else text
        return if (safe.startsWith("+")) safe else "+$safe"
    }

    private fun showTaskCoinRewardPopup(amountText: String) {
        // Showing a dialog after the state is saved would make FragmentManager throw, so the popup
        // is skipped instead. Any existing popup is dismissed first, so only one is visible at a
        // time.
        if (supportFragmentManager.isStateSaved) return
        supportFragmentManager.findFragmentByTag(TaskCoinRewardPopupDialogFragment.TAG)
            ?.let { (it as? DialogFragment)?.dismissAllowingStateLoss() }
        TaskCoinRewardPopupDialogFragment.newInstance(amountText)
            .show(supportFragmentManager, TaskCoinRewardPopupDialogFragment.TAG)
    }

    /**
     * Builds an eight-digit year-month-day key in the Asia/Shanghai zone whatever the device's
     * zone, so the cache expires at that zone's midnight. Calendar.MONTH is zero-based, hence the
     * +1.
     */
    private fun todayKey(): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"))
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return String.format("%04d%02d%02d", year, month, day)
    }

    private fun buildClaimedSubtitle(isCheckinTask: Boolean): String {
        return if (isCheckinTask) "已领取，下周刷新" else "已领取，明日刷新"
    }

    /**
     * Truncates toward zero, so 50 at a density of 2.75 gives 137 pixels.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * Carries the section choice alongside the mapped card.
     */
    private data class MappedTaskItem(
        val isSignTask: Boolean,
        val task: TaskItem,
    )

    /**
     * OTHER marks daily tasks that belong to neither answer group. Those tasks are dropped from
     * display.
     */
    private enum class DailyTaskGroup {
        ANSWER_CORRECT,
        ANSWER_STREAK,
        OTHER,
    }

    /**
     * Chooses the button background drawable in bindTaskCard.
     */
    private enum class ActionStyle {
        ORANGE,
        YELLOW,
        DONE,
    }

    /**
     * Chooses the click behaviour in bindTaskCard, and NONE disables the button.
     */
    private enum class ActionTarget {
        QUIZ,
        CHECKIN,
        VIDEO_REDPACKET,
        CLAIM,
        NONE,
    }

    /**
     * A non-null progress marks a video task. taskId is 0 for synthetic cards, and sceneCode is
     * only used by the video action.
     */
    private data class TaskItem(
        val taskId: Int,
        val taskCode: String,
        val title: String,
        val progress: String?,
        val reward: String?,
        val subtitle: String,
        val actionText: String,
        val actionStyle: ActionStyle,
        val actionTarget: ActionTarget,
        val sceneCode: String?,
    )
}

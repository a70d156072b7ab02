/*
 * Runs a one-question-at-a-time quiz screen: it loads the asset summary and the next question,
 * binds up to three options, submits the tapped option, colors the outcome and shows a correct or
 * wrong popup before the next question loads. The flags submittingAnswer,
 * awaitingResultAcknowledge, awaitingCoinLimitAcknowledge and pendingCoinLimitNotice block taps
 * and set the order of steps: result popup, then an optional coin limit popup shown at most once
 * per day, then loadQuizSnapshot. Popups report back through fragment result listeners registered
 * in onCreate. Progress and streak come from server payloads when they are present and are
 * otherwise updated locally, and reviveStreakFloor stops a revived streak from being lowered by
 * later server stats.
 */
package com.dranoto.mtdzq.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.max
import kotlinx.coroutines.launch

class QuizActivity : AppCompatActivity() {

    private lateinit var progressTrackView: FrameLayout
    private lateinit var progressFillView: View
    private lateinit var streakValueView: TextView
    private lateinit var quizNoView: TextView

    /**
     * Index i of this list lines up with index i of currentOptionKeys. The views are looked up on
     * first access, so nothing may read this before setContentView has run.
     */
    private val optionViews by lazy {
        listOf(
            findViewById<TextView>(R.id.tvQuizOptionA),
            findViewById<TextView>(R.id.tvQuizOptionB),
            findViewById<TextView>(R.id.tvQuizOptionC)
        )
    }
    /**
     * Zero means no question is bound, and onOptionClicked then refuses to submit.
     */
    private var currentQuestionId: Int = 0
    private var currentSessionId: String = ""
    /**
     * Keys of the bound options in view order. A blank entry marks a missing option, and that view
     * stays disabled.
     */
    private var currentOptionKeys: List<String> = emptyList()
    /**
     * Correct key taken from the question payload. It is used only when the answer response names
     * no correct key.
     */
    private var currentCorrectOptionKey: String = ""
    /**
     * Last known daily base coin from the asset overview. Because the post-answer refresh runs
     * after the coin limit check, during that check it still holds the value from before the
     * answer.
     */
    private var latestTodayBaseCoin: Int = 0
    private var quizAnsweredCount: Int = 0
    private var quizTotalQuestions: Int = 0
    private var quizCurrentStreak: Int = 0
    /**
     * Lowest streak to display after a revive. It holds until the server reports a streak at least
     * this high.
     */
    private var reviveStreakFloor: Int = 0
    /**
     * True while a load or a submit is in flight or a popup is waiting. onOptionClicked ignores
     * taps while it is set.
     */
    private var submittingAnswer: Boolean = false
    private var awaitingResultAcknowledge: Boolean = false
    private var awaitingCoinLimitAcknowledge: Boolean = false
    /**
     * Set when the coin limit notice is due but must wait until the result popup has been
     * acknowledged.
     */
    private var pendingCoinLimitNotice: Boolean = false
    private val coinLimitPrefs by lazy {
        getSharedPreferences(PREF_QUIZ_COIN_LIMIT, MODE_PRIVATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)
        progressTrackView = findViewById(R.id.layoutQuizProgress)
        progressFillView = findViewById(R.id.viewQuizProgressFill)
        streakValueView = findViewById(R.id.tvQuizStreakValue)
        quizNoView = findViewById(R.id.tvQuizNo)
        applyAppStatusBarOverlay()

        findViewById<ImageView>(R.id.btnQuizBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.btnQuizRule).setOnClickListener { showOverallRulesPopup() }
        // The balance area, the withdraw area and the withdraw label all share this one listener.
        val startWithdraw = View.OnClickListener {
            startActivity(Intent(this, WithdrawCenterActivity::class.java))
        }
        findViewById<View>(R.id.layoutQuizBalance).setOnClickListener(startWithdraw)
        findViewById<View>(R.id.layoutQuizWithdraw).setOnClickListener(startWithdraw)
        findViewById<View>(R.id.tvQuizWithdraw).setOnClickListener(startWithdraw)

        optionViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                onOptionClicked(index)
            }
        }
        // Listeners are registered before any popup can be shown, so that popup results reach this
        // activity.
        setupResultPopupListeners()
        // Draws the empty zero state before the first network response arrives.
        renderQuizProgress()
        renderQuizStreak()
        loadQuizSnapshot()
    }

    private fun setupResultPopupListeners() {
        supportFragmentManager.setFragmentResultListener(
            QuizCorrectPopupDialogFragment.REQUEST_KEY,
            this
        ) { _, bundle ->
            val action = bundle.getString(QuizCorrectPopupDialogFragment.KEY_ACTION)
            // Any other action from the correct popup is ignored.
            if (action == QuizCorrectPopupDialogFragment.ACTION_CONTINUE) {
                onResultPopupAcknowledged()
            }
        }
        supportFragmentManager.setFragmentResultListener(
            QuizWrongPopupDialogFragment.REQUEST_KEY,
            this
        ) { _, bundle ->
            when (bundle.getString(QuizWrongPopupDialogFragment.KEY_ACTION)) {
                QuizWrongPopupDialogFragment.ACTION_REVIVED -> {
                    // The revived streak is applied before the acknowledgement. The
                    // acknowledgement reloads the snapshot, and the floor set here keeps
                    // applyQuizStats from lowering the streak.
                    val revivedStreak = bundle.getInt(QuizWrongPopupDialogFragment.KEY_REVIVED_STREAK, 0)
                    applyRevivedStreak(revivedStreak)
                    onResultPopupAcknowledged()
                }

                QuizWrongPopupDialogFragment.ACTION_CONTINUE -> onResultPopupAcknowledged()
            }
        }
        supportFragmentManager.setFragmentResultListener(
            CoinLimitPopupDialogFragment.REQUEST_KEY,
            this
        ) { _, bundle ->
            val action = bundle.getString(CoinLimitPopupDialogFragment.KEY_ACTION)
            if (action == CoinLimitPopupDialogFragment.ACTION_ACK) {
                onCoinLimitPopupAcknowledged()
            }
        }
    }

    private fun onResultPopupAcknowledged() {
        // Ignores duplicate or late results when no result popup is pending.
        if (!awaitingResultAcknowledge) return
        awaitingResultAcknowledge = false
        dismissResultPopups()
        if (pendingCoinLimitNotice) {
            pendingCoinLimitNotice = false
            val showCoinLimitNow = showCoinLimitPopupIfNeeded()
            // If the coin limit popup could not be shown because state was saved, control falls
            // through and loads the next question. The day is then not marked, so the notice can
            // come up on a later answer.
            if (showCoinLimitNow) {
                awaitingCoinLimitAcknowledge = true
                return
            }
        }
        awaitingCoinLimitAcknowledge = false
        submittingAnswer = false
        // Load the next question only after the result popup has been acknowledged.
        loadQuizSnapshot()
    }

    private fun onCoinLimitPopupAcknowledged() {
        // Guards against an acknowledgement arriving when no coin limit popup is pending.
        if (!awaitingCoinLimitAcknowledge) return
        awaitingCoinLimitAcknowledge = false
        dismissCoinLimitPopup()
        submittingAnswer = false
        loadQuizSnapshot()
    }

    private fun loadQuizSnapshot() {
        // A fresh load drops any pending popup sequencing left over from the previous answer.
        awaitingResultAcknowledge = false
        awaitingCoinLimitAcknowledge = false
        pendingCoinLimitNotice = false
        // Blocks taps until the question is bound.
        submittingAnswer = true
        setOptionClickable(false)
        lifecycleScope.launch {
            // Both requests run one after the other inside a single runCatching, so if either
            // fails, neither is bound.
            runCatching {
                val asset = DatiDebugApiGateway.assetOverview()
                val question = DatiDebugApiGateway.nextQuizQuestion()
                asset to question
            }.onSuccess { (asset, question) ->
                bindAsset(asset)
                bindQuestion(question)
                submittingAnswer = false
                setOptionClickable(true)
            }.onFailure { throwable ->
                submittingAnswer = false
                // After a failed load the options stay disabled. Nothing in this method retries.
                setOptionClickable(false)
                showToast("Quiz load failed: ${throwable.message ?: "unknown"}")
            }
        }
    }

    private fun bindAsset(asset: JsonObject) {
        // Keeps the previous value when the key is absent. Negative values are clamped to 0.
        latestTodayBaseCoin = asset.optInt("today_base_coin", latestTodayBaseCoin).coerceAtLeast(0)
        findViewById<TextView>(R.id.tvQuizBalanceAmount).text =
            formatMoney(asset.optDouble("redpacket_balance"))
        findViewById<TextView>(R.id.tvQuizCoinAmount).text =
            formatCoin(asset.optInt("coin_balance"))
    }

    private fun bindQuestion(question: JsonObject) {
        // Stats are applied first, so progress and streak update together with the new question.
        applyQuizStats(question)
        val questionId = question.optInt("question_id", 0)
        currentQuestionId = questionId
        currentSessionId = question.optString("session_id")
        // The number comes from current_question_no, then question_no, then the question id if it
        // is positive, otherwise 0. For example, a payload with no number fields and question_id
        // 42 shows 42.
        val quizNo = question.optInt(
            "current_question_no",
            question.optInt("question_no", if (questionId > 0) questionId else 0)
        )
        // A non-positive number shows the generic label instead of a numbered one.
        quizNoView.text = if (quizNo > 0) {
            "\u7b2c$quizNo\u9898"
        } else {
            "\u9898\u76ee"
        }
        findViewById<TextView>(R.id.tvQuizQuestion).text =
            question.optString("question", "\u6682\u65e0\u9898\u76ee")

        val options = question.optArray("options")
        // Keys start out blank, so when fewer than three options arrive the extra views get a
        // placeholder label, 0.45 alpha and, through setOptionClickable, stay disabled.
        val optionKeys = MutableList(optionViews.size) { "" }
        optionViews.forEachIndexed { index, view ->
            val optionObj = options?.getOrNull(index)?.asObjectOrNull()
            val key = optionObj?.let { it.optString("key", "") }.orEmpty().trim()
            val text = optionObj?.let { it.optString("text", "") }.orEmpty().trim()
            optionKeys[index] = key
            // Clears the correct and wrong coloring left from the previous answer.
            view.setBackgroundResource(defaultOptionBackgroundFor())
            view.text = text.ifBlank { "\u9009\u9879${index + 1}" }
            view.alpha = if (key.isNotBlank()) 1f else 0.45f
        }
        currentOptionKeys = optionKeys
        currentCorrectOptionKey = extractCorrectOptionKey(question, optionKeys)
    }

    private fun onOptionClicked(index: Int) {
        if (submittingAnswer) return
        // An index outside the key list gives a blank key and is rejected below.
        val selectedKey = currentOptionKeys.getOrNull(index).orEmpty()
        if (currentQuestionId <= 0 || currentSessionId.isBlank() || selectedKey.isBlank()) {
            showToast("Question is still loading")
            return
        }
        // Captured before the request. It feeds the fallback streak and the revive threshold
        // check.
        val streakBeforeAnswer = quizCurrentStreak.coerceAtLeast(0)
        submittingAnswer = true
        setOptionClickable(false)
        // Removes any earlier highlight before the result colors are applied.
        optionViews.forEach { it.setBackgroundResource(defaultOptionBackgroundFor()) }

        lifecycleScope.launch {
            runCatching {
                DatiDebugApiGateway.submitQuizAnswer(
                    questionId = currentQuestionId,
                    selectedOption = selectedKey,
                    sessionId = currentSessionId
                )
            }.onSuccess { result ->
                val correct = result.optBoolean("is_correct", false)
                val coinGain = result.optInt("coin_gain", 0)
                // Without a streak in the response, a new correct answer extends the streak and a
                // wrong one ends it.
                val streak = result.optInt("streak", if (correct) streakBeforeAnswer + 1 else 0)
                val alreadyAnswered = result.optBoolean("already_answered", false)
                // Revive is offered only when the streak before the wrong answer is above 3. A
                // streak of 4 gets the revive popup, and a streak of 3 does not.
                val shouldShowRevivePopup = !correct && streakBeforeAnswer > REVIVE_POPUP_STREAK_THRESHOLD
                val shouldShowCoinLimit = shouldShowCoinLimitNotice(
                    result = result,
                    isCorrect = correct,
                    gainCoin = coinGain,
                    alreadyAnswered = alreadyAnswered
                )
                // If any stats key is present, the server values replace the local counters.
                // Otherwise the counters are updated locally below.
                val responseCarriesQuizStats =
                    result.has("answered_count") ||
                        result.has("total_questions") ||
                        result.has("current_streak") ||
                        result.has("streak")
                // A key in the response wins. When it is blank, the key taken earlier from the
                // question is used.
                val backendCorrectKey = extractCorrectOptionKey(result, currentOptionKeys)
                    .ifBlank { currentCorrectOptionKey }
                optionViews.getOrNull(index)?.setBackgroundResource(
                    if (correct) {
                        R.drawable.bg_quiz_option_correct
                    } else {
                        R.drawable.bg_quiz_option_wrong
                    }
                )
                if (!correct) {
                    // Keys are compared ignoring case, and a blank key never matches. With no
                    // match the index is -1, getOrNull returns null and nothing extra is
                    // highlighted.
                    val correctIndex = currentOptionKeys.indexOfFirst {
                        it.equals(backendCorrectKey, ignoreCase = true) && it.isNotBlank()
                    }
                    optionViews.getOrNull(correctIndex)?.setBackgroundResource(
                        R.drawable.bg_quiz_option_correct
                    )
                }
                if (responseCarriesQuizStats) {
                    applyQuizStats(result)
                } else {
                    if (!alreadyAnswered) {
                        // A repeat answer does not count. A new answer counts, capped at the total
                        // when the total is known: with 9 of 10 it becomes 10, and with 10 of 10
                        // it stays 10.
                        quizAnsweredCount = if (quizTotalQuestions > 0) {
                            (quizAnsweredCount + 1).coerceAtMost(quizTotalQuestions)
                        } else {
                            quizAnsweredCount + 1
                        }
                    }
                    quizCurrentStreak = streak.coerceAtLeast(0)
                    renderQuizProgress()
                    renderQuizStreak()
                }
                // Task progress is reported only for new correct answers, in its own coroutine so
                // the popup is not delayed by it.
                if (correct && !alreadyAnswered) {
                    lifecycleScope.launch {
                        reportQuizTaskProgress(streak)
                    }
                }
                // Refreshes the balance in the background. A failure here is ignored.
                lifecycleScope.launch {
                    runCatching { DatiDebugApiGateway.assetOverview() }
                        .onSuccess { asset -> bindAsset(asset) }
                }
                val popupShown = showResultPopup(
                    isCorrect = correct,
                    gainCoin = coinGain,
                    showRevivePopup = shouldShowRevivePopup,
                    reviveBaseStreak = streakBeforeAnswer
                )
                // The coin limit notice waits until the result popup is acknowledged.
                if (popupShown) {
                    awaitingResultAcknowledge = true
                    pendingCoinLimitNotice = shouldShowCoinLimit
                } else {
                    awaitingResultAcknowledge = false
                    // No popup could be shown because state was saved, so the coin limit popup is
                    // tried directly. If that also fails, the next question loads at once.
                    val showCoinLimitNow = shouldShowCoinLimit && showCoinLimitPopupIfNeeded()
                    if (showCoinLimitNow) {
                        awaitingCoinLimitAcknowledge = true
                    } else {
                        awaitingCoinLimitAcknowledge = false
                        submittingAnswer = false
                        loadQuizSnapshot()
                    }
                }
            }.onFailure { throwable ->
                awaitingResultAcknowledge = false
                awaitingCoinLimitAcknowledge = false
                pendingCoinLimitNotice = false
                submittingAnswer = false
                setOptionClickable(true)
                showToast("Submit failed: ${throwable.message ?: "unknown"}")
            }
        }
    }

    private fun showResultPopup(
        isCorrect: Boolean,
        gainCoin: Int,
        showRevivePopup: Boolean,
        reviveBaseStreak: Int
    ): Boolean {
        // Fragments cannot be shown after the state is saved. Returning false tells the caller not
        // to wait for an acknowledgement.
        if (supportFragmentManager.isStateSaved) {
            return false
        }
        // Ensures that only one result popup is on screen.
        dismissResultPopups()
        if (isCorrect) {
            QuizCorrectPopupDialogFragment.newInstance(gainCoin)
                .show(supportFragmentManager, QuizCorrectPopupDialogFragment.TAG)
        } else {
            QuizWrongPopupDialogFragment.newInstance(
                enableRevive = showRevivePopup,
                reviveStreakBase = reviveBaseStreak
            )
                .show(supportFragmentManager, QuizWrongPopupDialogFragment.TAG)
        }
        return true
    }

    private fun showOverallRulesPopup() {
        if (supportFragmentManager.isStateSaved) {
            return
        }
        // Stops repeated taps from stacking several rules popups.
        if (supportFragmentManager.findFragmentByTag("OverallRulesPopupDialogFragment") != null) {
            return
        }
        OverallRulesPopupDialogFragment().show(
            supportFragmentManager,
            "OverallRulesPopupDialogFragment"
        )
    }

    private fun dismissResultPopups() {
        val correctPopup = supportFragmentManager.findFragmentByTag(QuizCorrectPopupDialogFragment.TAG)
        if (correctPopup is QuizCorrectPopupDialogFragment) {
            // Dismissing with state loss allows this to run even after state has been saved.
            correctPopup.dismissAllowingStateLoss()
        }
        val wrongPopup = supportFragmentManager.findFragmentByTag(QuizWrongPopupDialogFragment.TAG)
        if (wrongPopup is QuizWrongPopupDialogFragment) {
            wrongPopup.dismissAllowingStateLoss()
        }
    }

    /**
     * Whether the notice is due is decided in shouldShowCoinLimitNotice. This method shows the
     * popup unless state is saved and reports whether it is now on screen.
     */
    private fun showCoinLimitPopupIfNeeded(): Boolean {
        if (supportFragmentManager.isStateSaved) {
            return false
        }
        // A popup that is already showing counts as shown, and the day is still marked.
        if (supportFragmentManager.findFragmentByTag(CoinLimitPopupDialogFragment.TAG) != null) {
            markCoinLimitNoticeShownToday()
            return true
        }
        CoinLimitPopupDialogFragment().show(supportFragmentManager, CoinLimitPopupDialogFragment.TAG)
        // Marking the day makes hasShownCoinLimitNoticeToday true until the Shanghai date changes.
        markCoinLimitNoticeShownToday()
        return true
    }

    private fun dismissCoinLimitPopup() {
        val popup = supportFragmentManager.findFragmentByTag(CoinLimitPopupDialogFragment.TAG)
        if (popup is CoinLimitPopupDialogFragment) {
            popup.dismissAllowingStateLoss()
        }
    }

    private fun setOptionClickable(enabled: Boolean) {
        optionViews.forEachIndexed { index, view ->
            val clickable = enabled && currentOptionKeys.getOrNull(index).orEmpty().isNotBlank()
            view.isEnabled = clickable
            view.isClickable = clickable
        }
    }

    private fun defaultOptionBackgroundFor(): Int {
        return R.drawable.bg_quiz_option_normal
    }

    /**
     * Tries four sources in order and returns the first non-blank key: plain string fields, then
     * the key, option_key or value inside an object field, then index fields mapped through
     * optionKeys, then an options entry flagged as correct. If none gives a key, the result is an
     * empty string.
     */
    private fun extractCorrectOptionKey(payload: JsonObject, optionKeys: List<String>): String {
        val keyCandidates = listOf(
            "correct_option",
            "correct_key",
            "correct_answer_key",
            "answer_key",
            "right_option",
            "right_key",
            "answer_option",
            "answer"
        )
        keyCandidates.forEach { key ->
            val value = payload.optString(key, "").trim()
            if (value.isNotBlank()) {
                return value
            }
        }

        val objectCandidates = listOf("correct_option", "correct_answer", "answer")
        objectCandidates.forEach { key ->
            val obj = payload.optObject(key) ?: return@forEach
            val value = obj.optString("key", "").trim()
                .ifBlank { obj.optString("option_key", "").trim() }
                .ifBlank { obj.optString("value", "").trim() }
            if (value.isNotBlank()) {
                return value
            }
        }

        val indexCandidates = listOf("correct_option_index", "correct_index", "answer_index", "right_index")
        indexCandidates.forEach { key ->
            val index = payload.optInt(key, Int.MIN_VALUE)
            if (index == Int.MIN_VALUE) return@forEach
            // The index is tried as zero-based first and then as one-based. With keys A, B, C,
            // index 2 gives C, and index 3 falls through to position 2 and also gives C. An index
            // of 1 is always read as zero-based and gives B.
            val directKey = optionKeys.getOrNull(index).orEmpty().trim()
            if (directKey.isNotBlank()) {
                return directKey
            }
            val oneBased = optionKeys.getOrNull(index - 1).orEmpty().trim()
            if (oneBased.isNotBlank()) {
                return oneBased
            }
        }

        // Without an options array there is nothing more to try.
        val options = payload.optArray("options") ?: return ""
        options.forEach { element ->
            val option = element.asObjectOrNull() ?: return@forEach
            val isCorrect = option.optBoolean("is_correct", false) ||
                option.optBoolean("correct", false) ||
                option.optBoolean("is_answer", false) ||
                option.optBoolean("is_right", false) ||
                option.optBoolean("right", false)
            if (!isCorrect) return@forEach
            val key = option.optString("key", "").trim()
                .ifBlank { option.optString("option_key", "").trim() }
            if (key.isNotBlank()) {
                return key
            }
        }
        return ""
    }

    private fun applyQuizStats(payload: JsonObject) {
        // A missing or non-positive total keeps the previous total.
        val incomingTotal = payload.optInt("total_questions", quizTotalQuestions)
        if (incomingTotal > 0) {
            quizTotalQuestions = incomingTotal
        }
        val incomingAnswered = payload.optInt("answered_count", quizAnsweredCount)
        // Clamped to the known total. With a total of 10, an incoming count of 12 becomes 10.
        quizAnsweredCount = if (quizTotalQuestions > 0) {
            incomingAnswered.coerceIn(0, quizTotalQuestions)
        } else {
            incomingAnswered.coerceAtLeast(0)
        }
        val incomingStreak = when {
            // current_streak takes priority over streak. If neither is present, the current value
            // is kept.
            payload.has("current_streak") -> payload.optInt("current_streak", quizCurrentStreak)
            payload.has("streak") -> payload.optInt("streak", quizCurrentStreak)
            else -> quizCurrentStreak
        }.coerceAtLeast(0)
        // With a floor of 5, an incoming 0 still shows 5 and the floor stays. An incoming 6 shows
        // 6 and clears the floor.
        quizCurrentStreak = max(incomingStreak, reviveStreakFloor)
        if (incomingStreak >= reviveStreakFloor) {
            reviveStreakFloor = 0
        }
        renderQuizProgress()
        renderQuizStreak()
    }

    private fun applyRevivedStreak(revivedStreak: Int) {
        val streak = revivedStreak.coerceAtLeast(0)
        // Zero or negative revived values change nothing.
        if (streak <= 0) return
        reviveStreakFloor = max(reviveStreakFloor, streak)
        quizCurrentStreak = max(quizCurrentStreak, streak)
        renderQuizStreak()
    }

    private fun renderQuizProgress() {
        val total = quizTotalQuestions
        val answered = quizAnsweredCount.coerceAtLeast(0)
        // With no known total the bar is empty. The ratio is clamped to between 0 and 1.
        val ratio = if (total > 0) {
            answered.toFloat() / total.toFloat()
        } else {
            0f
        }.coerceIn(0f, 1f)
        // Posting waits until the track has been laid out and has a real width.
        progressTrackView.post {
            val trackWidth = (progressTrackView.width - progressTrackView.paddingStart - progressTrackView.paddingEnd)
                .coerceAtLeast(0)
            // Any non-zero progress gets at least 1 px. On a 300 px track, a ratio of 0.004 gives
            // 1.2 px, which becomes 1 px, and a ratio of 0.5 gives 150 px.
            val widthPx = when {
                trackWidth <= 0 -> 0
                ratio <= 0f -> 0
                ratio >= 1f -> trackWidth
                else -> (trackWidth * ratio).toInt().coerceAtLeast(1)
            }
            val lp = progressFillView.layoutParams
            // Skips a layout request when the width has not changed.
            if (lp.width != widthPx) {
                lp.width = widthPx
                progressFillView.layoutParams = lp
            }
        }
    }

    private fun renderQuizStreak() {
        streakValueView.text = "\u00d7${quizCurrentStreak.coerceAtLeast(0)}"
    }

    private fun shouldShowCoinLimitNotice(
        result: JsonObject,
        isCorrect: Boolean,
        gainCoin: Int,
        alreadyAnswered: Boolean
    ): Boolean {
        // Only a new correct answer can trigger the notice, and only once per Shanghai day.
        if (!isCorrect || alreadyAnswered || hasShownCoinLimitNoticeToday()) {
            return false
        }
        val hitCapByFlag =
            result.optBoolean("daily_base_cap_reached", false) ||
                result.optBoolean("base_coin_limit_reached", false) ||
                result.optBoolean("coin_limit_reached", false)
        val todayBase = extractTodayBaseCoin(result)
        val latestBase = latestTodayBaseCoin
        // When the response has no base coin keys, todayBase falls back to latestTodayBaseCoin,
        // which is the value from before this answer.
        val hitCapByBase = todayBase >= DAILY_BASE_COIN_LIMIT
        // Catches the answer that crosses the cap. With a base of 3400 before the answer and a
        // gain of 150, the total is 3550, which is at or above 3500, so the result is true.
        val crossedCapByGain = latestBase < DAILY_BASE_COIN_LIMIT &&
            (latestBase + gainCoin) >= DAILY_BASE_COIN_LIMIT
        return hitCapByFlag || hitCapByBase || crossedCapByGain
    }

    private fun extractTodayBaseCoin(result: JsonObject): Int {
        val candidateKeys = listOf("today_base_coin", "daily_base_coin", "today_coin")
        // The first key present wins, even if its value is 0. Negative values are clamped to 0.
        candidateKeys.forEach { key ->
            if (result.has(key)) {
                return result.optInt(key, 0).coerceAtLeast(0)
            }
        }
        return latestTodayBaseCoin
    }

    private fun hasShownCoinLimitNoticeToday(): Boolean {
        // An absent stored value never equals today's key, so the notice counts as not yet shown.
        return coinLimitPrefs.getString(KEY_COIN_LIMIT_NOTICE_DAY, "") == todayKey()
    }

    private fun markCoinLimitNoticeShownToday() {
        coinLimitPrefs.edit().putString(KEY_COIN_LIMIT_NOTICE_DAY, todayKey()).apply()
    }

    private fun todayKey(): String {
        // A fixed Asia/Shanghai zone keeps the day boundary the same whatever the device time
        // zone.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"))
        val year = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so 1 is added.
        val month = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        // The key is eight digits: year, month and day, each zero-padded.
        return String.format("%04d%02d%02d", year, month, day)
    }

    private suspend fun reportQuizTaskProgress(streak: Int) {
        // Each new correct answer adds 1 to all three daily counters. Each call has its own
        // runCatching, so one failure does not stop the rest, and failures are dropped.
        listOf(
            "daily_answer_correct_5" to 1,
            "daily_answer_correct_10" to 1,
            "daily_answer_correct_20" to 1
        ).forEach { (taskKey, value) ->
            runCatching {
                DatiDebugApiGateway.taskProgressReport(taskCode = taskKey, increment = value)
            }
        }
        // Only exact streaks of 3, 5 or 8 report, with an increment equal to the streak. A streak
        // of 4 or 9 reports nothing.
        val streakTask = when (streak) {
            3 -> "daily_answer_streak_3" to 3
            5 -> "daily_answer_streak_5" to 5
            8 -> "daily_answer_streak_8" to 8
            else -> null
        }
        streakTask?.let { (taskKey, value) ->
            runCatching {
                DatiDebugApiGateway.taskProgressReport(taskCode = taskKey, increment = value)
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Daily base coin cap used by the coin limit check.
         */
        private const val DAILY_BASE_COIN_LIMIT = 3500
        /**
         * A wrong answer offers revive only when the streak before it is above this value.
         */
        private const val REVIVE_POPUP_STREAK_THRESHOLD = 3
        private const val PREF_QUIZ_COIN_LIMIT = "quiz_coin_limit_notice"
        private const val KEY_COIN_LIMIT_NOTICE_DAY = "coin_limit_notice_day"
    }
}

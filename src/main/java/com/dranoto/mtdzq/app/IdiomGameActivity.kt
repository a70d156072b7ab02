/*
 * Runs a timed idiom-building round: it fetches a round from DatiDebugApiGateway, lays out a grid
 * of characters, lets the player tap characters into answer slots, and submits when the slots are
 * full or the countdown runs out. Control flows loadLianciRound → bindRound → startCountdown, then
 * onGridTapped or handleTimeout → submitCurrentAnswer → success or fail popup, whose replay result
 * calls loadLianciRound again. The flags submittingAnswer and roundFinished are shared by tapping,
 * the countdown and submission, so none of them can start a second request while one is pending.
 * gridChars and selectedGridIndexes hold the round state that renderGrid, renderAnswer and
 * setGridEnabled redraw from.
 */
package com.dranoto.mtdzq.app

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

class IdiomGameActivity : AppCompatActivity() {

    private lateinit var gridLayout: GridLayout
    private lateinit var countdownView: TextView
    private lateinit var questionView: TextView
    /**
     * The four answer slots; their count is the upper bound that answerLength is clamped to in
     * bindRound.
     */
    private val answerViews by lazy {
        listOf(
            findViewById<TextView>(R.id.tvIdiomAnswer1),
            findViewById<TextView>(R.id.tvIdiomAnswer2),
            findViewById<TextView>(R.id.tvIdiomAnswer3),
            findViewById<TextView>(R.id.tvIdiomAnswer4)
        )
    }

    /**
     * One TextView per board cell, index-aligned with gridChars; cleared and refilled by
     * rebuildGrid when the board shape changes.
     */
    private val gridViews = mutableListOf<TextView>()
    /**
     * Board characters, index-aligned with gridViews; a blank entry marks a cell that cannot be
     * tapped or enabled.
     */
    private var gridChars: List<String> = List(4) { "" }
    /**
     * Board indexes in tap order: position i fills answer slot i, and the joined characters form
     * the submitted text. A second tap on a cell removes it, so no index appears twice.
     */
    private val selectedGridIndexes = mutableListOf<Int>()

    /**
     * True while a load or submit request is pending; it blocks taps, the timeout handler and a
     * second submit.
     */
    private var submittingAnswer = false
    private var roundFinished = false
    /**
     * 0 here and a blank session id mean no round is bound, and taps and submits are refused in
     * that state.
     */
    private var currentQuestionId = 0
    private var currentSessionId = ""
    private var boardRows = 2
    private var boardCols = 2
    private var answerLength = 4
    /**
     * Round expiry in Unix seconds, compared against the wall clock on each countdown tick.
     */
    private var roundExpireAtSec = 0L
    /**
     * Wall-clock start of the round in milliseconds, used only to report elapsed time on submit.
     */
    private var roundStartAtMs = 0L
    private var countdownJob: Job? = null
    /**
     * Allowed board shapes as rows to cols; a shape from the server that is not in this list is
     * replaced with a random one.
     */
    private val boardSpecs = listOf(2 to 2, 2 to 4, 3 to 4, 4 to 4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idiom_game)
        applyAppStatusBarOverlay()
        gridLayout = findViewById(R.id.layoutIdiomGrid)
        countdownView = findViewById(R.id.tvIdiomCountdown)
        questionView = findViewById(R.id.tvIdiomQuestion)
        findViewById<ImageView>(R.id.btnIdiomBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btnIdiomRule).setOnClickListener { showIdiomRulesPopup() }
        setupResultPopupListeners()
        // Builds the default 2x2 board before the first request, so the loading state has cells to
        // draw.
        rebuildGrid(boardRows, boardCols)
        loadLianciRound()
    }

    override fun onDestroy() {
        countdownJob?.cancel()
        super.onDestroy()
    }

    private fun setupResultPopupListeners() {
        // Both popups report the player's choice through the fragment result API; only
        // ACTION_REPLAY starts a new round, and any other action is ignored.
        supportFragmentManager.setFragmentResultListener(IdiomSuccessPopupDialogFragment.REQUEST_KEY, this) { _, result ->
            val action = result.getString(IdiomSuccessPopupDialogFragment.KEY_ACTION)
            if (action == IdiomSuccessPopupDialogFragment.ACTION_REPLAY) onReplayRequested()
        }
        supportFragmentManager.setFragmentResultListener(IdiomFailPopupDialogFragment.REQUEST_KEY, this) { _, result ->
            val action = result.getString(IdiomFailPopupDialogFragment.KEY_ACTION)
            if (action == IdiomFailPopupDialogFragment.ACTION_REPLAY) onReplayRequested()
        }
    }

    private fun onReplayRequested() {
        dismissResultPopups()
        loadLianciRound()
    }

    private fun showIdiomRulesPopup() {
        // Showing a DialogFragment after state is saved throws, so the tap is ignored then; the
        // tag lookup stops repeated taps from stacking copies.
        if (supportFragmentManager.isStateSaved) return
        if (supportFragmentManager.findFragmentByTag("IdiomRulesPopupDialogFragment") == null) {
            IdiomRulesPopupDialogFragment().show(supportFragmentManager, "IdiomRulesPopupDialogFragment")
        }
    }

    // A round that ends while the screen is in the background shows its popup when the user
    // returns, since a dialog can't be shown after state is saved.
    private fun showIdiomSuccessPopup() = lifecycleScope.launchWhenStarted {
        if (supportFragmentManager.findFragmentByTag("IdiomSuccessPopupDialogFragment") == null) {
            IdiomSuccessPopupDialogFragment().show(supportFragmentManager, "IdiomSuccessPopupDialogFragment")
        }
    }

    private fun showIdiomFailPopup() = lifecycleScope.launchWhenStarted {
        if (supportFragmentManager.findFragmentByTag("IdiomFailPopupDialogFragment") == null) {
            IdiomFailPopupDialogFragment().show(supportFragmentManager, "IdiomFailPopupDialogFragment")
        }
    }

    /**
     * dismissAllowingStateLoss lets this run even after state is saved, and the safe cast makes a
     * missing popup a no-op.
     */
    private fun dismissResultPopups() {
        (supportFragmentManager.findFragmentByTag("IdiomSuccessPopupDialogFragment") as? IdiomSuccessPopupDialogFragment)?.dismissAllowingStateLoss()
        (supportFragmentManager.findFragmentByTag("IdiomFailPopupDialogFragment") as? IdiomFailPopupDialogFragment)?.dismissAllowingStateLoss()
    }

    private fun loadLianciRound() {
        countdownJob?.cancel()
        dismissResultPopups()
        // Setting submittingAnswer before clearing the round blocks taps and the timeout handler
        // from acting on the emptied state until the request returns.
        submittingAnswer = true
        roundFinished = false
        currentQuestionId = 0
        currentSessionId = ""
        selectedGridIndexes.clear()
        // Blank characters sized to the current board, so setGridEnabled(false) and renderGrid
        // show every cell as empty and dimmed while loading.
        val count = (boardRows * boardCols).coerceAtLeast(1)
        gridChars = List(count) { "" }
        questionView.text = "加载中..."
        countdownView.text = "剩余时间：--s"
        renderGrid()
        renderAnswer()
        setGridEnabled(false)

        lifecycleScope.launch {
            runCatching { DatiDebugApiGateway.nextLianciQuestion() }
                .onSuccess {
                    // The flags are cleared only after bindRound, so the board is filled before it
                    // becomes tappable and the countdown starts.
                    bindRound(it)
                    submittingAnswer = false
                    roundFinished = false
                    setGridEnabled(true)
                    startCountdown()
                }
                .onFailure {
                    // On failure the grid stays disabled and no countdown starts.
                    submittingAnswer = false
                    roundFinished = false
                    setGridEnabled(false)
                    questionView.text = "连词题目加载失败"
                    countdownView.text = "剩余时间：--s"
                    showToast("连词加载失败: ${it.message ?: "unknown"}")
                }
        }
    }

    private fun bindRound(payload: JsonObject) {
        currentQuestionId = payload.optInt("question_id", 0)
        currentSessionId = payload.optString("session_id")
        questionView.text = payload.optString("question", "请选择正确成语")
        // Clamped to the answer slots: answer_length 6 becomes 4, and 0 becomes 1.
        answerLength = payload.optInt("answer_length", 4).coerceIn(1, answerViews.size)
        val (rows, cols) = resolveBoardSpec(payload)
        // The views are rebuilt only when the shape changes or the view count no longer matches;
        // otherwise the existing cells are reused.
        if (rows != boardRows || cols != boardCols || gridViews.size != rows * cols) {
            rebuildGrid(rows, cols)
        } else {
            boardRows = rows
            boardCols = cols
        }

        val nowSec = System.currentTimeMillis() / 1000
        val expireAt = payload.optInt("expire_at", 0).toLong()
        val limit = payload.optInt("time_limit_sec", 30).coerceAtLeast(1)
        // An expiry that is missing or already past falls back to a local limit. For example, with
        // now = 1000, expire_at 0 and time_limit_sec 20, the round expires at 1020. Because the
        // limit is at least 1, the expiry is always in the future.
        roundExpireAtSec = when {
            expireAt > nowSec -> expireAt
            else -> nowSec + limit
        }
        roundStartAtMs = System.currentTimeMillis()

        // Uses boardRows * boardCols after any rebuild, so gridChars ends up the same size as
        // gridViews.
        gridChars = parseGridChars(payload, boardRows * boardCols)
        selectedGridIndexes.clear()
        renderGrid()
        renderAnswer()
    }

    private fun resolveBoardSpec(payload: JsonObject): Pair<Int, Int> {
        val rows = payload.optInt("board_rows", 0)
        val cols = payload.optInt("board_cols", 0)
        val specified = rows to cols
        // Pairs compare by value, so (3, 4) matches its entry; missing fields give (0, 0), and
        // that shape, like (3, 3), falls through to a random pick.
        if (specified in boardSpecs) return specified
        return boardSpecs.random()
    }

    // Fills the board from char_pool, then option texts, then the question text, padding with "?".
    private fun parseGridChars(payload: JsonObject, targetCount: Int): List<String> {
        val result = mutableListOf<String>()
        payload.optArray("char_pool")?.let { chars ->
            for (i in 0 until chars.size()) {
                // Each entry is trimmed and kept whole, so a multi-character entry fills one cell;
                // nulls and non-string elements become empty and are dropped.
                val text = chars[i]
                    ?.takeIf { !it.isJsonNull }
                    ?.let { runCatching { it.asString }.getOrDefault("") }
                    .orEmpty()
                    .trim()
                if (text.isNotBlank()) result.add(text)
            }
        }

        if (result.size < targetCount) {
            // Option texts are split into single characters and added until the target is reached;
            // any overshoot is cut by the final take.
            payload.optArray("options")?.let { options ->
                for (i in 0 until options.size()) {
                    val option = options.getOrNull(i)?.asObjectOrNull()
                    val text = option?.optString("text").orEmpty()
                    result.addAll(splitChars(text))
                    if (result.size >= targetCount) break
                }
            }
        }

        if (result.size < targetCount) {
            result.addAll(splitChars(payload.optString("question")))
        }
        // Example: a target of 8 with 5 pool entries and an option text of four characters gives 9
        // entries, and take keeps the first 8; with too few sources, "?" fills the rest.
        while (result.size < targetCount) {
            result.add("?")
        }
        return result.take(targetCount)
    }

    private fun splitChars(value: String): List<String> {
        if (value.isBlank()) return emptyList()
        // Strips all whitespace, then splits by code point, so a character outside the Basic
        // Multilingual Plane stays one cell instead of two surrogate halves.
        val cleaned = value.replace(Regex("\\s+"), "")
        if (cleaned.isBlank()) return emptyList()
        val codePoints = cleaned.codePoints().toArray()
        if (codePoints.isEmpty()) return emptyList()
        return codePoints.map { String(Character.toChars(it)) }
    }

    private fun onGridTapped(index: Int) {
        if (submittingAnswer || roundFinished || currentQuestionId <= 0 || currentSessionId.isBlank()) return
        if (index !in gridChars.indices) return
        if (gridChars[index].isBlank()) return

        // Tapping a selected cell deselects it and shifts later picks one slot to the left; a new
        // pick is ignored once every slot is filled.
        val selectedPos = selectedGridIndexes.indexOf(index)
        if (selectedPos >= 0) {
            selectedGridIndexes.removeAt(selectedPos)
        } else {
            if (selectedGridIndexes.size >= answerLength) return
            selectedGridIndexes.add(index)
        }
        renderGrid()
        renderAnswer()
        // Filling the last slot submits at once, as a non-timeout answer.
        if (selectedGridIndexes.size == answerLength) {
            submitCurrentAnswer(false)
        }
    }

    private fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = lifecycleScope.launch {
            while (true) {
                val nowSec = System.currentTimeMillis() / 1000
                // Remaining time is recomputed from the wall clock on each tick instead of being
                // decremented, so delays in the loop don't build up. For example, an expiry of
                // 1020 at now = 1007 shows "13s".
                val remaining = (roundExpireAtSec - nowSec).toInt()
                if (remaining <= 0) {
                    countdownView.text = "剩余时间：0s"
                    handleTimeout()
                    return@launch
                }
                countdownView.text = "剩余时间：${remaining}s"
                delay(1000)
            }
        }
    }

    private fun handleTimeout() {
        // A pending request or an already finished round takes precedence over the timeout.
        if (submittingAnswer || roundFinished) return
        // roundFinished is set before setGridEnabled, which disables every cell whatever it holds.
        roundFinished = true
        setGridEnabled(false)
        submitCurrentAnswer(true)
    }

    private fun submitCurrentAnswer(timeout: Boolean) {
        if (submittingAnswer) return
        if (currentQuestionId <= 0 || currentSessionId.isBlank()) return
        submittingAnswer = true
        setGridEnabled(false)
        // Stops the countdown so a timeout can't fire during the request; it restarts only when
        // the request fails.
        countdownJob?.cancel()

        // Joins the picks in tap order; on a timeout this may be partial or empty.
        val selectedText = selectedGridIndexes.mapNotNull { gridChars.getOrNull(it) }.joinToString("")
        // max keeps elapsed time non-negative if the clock moved backward.
        val elapsedMs = max(0, (System.currentTimeMillis() - roundStartAtMs).toInt())
        lifecycleScope.launch {
            runCatching {
                DatiDebugApiGateway.submitLianciAnswer(
                    currentQuestionId,
                    currentSessionId,
                    selectedText,
                    timeout,
                    elapsedMs
                )
            }.onSuccess {
                val isCorrect = it.optBoolean("is_correct", false)
                val isTimeout = it.optBoolean("is_timeout", false)
                // Any server verdict ends the round, and the grid stays disabled until a replay
                // loads a new one.
                roundFinished = true
                submittingAnswer = false
                if (isCorrect) {
                    showIdiomSuccessPopup()
                } else {
                    showIdiomFailPopup()
                    if (isTimeout) {
                        showToast("时间已到，挑战失败")
                    }
                }
            }.onFailure {
                // The round resumes with the same picks and the unchanged expiry. If the expiry
                // has already passed, the restarted countdown calls handleTimeout at once, which
                // submits again.
                submittingAnswer = false
                roundFinished = false
                showToast("连词提交失败: ${it.message ?: "unknown"}")
                setGridEnabled(true)
                startCountdown()
            }
        }
    }

    private fun rebuildGrid(rows: Int, cols: Int) {
        boardRows = rows
        boardCols = cols
        gridLayout.removeAllViews()
        gridLayout.rowCount = rows
        gridLayout.columnCount = cols
        gridViews.clear()

        // The longer side picks the cell size: a 2x2 board gets 60dp cells, and 2x4, 3x4 and 4x4
        // boards get 50dp cells.
        val maxSide = max(rows, cols)
        val cellSize = dpToPx(
            when (maxSide) {
                2 -> 60
                3 -> 56
                else -> 50
            }
        )
        val gap = dpToPx(4)
        val total = rows * cols
        for (index in 0 until total) {
            // Row-major placement: with 4 columns, index 5 goes to row 1, column 1.
            val row = index / cols
            val col = index % cols
            val cell = TextView(this).apply {
                gravity = Gravity.CENTER
                text = ""
                setTextColor(android.graphics.Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                setTypeface(typeface, Typeface.BOLD)
                setBackgroundResource(R.drawable.bg_idiom_char_cell)
                // Each listener captures its own index, which matches the cell's position in
                // gridViews and gridChars.
                setOnClickListener { onGridTapped(index) }
            }
            val params = GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(col)).apply {
                width = cellSize
                height = cellSize
                // Gaps go only to the left and top of cells past the first column or row, so the
                // board has no outer margin.
                setMargins(if (col == 0) 0 else gap, if (row == 0) 0 else gap, 0, 0)
            }
            gridLayout.addView(cell, params)
            gridViews.add(cell)
        }
    }

    private fun dpToPx(valueDp: Int): Int {
        // toInt truncates: 4dp at a density of 2.625 is 10.5 and becomes 10px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueDp.toFloat(), resources.displayMetrics).toInt()
    }

    private fun renderGrid() {
        gridViews.forEachIndexed { index, view ->
            val hasChar = gridChars.getOrNull(index).orEmpty().isNotBlank()
            val selected = selectedGridIndexes.contains(index)
            view.text = gridChars.getOrNull(index).orEmpty()
            // Blank cells are dimmed to 45% opacity and get no text.
            view.alpha = if (hasChar) 1f else 0.45f
            view.setBackgroundResource(
                if (selected) R.drawable.bg_idiom_selected_empty else R.drawable.bg_idiom_char_cell
            )
        }
    }

    private fun renderAnswer() {
        answerViews.forEachIndexed { idx, textView ->
            if (idx >= answerLength) {
                textView.visibility = View.INVISIBLE
                textView.text = ""
            } else {
                textView.visibility = View.VISIBLE
                // A slot stays empty while fewer characters have been picked than its position
                // needs.
                val gridIndex = selectedGridIndexes.getOrNull(idx)
                val char = gridIndex?.let { gridChars.getOrNull(it) }.orEmpty()
                textView.text = char
                textView.setBackgroundResource(
                    if (char.isBlank()) R.drawable.idiom_answer_slot_empty else R.drawable.idiom_answer_slot_selected
                )
            }
        }
    }

    private fun setGridEnabled(enabled: Boolean) {
        gridViews.forEachIndexed { idx, view ->
            val hasChar = gridChars.getOrNull(idx).orEmpty().isNotBlank()
            // A finished round or a blank cell overrides enabled = true, so those cells never
            // become clickable.
            val isEnabled = enabled && hasChar && !roundFinished
            view.isEnabled = isEnabled
            view.isClickable = isEnabled
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

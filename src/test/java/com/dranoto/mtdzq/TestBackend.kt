package com.dranoto.mtdzq

import android.os.Looper
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import datiserver.DatiServer
import java.net.ServerSocket
import java.time.Clock
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * The backend stand-in for tests: one loopback port for the JVM, which the gateway's base URL
 * setting points at, and a fresh server (empty state) on it for each test.
 */
object TestBackend {
    private val port = ServerSocket(0).use { it.localPort }
    private var server: DatiServer? = null

    init {
        System.setProperty("dati.base.url", "http://127.0.0.1:$port${DatiServer.BASE_PATH}")
        System.setProperty("sun.net.httpserver.nodelay", "true")
    }

    fun restart(clock: Clock = Clock.system(DatiServer.ZONE)): DatiServer {
        server?.stop()
        // A screen of the last test may still be logging in under the gateway's session lock,
        // resuming on the main looper: the looper runs while the session is cleared.
        val clearing = thread { runBlocking { DatiDebugApiGateway.clearDebugSession() } }
        while (clearing.isAlive) {
            runCatching { shadowOf(Looper.getMainLooper()).idle() }
            clearing.join(10)
        }
        return DatiServer.start(port, clock).also { server = it }
    }
}

/** Runs the main looper (where the app's coroutines resume) until the condition holds. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/**
 * Runs block while the stand-in keeps its answers back (its dispatch is synchronized on the server),
 * so every request the app sends meanwhile is still in flight when block ends.
 */
fun DatiServer.holdingAnswers(block: () -> Unit) = synchronized(this, block)

/** Runs what is due on the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

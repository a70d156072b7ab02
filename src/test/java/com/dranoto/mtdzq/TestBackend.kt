package com.dranoto.mtdzq

import android.os.Looper
import com.dranoto.mtdzq.core.network.DatiDebugApiGateway
import datiserver.DatiServer
import java.net.ServerSocket
import java.time.Clock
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
    }

    fun restart(clock: Clock = Clock.system(DatiServer.ZONE)): DatiServer {
        server?.stop()
        runBlocking { DatiDebugApiGateway.clearDebugSession() }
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

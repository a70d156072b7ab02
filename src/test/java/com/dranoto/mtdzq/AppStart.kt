package com.dranoto.mtdzq

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import com.dranoto.mtdzq.app.MainActivity
import com.dranoto.mtdzq.app.R
import com.dranoto.mtdzq.app.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start (README): the backend stand-in on a loopback port, the launcher intent into
 * SplashActivity, routed on to MainActivity, and what the home screen then shows. Not a test: it
 * asserts nothing, and `mvn test` does not run it (run it with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = TestBackend.restart()
        println("backend stand-in: ${server.baseUrl()}")
        val launcher = RuntimeEnvironment.getApplication().packageManager
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // The first start asks for ad consent before the splash ad; the user accepts.
        waitUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        println("consent dialog: accepted")
        waitUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        println("launcher -> ${splash.javaClass.simpleName} -> ${next!!.component!!.className}")
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val balance = main.findViewById<TextView>(R.id.tvBalance)
        waitUntil { balance.text.isNotEmpty() }
        println("home: balance ${balance.text}, coins ${main.findViewById<TextView>(R.id.tvCoinAmount).text}")
        println("home: marquee ${main.findViewById<TextView>(R.id.tvMarqueePrimary).text}")
    }

    private var next: Intent? = null
}

/*
 * Opens a web page inside the app. createIntent packs a title and a URL into the intent; onCreate
 * shows the title in the header and loads the URL in the page's WebView.
 */
package com.dranoto.mtdzq.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class InAppWebActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"

        /**
         * The extra keys are private, so callers must build the intent here for onCreate to find
         * its title and URL.
         */
        fun createIntent(context: Context, title: String, url: String): Intent =
            Intent(context, InAppWebActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app_web)
        applyAppStatusBarOverlay()

        findViewById<ImageView>(R.id.btnInAppWebBack).setOnClickListener { finish() }
        // A missing title extra falls back to an empty string, and the same holds for the URL
        // below.
        findViewById<TextView>(R.id.tvInAppWebTitle).text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val webView = findViewById<WebView>(R.id.webInApp)
        // Keeps link taps inside this page instead of handing them to an outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }
}

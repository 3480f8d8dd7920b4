/*
 * Hosts a live scores site in a full-screen WebView with JavaScript, storage and zoom turned on
 * and a mobile user agent. setupWebView has to run before loadUrl so its settings and client apply
 * to the first page load. The client shows the progress bar while a page loads and keeps every
 * link inside the WebView. Both the on-screen back button and the system back key step back
 * through the WebView history before they leave the screen.
 */
package com.example.snplayers

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

class SportsGuideActivity : BaseActivity() {

    private lateinit var webView: WebView
    private lateinit var loader: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sports_guide)

        webView = findViewById(R.id.sportsWebView)
        loader = findViewById(R.id.webLoader)

        setupWebView()
        setupBackButton()

        // Version anglaise du site
        webView.loadUrl("https://www.livescore.com/en/")
    }

    private fun setupWebView() {
        val webSettings: WebSettings = webView.settings

        // --- ACCÉLÉRATION MATÉRIELLE ---
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // --- Paramètres de base ---
        webSettings.javaScriptEnabled = true
        // These give the site's scripts local storage inside this WebView.
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true

        // --- ZOOM & VIEWPORT ---
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false

        // --- User agent Chrome mobile Android ---
        val mobileUserAgent = "Mozilla/5.0 (Linux; Android 10; SM-G973F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.106 Mobile Safari/537.36"
        // The string reports a mobile Chrome browser, so the site serves its mobile layout.
        webSettings.userAgentString = mobileUserAgent

        // Gestion du chargement
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                loader.visibility = View.VISIBLE
            }

            // The loader is hidden whenever a page finishes, undoing the show in onPageStarted.
            override fun onPageFinished(view: WebView?, url: String?) {
                loader.visibility = View.GONE
            }

            // Returning false lets the WebView load every link itself rather than handing it to an
            // external browser.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // On permet de naviguer sur tout le site
                return false
            }
        }
    }

    private fun setupBackButton() {
        findViewById<View>(R.id.btnBack).setOnClickListener {
            // The screen closes only when there is no page history left to go back to.
            if (webView.canGoBack()) webView.goBack() else finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}

/*
 * Shows a web page under a title bar with a close button, taking the title and URL from intent
 * extras under the companion's keys. onCreate reads them and configures the WebView. The back key
 * steps through the WebView's history before leaving, and onDestroy releases the WebView.
 */
package com.taptap.payment.checkout.page.checkout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.taptap.payment.checkout.R

internal class PaymentWebViewActivity : Activity() {

    private val closeView by lazy {
        findViewById<ImageView>(R.id.close)!!
    }

    private val titleView by lazy {
        findViewById<TextView>(R.id.title)!!
    }

    private val webView by lazy {
        findViewById<WebView>(R.id.web_view)!!
    }

    private val titleParam by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra(INTENT_PARAMS_TITLE)
    }

    private val url by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra(INTENT_PARAMS_URL)
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(this).inflate(R.layout.tc_activity_payment_webview, null))
        closeView.setOnClickListener { finish() }
        titleView.text = titleParam
        // An absent or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url.orEmpty())
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // Colour 0 is fully transparent, so the layout's background shows through.
        webView.setBackgroundColor(0)
        webView.settings.useWideViewPort = true //设定加载的页面适应手机屏幕
        webView.settings.loadWithOverviewMode = true
        webView.settings.javaScriptEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back returns to the previous web page while history exists; otherwise the default
        // handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object{
        const val INTENT_PARAMS_TITLE = "intent_params_title"
        const val INTENT_PARAMS_URL = "intent_params_url"
    }
}

package com.taptap.sdk.components.androidx.webview

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.taptap.sdk.components.androidx.webview.client.CompositeChromeClient
import com.taptap.sdk.components.androidx.webview.client.CompositeWebViewClient
import com.taptap.sdk.components.androidx.webview.inteceptor.Interceptor
import com.taptap.sdk.components.androidx.webview.jsbridge.DefaultJSBridgeManager
import com.taptap.sdk.components.androidx.webview.jsbridge.JSBManager
import com.taptap.sdk.components.androidx.webview.jsbridge.JSHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.delegate.JavascriptInterfaceDelegate
import com.taptap.sdk.kit.internal.utils.PlatformXUA

/**
 * TapSDK WebView Factory
 *
 * A factory for creating configured WebView instances with DSL-style configuration.
 */
object TapSDKWebViewFactory {

    /**
     * Creates a WebView builder with DSL configuration.
     * This is the entry point for the DSL configuration approach.
     *
     * @param context Activity context
     * @return WebViewBuilder instance for chaining configuration
     */
    fun create(context: Context): WebViewBuilder {
        // Each builder owns one new WebView, and build returns that same instance every time it is
        // called.
        return WebViewBuilder(WebView(context))
    }

    /**
     * WebView builder for chainable configuration.
     * Provides a fluent API for constructing WebView instances with TapSDK configurations.
     */
    class WebViewBuilder internal constructor(private val webView: WebView) {
        /**
         * The composite clients are installed in init so that clients added later, here or by
         * TapSDKWebViewProgress, join them and do not replace them.
         */
        private val compositeWebViewClient = CompositeWebViewClient()
        private val compositeChromeClient = CompositeChromeClient()
        /**
         * The manager comes from DefaultJSBridgeManager.getInstance(), not from this builder, so
         * handlers are registered there rather than on this WebView alone.
         */
        private val jsbManager: JSBManager = DefaultJSBridgeManager.getInstance()

        init {
            webView.webViewClient = compositeWebViewClient
            webView.webChromeClient = compositeChromeClient
            // Page scripts reach the delegate under the name "TapSDKApi", so renaming it breaks
            // those scripts.
            webView.addJavascriptInterface(JavascriptInterfaceDelegate(webView), "TapSDKApi")
        }

        /**
         * Toggle WebView debugging mode.
         *
         * @param debug Whether to enable debugging
         * @return Self for chaining
         */
        fun withWebContentsDebuggingEnabled(debug: Boolean): WebViewBuilder = apply {
            // This is a static call and applies to every WebView in the process, not just this
            // one.
            WebView.setWebContentsDebuggingEnabled(debug)
        }

        /**
         * Apply standard TapSDK WebView settings.
         *
         * Settings applied:
         * - Disable file access
         * - Enable JavaScript and DOM storage
         * - Set TapSDK user agent
         * - Configure text zoom and scroll behavior
         *
         * @return Self for chaining
         */
        fun applyTapSDKBasicSettings(): WebViewBuilder = apply {
            webView.settings.apply {
                // All file-scheme access is turned off while JavaScript stays on, so scripts
                // cannot read local files.
                allowUniversalAccessFromFileURLs = false
                allowFileAccessFromFileURLs = false
                allowFileAccess = false
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                savePassword = false
                saveFormData = false
                // Every load goes to the network and ignores cached responses.
                cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
                userAgentString = PlatformXUA.getTrackUA()
                // A value of 100 keeps page text at its own size whatever the system font scale
                // is.
                textZoom = 100
            }
            webView.overScrollMode = View.OVER_SCROLL_NEVER
            webView.isVerticalScrollBarEnabled = false
        }

        /**
         * Add a WebChromeClient that receives chrome callbacks.
         *
         * @param client The WebChromeClient to add
         * @return Self for chaining
         */
        fun addChromeClient(client: WebChromeClient): WebViewBuilder = apply {
            compositeChromeClient.add(client)
        }

        /**
         * Add a WebViewClient that receives web view callbacks.
         *
         * @param client The WebViewClient to add
         * @return Self for chaining
         */
        fun addWebViewClient(client: WebViewClient): WebViewBuilder = apply {
            compositeWebViewClient.add(client)
        }

        /**
         * Register a JavaScript bridge handler for WebView-native communication.
         *
         * @param handler The JSHandler to register
         * @return Self for chaining
         */
        fun registerJSBridgeHandler(handler: JSHandler): WebViewBuilder = apply {
            jsbManager.registerHandler(handler)
        }

        /**
         * Set cookies for the given URL.
         *
         * @param url The URL to set cookies for
         * @param cookies Map of cookie names to values
         * @return Self for chaining
         */
        fun withCookies(url: String, cookies: Map<String, String> = emptyMap()): WebViewBuilder = apply {
            val cookieManager = android.webkit.CookieManager.getInstance()
            // Cookies must be accepted before they are set, or they are dropped. An empty map only
            // sets this flag and flushes.
            cookieManager.setAcceptCookie(true)
            cookies.forEach { (key, value) ->
                cookieManager.setCookie(url, "$key=$value")
            }

            // Flush writes the cookies to storage so a page loaded right after sees them.
            cookieManager.flush()
        }

        /**
         * Apply custom configuration to the WebView.
         *
         * @param customizer The configuration to apply
         * @return Self for chaining
         */
        fun withCustomization(customizer: WebView.() -> Unit): WebViewBuilder = apply {
            // The block runs at once, in call order, so it can override settings applied earlier
            // in the chain.
            customizer(webView)
        }

        /**
         * Add a default WebChromeClient that logs the loading progress.
         *
         * @return Self for chaining
         */
        fun withDefaultWebChromeClient(): WebViewBuilder {
            return addChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    Log.d("TapSDKWebView", "Progress: $newProgress")
                }
            })
        }

        /**
         * Add a default WebViewClient with basic functionality.
         *
         * @param chain Chain composite.
         * @param onPageFinished Optional callback when page loading finished.
         * @return Self for chaining
         */
        fun withDefaultWebViewClient(
            chain: Interceptor.Chain<String, Boolean>,
            onPageFinished: (() -> Unit)? = null
        ): WebViewBuilder {
            return addWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Returning true stops the WebView from loading the URL itself.
                    return chain.process(url)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    onPageFinished?.invoke()
                }
            })
        }

        /**
         * Build and return the configured WebView.
         *
         * @return The configured WebView instance
         */
        fun build(): WebView = webView
    }

    /**
     * WebView cleanup utility for safe destruction.
     * Provides methods to properly clean up WebView resources.
     */
    object Cleaner {
        /**
         * Safely destroy a WebView and clean up resources.
         * This method should be called when the WebView is no longer needed.
         *
         * @param webView The WebView to destroy
         *
         * Example:
         * ```kotlin
         * Cleaner.destroy(webView)
         * ```
         */
        fun destroy(webView: WebView) {
            // Loading is stopped and the view is blanked before it is detached and destroyed.
            cleanup(webView)
            (webView.parent as? ViewGroup)?.removeView(webView)
            // Destroy comes last, and the WebView must not be used after it.
            webView.destroy()
        }

        /**
         * Clean up WebView resources without destroying it.
         * Stops loading, clears history and cache, and loads blank page.
         *
         * @param webView The WebView to clean up
         *
         * Example:
         * ```kotlin
         * Cleaner.cleanup(webView)
         * ```
         */
        fun cleanup(webView: WebView) {
            webView.apply {
                stopLoading()
                clearHistory()
                clearCache(true)
                // Loading a blank page finishes on "about:blank", which makes the close button of
                // TapSDKWebViewProgress visible.
                loadUrl("about:blank")
            }
        }
    }
}

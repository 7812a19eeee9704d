package com.taptap.sdk.components.androidx.webview

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.net.http.SslError
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.taptap.sdk.base.utils.ui.TapDensityUtils
import com.taptap.sdk.components.androidx.R
import com.taptap.sdk.components.androidx.kdrawable.layerDrawable
import com.taptap.sdk.components.androidx.kdrawable.shapeDrawable
import com.taptap.sdk.components.androidx.webview.client.CompositeChromeClient
import com.taptap.sdk.components.androidx.webview.client.CompositeWebViewClient
import com.taptap.sdk.kit.internal.extensions.isLandscape

/**
 * TapSDK WebView Progress Extension
 *
 * Adds a progress bar overlay to WebView instances.
 *
 * The progress bar appears at the top of the WebView and updates automatically
 * based on the loading progress. It can optionally hide when progress reaches 100%.
 */
object TapSDKWebViewProgress {

    /**
     * Wraps the WebView with a progress bar overlay.
     *
     * @param context Activity context
     * @param webView The WebView to wrap
     * @param onCloseClick Callback for close button click. The View parameter is the close button itself.
     * @param autoHide Whether to automatically hide the progress bar when loading completes
     * @return FrameLayout container with the progress bar and WebView
     */
    fun wrapWithProgressBar(
        context: Context,
        webView: WebView,
        onCloseClick: (View) -> Unit,
        autoHide: Boolean
    ): ProgressWebViewContainer {
        return ProgressWebViewContainer(context).apply {
            // The WebView is added first because a FrameLayout draws children in the order they
            // are added, which keeps the progress bar and close button above it.
            addWebView(webView)

            // Create and add progress bar
            val progressBar = createProgressBar(context)
            addProgressBar(progressBar)

            // Create progress chrome client and composite with existing
            val progressClient = createProgressClient(progressBar, autoHide)
            val existingClient = getWebChromeClient(webView)
            // The progress client is attached only when the current chrome client is a
            // CompositeChromeClient, as installed by TapSDKWebViewFactory. Otherwise the bar stays
            // at 0.
            if (existingClient is CompositeChromeClient) {
                existingClient.add(progressClient)
            }

            // Create close button and overlay
            val closeButton = createCloseButton(context, onCloseClick)
            val closeButtonLayoutParams = FrameLayout.LayoutParams(
                TapDensityUtils.getDip(38),
                TapDensityUtils.getDip(38)
            ).apply {
                gravity = Gravity.TOP or Gravity.END
                // Orientation is read once, when wrapping, so the margins do not change on
                // rotation.
                if (!isLandscape()) {
                    topMargin = TapDensityUtils.getDip(16)
                    marginEnd = TapDensityUtils.getDip(16)
                } else {
                    topMargin = TapDensityUtils.getDip(20)
                    marginEnd = TapDensityUtils.getDip(40)
                }
            }

            addCloseButton(closeButton, closeButtonLayoutParams)

            // Add close webview client to listen inner webview events.
            val closeWebViewClient = createCloseWebViewClient(closeButton)
            val existingWebViewClient = getWebViewClient(webView)
            // As with the chrome client, the close logic is attached only to a
            // CompositeWebViewClient. Otherwise the button stays hidden.
            if (existingWebViewClient is CompositeWebViewClient) {
                existingWebViewClient.add(closeWebViewClient)
            }
        }
    }

    /**
     * Creates a progress bar with TapSDK styling.
     *
     * @param context Activity context
     * @return Styled ProgressBar
     */
    private fun createProgressBar(context: Context): ProgressBar {
        // The horizontal style gives a determinate bar whose progress runs from 0 to max.
        return ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            id = View.generateViewId()
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.tap_web_progress_height)
            ).apply {
                gravity = Gravity.TOP
            }
            max = 100
            progress = 0

            // Custom styling
            progressDrawable = layerDrawable(
                shapeDrawable { solidColor = Color.parseColor("#EEEEEE") },
                shapeDrawable { solidColor = Color.parseColor("#00D9C5") }
            )
        }
    }

    /**
     * Creates a WebChromeClient that updates the progress bar.
     *
     * @param progressBar The progress bar to update
     * @param autoHide Whether to hide the progress bar when loading completes
     * @return Configured WebChromeClient
     */
    private fun createProgressClient(progressBar: ProgressBar, autoHide: Boolean): WebChromeClient {
        return object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                updateProgressBar(progressBar, newProgress, autoHide)
            }
        }
    }

    // Shows the close button once a blank page is loaded or loading fails.
    private fun createCloseWebViewClient(closeButton: View): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Only a finished blank page shows the button. Other pages leave it as it is.
                if (url == "about:blank") {
                    closeButton.visibility = View.VISIBLE
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Any reported load error shows the button so the user can leave a broken page.
                closeButton.visibility = View.VISIBLE
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // The button is shown on certificate errors too. Nothing here proceeds or cancels
                // through the handler.
                closeButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Creates a close button.
     *
     * @param context Activity context
     * @param onCloseClick Callback to handle click events
     * @return Configured ImageView for close button
     */
    private fun createCloseButton(
        context: Context,
        onCloseClick: (View) -> Unit
    ): ImageView {
        return ImageView(context).apply {
            id = View.generateViewId()
            setOnClickListener { onCloseClick(it) }
            setImageResource(com.taptap.sdk.common.R.drawable.ic_webview_close)
            // The button stays hidden until a blank page finishes or an error arrives.
            visibility = View.GONE
        }
    }

    /**
     * Updates the progress bar's visibility and progress.
     *
     * @param progressBar The progress bar to update
     * @param newProgress The new progress value (0-100)
     * @param autoHide Whether to hide when progress reaches 100
     *
     * Behavior:
     * - Shows progress bar when loading starts
     * - Updates progress value
     * - If autoHide is true and progress reaches 100%, hides the progress bar after a delay
     */
    internal fun updateProgressBar(progressBar: ProgressBar, newProgress: Int, autoHide: Boolean) {
        // The bar is shown only below 100, so a late 100 does not bring back a hidden bar. For
        // example, 30 shows it, and 100 fills it and then hides it.
        if (progressBar.visibility != View.VISIBLE && newProgress < 100) {
            progressBar.visibility = View.VISIBLE
        }
        progressBar.progress = newProgress

        // Each callback at 100 posts its own hide, so repeated callbacks at 100 each hide the bar
        // 200 ms later.
        if (newProgress >= 100 && autoHide) {
            // The 200 ms delay lets the full bar be seen briefly before it disappears.
            progressBar.postDelayed({
                // A navigation started within the delay has lowered the progress and keeps the bar.
                if (progressBar.progress >= 100) progressBar.visibility = View.GONE
            }, 200)
        }
    }

    /**
     * Gets the current WebChromeClient from a WebView.
     *
     * @param webView The WebView to get the client from
     * @return The current WebChromeClient, or null if none is set
     *
     * Note: This uses reflection for older Android versions that don't provide
     * a public getter method. It handles both modern and legacy Android versions.
     */
    private fun getWebChromeClient(webView: WebView): WebChromeClient? {
        // The public getter exists from API 26. Older versions read the private field of the
        // Chromium provider's client adapter, where the WebView keeps its clients, and any
        // failure yields null, so no progress client is attached.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.webChromeClient
        } else {
            try {
                val provider = WebView::class.java.getMethod("getWebViewProvider").invoke(webView)!!
                val adapter = provider.javaClass.getDeclaredField("mContentsClientAdapter")
                    .apply { isAccessible = true }.get(provider)!!
                val field = adapter.javaClass.getDeclaredField("mWebChromeClient")
                field.isAccessible = true
                field.get(adapter) as? WebChromeClient
            } catch (ignore: Exception) {
                null
            }
        }
    }

    /**
     * This mirrors getWebChromeClient: the getter from API 26, the provider's client adapter's
     * private "mWebViewClient" field before that, and null if reflection fails.
     */
    private fun getWebViewClient(webView: WebView): WebViewClient? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.webViewClient
        } else {
            try {
                val provider = WebView::class.java.getMethod("getWebViewProvider").invoke(webView)!!
                val adapter = provider.javaClass.getDeclaredField("mContentsClientAdapter")
                    .apply { isAccessible = true }.get(provider)!!
                val field = adapter.javaClass.getDeclaredField("mWebViewClient")
                field.isAccessible = true
                field.get(adapter) as? WebViewClient
            } catch (ignore: Exception) {
                null
            }
        }
    }

    /**
     * Container that manages the close button and progress bar overlay of a WebView.
     */
    class ProgressWebViewContainer(context: Context) : FrameLayout(context) {
        private var webView: WebView? = null
        private var progressBar: ProgressBar? = null
        private var closeButton: ImageView? = null

        init {
            // The container fills its parent unless it is given other layout params when added.
            layoutParams =
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        /**
         * Adds the WebView to the container.
         *
         * @param webView The WebView to add
         */
        fun addWebView(webView: WebView) {
            this.webView = webView
            (webView.parent as? ViewGroup)?.removeView(webView)
            addView(
                webView,
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        /**
         * Adds the progress bar overlay to the container.
         *
         * @param progressBar The progress bar to add
         */
        fun addProgressBar(progressBar: ProgressBar) {
            this.progressBar = progressBar
            addView(progressBar)
        }

        /**
         * Adds the close button overlay with specified layout parameters.
         *
         * @param closeButton The close button to add
         * @param layoutParams The layout parameters to use
         */
        fun addCloseButton(closeButton: ImageView, layoutParams: ViewGroup.LayoutParams) {
            this.closeButton = closeButton
            addView(closeButton, layoutParams)
        }

        /**
         * Cleans up the WebView without destroying it.
         */
        fun cleanup() {
            // This loads "about:blank" into the WebView, which also reveals the close button
            // through the close client.
            webView?.let { TapSDKWebViewFactory.Cleaner.cleanup(it) }
        }

        /**
         * Cleans up and destroys the WebView and its associated views.
         * This should be called when the container is no longer needed.
         */
        fun destroy() {
            // The references are cleared after destruction so the container does not hold a
            // destroyed WebView. A second call does nothing.
            webView?.let { TapSDKWebViewFactory.Cleaner.destroy(it) }
            webView = null
            progressBar = null
            closeButton = null
        }
    }

}

/*
 * Shows an Alipay web payment page in a transparent activity, reports one result to
 * alipayCNResultCallback and then finishes. onCreate loads the URL from the intent extra into a
 * WebView. The WebView's client offers each navigation to PayTask's URL interceptor first.
 * Intercepted URLs report through paramsPayResult, and all other URLs go to an external browser. A
 * main-frame load error ends the payment with NETWORK_ERROR. Coming back from the browser ends it
 * with a null result: loadUrl sets isGotoWeb and onResume checks it.
 */
package com.taptap.payment.alipaycn

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alipay.sdk.app.H5PayCallback
import com.alipay.sdk.app.PayTask
import com.taptap.payment.protocol.R as BaseR
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.track.ITapPayTechTrack
import com.taptap.sdk.servicemanager.ServiceManager

class AlipayCNWebActivity : Activity() {

    companion object {
        /**
         * This is the intent extra key for the payment page URL; onCreate fails the payment when
         * the extra is missing or empty.
         */
        const val EXTRA_ALIPAY_PAY_URL = "alipayurl"
    }

    /**
     * This is set once a URL has gone to an external browser, so the next onResume treats the
     * return as the end of the payment.
     */
    private var isGotoWeb: Boolean = false
    /**
     * The lazy is not synchronized; it is only reached from WebViewClient callbacks, which WebView
     * delivers on the main thread.
     */
    private val payTask: PayTask by lazy(LazyThreadSafetyMode.NONE) { PayTask(this) }

    /**
     * Every use is null-safe, so results are still reported when no tracking service is
     * registered.
     */
    private val techTrack: ITapPayTechTrack? by lazy {
        ServiceManager.getService(ITapPayTechTrack::class.java)
    }

    private var webView: WebView? = null

    /**
     * Asks PayTask whether it handles the URL itself and returns false to leave the URL to the
     * caller. When PayTask does handle it, its callback later maps the status through
     * paramsPayResult, passing the network-error text as the memo.
     */
    private fun getCanInterceptedPay(url: String): Boolean {
        val h5PayCallback = H5PayCallback {
            paramsPayResult(it?.a, getString(BaseR.string.page_purchase_on_network_error))
        }
        return payTask.payInterceptorWithUrl(url, true, h5PayCallback)
    }

    private fun loadUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        startActivity(intent)
        isGotoWeb = true
    }

    private fun paramsPayResult(resultStatus: String?, memo: String?) {
        // The status becomes an error. For example, "6001" tracks a cancel and gives
        // PAYMENT_CANCEL, and "6002" gives NETWORK_ERROR. A null or unlisted status gives
        // PAYMENT_FAILED with the memo, and the first three codes give no error.
        val error = when (resultStatus) {
            "9000", "8000", "6004" -> {
                null
            }

            "6001" -> {
                techTrack?.setPaymentDurationEndType("alipay_cn_pay_cancel", memo ?: "")
                PaymentException(
                    ErrorCode.PAYMENT_CANCEL,
                    getString(BaseR.string.page_purchase_on_payment_canceled),
                )
            }

            "6002" -> {
                techTrack?.setPaymentDurationEndType("alipay_cn_pay_failed", memo ?: "")
                PaymentException(
                    ErrorCode.NETWORK_ERROR, getString(BaseR.string.page_purchase_on_network_error)
                )
            }

            else -> {
                techTrack?.setPaymentDurationEndType("alipay_cn_pay_failed", memo ?: "")
                PaymentException(
                    ErrorCode.PAYMENT_FAILED,
                    memo ?: getString(BaseR.string.page_purchase_on_payment_failed),
                )
            }
        }
        returnResult(error)
    }

    private fun returnResult(throwable: Throwable?) {
        // Passes the error, or null when none was mapped, to the callback if it is set. finish
        // runs either way, so every path that reaches here closes the activity.
        alipayCNResultCallback?.onResult(throwable)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.activity_alipay_web)
        val url = intent.getStringExtra(EXTRA_ALIPAY_PAY_URL)
        // With no URL there is nothing to load, so the activity ends at once with PAYMENT_FAILED.
        if (url.isNullOrEmpty()) {
            returnResult(
                PaymentException(
                    ErrorCode.PAYMENT_FAILED, getString(BaseR.string.page_purchase_on_payment_failed)
                ),
            )
        } else {
            webView = findViewById<WebView?>(R.id.web_view)?.apply {
                setBackgroundColor(0)
                settings.setUseWideViewPort(true)
                settings.setLoadWithOverviewMode(true)
                settings.setJavaScriptEnabled(true)
                // Inside apply this call resolves to WebView.loadUrl and loads the page in place.
                // That is why the client below must qualify the activity's loadUrl to reach the
                // browser path.
                loadUrl(url)
                webViewClient = object : WebViewClient() {
                    // A load error of the page itself ends the payment as a network error.
                    override fun onReceivedError(
                        view: WebView?, errorCode: Int, description: String?, failingUrl: String?
                    ) {
                        super.onReceivedError(view, errorCode, description, failingUrl)
                        returnResult(
                            PaymentException(
                                ErrorCode.NETWORK_ERROR,
                                getString(BaseR.string.page_purchase_on_network_error)
                            ),
                        )
                    }

                    // Let Alipay take over pay URLs; anything else opens in the browser
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        if (!getCanInterceptedPay(url ?: "")) {
                            this@AlipayCNWebActivity.loadUrl(url ?: "")
                        }
                        // Returning true in both overloads keeps the WebView from following any
                        // link itself.
                        return true
                    }

                    override fun shouldOverrideUrlLoading(
                        view: WebView, req: WebResourceRequest
                    ): Boolean {
                        val requestUrl = req.url?.toString() ?: ""
                        if (!getCanInterceptedPay(requestUrl)) {
                            this@AlipayCNWebActivity.loadUrl(requestUrl)
                        }
                        return true
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?,
                    ) {
                        // Only the page itself counts; the old overload above is not called too.
                        if (request?.isForMainFrame != true) return
                        returnResult(
                            PaymentException(
                                ErrorCode.NETWORK_ERROR,
                                getString(BaseR.string.page_purchase_on_network_error),
                            ),
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs on the first start, while isGotoWeb is still false; only a return
        // from the external browser ends the payment here, with a null result.
        if (isGotoWeb) {
            returnResult(null)
        }
    }
}

/*
 * Holds one process-wide result callback that only the setter function may replace; passing null
 * clears it.
 */
package com.taptap.payment.alipaycn

/**
 * 支付宝页面把支付结果交给 AlipayCNPayment：null 表示完成，否则为错误
 */
interface AlipayCNResultInternalCallback {
    fun onResult(exception: Throwable?)
}

var alipayCNResultCallback: AlipayCNResultInternalCallback? = null
    private set

fun setAlipayCNResultCallback(callback: AlipayCNResultInternalCallback?) {
    alipayCNResultCallback = callback
}

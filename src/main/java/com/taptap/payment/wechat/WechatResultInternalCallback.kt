/*
 * Keeps one process-wide listener in a top-level property that only setWechatResultCallback can
 * change, and each call replaces the previous one.
 */
package com.taptap.payment.wechat

/**
 * 微信支付页面把支付结果交给 WechatPayment：null 表示完成，否则为错误
 */
interface WechatResultInternalCallback {
    fun onResult(e: Throwable?)
}

var wechatResultCallback: WechatResultInternalCallback? = null
    private set

fun setWechatResultCallback(callback: WechatResultInternalCallback?) {
    wechatResultCallback = callback
}

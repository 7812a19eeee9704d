/*
 * Closes a WeChat payment activity after waiting 1.5 seconds, calling finish on the main
 * dispatcher.
 */
package com.taptap.payment.wechat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun WechatPayActivity.delayedActivityFinish() {
    delay(1500 /* ms */)
    withContext(Dispatchers.Main) {
        this@delayedActivityFinish.finish()
    }
}

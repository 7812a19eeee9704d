/*
 * Waits 1500 ms, then returns a null result unless the pay flow already cleared
 * shouldExecuteForeground.
 */
package com.taptap.payment.alipaycn

import kotlinx.coroutines.delay

internal suspend fun AlipayCNReturnCheckCoroutine(activity: AlipayCNNativeActivity) {
    delay(1500)
    if (activity.shouldExecuteForeground.get()) {
        activity.returnResult(null)
    }
}

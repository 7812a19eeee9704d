/*
 * Exposes checkout results to callers as a payment result with an optional transaction. It also
 * offers a suspend entry point that starts the checkout activity action for an activity and
 * intent.
 */
package com.taptap.payment.checkout.api

import android.app.Activity
import android.content.Intent
import com.taptap.payment.protocol.bean.TapPaymentResult
import com.taptap.payment.protocol.bean.TapTapTransaction

interface TapCheckResultCallback {
    fun onCheckResultUpdated(result: TapPaymentResult, transaction: TapTapTransaction?)
}

suspend fun checkOutStartActivityAction(activity: Activity, intent: Intent) {
    // The action is built with a null third argument and run once by calling invokeSuspend with
    // Unit.
    CheckoutStartActivityAction(activity, intent, null).invokeSuspend(Unit)
}

/*
 * Starts a checkout for one set of parameters and reports its outcome to a caller's listener. The
 * Builder returns an instance only after the checkout SDK reports it is initialized and parameters
 * have been supplied. open() logs start events to both trackers and installs a result mapper. Only
 * then does it launch PaymentActivity with the parameters, so the mapper is already in place
 * before the checkout screen starts.
 */
package com.taptap.payment.checkout.api

import android.app.Activity
import android.content.Intent

import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.checkout.impl.CheckoutResult
import com.taptap.payment.checkout.impl.TapCheckoutResultInternalCallback
import com.taptap.payment.checkout.impl.setTapCheckoutResultCallback
import com.taptap.payment.checkout.initializer.TapCheckoutStarter
import com.taptap.payment.checkout.page.PaymentActivity
import com.taptap.payment.checkout.track.CheckOutBusinessTrack
import com.taptap.payment.checkout.track.CheckOutTechnologyTrack
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapPaymentResult
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.exception.TapSdkNotInitializedException

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The private constructor means instances come only from Builder.build, after its initialization
 * and null checks.
 */
class TapTapCheckOut private constructor(
    private var checkOutParams: TapTapCheckOutParams
) {

    /**
     * Records the start in both business and technology tracking under the same order id and
     * business type, then wires the listener and opens the checkout screen.
     */
    fun open(activity: Activity, listener: TapCheckResultCallback) {
        CheckOutBusinessTrack.paymentStart(
            checkOutParams.referenceOrderId,
            checkOutParams.businessType
        )
        CheckOutTechnologyTrack.paymentStart(
            checkOutParams.referenceOrderId,
            checkOutParams.businessType
        )
        // Maps the internal checkout result to the public callback and records the session end
        setTapCheckoutResultCallback(object : TapCheckoutResultInternalCallback {
            override fun onResult(checkoutResult: CheckoutResult) {
                when (checkoutResult) {
                    is CheckoutResult.Cancel -> {
                        // Cancel ends the session with a fixed code and reports USER_CANCELED with
                        // no debug message and no transaction.
                        CheckOutTechnologyTrack.SessionDuration.sessionEndTime(
                            "USER_CANCELED", "User canceled"
                        )
                        listener.onCheckResultUpdated(
                            TapPaymentResult(TapPaymentResponseCode.USER_CANCELED),
                            null
                        )
                    }

                    is CheckoutResult.Failed -> {
                        // The session end code is the enum constant's name. The same debug message
                        // goes both into the tracking text and into the result passed to the
                        // listener.
                        CheckOutTechnologyTrack.SessionDuration.sessionEndTime(
                            checkoutResult.tapPaymentResponseCode.name,
                            "error: ${checkoutResult.debugMessage}"
                        )
                        listener.onCheckResultUpdated(
                            TapPaymentResult(
                                checkoutResult.tapPaymentResponseCode,
                                checkoutResult.debugMessage
                            ),
                            null
                        )
                    }

                    is CheckoutResult.Succeed -> {
                        CheckOutTechnologyTrack.SessionDuration.sessionEndTime(
                            "OK", "success"
                        )
                        // This is the only branch that hands the listener a non-null transaction.
                        listener.onCheckResultUpdated(
                            TapPaymentResult(
                                TapPaymentResponseCode.OK
                            ), checkoutResult.tapTapTransaction
                        )
                    }
                }
            }
        })
        val gotoCheckOutIntent = Intent(activity, PaymentActivity::class.java)
        // The parameters travel as a Parcelable extra, so any reader of this intent must use the
        // "checkout_params" key.
        gotoCheckOutIntent.putExtra("checkout_params", checkOutParams)
        // MainScope runs on the main dispatcher, so the activity start happens on the UI thread
        // even if open() is called from elsewhere.
        MainScope().launch {
            checkOutStartActivityAction(
                activity,
                gotoCheckOutIntent
            )
        }
    }

    class Builder {
        private var checkOutParams: TapTapCheckOutParams? = null

        fun params(checkOutParams: TapTapCheckOutParams): Builder {
            this.checkOutParams = checkOutParams
            return this
        }

        fun build(): TapTapCheckOut? {
            // Initialization is checked first, so an uninitialized SDK logs only this error, even
            // when params were never set.
            if (!TapCheckoutStarter.hasInited()) {
                TapLogger.loge(
                    "TapTapCheckOut", "TapTapCheckOut not init",
                    TapSdkNotInitializedException("TapTapCheckOut not init")
                )
                return null

            }
            // Both failure paths log and return null instead of throwing, so callers must
            // null-check the result.
            if (null == checkOutParams) {
                TapLogger.loge("TapTapCheckOut", "checkOutParams is null", IllegalArgumentException("checkOutParams is null"))
                return null
            }
            return TapTapCheckOut(
                checkOutParams!!
            )
        }

    }
}

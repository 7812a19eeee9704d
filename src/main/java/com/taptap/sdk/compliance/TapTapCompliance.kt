/*
 * A static facade that forwards every call unchanged to TapComplianceInternal. @JvmStatic lets
 * Java call, for example, TapTapCompliance.startup directly without going through INSTANCE.
 * Results of startup and the checks reach listeners added with registerComplianceCallback. Payment
 * amounts in both payment calls use the same hundredths unit.
 */
package com.taptap.sdk.compliance

import android.app.Activity
import com.taptap.sdk.compliance.bean.CheckPaymentResult
import com.taptap.sdk.compliance.internal.TapComplianceInternal
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import kotlinx.serialization.json.JsonElement

/** The app's entry to the real-name and anti-addiction checks. */
object TapTapCompliance {
    /** Checks [userIdentifier]'s identity and play time; results go to the registered callbacks. */
    @JvmStatic
    fun startup(activity: Activity, userIdentifier: String) = TapComplianceInternal.startupWithTapTap(activity, userIdentifier)

    /**
     * Adds a listener for result codes; pass the same instance to unregisterComplianceCallback to
     * stop delivery.
     */
    @JvmStatic
    fun registerComplianceCallback(callback: TapTapComplianceCallback) = TapComplianceInternal.registerComplianceCallback(callback)

    @JvmStatic
    fun unregisterComplianceCallback(callback: TapTapComplianceCallback) = TapComplianceInternal.unregisterComplianceCallback(callback)

    /** 0, 8, 16 or 18; -1 when unknown. */
    @JvmStatic
    fun getAgeRange(): Int = TapComplianceInternal.getUserAgeRange()

    /** Seconds left to play today. */
    @JvmStatic
    fun getRemainingTime(): Int = TapComplianceInternal.getRemainingTime()

    /** [amount] in hundredths of the currency unit; a refusal is also shown to the player. */
    @JvmStatic
    fun checkPaymentLimit(activity: Activity, amount: Int, callback: TapTapCallback<CheckPaymentResult>?) =
        TapComplianceInternal.checkPayment(activity, amount, callback)

    /**
     * Sends amount in hundredths of the currency unit, like checkPaymentLimit; the callback may be
     * null.
     */
    @JvmStatic
    fun submitPayment(amount: Int, callback: TapTapCallback<JsonElement>?) = TapComplianceInternal.submitPayment(amount, callback)

    /**
     * Forwards to switchAccount with no arguments or callback.
     */
    @JvmStatic
    fun switchAccount() = TapComplianceInternal.switchAccount()

    /**
     * Delegates to unbindUser.
     */
    @JvmStatic
    fun logout() = TapComplianceInternal.unbindUser()

    /**
     * Marks the start of play time; TapAppLifecycleCallback calls the same internal method when
     * the app comes to the foreground.
     */
    @JvmStatic
    fun enterGame() = TapComplianceInternal.enterGame()

    /**
     * Marks the end of play time; TapAppLifecycleCallback calls the same internal method when the
     * app goes to the background.
     */
    @JvmStatic
    fun leaveGame() = TapComplianceInternal.leaveGame()
}

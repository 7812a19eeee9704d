/*
 * Callback classes that link the compliance steps; each takes a network, dialog or lifecycle
 * result and hands it to TapComplianceInternal or to the caller's callback. Startup moves from the
 * real-name config to checkUserIdentification. Verification results from the Tap token, the server
 * lookup or the manual dialog all end in handleVerifyResult or handleVerifyError. Binding a user
 * registers the foreground tracker and then checks playability. Client failures are reported as
 * 1200 with the exception message, and a cancel anywhere is reported as 9002.
 */
package com.taptap.sdk.compliance.internal

import android.app.Activity
import android.content.Context
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleCallbacks
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleTracker
import com.taptap.sdk.compliance.HealthReminderCallback
import com.taptap.sdk.compliance.api.IdentityVerifyApi
import com.taptap.sdk.compliance.bean.CheckPaymentResult
import com.taptap.sdk.compliance.bean.CheckPlayResult
import com.taptap.sdk.compliance.bean.IdentityVerifyState
import com.taptap.sdk.compliance.bean.RealNameConfig
import com.taptap.sdk.compliance.bean.UserAntiConfig
import com.taptap.sdk.compliance.widget.ComplianceUIHelper
import com.taptap.sdk.compliance.widget.dialog.HealthReminderDialog
import com.taptap.sdk.compliance.widget.dialog.RealNameVerifyDialog
import com.taptap.sdk.compliance.widget.dialog.TapAuthorizationDialog
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.serialization.json.JsonElement

/**
 * Reports a failure to the compliance listeners as code 1200, with the exception message, possibly
 * null, under "description".
 */
private fun clientError(e: TapTapException) =
    TapComplianceInternal.notifyMessageInternal(1200, mapOf("description" to e.message))

/**
 * Hides loading on both paths, so the spinner ends whether the config fetch succeeds or fails.
 */
internal class StartupWithTapTapCallback(private val activity: Activity) : TapTapCallback<RealNameConfig> {
    override fun onSuccess(result: RealNameConfig) {
        ComplianceUIHelper.hideLoading()
        // Success moves straight on to identification with the activity captured at construction.
        TapComplianceInternal.checkUserIdentification(activity)
    }

    // A failed config fetch stops startup here and reports 1200.
    override fun onFail(exception: TapTapException) {
        ComplianceUIHelper.hideLoading()
        clientError(exception)
    }
}

internal class CheckPlayableCallback(private val callback: TapTapCallback<Any>) : TapTapCallback<CheckPlayResult> {
    override fun onSuccess(result: CheckPlayResult) {
        // handleUnlimitedAge runs before the caller is told, with the same result.
        TapComplianceInternal.handleUnlimitedAge(result)
        callback.onSuccess(result)
    }

    override fun onFail(exception: TapTapException) {
        // The failure goes both to the compliance listeners as 1200 and to the caller.
        clientError(exception)
        callback.onFail(exception)
    }
}

/**
 * Open so VerifyFromServerCallback can reuse both outcomes unchanged.
 */
internal open class VerifyWithTapTokenCallback(private val activity: Activity) : TapTapCallback<IdentityVerifyState> {
    override fun onSuccess(result: IdentityVerifyState) = TapComplianceInternal.handleVerifyResult(activity, result)

    override fun onFail(exception: TapTapException) = TapComplianceInternal.handleVerifyError(activity)
}

/**
 * Same handling as the Tap-token path, so a server lookup and a Tap-token answer lead to the same
 * result handling.
 */
internal class VerifyFromServerCallback(activity: Activity) : VerifyWithTapTokenCallback(activity)

/** The authorization dialog's choices: sign in with Tap, type the identity by hand, or cancel. */
internal class GoTapFastAuthDialogCallback(
    private val activity: Activity,
    private val showFastAuth: Boolean
) : TapAuthorizationDialog.Callback {
    override fun onTapAuth() {
        // Without a login service the flow ends as a verification error instead of hanging.
        val login = ServiceManager.getService(LoginService::class.java) ?: return TapComplianceInternal.handleVerifyError(activity)
        // Requests only the compliance scope and verifies with the account the login returns, not
        // the one read from TapTapLogin.
        login.loginWithScopes(activity, arrayOf("compliance"), object : TapTapCallback<TapTapAccount> {
            override fun onSuccess(result: TapTapAccount) =
                IdentityVerifyApi.getTokenWithTapToken(result, VerifyWithTapTokenCallback(activity))

            override fun onFail(exception: TapTapException) = TapComplianceInternal.handleVerifyError(activity)

            // Cancelling the login reports 9002, the same as cancelling the dialog.
            override fun onCancel() = TapComplianceInternal.notifyMessageInternal(9002)
        }, TapTapAccount::class.java)
    }

    override fun onManualAuth() {
        // When fast auth is not shown, this choice does nothing and no result is reported.
        if (!showFastAuth) return
        // The flag is set before the dialog opens, so it is already true when the dialog's result
        // arrives.
        TapComplianceInternal.isManuallyVerify = true
        TapComplianceInternal.showRealNameDialog(activity)
    }

    override fun onCancel() = TapComplianceInternal.notifyMessageInternal(9002)
}

internal class ShowRealNameDialogCallback : RealNameVerifyDialog.Callback {
    /**
     * Uses the activity the dialog passes in, so this class holds no state.
     */
    override fun onVerified(activity: Activity, state: IdentityVerifyState) =
        TapComplianceInternal.handleVerifyResult(activity, state)

    override fun onCancel() = TapComplianceInternal.notifyMessageInternal(9002)
}

/** Identity under review: the player cannot go on. */
internal open class HandleVerifyResultCallback : HealthReminderCallback {
    /**
     * Confirming ends the flow as cancelled with 9002.
     */
    override fun onConfirm() = TapComplianceInternal.notifyMessageInternal(9002)
}

/**
 * Behaves like its parent: confirming the under-review dialog reports 9002.
 */
internal class ShowUnderReviewDialogCallback : HandleVerifyResultCallback()

/** "进入游戏" on the remaining-time reminder lets a minor in. */
internal class HandleRemindTypeCallback : HealthReminderCallback {
    /**
     * Confirming tells the internal state that the game may be played.
     */
    override fun onConfirm() = TapComplianceInternal.noticeGamePlayable()
}

internal class FetchUserAntiConfigCallback(
    private val verifyState: IdentityVerifyState,
    private val callback: TapTapCallback<IdentityVerifyState>
) : TapTapCallback<UserAntiConfig> {
    /**
     * The fetched anti config is not passed on. The caller receives the verifyState given at
     * construction, and only once the config fetch has succeeded.
     */
    override fun onSuccess(result: UserAntiConfig) = callback.onSuccess(verifyState)

    /**
     * A failed config fetch fails the whole verify step with that exception.
     */
    override fun onFail(exception: TapTapException) = callback.onFail(exception)
}

/** The user is bound: follow foreground/background and check the time left to play. */
internal class BindUserCallback(private val callback: TapTapCallback<Any>?) : TapTapCallback<IdentityVerifyState> {
    override fun onSuccess(result: IdentityVerifyState) {
        // Registers the shared appLifecycleCallback, so later foreground and background switches
        // start and stop play time through enterGame and leaveGame.
        TapActivityLifecycleTracker.registerActivityLifecycleCallbacks(TapComplianceInternal.appLifecycleCallback)
        // The playability check runs only after binding, and the caller receives its result
        // instead of the verify state.
        TapComplianceInternal.checkPlayable(object : TapTapCallback<Any> {
            override fun onSuccess(result: Any) { callback?.onSuccess(result) }

            override fun onFail(exception: TapTapException) { callback?.onFail(exception) }
        })
    }

    override fun onFail(exception: TapTapException) {
        // A binding failure is reported as 1200 and goes to the optional caller.
        clientError(exception)
        callback?.onFail(exception)
    }
}

/** A refused payment is explained to the player before the result goes on. */
internal class CheckPaymentCallback(
    private val callback: TapTapCallback<CheckPaymentResult>?,
    private val activity: Activity
) : TapTapCallback<CheckPaymentResult> {
    override fun onSuccess(result: CheckPaymentResult) {
        // A refused payment shows the limit dialog only while the activity is not finishing, using
        // the server's title and description.
        if (!result.status && !activity.isFinishing) {
            HealthReminderDialog.newInstance(1005, result.title, result.description)
                .show(activity.fragmentManager, "PaymentLimitDialog")
        }
        // The caller gets the result whether or not the dialog was shown, including a refused one.
        callback?.onSuccess(result)
    }

    override fun onFail(exception: TapTapException) { callback?.onFail(exception) }
}

/**
 * Forwards both outcomes to an optional caller; with a null caller, they are dropped.
 */
internal class SubmitPaymentCallback(private val callback: TapTapCallback<JsonElement>?) : TapTapCallback<JsonElement> {
    override fun onSuccess(result: JsonElement) { callback?.onSuccess(result) }

    override fun onFail(exception: TapTapException) { callback?.onFail(exception) }
}

/** Play time counts only while the app is in the foreground. */
internal class TapAppLifecycleCallback : TapActivityLifecycleCallbacks {
    /**
     * Coming to the foreground resumes play time.
     */
    override fun onForeground(context: Context) = TapComplianceInternal.enterGame()

    /**
     * Going to the background pauses play time.
     */
    override fun onBackground(context: Context) = TapComplianceInternal.leaveGame()
}

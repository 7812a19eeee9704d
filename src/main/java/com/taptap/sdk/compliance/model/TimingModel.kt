/*
 * While bound, a repeating coroutine reports 60 seconds of play through PlayLogModel every minute,
 * and TickCallback checks each reply. When the bound user is a minor with no time left, timing
 * stops and message 1050 is raised with the server's texts. Call bind to start the loop and unbind
 * to stop it; isTiming tells callers which state it is in.
 */
package com.taptap.sdk.compliance.model

import com.taptap.sdk.compliance.bean.CheckPlayResult
import com.taptap.sdk.compliance.internal.TapComplianceInternal
import com.taptap.sdk.compliance.internal.TapComplianceSettings
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.logInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** While the game is played, reports the play time each minute; a minor out of time gets 1050. */
internal object TimingModel {
    private const val INTERVAL_SECONDS = 60

    @Volatile
    var isTiming = false
        private set
    private var job: Job? = null

    fun bind() {
        isTiming = true
        job = CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                // Waits first, so the first report goes out one full interval after bind.
                delay(INTERVAL_SECONDS * 1000L)
                PlayLogModel.checkUserState(TickCallback, INTERVAL_SECONDS)
            }
        }
    }

    fun unbind() {
        job?.cancel()
        job = null
        isTiming = false
    }

    private object TickCallback : TapTapCallback<CheckPlayResult> {
        override fun onSuccess(result: CheckPlayResult) {
            // isTiming drops replies that arrive after unbind; a null user is not treated as a
            // minor; any remainTime of 0 or below, e.g. -5, triggers.
            if (isTiming && UserModel.currentUser?.isAdult == false && result.remainTime <= 0) {
                // Unbinding before notifying stops further ticks, so the message is raised once.
                unbind()
                TapComplianceInternal.notifyMessageInternal(1050,
                    TapComplianceSettings.generateAlertMessage(result.remainTime, result.title, result.description))
            }
        }

        /**
         * Failures are only logged; the loop keeps running.
         */
        override fun onFail(exception: TapTapException) = logInfo("play log failed: ${exception.message}")
    }
}

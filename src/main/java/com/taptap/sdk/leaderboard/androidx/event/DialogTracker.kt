/*
 * Decides when a dialog's exposure event is sent by combining visibility, which the owner sets,
 * with the resumed state from lifecycle events. Once both hold, it submits the event built from
 * the accumulated builder fields. The hasReported flag limits this to one submission until reset,
 * which ON_DESTROY or the owner triggers. page, objectType and putCtx configure the event and need
 * to be called before the first report.
 */
package com.taptap.sdk.leaderboard.androidx.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.taptap.sdk.leaderboard.event.DefaultTrackEvent

internal class DialogTracker(action: String) : LifecycleEventObserver {

    private val trackBuilder = DefaultTrackEvent.Builder(action)

    private var isVisible = false
    private var isResumed = false
    private var hasReported = false

    fun setDialogVisible(isVisible: Boolean) {
        // Repeated values are ignored, so only a real change re-checks the report condition.
        if (this.isVisible != isVisible) {
            this.isVisible = isVisible
            updateVisibilityAndReport()
        }
    }

    private fun reportDialogExposure() {
        trackBuilder.build().submit()
    }

    // Reports the exposure once, as soon as the dialog is both resumed and visible.
    private fun updateVisibilityAndReport() {
        if (isResumed && isVisible && !hasReported) {
            reportDialogExposure()
            hasReported = true
        }
    }

    fun objectType(objectType: String): DialogTracker = apply {
        trackBuilder.objectType(objectType)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                isResumed = true
                updateVisibilityAndReport()
            }

            Lifecycle.Event.ON_PAUSE -> {
                // Pausing never submits; it only blocks a later report until the dialog is resumed
                // again.
                isResumed = false
                updateVisibilityAndReport()
            }

            Lifecycle.Event.ON_DESTROY -> {
                reset()
            }

            else -> {}
        }
    }

    fun page(page: String): DialogTracker = apply {
        trackBuilder.page(page)
    }

    fun putCtx(key: String, value: String): DialogTracker = apply {
        trackBuilder.putCtx(key, value)
    }

    fun reset() {
        hasReported = false
        isVisible = false
        isResumed = false
    }

}

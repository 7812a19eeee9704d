/*
 * Listener contracts for compliance results. Only onComplianceResult must be implemented; the
 * startup and first-login hooks do nothing unless overridden.
 */
package com.taptap.sdk.compliance

/** Results of the compliance checks; codes: 500 may play, 1000 logged out, 1001 switched, 1030/1050 no time left, 1100, 1200 error, 9002 cancelled. */
interface TapTapComplianceCallback {
    fun onComplianceResult(code: Int, extra: Map<String, Any?>?)

    fun onStartUpFinish() {}

    fun onFirstLogin() {}
}

/** The confirm button of a health reminder. */
interface HealthReminderCallback {
    fun onConfirm()
}

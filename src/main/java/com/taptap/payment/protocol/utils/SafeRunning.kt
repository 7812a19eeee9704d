/*
 * Logs a throwable and sends it to payment tracking as one map with thread name, message, code and
 * two flattened stacks: where it was thrown and where it was reported. safeReturn and safeRun run
 * a block inside runCatching and pass any failure through reportOnFailure. The first returns the
 * value, or null on failure; the second discards the value.
 */
package com.taptap.payment.protocol.utils

import com.taptap.payment.protocol.track.PaymentTrackManager
import com.taptap.sdk.kit.internal.TapLogger

fun Throwable.report(code: Int = 0) {
    TapLogger.loge("TapPaymentError", this.toString())
    PaymentTrackManager.traceTechnology(
        mapOf(
            "action" to "trackThrowable",
            "thread" to Thread.currentThread().name,
            "message" to (this.message ?: "unknown error"),
            "stacktrace" to getStackString(this, this.stackTrace),
            "code" to code.toString(),
            "caller" to getStackString(this, Thread.currentThread().stackTrace),
        )
    )
}

private fun getStackString(throwable: Throwable, stackTrace: Array<StackTraceElement>): String {
    // Output starts with the message, then each frame, all joined by commas; message "boom" with
    // frames a and b gives "boom,a,b".
    val frames = stackTrace.map(StackTraceElement::toString) as MutableList<String>
    frames.add(0, throwable.message ?: "unknown error")
    return frames.joinToString(",")
}

internal fun <T> Result<T>.reportOnFailure(): Result<T> {
    onFailure { it.report() }
    return this
}

internal inline fun <reified T> safeReturn(block: () -> T) = runCatching {
    block()
}.reportOnFailure().getOrNull()

internal inline fun <T> safeRun(block: () -> T) {
    runCatching {
        block()
    }.reportOnFailure()
}

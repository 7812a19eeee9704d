/*
 * Polls [done] while running the Robolectric main looper in 100 ms steps with short real sleeps,
 * and fails after 20 wall-clock seconds.
 */
package com.taptap.payment

import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Runs the main looper until [done], for at most 20 s; the failure names [seen]. */
fun idleUntil(seen: Any, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out, seen $seen" }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

/*
 * Runs suspend blocks on a shared, lazily created coroutine scope, either in the background on the
 * IO dispatcher or on the main dispatcher after an optional delay. dispatchMain instead switches
 * the current coroutine to the main dispatcher and resumes the caller once block finishes.
 */
package com.taptap.sdk.cloudsave.internal.extensions

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built on first access, backed by a single-thread executor whose thread is named tap_achievement.
 */
val cloudSaveScope: CoroutineScope by lazy {
    val threadPool: ExecutorService = Executors.newSingleThreadExecutor {
        return@newSingleThreadExecutor Thread(it, "tap_achievement")
    }
    CoroutineScope(threadPool.asCoroutineDispatcher())
}

suspend fun dispatchMain(block: suspend () -> Unit) {
    withContext(Dispatchers.Main) {
        block()
    }
}

fun runAsync(block: suspend () -> Unit): Job {
    return cloudSaveScope.launch(Dispatchers.IO) {
        block()
    }
}

fun runOnMain(block: suspend () -> Unit): Job {
    return runOnMainWithDelay(0, block)
}

/**
 * delay returns at once for zero or negative delayMillis, so runOnMain just queues block on the
 * main dispatcher.
 */
fun runOnMainWithDelay(delayMillis: Long = 0, block: suspend () -> Unit): Job {
    return cloudSaveScope.launch(Dispatchers.Main) {
        delay(delayMillis)
        block()
    }
}
